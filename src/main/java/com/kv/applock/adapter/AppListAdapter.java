/*
 * Adapts a list of AppBean entries to item views for MainLockActivity, showing each app's icon and
 * name and a lock badge when it is locked. getView also drives a page indicator: items are grouped
 * twelve to a page, and building the first item of a page marks that page's dot as selected and
 * records it as the current page. setPageIndicator must supply the dot container before such an
 * item is built while pageCount is above zero.
 */
package com.kv.applock.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kv.applock.R;
import com.kv.applock.activity.MainLockActivity;
import com.kv.applock.bean.AppBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public final class AppListAdapter extends BaseAdapter{
    private MainLockActivity activity;
    private ArrayList<AppBean> apps;
    private LinearLayout pageContainer;
    private int pageCount=0;
    private int currentPage=0;

    public AppListAdapter(MainLockActivity activity, ArrayList<AppBean> apps){
    	this.activity = activity;
		this.apps = apps;
	}
    
    public void setApps(ArrayList<AppBean> apps){
    	this.apps = apps;
    	notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}
	public void  setPageIndicator(LinearLayout container, int pageCount){
        this.pageCount = pageCount;
        this.pageContainer = container;
    }
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if(null==convertView){
			// Rows are inflated once, and their child views are cached in a ViewHolder tag;
			// recycled views reuse the cached lookups.
			convertView = activity.getLayoutInflater().inflate(R.layout.app_list_item, null);
			viewHolder= new ViewHolder();
			viewHolder.iconView = (CircleImageView)convertView.findViewById(R.id.app_icon);
			viewHolder.lockIcon = (ImageView)convertView.findViewById(R.id.applock_lock_icons);			
			viewHolder.nameView = (TextView)convertView.findViewById(R.id.app_name);
			convertView.setTag(viewHolder);
		}
		viewHolder = (ViewHolder)convertView.getTag();
		AppBean bean = apps.get(position);
		viewHolder.iconView.setImageDrawable(bean.getIcon());
		viewHolder.nameView.setText(bean.getAppName());
		if(bean.isLock()){
			viewHolder.lockIcon.setVisibility(View.VISIBLE);
		}else{
			viewHolder.lockIcon.setVisibility(View.INVISIBLE);
		}
		// Only page-starting positions update the indicator; for example, position 24 gives 24 /
		// 12 = 2, which selects the third dot. The container needs at least pageCount children.
		if(position%(12)==0){
            int current = (int) Math.ceil(position / (double)12);
            currentPage = current;
            for(int i=0; i<pageCount; i++){
                if(i==current){
                    pageContainer.getChildAt(i).setBackgroundResource(R.drawable.tvlock_page_select);
                }else{
                    pageContainer.getChildAt(i).setBackgroundResource(R.drawable.tvlock_page_unselect);
                }
            }
        }
		return convertView;
	}

    public int  getCurrentPage(){
        return currentPage;
    }
}

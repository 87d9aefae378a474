/*
 * Shows the installed apps in a paged grid where a click toggles a package's lock, keeping the
 * AppBean list, the LockManager store and the adapter in step. setupViews stops a running
 * LockAppService, builds the list with lock flags taken from LockManager, and draws one page dot
 * per 12 apps. Clicks and remote keys post messages to MainLockHandler, which calls refreshGrid or
 * unlockAll. onResume records the default home package so lockApp can refuse it with a dialog, and
 * onPause pushes the list to NetManager and broadcasts APPLOCK_CHANGED.
 */
package com.kv.applock.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.kv.applock.R;
import com.kv.applock.adapter.AppListAdapter;
import com.kv.applock.bean.AppBean;
import com.kv.applock.bean.LockInfo;
import com.kv.applock.db.LockManager;
import com.kv.applock.service.LockAppService;
import com.kv.applock.util.AppUtils;
import com.kv.applock.util.Logger;
import com.kv.applock.util.Prefs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.applock.NetManager;

/** 应用加锁列表界面 */
public final class MainLockActivity extends BaseActivity implements OnClickListener {
    private GridView gridView;
    private AppListAdapter adapter;
    private ArrayList<AppBean> appList;
    /**
     * Number of 12-app pages, rounded up. Left-arrow paging wraps with it.
     */
    private int pageCount = 0;	/* 分页数 */
    /**
     * Stays null until onResume resolves a home activity, or when none resolves. In that case the
     * equals check in lockApp is false for every package.
     */
    private String launcherPackage = null;
    private final MainLockHandler handler = new MainLockHandler(this);
    
    /**
     * Holds the activity through a weak reference so queued messages do not keep a finished
     * activity alive. what 0 refreshes the grid and what 1 clears every lock; the two checks are
     * independent ifs.
     */
    private static class MainLockHandler extends Handler{
		private WeakReference<MainLockActivity> activityRef;

		MainLockHandler(MainLockActivity aty) {
			this.activityRef = new WeakReference<MainLockActivity>(aty);
		}
		
		@Override
		public void handleMessage(Message msg) {
	    	MainLockActivity aty = activityRef.get();
			// A message arriving after the activity has been collected is dropped.
			if(aty == null)return;
			if (msg.what == 0) {
				aty.refreshGrid();
			}
			if (msg.what == 1) {
				aty.unlockAll();
			}
		}
    };

    @Override
	protected void onPause() {
		super.onPause();

		// Runs on every pause, so lock changes made on this screen are reported each time the user
		// leaves it, not only on exit.
		NetManager.getInstance().updateApps(getApplicationContext(), appList);
		sendBroadcast(new Intent("android.intent.action.APPLOCK_CHANGED"));
	}
    
    @Override
    protected void setupViews() {
    	// The lock service is stopped while this list is open, and the static flag is cleared here
    	// by hand.
    	if(LockAppService.isRunning){
			Intent i = new Intent();
			i.setClass(this, LockAppService.class);
			stopService(i);
			LockAppService.isRunning = false;
		}

        Button unlockAllButton = (Button) findViewById(R.id.unlock_all_button);
		unlockAllButton.setOnKeyListener(keyListener);
		unlockAllButton.setOnClickListener(this);
		
		ImageView gridleft = (ImageView) findViewById(R.id.app_grid_left);
		ImageView gridright = (ImageView) findViewById(R.id.app_grid_right);
		gridleft.setOnClickListener(this);
		gridright.setOnClickListener(this);
		
		if (Prefs.allLock) {
			unlockAllButton.setBackgroundResource(R.drawable.tvlock_button_open);
		}
        gridView = (GridView) findViewById(R.id.app_grid_new);
        appList = AppUtils.getAppBeans(this, false);
        List<LockInfo> locks = LockManager.getInstance().loadLockList();
        // Marks each app whose package appears in the stored lock list. A stored lock for a
        // package that is not in appList matches nothing and is ignored here.
        for (int i = 0; i < locks.size(); i++) {
        	for (int j = 0; j < appList.size(); j++) {
				if (locks.get(i).getPackageName().equals(appList.get(j).getPackageName())) {
					appList.get(j).setLock(true);
				}
			}
		}
        // Ceiling division by 12: 25 apps give 25/12 = 2 plus 1 for the remainder, so 3 pages. 24
        // apps give exactly 2, and an empty list gives 0 dots.
        pageCount = appList.size() / 12 + (appList.size() % 12 == 0?0:1);
        Logger.debug("LM", "pageNum = "+ pageCount);
        
		LinearLayout layout_pageNum = (LinearLayout) findViewById(R.id.main_pagination);

		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < pageCount; i++) {
			ImageView imageView = new ImageView(this);
			// Only the first dot starts selected, matching the selection of item 0 below.
			if (i == 0) {
				imageView.setBackgroundResource(R.drawable.tvlock_page_select);
			} else {
				imageView.setBackgroundResource(R.drawable.tvlock_page_unselect);
			}
			imageView.setLayoutParams(lp);
			layout_pageNum.addView(imageView);
		}
        adapter = new AppListAdapter(this, appList);
        adapter.setPageIndicator(layout_pageNum, pageCount);
        gridView.setAdapter(adapter);
        gridView.setSelection(0);
		gridView.requestFocus();
        setupGridListeners();
    }
    
    /**
     * Locking the current default launcher is refused. Instead a dialog offers to open the
     * launcher settings through startLauncherSettings, and the app stays unlocked. Any other
     * package is written to the store first and then flagged on the bean.
     */
    private void lockApp(final AppBean appBean) {
		if(appBean.getPackageName().equals(launcherPackage)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.dialog_notice);
			builder.setMessage(R.string.activity_mainlock_dialog_notice_lock_default_launcher);
			builder.setCancelable(false);
			builder.setNegativeButton(R.string.activity_splash_dialog_positive_title,
					new DialogInterface.OnClickListener() {
						@Override public void onClick(DialogInterface dialogInterface, int i) {
							dialogInterface.dismiss();
							startLauncherSettings();
					}
			});
			builder.setPositiveButton(R.string.activity_splash_dialog_negative_title,
	             		new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
					}
			});
			final AlertDialog dialog = builder.create();
			// Once the dialog is visible, focus moves to the negative button, which opens the
			// launcher settings, so a remote's centre key lands on that action by default.
			dialog.setOnShowListener(new OnShowListener() {
				@Override public void onShow(DialogInterface dialogInterface) {
					Button cancelBtn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
					cancelBtn.setFocusable(true);
					cancelBtn.setFocusableInTouchMode(true);
					cancelBtn.requestFocus();
					Logger.info("MainLockActivity", "对话框显示了");
				}
			});
			dialog.show();
		}else {
			LockManager.getInstance().addLock(appBean.getPackageName());
			appBean.setLock(true);
		}
	}

    private void setupGridListeners() {
		gridView.setOnKeyListener(keyListener);
		
	    gridView.setOnItemClickListener(new OnItemClickListener() {
			// A click flips the state. A locked app loses its stored lock, while an unlocked one
			// goes through lockApp, which may leave it unlocked for the launcher. NetManager is
			// then told the bean's resulting state, and message 0 redraws the grid.
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final AppBean appBean = appList.get(position);
				if (appBean.isLock()){	//用户点击后就是相反的状态
					LockManager.getInstance().deleteLock(appBean.getPackageName());
					appBean.setLock(false);
				} else {
					lockApp(appBean);
				}
				NetManager.getInstance().updateSingleApp(getApplicationContext(), appBean);
				handler.sendEmptyMessage(0);
			}
		});
	}


	/**
	 * Passes the same list back to the adapter so it redraws with the current lock flags.
	 */
	private void refreshGrid() {
        adapter.setApps(appList);
    }

    /**
     * Clears the in-memory flags, then empties the store with one clearLocks call rather than
     * deleting locks package by package.
     */
    private void unlockAll() {
        for (int i = 0; i < appList.size(); i++) { /* 关闭所有启用的密码锁 */ //点击“unlockAll”以后把所有已加锁的应用转为未加锁的状态
            if (appList.get(i).isLock()) {
                appList.get(i).setLock(false);
            }
        }
        LockManager.getInstance().clearLocks();
        refreshGrid();
    }

	/**
	 * Shared by the grid and the unlock-all button, and only ACTION_DOWN events are handled.
	 * Returning false lets the view's own key handling run as well.
	 */
	private final OnKeyListener keyListener = new OnKeyListener() {
		@Override public boolean onKey(View view, int keyCode, KeyEvent event) {
			if (event.getAction() != KeyEvent.ACTION_DOWN) {return false; }
			// DPAD_DOWN is consumed only when the selection sits in the second visible row, which
			// stops the grid's own downward move from there.
			if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				int fromIndex = gridView.getSelectedItemPosition();
				Logger.debug("LM", "onKey fromIndex="+ fromIndex);
				return isPositionVisible(fromIndex);
			}
			if (view.getId() == R.id.unlock_all_button) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
					handler.sendEmptyMessage(1);
				}
			}
			return false;
		}
	};

	@Override public void onClick(View v) {
		switch (v.getId()) {
		case R.id.app_grid_left:
			try {
				int nowPage = adapter.getCurrentPage();	//当前页
				// Steps back one page and wraps from the first page to the last. With pageCount 3
				// on page 0, nextPage is 2 and selection goes to item 24.
				int nextPage = (nowPage == 0)?(pageCount-1):(nowPage-1);	//要跳转的页
				gridView.setSelection(nextPage * 12);
			} catch (Exception e) {
				if (gridView.getCount() > 0) {
					gridView.setSelection(0);	//为了防止报错 数组越界
				} 
				e.printStackTrace();
			}
			break;
		case R.id.app_grid_right:
			try {
				// When the last item is already visible, the selection wraps to the first item.
				// Otherwise it jumps to the first item past the visible area: with 30 apps and the
				// last visible position at 11, it selects 12.
				if (gridView.getLastVisiblePosition() + 1 == gridView.getCount()) {
					gridView.setSelection(0);	//已到末尾，回到第一个应用
				} else if (gridView.getLastVisiblePosition() + 1 < gridView.getCount()) {
					gridView.setSelection(gridView.getLastVisiblePosition() + 1);
				}
			} catch (Exception e) {
				if (gridView.getCount() > 0) {
					gridView.setSelection(0);	//为了防止报错 数组越界
				}
				e.printStackTrace();
			}
			break;
		case R.id.unlock_all_button:
			handler.sendEmptyMessage(1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resolved on every resume, so a default launcher changed while the user was away is
		// picked up before the next lockApp call.
		ResolveInfo home = getPackageManager().resolveActivity(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), PackageManager.MATCH_DEFAULT_ONLY);
		launcherPackage = home == null ? null : home.activityInfo.packageName;
	}
	//判断该位置是否位于可见区域的第二行
	@SuppressLint("NewApi") @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private boolean isPositionVisible(int fromIndex) {
    	int firstRow = gridView.getFirstVisiblePosition();//可见的第一个位置
    	int numRow = gridView.getNumColumns();//列
    	
    	int min = firstRow + numRow;	//第一行往下看一行是从哪开始
    	int max = min + numRow - 1;	//第一行往下看一行的时候从哪结束
    	
    	// With the first visible position at 12 and 4 columns, min is 16 and max is 19, so only
    	// positions 16 to 19 return true.
    	if (fromIndex >= min && fromIndex <= max) {
			return true;
		}
    	return false;
    }

	@SuppressLint("NewApi") @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Right and left keys move a whole page at row edges. Every key, including Back after
		// finish, still reaches super.onKeyDown at the end.
		int fromIndex = gridView.getSelectedItemPosition();	//返回当前的选定资源的坐标(从0开始)
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			
			//判断之前选定的资源是否为该页的最后一个 && 判断是不是最后一页的应用
			if (gridView.getLastVisiblePosition() == fromIndex && gridView.getLastVisiblePosition()+1 == gridView.getCount()) {
				gridView.setSelection(0);
			}else if ((fromIndex +1) % gridView.getNumColumns() == 0) {		//判断该资源是否为本行的尾部
				if ( gridView.getLastVisiblePosition() + 1 < gridView.getCount()) {
					gridView.setSelection(gridView.getLastVisiblePosition() + 1);
				}
			}
		} 
		
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			if (fromIndex % gridView.getNumColumns() == 0) {	//判断当前焦点资源是否为首位
				if (gridView.getFirstVisiblePosition() != 0) {	//判断当前页是否为第一页
					// Goes back two rows: with the first visible position at 12 and 4 columns, the
					// selection goes to 12 - 8 = 4.
					gridView.setSelection(gridView.getFirstVisiblePosition() - gridView.getNumColumns()*2);
				}
			}
		} 
		if (keyCode == KeyEvent.KEYCODE_BACK) {	//返回键关闭当前页面
			overridePendingTransition(R.anim.tvlock_translate_up, R.anim.tvlock_translate_down);
			finish();	//结束该Activity
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main_lock;
	}

}

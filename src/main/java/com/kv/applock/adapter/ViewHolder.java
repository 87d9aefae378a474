/*
 * Caches one app row's icon, lock badge and name views for reuse by AppListAdapter.
 */
package com.kv.applock.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ViewHolder {
    public CircleImageView iconView;
    public ImageView lockIcon;
    public TextView nameView;
}

/*
 * Presents the about screen. BaseActivity inflates the layout from getLayoutId and then calls
 * setupViews, which puts the device ID from getTvDeviceId into its text view. The Back key closes
 * the screen.
 */
package com.kv.applock.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.kv.applock.R;
import com.kv.applock.util.MacUtils;

public final class AboutActivity extends BaseActivity {


    @Override
    protected void setupViews() {
        ImageView wechatQrCodeImageView = (ImageView) findViewById(R.id.erweima_imageview);
        TextView deviceIdTextView = (TextView) findViewById(R.id.tvlock_devices_idtext);
        ImageView urlQrCodeImageView = (ImageView) findViewById(R.id.erweima_url_imageview);
        String ethernetAddress = MacUtils.getEthernetMac();
        String mac = MacUtils.getWifiMac(getBaseContext());
        if (null == ethernetAddress) {
            mac = MacUtils.getWifiMac(getBaseContext());
        }

        // The ID comes from DeviceIdUtil through BaseActivity.getTvDeviceId, which passes the
        // application object.
        deviceIdTextView.setText(getTvDeviceId());
        Bitmap launcherIconBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_launcher)).getBitmap();
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity on key-down only; either way the event still goes on to the
		// superclass handler.
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				break;
			}
			break;
		case KeyEvent.ACTION_UP:
			
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }
}

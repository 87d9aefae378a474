/*
 * Asks for a four-digit code on a remote-control screen. Each of four buttons shows one digit that
 * D-pad up and down cycle, and OK compares the joined digits using Prefs.checkPassword. setupViews
 * reads the package to unlock from the currentUnlockPkg extra, shows its icon and reports it to
 * two analytics services. On a match the package goes to TempUnlocker. The activity then tries
 * launchApp and, failing that, launchActivity with the package's first ACTION_MAIN activity, and
 * it finishes only if one of them starts. Touch clicks are replayed through the same key listener,
 * and Back goes to the home screen.
 */
package com.kv.applock.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.widget.Button;

import com.kv.applock.R;
import com.kv.applock.service.TempUnlocker;
import com.kv.applock.util.Logger;
import com.kv.applock.util.Prefs;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Properties;

/** 锁屏密码界面 */
public final class PwdActivity extends BaseActivity implements OnClickListener {
	private Button digit0Button;
	private Button digit1Button;
	private Button digit2Button;
	private Button digit3Button;
	private Button okButton;

	private final String tag = getClass().getSimpleName();
	/**
	 * Only its length, 10, is used, as the modulus that wraps digits.
	 */
	private final int[] digits = new int[]{0,1,2,3,4,5,6,7,8,9};
	/**
	 * Null or empty when the extra is missing. The icon and the analytics are then skipped, and
	 * both launch helpers return false.
	 */
	String unlockPackage = null;

	@Override
	protected void setupViews() {
		digit0Button = (Button) findViewById(R.id.button0);
		digit1Button = (Button) findViewById(R.id.button1);
		digit2Button = (Button) findViewById(R.id.button2);
		digit3Button = (Button) findViewById(R.id.button3);
		okButton = (Button) findViewById(R.id.buttonok);

		unlockPackage = getIntent().getStringExtra("currentUnlockPkg");
		if(!TextUtils.isEmpty(unlockPackage)){
			Drawable appIcon = getAppIcon(unlockPackage);
			final CircleImageView iconText = (CircleImageView)findViewById(R.id.app_icon_disp);
			if(appIcon != null && iconText != null){
				iconText.setImageDrawable(appIcon);
			}
			//统计当前所需要解锁的App
			Properties prop = new Properties();
			prop.setProperty("pkgname", unlockPackage);
			StatService.trackCustomKVEvent(getAppInstance(), "current_unlock_pkg", prop);
			MobclickAgent.onEvent(getAppInstance(), "current_unlock_pkg", unlockPackage);
		}

		digit0Button.setOnKeyListener(keyListener);
		digit1Button.setOnKeyListener(keyListener);
		digit2Button.setOnKeyListener(keyListener);
		digit3Button.setOnKeyListener(keyListener);
		okButton.setOnKeyListener(keyListener);
		okButton.setOnFocusChangeListener(okFocusListener);
		
		digit0Button.setOnClickListener(this);
		digit1Button.setOnClickListener(this);
		digit2Button.setOnClickListener(this);
		digit3Button.setOnClickListener(this);
		okButton.setOnClickListener(this);
		
		digit0Button.requestFocus();
	}

	/**
	 * Swaps the OK button's background as it gains or loses focus.
	 */
	private final OnFocusChangeListener okFocusListener = new OnFocusChangeListener() {
		@SuppressLint("NewApi") @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (R.id.buttonok == v.getId()) {
				if (hasFocus) {
					okButton.setBackgroundResource(R.drawable.pwd_ok_focus);
				} else {
					okButton.setBackgroundResource(R.drawable.pwd_unsellect_ok);
				}
			}
		}
	};
	/**
	 * Only ACTION_DOWN events are handled. The centre key on OK checks the code, and up or down on
	 * a digit button changes that digit.
	 */
	private final OnKeyListener keyListener = new OnKeyListener() {
		@Override
		public boolean onKey(View view, int keyCode, KeyEvent event) {
			if (event.getAction() != KeyEvent.ACTION_DOWN) {return false;}
			if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && view.getId() == R.id.buttonok) {
				/* 点击OK键时的动作 */
				String pwd = "" + digit0Button.getText() + digit1Button.getText() + digit2Button.getText()
						+ digit3Button.getText();
				
				if (Prefs.checkPassword(pwd)) {
					/* 密码正确，启动原先被拦截的应用，关闭密码界面 */
					TempUnlocker.monitorPackage(unlockPackage);
					if(!isAppInstalled(unlockPackage)){
						showToast(getString(R.string.app_is_not_exists));	// 应用不存在
					} else {
						try {
							boolean success = launchApp(unlockPackage);	//尝试启动App
							if(!success){
								// Queries the package's ACTION_MAIN activities and takes the first
								// one's class name. When the package has none, null is passed and
								// launchActivity returns false.
								List<ResolveInfo> mains = getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_MAIN).setPackage(unlockPackage), 0);
								success = launchActivity(unlockPackage, mains.isEmpty() ? null : mains.get(0).activityInfo.name);	//尝试启动Activity
							}
							// When neither attempt starts anything, the screen stays open with no
							// message.
							if(success){	//启动两种方式中只要有一种成功了 即当前页面关闭该页面
								overridePendingTransition(R.anim.tvlock_up_in, R.anim.tvlock_up_out);
								finish();
							}
						}catch (Throwable e) {
							Logger.error(tag, "启动应用失败！", e);
							CrashReport.postCatchedException(e);
						}
					}
				} else {
					/* 密码错误，恢复按钮的初始状态 */
					digit0Button.requestFocus();
					digit0Button.setText("0");
					digit1Button.setText("0");
					digit2Button.setText("0");
					digit3Button.setText("0");
					showToast(getString(R.string.app_lock_error_pwd));	//密码错误时显示Toast
					return false;
				}
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {

				boolean up = (keyCode == KeyEvent.KEYCODE_DPAD_UP);
				switch (view.getId()) {
				case R.id.button0:
					changeDigit(1, up);
					break;
				case R.id.button1:
					changeDigit(2, up);
					break;
				case R.id.button2:
					changeDigit(3, up);
					break;
				case R.id.button3:
					changeDigit(4, up);
					break;
				default:
					/* 点击非按键时返回false，交由系统处理 */
					return false;
				}
				return true;
			}
			/* 点击非上/下方向键，返回false交由系统处理 */
			return false;
		}
	};

	/**
	 * Uses the package's launch intent. NEW_TASK opens the target in a task of its own rather than
	 * on this activity's task. Returns false when the package has no launch intent.
	 */
	boolean launchApp(String unlockPackage){
		if(TextUtils.isEmpty(unlockPackage)){
			return false;
		}
		PackageManager pm = getPackageManager();
		Intent intent = pm.getLaunchIntentForPackage(unlockPackage);
		if(intent != null){
			//如果该方法执行成功，则会跳转到“指定App 的主Activity”。
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			return true;
		}
		return false;
	}

	/**
	 * Builds an explicit intent for the named activity, which need not be the main one, and starts
	 * it only if it resolves, so an unknown class returns false instead of failing in
	 * startActivity.
	 */
	boolean launchActivity(String pkgName, String activityName){
		if(TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(activityName)){
			return false;
		}
		//或者可以直接调用指定Activity。该Activity可以是非主Activity。
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setComponent(new ComponentName(pkgName, activityName));
		if(intent.resolveActivityInfo(getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY) !=null){
			startActivity(intent);
			return true;
		}
		return false;
	}

	private void changeDigit(int button, boolean up) {
		if (up) {
			switch (button) {
			case 1: {
				Button v = digit0Button;
				int current = Integer.valueOf((String) v.getText());
				// Up decrements and wraps below zero: 0 becomes 9, and 5 becomes (5-1) % 10 = 4.
				int val = (current == 0)?(digits.length-1):((current - 1)%digits.length);
				if(val < 0) val = 0;
				v.setText(String.valueOf(val));
				break;
			}

			case 2: {
				Button v = digit1Button;
				int current = Integer.valueOf((String) v.getText());
				int val = (current==0)?(digits.length-1):((current - 1)%digits.length);
				if(val < 0) val = 0;
				v.setText(String.valueOf(val));
				break;
			}

			case 3: {
				Button v = digit2Button;
				int current = Integer.valueOf((String) v.getText());
				int val = (current==0)?(digits.length-1):((current - 1)%digits.length);
				if(val < 0) val = 0;
				v.setText(String.valueOf(val));
				break;
			}

			case 4: {
				Button v = digit3Button;
				int current = Integer.valueOf((String) v.getText());
				int val = (current==0)?(digits.length-1):((current - 1)%digits.length);
				if(val < 0) val = 0;
				v.setText(String.valueOf(val));
				break;
			}
			default: break;
			}
		} else {
			switch (button) {
			case 1: {
				Button v = digit0Button;
				int current = Integer.valueOf((String) v.getText());
				// Down increments modulo 10: 9 becomes (9+1) % 10 = 0, and 3 becomes 4.
				int val = (current + 1)%digits.length;
				if(val > 9) val = 0;
				v.setText(String.valueOf(val));
				break;
			}

			case 2: {
				Button v = digit1Button;
				int current = Integer.valueOf((String) v.getText());
				int val = (current + 1)%digits.length;
				if(val > 9) val = 0;
				v.setText(String.valueOf(val));
				break;
			}

			case 3: {
				Button v = digit2Button;
				int current = Integer.valueOf((String) v.getText());
				int val = (current + 1)%digits.length;
				if(val > 9) val = 0;
				v.setText(String.valueOf(val));
				break;
			}

			case 4: {
				Button v = digit3Button;
				int current = Integer.valueOf((String) v.getText());
				int val = (current + 1)%digits.length;
				if(val > 9) val = 0;
				v.setText(String.valueOf(val));
				break;
			}
			default: break;
			}
		}
	}

	/**
	 * Started from the application context, which is why NEW_TASK is set.
	 */
	private void goHome() { /* 启动HOME应用 */
		Intent homeIntent = new Intent(Intent.ACTION_MAIN);
		homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		homeIntent.addCategory(Intent.CATEGORY_HOME);
		getApplicationContext().startActivity(homeIntent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back opens the home screen instead of whatever lies beneath this screen, then
			// finishes, and super.onKeyDown still runs afterwards.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				goHome();
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		Logger.debug("LM", "======pwd=onDestroy======");
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// A synthetic ACTION_DOWN event passes the listener's guard. A click on a digit is
		// replayed as DPAD_DOWN, so it increments that digit, and a click on OK is replayed as
		// DPAD_CENTER, so it checks the code.
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		int keyCode = KeyEvent.KEYCODE_DPAD_CENTER;
		if (v.getId() == R.id.button0
				|| v.getId() == R.id.button1
				|| v.getId() == R.id.button2
				|| v.getId() == R.id.button3) {
			keyCode = KeyEvent.KEYCODE_DPAD_DOWN;
		}
		keyListener.onKey(v, keyCode, event);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_pwd;
	}
}

/*
 * Gives every screen a shared lifecycle and shared helpers. The final onCreate runs preInit,
 * inflates the layout from getLayoutId, passes the title and version views to updateVersionText
 * and then calls setupViews, so subclasses hook in through those methods rather than onCreate.
 * Each onResume reports to the analytics agent and rebuilds an optional device-info panel from QR
 * settings stored per screen; when these hold a network URL, the panel shows a QR code for it.
 * Navigation helpers open another screen with the same slide animation and finish the current one.
 */
package com.kv.applock.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.a.a.QrEncoder;
import com.google.zxing.client.result.ParsedResultType;
import com.kv.applock.R;
import com.kv.applock.application.App;
import com.kv.applock.ui.launcher.HomeScreen;
import com.kv.applock.util.AppUtils;
import com.kv.applock.util.DeviceIdUtil;
import com.kv.applock.util.Logger;
import com.kv.applock.util.QrCodeInfoStore;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.stat.EasyActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import net.applock.beans.QRCodeInfo;

public abstract class BaseActivity extends EasyActivity {

    /**
     * Panel views are looked up again on every onResume. Each stays null when the current layout
     * has no view with that id, so every setter checks for null first.
     */
    @Nullable
    private LinearLayout deviceInfoLayout;
    @Nullable
    private TextView deviceInfoTitle;
    @Nullable
    private TextView deviceInfoContent;
    @Nullable
    private ImageView deviceInfoQrCode;

    /**
     * 预处理Activity
     */
    protected void preInit() {
    }

    /**
     * 启动Activity布局Id
     *
     * @return 布局Id
     */
    protected abstract int getLayoutId();

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // preInit runs before the layout exists, so it has no views to find yet.
        preInit();
        int layoutId = getLayoutId();
        // A layout id of zero or below means the subclass gave no layout, and creation stops with
        // an exception.
        if (layoutId <= 0) {
            throw new RuntimeException("");
        }
        setContentView(layoutId);
        // Either view may be null when the layout lacks that id.
        updateVersionText((TextView) findViewById(R.id.init_title_pwd), (TextView) findViewById(R.id.init_titles_version));
        setupViews();
    }

    protected void setupViews() {
    }

    protected void updateVersionText(@Nullable TextView titleTextView, @Nullable final TextView versionTextView) {
        if (versionTextView != null) {
            String version = "" + "".substring(0, "".indexOf("."));
            versionTextView.setText("");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Reloading on each resume picks up QR settings that changed while this screen was paused.
        loadDeviceInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void setDeviceInfoVisibility(int visibility) {
        if (deviceInfoLayout != null) {
            deviceInfoLayout.setVisibility(visibility);
        }
    }

    @Nullable
    protected QRCodeInfo getQRCodeInfo() {
        // The lookup key is the runtime subclass name, for example "ChangePwdActivity", so each
        // screen class has its own entry.
        String currentClassName = this.getClass().getSimpleName();
        try {
            HashMap<String, QRCodeInfo> qrCodeMap = QrCodeInfoStore.getQrCodeInfos(this);
            if (qrCodeMap == null) {
                return null;
            }
            if (qrCodeMap.containsKey(currentClassName)) {
                return qrCodeMap.get(currentClassName);
            } else {
                return null;
            }
        } catch (NullPointerException e) {
            Logger.error("getQRCodeContent", "为啥QRCodeSP.get为产生null？", e);
            return null;
        }
    }

    private void loadDeviceInfo() {
        deviceInfoLayout = (LinearLayout) findViewById(R.id.layout_device_info);
        deviceInfoTitle = (TextView) findViewById(R.id.device_info_title);
        deviceInfoContent = (TextView) findViewById(R.id.device_info_content);
        deviceInfoQrCode = (ImageView) findViewById(R.id.device_info_qrcode);

        QRCodeInfo qrCodeInfo = getQRCodeInfo();
        // isNetworkUrl accepts only http and https URLs, so an entry with an empty URL or another
        // scheme hides the panel.
        if (qrCodeInfo != null && URLUtil.isNetworkUrl(qrCodeInfo.url)) {
            setDeviceInfoVisibility(View.VISIBLE);
            setDeviceInfoQrCode(qrCodeInfo.url);
            // Title and description are optional; when one is empty, the text already in the
            // layout stays.
            if (!TextUtils.isEmpty(qrCodeInfo.title)) {
                setDeviceInfoTitle(qrCodeInfo.title);
            }
            if (!TextUtils.isEmpty(qrCodeInfo.description)) {
                setDeviceInfoContent(qrCodeInfo.description);
            }
        } else {
            // INVISIBLE rather than GONE keeps the panel's space in the layout.
            setDeviceInfoVisibility(View.INVISIBLE);
        }
    }

    protected void setDeviceInfoTitle(String deviceInfoTitle) {
        if (this.deviceInfoTitle != null && !TextUtils.isEmpty(deviceInfoTitle)) {
            this.deviceInfoTitle.setText(deviceInfoTitle);
        }
    }

    protected void setDeviceInfoContent(String deviceInfoContent) {
        if (this.deviceInfoContent != null && !TextUtils.isEmpty(deviceInfoContent)) {
            this.deviceInfoContent.setText(deviceInfoContent);
        }
    }

    protected void setDeviceInfoQrCode(String qrCodeUrl) {
        if (this.deviceInfoQrCode != null && !TextUtils.isEmpty(qrCodeUrl)) {
            // The URL is encoded as a URI-type QR bitmap; if encoding yields null, the image shown
            // before stays.
            Bitmap qrCodeBmp = new QrEncoder.Builder(this)
                    .setContents(qrCodeUrl)
                    .setParsedResultType(ParsedResultType.URI)
                    .build()
                    .encodeAsBitmap();
            if (qrCodeBmp != null) {
                this.deviceInfoQrCode.setImageBitmap(qrCodeBmp);
            }
        }
    }

    protected boolean startLauncherSettings() {
        try {
            // API 21 and later open the home app settings; older releases fall back to the general
            // settings screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Intent intent = new Intent(Settings.ACTION_HOME_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            // 打开设置成功，则返回true
            return true;
        } catch (Exception ex) {
            CrashReport.postCatchedException(ex);
            Logger.warn("startSetLauncherActvity", "打开设置界面出错！", ex);
        }
        return false;
    }

    public String getTvDeviceId() {
        return DeviceIdUtil.getDeviceId(getApplication());
    }

    public App getAppInstance() {
        // The cast throws ClassCastException if the application object is not an App.
        return (App) getApplication();
    }

    /**
     * 进入CHANGEPWD
     */
    public void startChangePwdActivity() {
        // The animation override follows startActivity so that it applies to this transition;
        // finishing removes the current screen from the back stack.
        startActivity(new Intent(this, ChangePwdActivity.class));
        overridePendingTransition(R.anim.tvlock_up_in, R.anim.tvlock_up_out);
        finish();
    }

    /**
     * 进入MAINLOCK
     */
    public void startMainLockActivity() {
        startActivity(new Intent(this, MainLockActivity.class));
        overridePendingTransition(R.anim.tvlock_up_in, R.anim.tvlock_up_out);
        finish();
    }

    /**
     * 进入Launcher
     */
    public void startHomeScreen() {
        startActivity(new Intent(this, HomeScreen.class));
        overridePendingTransition(R.anim.tvlock_up_in, R.anim.tvlock_up_out);
        finish();
    }

    /**
     * 友好提示用户
     *
     * @param message 消息
     */
    public void showToast(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Uses the application context so the toast is not tied to this activity, which the
        // navigation helpers finish.
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * 判断某个包是否已安装
     *
     * @param pkName 包名
     */
    public boolean isAppInstalled(String pkName) {
        try {
            // A missing package throws NameNotFoundException, which is logged and yields false.
            if (getPackageManager().getApplicationInfo(pkName, 0) != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("getAppIcon", "" + pkName + "", e);
        }
        return false;
    }

    /**
     * 获取包名icon
     *
     * @param packageName 包名
     */
    public Drawable getAppIcon(String packageName) {
        return AppUtils.getAppIcon(this, packageName);
    }

}

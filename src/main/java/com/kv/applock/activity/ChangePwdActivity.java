/*
 * Lets the user replace the four-digit lock password by remote-control keys. Four buttons each
 * show one digit, changed with D-pad up and down. The OK button drives a three-stage flow kept in
 * settingNewPwd and firstPwd: verify the current password, take a first new entry, then compare a
 * confirming entry. A matching confirmation is saved under the "pwd" preference, sent through
 * NetManager and followed by a switch to MainLockActivity. Each mismatch resets the digits to 0
 * and repeats the stage. Touch clicks are turned into the same key events, so keyListener holds
 * all the logic.
 */
package com.kv.applock.activity;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.kv.applock.R;
import com.kv.applock.broadcast.DeviceReceiver;
import com.kv.applock.service.LockAppService;
import com.kv.applock.util.Logger;
import com.kv.applock.util.Prefs;

import net.applock.NetManager;

/**
 * 修改pwd界面
 */
public final class ChangePwdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Empty until a first new entry is accepted; whether it is empty tells the OK handler if it is
     * taking the first entry or the confirmation.
     */
    private String firstPwd = "";
    /**
     * Only the length, 10, is used, as the modulus for digit wrap-around.
     */
    private int[] digitValues = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9}; //定义一个0-9的数字
    /**
     * False while the current password still has to be verified; set true once Prefs.checkPassword
     * accepts it.
     */
    private boolean settingNewPwd = false;

    private Button digitButton0, digitButton1, digitButton2, digitButton3, okButton;
    private TextView titleText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_pwd;
    }

    @Override
    protected void setupViews() {
        // Resetting here puts each newly created screen back at the verification stage.
        firstPwd = "";
        settingNewPwd = false;
        digitButton0 = (Button) findViewById(R.id.button0);
        digitButton1 = (Button) findViewById(R.id.button1);
        digitButton2 = (Button) findViewById(R.id.button2);
        digitButton3 = (Button) findViewById(R.id.button3);
        okButton = (Button) findViewById(R.id.buttonok);
        titleText = ((TextView) findViewById(R.id.tvlock_inlock_work_left_title));

        digitButton0.setOnKeyListener(keyListener);
        digitButton1.setOnKeyListener(keyListener);
        digitButton2.setOnKeyListener(keyListener);
        digitButton3.setOnKeyListener(keyListener);
        okButton.setOnKeyListener(keyListener);

        digitButton0.setOnClickListener(this);
        digitButton1.setOnClickListener(this);
        digitButton2.setOnClickListener(this);
        digitButton3.setOnClickListener(this);
        okButton.setOnClickListener(this);

        okButton.setOnFocusChangeListener(okFocusListener);

        // Focus starts on the first digit so D-pad input goes there at once.
        digitButton0.requestFocus();

        // When LockAppService reports that it is not running, the APPLOCK_CHANGED broadcast is
        // sent.
        if (!LockAppService.isRunning) {
            sendBroadcast(new Intent("android.intent.action.APPLOCK_CHANGED"));
        }

    }

    private final View.OnFocusChangeListener okFocusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Swaps the OK background between its focused and unfocused images.
            if (R.id.buttonok == v.getId()) {
                if (hasFocus) {
                    okButton.setBackgroundResource(R.drawable.pwd_ok_focus);
                } else {
                    okButton.setBackgroundResource(R.drawable.pwd_unsellect_ok);
                }
            }
        }
    };

    private final View.OnKeyListener keyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            //键盘被按下
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                // Only key-down is handled; other actions stay unconsumed, so each press acts
                // once.
                return false;
            }
            //确定被点击
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && v.getId() == R.id.buttonok) {
                // Joins the four button texts in order; for example, digits 1, 2, 0, 7 give
                // "1207".
                String pwdString = digitButton0.getText().toString() + digitButton1.getText() + digitButton2.getText() + digitButton3.getText();
                Logger.debug("", "sNumString length =" + pwdString.length());
                //判断原密码是否已验证
                if (!settingNewPwd) {
                    // Stage one: a correct current password moves on to new-password entry, while
                    // a wrong one resets the digits and stays in stage one.
                    if (Prefs.checkPassword(pwdString)) {
                        //原密码输入正确
                        settingNewPwd = true;
                        firstPwd = "";
                        digitButton0.requestFocus();
                        digitButton0.setText("0");
                        digitButton1.setText("0");
                        digitButton2.setText("0");
                        digitButton3.setText("0");
                        titleText.setText(R.string.tvlock_change_confirm_pwd);
                        // Returning false leaves the key event unconsumed, as in every branch of
                        // the OK handling.
                        return false;
                    } else {
                        //输入密码不对
                        firstPwd = "";
                        digitButton0.requestFocus();
                        digitButton0.setText("0");
                        digitButton1.setText("0");
                        digitButton2.setText("0");
                        digitButton3.setText("0");
                        settingNewPwd = false;
                        Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG).show();
                        return false;
                    }
                }
                //原有密码输入正确，并且第一次输入新密码
                if (pwdString.length() == 4 && TextUtils.isEmpty(firstPwd)) {
                    //长度是4个并且是第一次输入密码
                    firstPwd = pwdString;
                    // Stage two ends here: the entry is held in firstPwd, and the prompt asks for
                    // the confirmation.
                    titleText.setText(R.string.tvlock_confirm_pwd);
                    digitButton0.requestFocus();
                    digitButton0.setText("0");
                    digitButton1.setText("0");
                    digitButton2.setText("0");
                    digitButton3.setText("0");
                    return false;
                }
                // An entry that is not four characters long skips stage two and is compared
                // against firstPwd below.
                Logger.debug("", "pwdString length =" + firstPwd.length());
                //第一次输入的密码和第二次输入的密码是否正确
                if (firstPwd.equals(pwdString)) {
                    // Stage three: a matching confirmation is stored under "pwd" and passed to
                    // NetManager.updateCode. startMainLockActivity then also finishes this screen.
                    Prefs.saveString(getAppInstance(), "pwd", pwdString);
                    titleText.setText(R.string.tvlock_set_pwd_note);
                    NetManager.getInstance().updateCode(getApplicationContext(), firstPwd);
                    startMainLockActivity();
                    return false;
                } else {
                    //两次输入的密码不一致，重新开始
                    firstPwd = "";
                    // A mismatch clears firstPwd, so the next OK press takes a fresh first entry.
                    // settingNewPwd stays true, so the current password is not asked for again.
                    digitButton0.requestFocus();
                    digitButton0.setText("0");
                    digitButton1.setText("0");
                    digitButton2.setText("0");
                    digitButton3.setText("0");
                    titleText.setText(R.string.tvlock_change_confirm_pwd);
                    showToast("两次输入不一致，请重新输入新密码!");
                    return false;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
                //上下键控制数字增减
                boolean up = (keyCode == KeyEvent.KEYCODE_DPAD_UP);
                // Buttons map to digit slots 1 to 4 for cycleDigit; any other view, such as OK,
                // leaves the key unconsumed.
                switch (v.getId()) {
                    case R.id.button0:
                        cycleDigit(1, up);
                        break;
                    case R.id.button1:
                        cycleDigit(2, up);
                        break;
                    case R.id.button2:
                        cycleDigit(3, up);
                        break;
                    case R.id.button3:
                        cycleDigit(4, up);
                        break;
                    default:
                        return false;
                }
                // Consuming up and down keeps focus on the digit button instead of letting the
                // D-pad move it away.
                return true;
            }
            return false;
        }
    };

    // 向上键使数字减一，其他情况加一，均在0-9之间循环
    private void cycleDigit(int requestValue, boolean up) {
        // Each button's text must parse as an integer, or Integer.valueOf throws
        // NumberFormatException. Worked values: up on 0 gives 9, up on 3 gives 2, and down on 9
        // gives (9 + 1) % 10 = 0.
        if (up) {
            switch (requestValue) {
                case 1:
                    int number1 = Integer.valueOf((String) digitButton0.getText());
                    int next1 = 0;
                    if (number1 == 0) {
                        next1 = digitValues.length - 1;
                    } else {
                        next1 = (number1 - 1) % digitValues.length;
                    }
                    digitButton0.setText(String.valueOf(next1));
                    break;
                case 2:
                    int number2 = Integer.valueOf((String) digitButton1.getText());
                    int next2 = 0;
                    if (number2 == 0) {
                        next2 = digitValues.length - 1;
                    } else {
                        next2 = (number2 - 1) % digitValues.length;
                    }
                    digitButton1.setText(String.valueOf(next2));
                    break;
                case 3:
                    int number3 = Integer.valueOf((String) digitButton2.getText());
                    int next3 = 0;
                    if (number3 == 0) {
                        next3 = digitValues.length - 1;
                    } else {
                        next3 = (number3 - 1) % digitValues.length;
                    }
                    digitButton2.setText(String.valueOf(next3));
                    break;
                case 4:
                    int number4 = Integer.valueOf((String) digitButton3.getText());
                    int next4 = 0;
                    if (number4 == 0) {
                        next4 = digitValues.length - 1;
                    } else {
                        next4 = (number4 - 1) % digitValues.length;
                    }
                    digitButton3.setText(String.valueOf(next4));
                    break;
                default:
                    break;
            }
        } else {
            switch (requestValue) {
                case 1:
                    int number1 = Integer.valueOf((String) digitButton0.getText());
                    int next1 = (number1 + 1) % digitValues.length;
                    digitButton0.setText(String.valueOf(next1));
                    break;
                case 2:
                    int number2 = Integer.valueOf((String) digitButton1.getText());
                    int next2 = (number2 + 1) % digitValues.length;
                    digitButton1.setText(String.valueOf(next2));
                    break;
                case 3:
                    int number3 = Integer.valueOf((String) digitButton2.getText());
                    int next3 = (number3 + 1) % digitValues.length;
                    digitButton2.setText(String.valueOf(next3));
                    break;
                case 4:
                    int number4 = Integer.valueOf((String) digitButton3.getText());
                    int next4 = (number4 + 1) % digitValues.length;
                    digitButton3.setText(String.valueOf(next4));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                Logger.debug("", "=======onKeyDown======" + keyCode);
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        // Back finishes on key-down; the event is still passed to the superclass
                        // afterwards.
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
    public void onClick(View v) {
        // A synthetic key-down is built for the shared listener. Only the keyCode argument matters
        // there, because the listener reads the event just for its action.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        int keyCode = KeyEvent.KEYCODE_DPAD_CENTER;
        if (v.getId() == R.id.button0 || v.getId() == R.id.button1 || v.getId() == R.id.button2 || v.getId() == R.id.button3) {
            // A click on a digit acts like D-pad down and adds one to that digit; a click on OK
            // acts like D-pad center and submits the entry.
            keyCode = KeyEvent.KEYCODE_DPAD_DOWN;
        }
        keyListener.onKey(v, keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1 only logs whether this app is now an active device administrator.
            case 1:
                if (isDeviceAdminActive()) {
                    Logger.debug("", "Settings \"Uninstallation protection\" switcheson");

                } else {
                    Logger.debug("", "Settings \"Uninstallation protection\" switcheson but failed");
                }
                break;
        }
    }

    private boolean isDeviceAdminActive() {
        // Checks the DeviceReceiver component with the device policy service; without that service
        // the answer is false.
        ComponentName mDeviceAdminSample = new ComponentName(this, DeviceReceiver.class);
        DevicePolicyManager mDPM = (DevicePolicyManager) getApplicationContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (mDPM == null) {
            return false;
        } else {
            return mDPM.isAdminActive(mDeviceAdminSample);
        }
    }
}

/*
 * Drives ChangePwdActivity through its three steps, titled tvlock_login_pwd,
 * tvlock_change_confirm_pwd and tvlock_confirm_pwd, by clicking digit buttons and OK and reading
 * the title after each step. Each digit starts at 0 and a click on it adds one, so a single click
 * on button3 makes the code 0001. A matching confirmation stores the code under "code" in the
 * "net_manager" preferences and opens MainLockActivity.
 */
package com.kv.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.kv.applock.activity.ChangePwdActivity;
import com.kv.applock.activity.MainLockActivity;
import com.kv.applock.activity.PwdActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePwdActivityTest {

    private Application app;
    private ChangePwdActivity screen;
    private TextView title;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        screen = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        title = (TextView) screen.findViewById(R.id.tvlock_inlock_work_left_title);
    }

    @Test
    public void newPasswordIsSavedAndThePasswordScreenTakesIt() throws Exception {
        click(R.id.buttonok);
        assertEquals(app.getString(R.string.tvlock_change_confirm_pwd), title.getText());
        click(R.id.button3);
        click(R.id.buttonok);
        assertEquals(app.getString(R.string.tvlock_confirm_pwd), title.getText());
        // The digits reset after each step, so this click gives 0001 again and the confirmation
        // matches.
        click(R.id.button3);
        click(R.id.buttonok);

        // A matching confirmation both opens MainLockActivity and persists the code.
        assertEquals(MainLockActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("0001", app.getSharedPreferences("net_manager", Context.MODE_PRIVATE).getString("code", null));

        // The saved code must also unlock PwdActivity: one click on button3 enters 0001, and OK
        // closes the lock screen.
        InstalledApps.install(app, "com.example.video", "Video");
        Intent locked = new Intent(app, PwdActivity.class).putExtra("currentUnlockPkg", "com.example.video");
        PwdActivity pwd = Robolectric.buildActivity(PwdActivity.class, locked).setup().get();
        pwd.findViewById(R.id.button3).performClick();
        pwd.findViewById(R.id.buttonok).performClick();
        assertTrue(pwd.isFinishing());
    }

    @Test
    public void wrongCurrentPasswordStaysOnTheFirstStep() {
        // button0 now shows 1, so the entered code differs from the untouched one; OK keeps the
        // first title and resets the digit to 0.
        click(R.id.button0);
        click(R.id.buttonok);
        assertEquals(app.getString(R.string.tvlock_login_pwd), title.getText());
        assertEquals("0", text(R.id.button0));
        // The untouched digits pass the first step.
        click(R.id.buttonok);
        assertEquals(app.getString(R.string.tvlock_change_confirm_pwd), title.getText());
    }

    @Test
    public void twoDifferentNewPasswordsStartOver() {
        click(R.id.buttonok);
        click(R.id.button3);
        click(R.id.buttonok);
        // Confirms with the reset digits against the new 0001, and the mismatch returns to the
        // new-code step with a toast, saving nothing and starting nothing.
        click(R.id.buttonok);

        assertEquals(app.getString(R.string.tvlock_change_confirm_pwd), title.getText());
        assertEquals("两次输入不一致，请重新输入新密码!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(app.getSharedPreferences("net_manager", Context.MODE_PRIVATE).getString("code", null));
    }

    @Test
    public void upFromZeroGivesNineAndDownFromNineGivesZero() {
        screen.findViewById(R.id.button2).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertEquals("9", text(R.id.button2));
        screen.findViewById(R.id.button2).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals("0", text(R.id.button2));
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}

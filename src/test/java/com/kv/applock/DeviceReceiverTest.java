/*
 * Sends the device-admin enabled and disabled broadcasts to DeviceReceiver and checks the toast
 * each one shows.
 */
package com.kv.applock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DeviceAdminReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.kv.applock.broadcast.DeviceReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceReceiverTest {

    @Test
    public void uninstallProtectionTellsWhenItIsTurnedOnAndOff() {
        Application app = RuntimeEnvironment.getApplication();
        // Both broadcasts name this component explicitly, so only DeviceReceiver receives them.
        ComponentName admin = new ComponentName(app, DeviceReceiver.class);

        app.sendBroadcast(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setComponent(admin));
        // Robolectric queues the broadcast on the main looper, and idling it delivers the intent
        // before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.device_enable), ShadowToast.getTextOfLatestToast());

        app.sendBroadcast(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED).setComponent(admin));
        shadowOf(Looper.getMainLooper()).idle();
        // getTextOfLatestToast reads only the newest toast, so this assertion sees the disable
        // message rather than the earlier one.
        assertEquals(app.getString(R.string.device_disable), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Opens AboutActivity under Robolectric and checks that the device-id field shows a MAC address.
 */
package com.kv.applock;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.kv.applock.activity.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTheDeviceMacAsItsId() {
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();

        String id = ((TextView) screen.findViewById(R.id.tvlock_devices_idtext)).getText().toString();
        // Accepts twelve uppercase hex digits, either run together or as six colon-separated
        // pairs, e.g. 0A1B2C3D4E5F or 0A:1B:2C:3D:4E:5F.
        assertTrue(id, id.matches("[0-9A-F]{12}|([0-9A-F]{2}:){5}[0-9A-F]{2}"));
    }
}

/*
 * Checks, under Robolectric, the QR-code box on the app's screens. One test opens the
 * password-change screen and reads back the box's title, its text and the drawn QR code. The other
 * saves QR info for the main lock screen before opening it, and expects the box hidden. The QR
 * check decodes the bitmap with zxing, so it asserts the encoded URL rather than the image's
 * pixels.
 */
package com.kv.applock;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.kv.applock.activity.ChangePwdActivity;
import com.kv.applock.activity.MainLockActivity;
import com.kv.applock.util.QrCodeInfoStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QrCodeBoxTest {

    @Test
    public void boxShowsThePortalQrCodeWithItsTitleAndText() throws Exception {
        Activity screen = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();

        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_device_info).getVisibility());
        assertEquals("扫描二维码", ((TextView) screen.findViewById(R.id.device_info_title)).getText().toString());
        assertEquals("可远程管理密码、设置应用锁定、查看设备操作记录！",
                ((TextView) screen.findViewById(R.id.device_info_content)).getText().toString());
        Bitmap qrCode = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.device_info_qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[qrCode.getWidth() * qrCode.getHeight()];
        // A stride equal to the width packs the rows end to end, which is the layout
        // RGBLuminanceSource reads.
        qrCode.getPixels(pixels, 0, qrCode.getWidth(), 0, 0, qrCode.getWidth(), qrCode.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qrCode.getWidth(), qrCode.getHeight(), pixels)));
        assertEquals("http://portal.example", new QRCodeReader().decode(image).getText());
    }

    @Test
    public void boxIsHiddenWithoutAPortalAddress() {
        // This is saved before buildActivity, so it is already stored when setup() creates the
        // screen. The entry's key matches the screen's simple class name, and its url is the bare
        // word "portal".
        QrCodeInfoStore.saveQrCodeInfo(RuntimeEnvironment.getApplication(),
                "{'MainLockActivity': {'url': 'portal', 'title': 'Scan'}}");
        Activity screen = Robolectric.buildActivity(MainLockActivity.class).setup().get();

        // INVISIBLE, unlike GONE, keeps the box's space in the layout, so the assertion tells the
        // two apart.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.layout_device_info).getVisibility());
    }
}

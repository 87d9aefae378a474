/*
 * Device admin receiver that shows a short toast when admin rights are granted or revoked. It also
 * supplies the text the system shows when the user asks to turn those rights off.
 */
package com.kv.applock.broadcast;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.kv.applock.R;

public final class DeviceReceiver extends DeviceAdminReceiver
{
   
    @Override
    public void onDisabled(final Context context, final Intent intent) {
        this.showMessage(context, context.getString(R.string.device_disable));
        super.onDisabled(context, intent);
    }
    
    @Override
    public void onEnabled(final Context context, final Intent intent) {
        this.showMessage(context, context.getString(R.string.device_enable));
        super.onEnabled(context, intent);
    }
    
    /**
     * Returns text that the system shows the user when it asks them to confirm disabling this
     * device admin.
     */
    @Override
    public CharSequence onDisableRequested(final Context context, final Intent intent) {
        return context.getString(R.string.devices_notice_prevent_loss);
    }

    void showMessage(Context context, CharSequence text)
    {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}

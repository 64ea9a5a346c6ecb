/*
 * Starts UpdateService by explicit component once the device finishes booting, so the service runs
 * again without the app being opened; any other action is only logged as unexpected.
 */
package com.qualetia.aurora.battery.animal.bum;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.qualetia.aurora.battery.animal.bum.util.Utils;

public class BootLoadBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context ctx, Intent intent) {
        Log.d(Utils.TAG, "[BootLoadBroadcastReceiver]");
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {

            ComponentName cName = new ComponentName(ctx.getPackageName(), UpdateService.class.getName());
            // startService returns null when no matching service exists, and that case is logged
            // as an error.
            ComponentName svcName = ctx.startService(new Intent().setComponent(cName));
            if (svcName == null) {
                Log.e(Utils.TAG, "Could not start service " + cName.toString());
            }
        } else {
            Log.e(Utils.TAG, "Received unexpected intent " + intent.toString());
        }
    }
}

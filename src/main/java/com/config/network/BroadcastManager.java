package com.config.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Broadcasts inside the app: sent to the app's own package, received by receivers that other
 * apps cannot reach.
 */
public class BroadcastManager {

    public static final String EXTRA_DATA = "data";
    // Below Android 13 a receiver can't be registered as not exported; this signature permission,
    // declared in the manifest, keeps other apps' broadcasts out instead.
    private static final String NOT_EXPORTED_PERMISSION = ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";

    private final Context context;
    private final BroadcastReceiver receiver;
    private boolean registered;

    public BroadcastManager(Context context, BroadcastReceiver receiver) {
        this.context = context;
        this.receiver = receiver;
    }

    public void register(String action) {
        IntentFilter filter = new IntentFilter(action);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter, context.getPackageName() + NOT_EXPORTED_PERMISSION, null);
        }
        registered = true;
    }

    public void unregister() {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }

    public static void sendBroadcast(Context context, String action, boolean data) {
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()).putExtra(EXTRA_DATA, data));
    }
}

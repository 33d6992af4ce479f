/*
 * Wraps broadcast receiver registration and unregistration so callers get a boolean instead of an
 * exception. Registration uses the not-exported flag on Android O and later, and retries without
 * flags if that throws. Unregistration skips a null receiver and logs, rather than throws, when
 * the receiver was not registered.
 */
package com.pridatia.PSIRemote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

public class BroadcastReceiverHelper {
    private static final String TAG = "BroadcastReceiverHelper";
    
    /**
     * Returns false only when both the first attempt and the flagless retry throw. The first
     * exception's message is logged only when the retry succeeds.
     */
    public static boolean safeRegisterReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
            return true;
        } catch (Exception e) {
            // Fall back to registration without flags
            try {
                context.registerReceiver(receiver, filter);
                Log.w(TAG, "Using fallback receiver registration: " + e.getMessage());
                return true;
            } catch (Exception e2) {
                Log.e(TAG, "Failed to register receiver: " + e2.getMessage());
                return false;
            }
        }
    }
    
    /**
     * Returns true only for a non-null receiver that unregisters without error. A null receiver
     * returns false without touching the context.
     */
    public static boolean safeUnregisterReceiver(Context context, BroadcastReceiver receiver) {
        try {
            if (receiver != null) {
                context.unregisterReceiver(receiver);
                return true;
            }
        } catch (IllegalArgumentException e) {
            // Android throws IllegalArgumentException when the receiver was never registered or
            // was already unregistered, so a double unregister lands here.
            Log.w(TAG, "Receiver not registered: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Failed to unregister receiver: " + e.getMessage());
        }
        return false;
    }
}

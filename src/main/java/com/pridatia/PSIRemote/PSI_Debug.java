/*
 * Logs an object's toString as an Android warning under one tag.
 */
package com.pridatia.PSIRemote;

import android.util.Log;

public final class PSI_Debug {
    public static void out(Object mess){
        Log.w("S3BLUETOOTH",mess.toString());
    }

    private PSI_Debug() {
    }
}

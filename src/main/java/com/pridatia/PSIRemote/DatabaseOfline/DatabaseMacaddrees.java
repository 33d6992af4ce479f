package com.pridatia.PSIRemote.DatabaseOfline;

import android.content.Context;

/**
 * Bluetooth address of the box in col1. The first row is the box the app connects to on start;
 * the Bluetooth connect screen adds it, logout deletes it.
 * A ColumnTable (integer key Code, text columns col1 to col10).
 */
public class DatabaseMacaddrees extends ColumnTable {
    public DatabaseMacaddrees(Context context) {
        super(context, "macaddreesdatabase", "macaddreestable");
    }
}

package com.pridatia.PSIRemote.DatabaseOfline;

import android.content.Context;

/**
 * Data-sharing consent of the profile screen: col1 of the first row is "1" (agreed) or "0".
 * A ColumnTable (integer key Code, text columns col1 to col10).
 */
public class Databasesenddata extends ColumnTable {
    public Databasesenddata(Context context) {
        super(context, "senddatadatabase", "senddatatable");
    }
}

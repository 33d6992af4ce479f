package com.pridatia.PSIRemote.DatabaseOfline;

import android.content.Context;

/**
 * DooNee login: col1 = token, col2 = user name typed at login, col3 = token. A row means logged in.
 * A ColumnTable (integer key Code, text columns col1 to col10).
 */
public class DataBaseCheckLoginDooNee extends ColumnTable {
    public DataBaseCheckLoginDooNee(Context context) {
        super(context, "checklogindooneedatabase", "checklogindooneetable");
    }
}

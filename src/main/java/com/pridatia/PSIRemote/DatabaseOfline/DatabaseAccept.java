package com.pridatia.PSIRemote.DatabaseOfline;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * One row, added by the splash screen when the table is empty: col1 = first-login flag ("0"),
 * col2 = "1" once the profile form (Insert_Profile) was saved, else "0".
 * A ColumnTable (integer key Code, text columns col1 to col10).
 */
public class DatabaseAccept extends ColumnTable {
    public DatabaseAccept(Context context) {
        super(context, "acceptdatabase", "accepttable");
    }

    /**
     * The row with this Code: index 0 is Code, 1 to 10 are col1 to col10. Null when none.
     */
    public String[] SelectDataCode(String Code) {
        try {
            String[] retStr = null;
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.query(tableName, COLUMNS, "Code=?", new String[]{String.valueOf(Code)}, null, null, null);
            if (cursor.moveToFirst()) {
                retStr = new String[COLUMNS.length];
                for (int i = 0; i < COLUMNS.length; i++) {
                    retStr[i] = cursor.getString(i);
                }
            }
            cursor.close();
            db.close();
            return retStr;
        } catch (Exception e) {
            return null;
        }
    }
}

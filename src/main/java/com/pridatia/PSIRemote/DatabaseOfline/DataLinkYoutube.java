package com.pridatia.PSIRemote.DatabaseOfline;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;

import java.util.HashMap;

/**
 * Saved YouTube links: col1 = link URL, col2 = date saved
 * ("dd-MM-yyyy"), col3 = name, col4 to col10 = "".
 * A ColumnTable (integer key Code, text columns col1 to col10).
 */
public class DataLinkYoutube extends ColumnTable {
    public DataLinkYoutube(Context context) {
        super(context, "linkyoutubedatabase", "linkyoutubetable");
    }

    /**
     * The first row whose col1 is this link, as a cursor placed on that row (a copy in memory, so
     * nothing needs closing), or null when the link is not stored.
     */
    public Cursor SelectLink(String link) {
        HashMap<String, String> row = firstWithLink(link);
        if (row == null) return null;
        MatrixCursor found = new MatrixCursor(COLUMNS, 1);
        Object[] values = new Object[COLUMNS.length];
        for (int i = 0; i < COLUMNS.length; i++) {
            values[i] = row.get(COLUMNS[i]);
        }
        found.addRow(values);
        found.moveToFirst();
        return found;
    }
}

package com.pridatia.PSIRemote.DatabaseOfline;

import android.content.Context;

import java.util.HashMap;

/**
 * Stream links the user added by hand: col1 = link URL, col2 = date saved
 * ("dd-MM-yyyy"), col3 = name, col4 to col10 = "".
 * A ColumnTable (integer key Code, text columns col1 to col10).
 */
public class DataLinkCustom extends ColumnTable {
    public DataLinkCustom(Context context) {
        this(context, "linkcustomdatabase");
    }

    /** The same table in another database file. */
    protected DataLinkCustom(Context context, String databaseName) {
        super(context, databaseName, "linkcustomtable");
    }

    /**
     * The first row whose col1 is this link, or null when the link is not stored.
     */
    public HashMap<String, String> SelectLink(String link) {
        return firstWithLink(link);
    }
}

package com.pridatia.PSIRemote.DatabaseOfline;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One table in a database file of its own, laid out as in DatabaseProfileUser: integer key Code,
 * then text columns col1 to col10. The app's small helpers (DatabaseAccept, DatabaseMacaddrees …)
 * keep their rows in one each. Every method opens the database and closes it again before returning.
 */
public abstract class ColumnTable extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    static final String[] COLUMNS = {"Code", "col1", "col2", "col3", "col4", "col5", "col6", "col7", "col8", "col9", "col10"};
    final String tableName;

    protected ColumnTable(Context context, String databaseName, String tableName) {
        super(context, databaseName, null, DATABASE_VERSION);
        this.tableName = tableName;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + tableName + " (Code INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "col1 TEXT(100), col2 TEXT(100), col3 TEXT(100), col4 TEXT(100), col5 TEXT(100), "
                + "col6 TEXT(100), col7 TEXT(100), col8 TEXT(100), col9 TEXT(100), col10 TEXT(100));");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
        onCreate(db);
    }

    /**
     * Adds a row; a null Code lets SQLite assign the next key. Returns the new key, or -1.
     */
    public long InsertData(String Code, String col1, String col2, String col3, String col4, String col5, String col6, String col7, String col8, String col9, String col10) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = values(col1, col2, col3, col4, col5, col6, col7, col8, col9, col10);
            values.put("Code", Code);
            long row = db.insert(tableName, null, values);
            db.close();
            return row;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * All rows in key order, each with the keys "Code" and "col1" to "col10". Null only when the
     * query throws.
     */
    public ArrayList<HashMap<String, String>> SelectAllData() {
        try {
            ArrayList<HashMap<String, String>> rows = new ArrayList<>();
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.query(tableName, COLUMNS, null, null, null, null, "Code");
            while (cursor.moveToNext()) {
                rows.add(row(cursor));
            }
            cursor.close();
            db.close();
            return rows;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Overwrites col1 to col10 of the row with this Code. Returns the number of rows changed, or -1.
     */
    public long UpdateData(String Code, String col1, String col2, String col3, String col4, String col5, String col6, String col7, String col8, String col9, String col10) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            long row = db.update(tableName, values(col1, col2, col3, col4, col5, col6, col7, col8, col9, col10), "Code=?", new String[]{String.valueOf(Code)});
            db.close();
            return row;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Removes the row with this Code. Returns the number of rows removed, or -1.
     */
    public long DeleteData(String Code) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            long row = db.delete(tableName, "Code=?", new String[]{String.valueOf(Code)});
            db.close();
            return row;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Removes every row.
     */
    public void removeAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(tableName, null, null);
        db.close();
    }

    /** The first row whose col1 is this link (the cursor is closed with the database), or null. */
    HashMap<String, String> firstWithLink(String link) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(tableName, COLUMNS, "col1=?", new String[]{link}, null, null, "Code", "1");
        HashMap<String, String> found = cursor.moveToFirst() ? row(cursor) : null;
        cursor.close();
        db.close();
        return found;
    }

    static HashMap<String, String> row(Cursor cursor) {
        HashMap<String, String> row = new HashMap<>();
        for (int i = 0; i < COLUMNS.length; i++) {
            row.put(COLUMNS[i], cursor.getString(i));
        }
        return row;
    }

    private static ContentValues values(String... cols) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < cols.length; i++) {
            values.put(COLUMNS[i + 1], cols[i]);
        }
        return values;
    }
}

/*
 * Keeps rows in an on-device SQLite table of an integer key "Code" and ten text columns, using
 * Android's SQLiteOpenHelper. The helper creates the table on first open and rebuilds it when the
 * version changes. Each insert, select, update and delete method opens the database, runs one
 * statement and closes the database. Any exception becomes -1 or null, so callers check the
 * returned value instead of catching. readAllDATA differs: it leaves the database open and returns
 * a live cursor for the caller to close.
 */
package com.pridatia.PSIRemote.DatabaseOfline;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class DatabaseProfileUser extends SQLiteOpenHelper {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which drops the
     * table and every row in it.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "profiletabase";
    private static final String TABLE_NAME = "profiletable";
    /**
     * Code is the integer primary key and col1 to col10 are plain text columns. SelectAllData uses
     * these same strings, written out literally, as the keys of its maps.
     */
    public static final String COLUMN_ID = "Code";
    public static final String COL_1 = "col1";
    public static final String COL_2 = "col2";
    public static final String COL_3 = "col3";
    public static final String COL_4 = "col4";
    public static final String COL_5 = "col5";
    public static final String COL_6 = "col6";
    public static final String COL_7 = "col7";
    public static final String COL_8 = "col8";
    public static final String COL_9 = "col9";
    public static final String COL_10 = "col10";

    /**
     * Nothing is opened here. The file and table are created on the first getReadableDatabase or
     * getWritableDatabase call, which runs onCreate.
     */
    public DatabaseProfileUser(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // SQLite ignores the (100) in TEXT(100), so longer strings are stored whole. With
        // AUTOINCREMENT, a row inserted without a key gets one larger than any key used before in
        // this table.
        String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_1 + " TEXT(100), "
                + COL_2 + " TEXT(100), "
                + COL_3 + " TEXT(100), "
                + COL_4 + " TEXT(100), "
                + COL_5 + " TEXT(100), "
                + COL_6 + " TEXT(100), "
                + COL_7 + " TEXT(100), "
                + COL_8 + " TEXT(100), "
                + COL_9 + " TEXT(100), "
                + COL_10 + " TEXT(100)" + ");";


        db.execSQL(CREATE_TABLE);
        Log.d("CREATE TABLE", "Create Table Successfully.");
    }

    //-------------------------------------------------------------------------

    // StartInsert Data
    public long InsertData(String Code,String col1,String col2,String col3,String col4,String col5,String col6,String col7,String col8,String col9, String col10) {
        // Code goes into the integer key column as given. A null lets SQLite pick the next key, a
        // numeric string such as "7" becomes key 7, and a duplicate or non-numeric key makes
        // insert fail. insert returns the new row id, or -1 when the statement fails. Any other
        // exception here also yields -1.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COLUMN_ID, Code);
            values.put(COL_1, col1);
            values.put(COL_2, col2);
            values.put(COL_3, col3);
            values.put(COL_4, col4);
            values.put(COL_5, col5);
            values.put(COL_6, col6);
            values.put(COL_7, col7);
            values.put(COL_8, col8);
            values.put(COL_9, col9);
            values.put(COL_10, col10);

            long row = db.insert(TABLE_NAME, null, values);
            // close ends the helper's cached connection, so the next call to any method reopens
            // the database file.
            db.close();
            return row;

        }catch (Exception e){
            return -1;
        }
    }
    // EndInsert Data

    //-------------------------------------------------------------------------

    // StartSelect Data By Code
    public String[] SelectDataCode(String Code) {
        // Returns the first row whose key equals Code as eleven strings in table order: index 0 is
        // the key and 1 to 10 are col1 to col10. It returns null when no row matches or anything
        // throws. A null Code becomes the text "null" through String.valueOf and so matches no
        // integer key.
        try {
            String[] retStr = null;
            SQLiteDatabase db = this.getReadableDatabase();

            // Selecting "*" keeps the column order of the CREATE statement, and the fixed indexes
            // 0 to 10 below rely on that order. A column added before col10 would shift them.
            Cursor mCursor = db.query(TABLE_NAME, new String[]{"*"}, COLUMN_ID + "=?",
                    new String[]{String.valueOf(Code)}, null, null, null, null);
            if (mCursor != null && mCursor.moveToFirst()) {
                retStr = new String[mCursor.getColumnCount()];
                // getString on the integer key returns its decimal text; key 12 comes back as
                // "12".
                retStr[0] = mCursor.getString(0);
                retStr[1] = mCursor.getString(1);
                retStr[2] = mCursor.getString(2);
                retStr[3] = mCursor.getString(3);
                retStr[4] = mCursor.getString(4);
                retStr[5] = mCursor.getString(5);
                retStr[6] = mCursor.getString(6);
                retStr[7] = mCursor.getString(7);
                retStr[8] = mCursor.getString(8);
                retStr[9] = mCursor.getString(9);
                retStr[10] = mCursor.getString(10);

            }
            mCursor.close();
            db.close();
            return retStr;
        }catch (Exception e){
            return null;
        }
    }
    // EndSelect Data By Code

    //-------------------------------------------------------------------------

    // StartSelect Data By user_accout
    public String[] SelectDataUser_accout(String user_accout) {
        // Same lookup and result layout as SelectDataCode, but the argument is matched against
        // col1. With no ORDER BY, if several rows share the value, which of them is returned is
        // not fixed.
        try {
        String[] retStr = null;
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor mCursor = db.query(TABLE_NAME, new String[] {"*"},
                COL_1 + "=?", new String[] {String.valueOf(user_accout)}, null, null, null, null);
        if (mCursor != null && mCursor.moveToFirst()) {
            retStr = new String[mCursor.getColumnCount()];
            retStr[0] = mCursor.getString(0);
            retStr[1] = mCursor.getString(1);
            retStr[2] = mCursor.getString(2);
            retStr[3] = mCursor.getString(3);
            retStr[4] = mCursor.getString(4);
            retStr[5] = mCursor.getString(5);
            retStr[6] = mCursor.getString(6);
            retStr[7] = mCursor.getString(7);
            retStr[8] = mCursor.getString(8);
            retStr[9] = mCursor.getString(9);
            retStr[10] = mCursor.getString(10);

        }
        mCursor.close();
        db.close();
        return retStr;
        }catch (Exception e){
            return null;
        }
    }
    // EndSelect Data By user_accout

    //-------------------------------------------------------------------------

    // StartSelect Data By user_password
    public String[] SelectDataUser_password(String user_password) {
        // Matches col2 exactly under SQLite's default case-sensitive text comparison. Returns the
        // first hit in the same eleven-slot layout, or null.
        try {
        String[] retStr = null;
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor mCursor = db.query(TABLE_NAME, new String[] {"*"},
                COL_2 + "=?", new String[] {String.valueOf(user_password)}, null, null, null, null);
        if (mCursor != null && mCursor.moveToFirst()) {
            retStr = new String[mCursor.getColumnCount()];
            retStr[0] = mCursor.getString(0);
            retStr[1] = mCursor.getString(1);
            retStr[2] = mCursor.getString(2);
            retStr[3] = mCursor.getString(3);
            retStr[4] = mCursor.getString(4);
            retStr[5] = mCursor.getString(5);
            retStr[6] = mCursor.getString(6);
            retStr[7] = mCursor.getString(7);
            retStr[8] = mCursor.getString(8);
            retStr[9] = mCursor.getString(9);
            retStr[10] = mCursor.getString(10);

        }
        mCursor.close();
        db.close();
        return retStr;
        }catch (Exception e){
            return null;
        }
    }
    // EndSelect Data By user_password

    //-------------------------------------------------------------------------
    // StartSelect AllData
    public ArrayList<HashMap<String, String>> SelectAllData() {
        // Builds one map per row. An empty table gives an empty list while an exception gives
        // null, so callers must tell the two apart.
        try {
            ArrayList<HashMap<String, String>> mArrayList = new ArrayList<>();
            String SELECT_ARRAY = "SELECT  * FROM " + TABLE_NAME;

            SQLiteDatabase db = this.getReadableDatabase();
            Cursor mCursor = db.rawQuery(SELECT_ARRAY, null);
            if (mCursor != null && mCursor.moveToFirst()) {
                do {
                    HashMap<String, String> mHashMap = new HashMap<>();

                    // These literal keys equal COLUMN_ID and COL_1 to COL_10. Renaming a constant
                    // without changing the matching key here makes the map keys differ from the
                    // column names.
                    mHashMap.put("Code", mCursor.getString(0));
                    mHashMap.put("col1", mCursor.getString(1));
                    mHashMap.put("col2", mCursor.getString(2));
                    mHashMap.put("col3", mCursor.getString(3));
                    mHashMap.put("col4", mCursor.getString(4));
                    mHashMap.put("col5", mCursor.getString(5));
                    mHashMap.put("col6", mCursor.getString(6));
                    mHashMap.put("col7", mCursor.getString(7));
                    mHashMap.put("col8", mCursor.getString(8));
                    mHashMap.put("col9", mCursor.getString(9));
                    mHashMap.put("col10", mCursor.getString(10));
                    mArrayList.add(mHashMap);
                } while (mCursor.moveToNext());
            }
            mCursor.close();
            db.close();
            return mArrayList;
        }catch (Exception e){
            return null;
        }
    }


    // EndSelect AllData
    //-------------------------------------------------------------------------

    // StartUpdate Data
    public long UpdateData(String Code,String col1,String col2,String col3,String col4,String col5,String col6,String col7,String col8,String col9, String col10) {
        // Overwrites all ten text columns of the row whose key is Code, so a null argument sets
        // that column to NULL; the key itself is left as it is. Returns the number of rows
        // changed: 0 or 1, because Code is the primary key, or -1 on an exception.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COL_1, col1);
            values.put(COL_2, col2);
            values.put(COL_3, col3);
            values.put(COL_4, col4);
            values.put(COL_5, col5);
            values.put(COL_6, col6);
            values.put(COL_7, col7);
            values.put(COL_8, col8);
            values.put(COL_9, col9);
            values.put(COL_10, col10);

            // The where clause spells the key column out instead of using COLUMN_ID, so a rename
            // must touch both.
            long row = db.update(TABLE_NAME, values, " Code = ?", new String[]{String.valueOf(Code)});
            db.close();
            return row;

        }catch (Exception e){
            return -1;
        }
    }
    // EndUpdate Data

    //-------------------------------------------------------------------------

    //Start DeleteData
    public long DeleteData(String Code) {
        // Returns how many rows were removed: 1 when Code exists, 0 when it does not, -1 if an
        // exception occurs.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            long row = db.delete(TABLE_NAME, COLUMN_ID + " = ?", new String[]{String.valueOf(Code)});

            db.close();
            return row;
        }catch (Exception e){
            return -1;
        }
    }
    // EndDeleteData

    //--------------------------------------------------------------------------

    public  Cursor readAllDATA(){

        // Unlike the other methods, this one neither catches exceptions nor closes the database,
        // because the returned cursor still reads from it. The caller must close the cursor.
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT  * FROM " + TABLE_NAME;
        // This full-table query is closed at once and its result is not used. The cursor that is
        // returned comes from the query below.
        db.rawQuery(query, null).close();

        // Only ten columns are fetched, Code through col9. col10 is absent from this cursor, and
        // index 9 is col9.
        Cursor currentdata = db.query(TABLE_NAME,new String[] {"Code",COL_1,COL_2,COL_3,COL_4,COL_5,COL_6,COL_7,COL_8,COL_9},null,null,null,null,null);
        if (currentdata != null){
            // On an empty table moveToFirst returns false and the cursor has no current row, so
            // readers should check getCount before calling getString.
            currentdata.moveToFirst();
        }

        return currentdata;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping and recreating loses every stored row. onCreate then builds the empty table
        // again.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);

    }
}

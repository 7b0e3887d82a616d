/*
 * Keeps new-batch rows in the ielts_new_batch table of the shared local SQLite file and returns
 * them with the highest id first. The current-batch helper opens the same file at the same
 * version, so onCreate creates only the table of whichever helper opens the file first. Each
 * method below therefore creates its own table when a statement on it throws. The writable
 * database is reopened on each call and held in myDB.
 */
package com.norlebex.ms.aiel.ielts.ieltsNewB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class IeltsNewBDB extends SQLiteOpenHelper {

    /**
     * Public column names for reading the Cursor that getAllRecords returns.
     */
    public static final String ID = "id";
    public static final String STARTDATE = "startdate";
    public static final String ENDDATE = "enddate";
    public static final String TIMING = "timing";
    public static final String BATCH = "batch";

    public static final String BYUSER = "byuser";

    public SQLiteDatabase myDB;
    Context context;
    private static final int VERSION = 1;
    private static final String DATABASE_NAME = "mycollege.db";
    private static String TABLE_NAME = "ielts_new_batch";


    public IeltsNewBDB(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
        this.context = context;
    }



    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String sqlQuery = "CREATE TABLE "+TABLE_NAME+
                "( "+ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+BATCH+" TEXT NOT NULL, "+STARTDATE+" TEXT NOT NULL, "+ENDDATE+" TEXT NOT NULL, "+TIMING+" TEXT NOT NULL, "+BYUSER+" TEXT NOT NULL  )";
        sqLiteDatabase.execSQL(sqlQuery);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    /**
     * Gives the row id on success and -1 when a constraint is violated, for example an id already
     * stored or a null field. The id is parsed as an integer, so a non-numeric string throws; "12"
     * becomes row 12 instead of an autoincremented id.
     */
    public long insert(String id, String batch, String startDate, String endDate, String timing, String by) {
        myDB = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(ID, Integer.parseInt(id));
        contentValues.put(BATCH, batch);
        contentValues.put(STARTDATE, startDate);
        contentValues.put(ENDDATE, endDate);
        contentValues.put(TIMING, timing);
        contentValues.put(BYUSER, by);

        long exec = 0;
        try {
            exec = myDB.insertOrThrow(TABLE_NAME, null, contentValues);
        } catch (SQLiteConstraintException e) {
            exec = -1;
        } catch (SQLiteException e) {
            e.printStackTrace();
            // The table is missing: creates it and stores the row there.
            onCreate(myDB);
            exec = myDB.insert(TABLE_NAME, null, contentValues);
        }
        return exec;
    }

    public Cursor getAllRecords() {
        myDB = this.getWritableDatabase();
        String query = "";
        Cursor cursor;
        try {
            // Descending id order puts the rows with the highest ids first.
            query = "SELECT * FROM " + TABLE_NAME + " ORDER BY " + ID + " DESC";
            cursor = myDB.rawQuery(query, null);
        } catch (SQLiteException e) {
            // A failed query creates the table and returns null instead of a Cursor.
            cursor = null;
            onCreate(myDB);
        }
        return cursor;
    }


    public boolean deleteTableData() {
        myDB = this.getWritableDatabase();
        try {
            // Passing no where clause empties the table but leaves it in place; a failure creates
            // the table and returns false.
            myDB.delete(TABLE_NAME, null, null);
            Log.d("BatcnInfo", "table is deleted");
            return true;
        } catch (SQLiteException e) {
            onCreate(myDB);
            return false;
        }
    }
}

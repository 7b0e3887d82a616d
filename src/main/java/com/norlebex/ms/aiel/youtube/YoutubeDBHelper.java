/*
 * Stores video records in an SQLite table, one row per video holding its publish time, title, id,
 * image and a seen flag. insert, getAllRecords and getDBMaxId each open the writable database and
 * keep it in myDB. deleteNotification uses whatever myDB already holds, so openDB or one of those
 * calls must run before it. Row ids only grow, which lets getDBMaxId find the newest row.
 */
package com.norlebex.ms.aiel.youtube;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class YoutubeDBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "mycollege.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which drops the table.
     */
    private static final int VERSION = 1;
    private static String TABLE_NAME = "youtubedata";
    public static final String ID = "id";
    public static final String PUBLISHED_AT = "publieshedAt";
    public static final String VIDEO_TITLE = "title";
    public static final String VIDEO_ID ="videoId";
    public static final String VIDEO_IMG ="videoImg";
    public static final String SEEN ="seen";

    public SQLiteDatabase myDB;
    Context context;

    public YoutubeDBHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // AUTOINCREMENT keeps ids rising and never reuses them, so the highest id is always the
        // newest row.
        String sqlQuery = "CREATE TABLE " + TABLE_NAME +
                "( " +
                " id INTEGER PRIMARY KEY AUTOINCREMENT, "+
                PUBLISHED_AT + " TEXT NOT NULL, " +
                VIDEO_TITLE + " TEXT NOT NULL, " +
                VIDEO_ID + " TEXT NOT NULL, " +
                VIDEO_IMG + " TEXT NOT NULL, " +
                SEEN + " BOOLEAN NOT NULL " +

                " )";
        db.execSQL(sqlQuery);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    public void openDB() {
        myDB = this.getWritableDatabase();
    }
    public void closeDB() {
        myDB.close();
    }

    /**
     * Returns the new row id, or -1 if the insert fails, for example when a null argument meets a
     * NOT NULL column.
     */
    public long insert(String publishedAt, String videoTitle, String videoId, String videoImg, String seen) {
        myDB = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(PUBLISHED_AT, publishedAt);
        contentValues.put(VIDEO_TITLE, videoTitle);
        contentValues.put(VIDEO_ID, videoId);
        contentValues.put(VIDEO_IMG, videoImg);
        contentValues.put(SEEN, seen);

        return myDB.insert(TABLE_NAME, null, contentValues);
    }

    public Cursor getAllRecords() {
        myDB = this.getWritableDatabase();
        try {
            // Returns the newest 100 rows; the caller owns the cursor and must close it.
            String sql = "SELECT * FROM " + TABLE_NAME + " ORDER BY id DESC limit 100";
            return myDB.rawQuery(sql, null);
        } catch(SQLiteException e) {
            onCreate(myDB);
            return null;
        }
    }
    public int getDBMaxId(){
        int id = 0;
        myDB = this.getWritableDatabase();
        try {
            String sql = "SELECT id FROM " + TABLE_NAME +" ORDER BY id DESC LIMIT 1";
            Cursor result = myDB.rawQuery(sql, null);

            // LIMIT 1 leaves at most one row, so moveToLast lands on it, and an empty table keeps
            // id at 0.
            if (result.moveToLast()) {
                id = result.getInt(result.getColumnIndex(ID));
            }
            result.close();
            return id;

        } catch (SQLException e) {
            // On a query error it runs onCreate and falls through to return 0.
            onCreate(myDB);
        }
        return id;
    }
    public long deleteNotification(int id) {
        String where;
        try {
            where = ID + " = " + id;
            return myDB.delete(TABLE_NAME, where, null);
        } catch (Exception e) {
            return 0;
        }
    }


}

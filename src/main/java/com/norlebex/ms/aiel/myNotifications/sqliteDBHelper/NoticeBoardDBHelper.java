/*
 * Stores notices in a single SQLite table, notice_board in mycollege.db, where the caller supplies
 * each row's id. The table is created on first open. Some queries create it again when they fail
 * with an SQLite error, for example after onUpgrade has dropped it. Callers insert notices with
 * their ids, read the newest 100 or the highest id, and delete one or all rows. Most methods open
 * the writable database themselves and keep it in myDB. deleteNotification instead needs myDB to
 * have been set by an earlier call.
 */
package com.norlebex.ms.aiel.myNotifications.sqliteDBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class NoticeBoardDBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "mycollege.db";
    private static final int VERSION = 1;
    private static String  TABLE_NAME = "notice_board";

    public SQLiteDatabase myDB;

    public static final String ID = "id";
    public static final String TYPE = "type";
    public static final String MESSAGE = "message";
    public static final String DATE = "date";
    public static final String TIME = "time";
    public static final String FROME_USER    = "from_user";

    private static final String CREATE_TABLE    = "CREATE TABLE "+TABLE_NAME+"( "+ID+" INTEGER PRIMARY KEY AUTOINCREMENT, " + TYPE+" TEXT NOT NULL, " + MESSAGE+" TEXT NOT NULL, " + DATE+" TEXT NOT NULL, " + TIME+" TEXT NOT NULL, " + FROME_USER+" TEXT NOT NULL  )";

    Context context;

    public NoticeBoardDBHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only drops the table. The methods below that catch SQLite errors call onCreate to create
        // it again.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);

    }

    public void openDB() {
        //this method will open the database in write mode......
        myDB = this.getWritableDatabase();
    }

    public void closeDB() {
        // this method will close the databse.......
        myDB.close();
    }

    public long insert(String id,String type,String message,String date,String time, String from_user) {

        // Returns the row id, -1 when SQLite rejects the row (for example a duplicate id), or 0
        // when id is not a number and parseInt throws.
        myDB = this.getWritableDatabase();
        long r=0;

        try {
            ContentValues newRow = new ContentValues();

            // The caller's id is stored as the primary key, so AUTOINCREMENT only applies to rows
            // inserted without one.
            newRow.put(ID,Integer.parseInt(id));
            newRow.put(TYPE,type);
            newRow.put(MESSAGE,message);
            newRow.put(DATE,date);
            newRow.put(TIME,time);
            newRow.put(FROME_USER,from_user);


            Log.d("Meghraj DBHelper","data is inserted");
            r = myDB.insert(TABLE_NAME, null, newRow);

        }
        catch (Exception ex) {
        }

        return r;
    }

    public Cursor getAllRecords() {
        myDB = this.getWritableDatabase();
        Cursor cursor =null;
        // The newest 100 rows by id. The caller closes the returned cursor. If the query fails,
        // the table is created and null is returned.
        String sql = "SELECT * FROM "+TABLE_NAME+" ORDER BY "+ID+" DESC limit 100";
        try{
            cursor = myDB.rawQuery(sql,null);
        }catch (SQLiteException sqlex){
            onCreate(myDB);
            return null;
        }
        return cursor;
    }

    public int getDBMaxId(){

        myDB=this.getWritableDatabase();

        int db_max_id=0;

        Cursor cursor=null;
        String maxid="SELECT "+ID+" FROM "+TABLE_NAME+" ORDER BY "+ID+" DESC LIMIT 1";

        try {
            cursor = myDB.rawQuery(maxid, null);

            // The query yields at most one row, so moveToLast lands on the highest id. An empty
            // table leaves the result at 0.
            if (cursor.moveToLast()) {
                db_max_id=cursor.getInt(cursor.getColumnIndex(ID));
            }
            cursor.close();


            return db_max_id;

        } catch (SQLException sqlEx) {
            onCreate(myDB);
        }

        return db_max_id;

    }


    /**
     * Uses myDB as it stands, so openDB or another method must have run first. Otherwise the
     * exception is caught and 0 is returned. On success it returns the number of rows deleted.
     */
    public long deleteNotification(int id){
        long result=0;
        try{
            String where    = ID+" = "+id;

            result = myDB.delete(TABLE_NAME,where,null);
        }catch(Exception ex){
            result=0;
        }
        return result;
    }

    public boolean deleteTableData(){
        myDB = this.getWritableDatabase();
        try{

            // A null where-clause deletes every row but keeps the table.
            myDB.delete(TABLE_NAME, null, null);
         Log.d("BatcnInfo","table is deleted");
            return true;
        }catch(SQLiteException sqlEx){
            onCreate(myDB);
        }

        return false;
    }

}

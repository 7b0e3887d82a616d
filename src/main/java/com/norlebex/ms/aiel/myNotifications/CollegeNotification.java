/*
 * Rebuilds the notice list each time the screen returns to the front, and again whenever a
 * "NoticeBoardNotification" broadcast arrives while it is in front. The receiver is registered in
 * onResume and removed in onPause, so broadcasts sent while the screen is paused are missed and
 * the next resume reloads instead. A reload reads every row of the notice table into notice
 * objects. It hands them, with the notices folder on external storage, to the row adapter, then
 * sets the "user" preference "Msg" to zero.
 */
package com.norlebex.ms.aiel.myNotifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.norlebex.ms.aiel.R;
import com.norlebex.ms.aiel.mainClasses.Meghraj;
import com.norlebex.ms.aiel.myNotifications.mData.NotificationData;
import com.norlebex.ms.aiel.myNotifications.mListView.CustomeAdapter;
import com.norlebex.ms.aiel.myNotifications.sqliteDBHelper.NoticeBoardDBHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * The notice board: the stored notices, newest first. While shown it reloads when the service
 * reports new notices, and what it shows counts as read.
 */
public class CollegeNotification extends AppCompatActivity {
    private ListView lvNotice;
    private NoticeBoardDBHelper nbDBHelper;

    /**
     * Kept in a field so the same instance passed to registerReceiver can later be passed to
     * unregisterReceiver; a different instance would make unregistering throw.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A receiver registered this way runs onReceive on the main thread, so the list view
            // can be rebuilt here directly.
            showNotices();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.college_notification);
        lvNotice = findViewById(R.id.lvNotice);
        nbDBHelper = new NoticeBoardDBHelper(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so at most one registration exists and
        // only while the screen is in front.
        registerReceiver(receiver, new IntentFilter("NoticeBoardNotification"));
        showNotices();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }

    private void showNotices() {
        ArrayList<NotificationData> notices = new ArrayList<>();
        Cursor cursor = nbDBHelper.getAllRecords();
        // A null cursor leaves the list empty, but the adapter is still set and the unread count
        // still cleared.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                notices.add(new NotificationData(
                        cursor.getString(cursor.getColumnIndex(NoticeBoardDBHelper.ID)),
                        cursor.getString(cursor.getColumnIndex(NoticeBoardDBHelper.TYPE)),
                        cursor.getString(cursor.getColumnIndex(NoticeBoardDBHelper.MESSAGE)),
                        cursor.getString(cursor.getColumnIndex(NoticeBoardDBHelper.DATE)),
                        cursor.getString(cursor.getColumnIndex(NoticeBoardDBHelper.TIME)),
                        cursor.getString(cursor.getColumnIndex(NoticeBoardDBHelper.FROME_USER))));
            }
            // Every row is now copied into notices, so the cursor can be closed before the adapter
            // is built.
            cursor.close();
        }
        // The adapter gets the folder where picture notices are saved, so each row can look for
        // its downloaded file.
        File fileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + Meghraj.notific_path);
        lvNotice.setAdapter(new CustomeAdapter(this, notices, fileDir));
        // Mode 0 is private; zeroing "Msg" on every reload, broadcast reloads included, counts
        // notices that arrive while the screen is shown as read.
        getSharedPreferences("user", 0).edit().putInt("Msg", 0).apply();
    }
}

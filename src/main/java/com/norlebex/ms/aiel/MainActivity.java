/*
 * Builds the start screen: onCreate starts MyAppService, points all twelve buttons at onClick and
 * checks the launch intent for the "WordShow" extra, and onNewIntent checks it again when the
 * activity is already open. onResume rereads three preference files each time the screen comes
 * back, so the quote and the counts on the notice and video buttons stay current. onClick sends
 * each button to another activity or a MyDialog helper, except settings, which builds a dialog of
 * checkboxes tied to the "setting" preferences.
 */
package com.norlebex.ms.aiel;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norlebex.ms.aiel.appgallery.MyGallery;
import com.norlebex.ms.aiel.batcheInfo.BatcnInfo;
import com.norlebex.ms.aiel.ielts.IELTS;
import com.norlebex.ms.aiel.mNews.GoogleNews;
import com.norlebex.ms.aiel.mServices.MyAppService;
import com.norlebex.ms.aiel.myNotifications.CollegeNotification;
import com.norlebex.ms.aiel.util.AnimationUtil;
import com.norlebex.ms.aiel.util.MyDialog;
import com.norlebex.ms.aiel.youtube.Constants;
import com.norlebex.ms.aiel.youtube.YoutubeVideos;

/**
 * The start screen: starts the background service and leads to every screen and dialog. It shows
 * the stored quote and the counts of unread notices and new videos.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * onCreate gives each id here this activity as its listener, so a new id also needs a case in
     * onClick, since the switch has no default and an unmatched id does nothing; the layout must
     * hold every id, or findViewById returns null and the loop throws.
     */
    private static final int[] BUTTONS = {R.id.btnNews, R.id.btnVideos, R.id.btnIelts,
            R.id.btnNotice, R.id.btnGallery, R.id.btnBatches, R.id.btnWord, R.id.btnViews,
            R.id.btnContact, R.id.btnQuery, R.id.btnVersion, R.id.btnSettings};

    private TextView tvQuote;
    /**
     * Kept as fields because onResume rewrites their labels on every return.
     */
    private Button btnNotice, btnVideos;
    /**
     * Set in onResume and sent to YoutubeVideos on a tap, so the video screen gets the same count
     * the button showed.
     */
    private int newVideos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs on every onCreate; on Android, starting a service that is already running delivers
        // another start to it rather than making a second one.
        startService(new Intent(this, MyAppService.class));

        tvQuote = findViewById(R.id.tvQuote);
        btnNotice = findViewById(R.id.btnNotice);
        btnVideos = findViewById(R.id.btnVideos);
        for (int id : BUTTONS) {
            findViewById(id).setOnClickListener(this);
        }
        AnimationUtil.bottomUp(findViewById(R.id.llMain));
        // Covers a cold start from the word notification, where the extra comes in on the intent
        // that creates the activity.
        checkWordIntent(getIntent());
    }

    // The word notification brings an open MainActivity to the top, so its intent arrives here.
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, a later getIntent would still return the intent that first created
        // the activity.
        setIntent(intent);
        checkWordIntent(intent);
    }

    private void checkWordIntent(Intent intent) {
        // Only the presence of the extra counts, not its value.
        if (intent.hasExtra("WordShow")) {
            MyDialog.wordDay(this);
        }
    }

    /**
     * Read again on every return, since the service and the other screens change them meanwhile.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Mode 0 is private mode; a missing quote gives an empty string, so the text view is
        // blanked rather than left stale.
        tvQuote.setText(getSharedPreferences("quote", 0).getString("quote", ""));
        int unread = getSharedPreferences("user", 0).getInt("Msg", 0);
        // For example, a stored Msg of 3 gives "Notice Board (3 unread)", while 0 or a negative
        // count gives the plain label.
        btnNotice.setText(unread > 0 ? "Notice Board (" + unread + " unread)" : "Notice Board");
        newVideos = getSharedPreferences(Constants.YOUTUBE_PREF, 0).getInt(Constants.NO_OF_NEW_VIDEO, 0);
        btnVideos.setText(newVideos > 0 ? "Videos (" + newVideos + " new)" : "Videos");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnNews:
                startActivity(new Intent(this, GoogleNews.class));
                break;
            case R.id.btnVideos:
                startActivity(new Intent(this, YoutubeVideos.class)
                        .putExtra(Constants.NO_OF_NEW_VIDEO, newVideos));
                break;
            case R.id.btnIelts:
                startActivity(new Intent(this, IELTS.class));
                break;
            case R.id.btnNotice:
                startActivity(new Intent(this, CollegeNotification.class));
                break;
            case R.id.btnGallery:
                startActivity(new Intent(this, MyGallery.class));
                break;
            case R.id.btnBatches:
                startActivity(new Intent(this, BatcnInfo.class));
                break;
            case R.id.btnWord:
                MyDialog.wordDay(this);
                break;
            case R.id.btnViews:
                MyDialog.views(this);
                break;
            case R.id.btnContact:
                MyDialog.contactUs(this);
                break;
            case R.id.btnQuery:
                MyDialog.userReviewOrQuery(this);
                break;
            case R.id.btnVersion:
                MyDialog.appVersion(this);
                break;
            case R.id.btnSettings:
                settings();
                break;
        }
    }

    /**
     * One checkbox for each switch MyAppService reads from the "setting" preferences; a change is
     * saved at once.
     */
    private void settings() {
        // A fresh dialog is built on each press, so every checkbox reads its preference again.
        Dialog dialog = new Dialog(this);
        dialog.setTitle("Settings");
        dialog.setContentView(R.layout.settings_dialog);
        SharedPreferences setting = getSharedPreferences("setting", 0);
        bindSwitch(dialog, R.id.chSetNotice, setting, "NoticeBoard");
        bindSwitch(dialog, R.id.chSetWord, setting, "Word");
        bindSwitch(dialog, R.id.chSetQuote, setting, "Quote");
        bindSwitch(dialog, R.id.chSetGallery, setting, "Gallery");
        bindSwitch(dialog, R.id.chSetIelts, setting, "IELTSNewBatches");
        dialog.show();
    }

    private void bindSwitch(Dialog dialog, int id, final SharedPreferences setting, final String key) {
        CheckBox box = dialog.findViewById(id);
        // A key never saved reads as true, so the box starts checked.
        box.setChecked(setting.getBoolean(key, true));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Each tick is written at once through apply, which saves in the background; the
                // dialog has no OK step to confirm it.
                setting.edit().putBoolean(key, checked).apply();
            }
        });
    }
}

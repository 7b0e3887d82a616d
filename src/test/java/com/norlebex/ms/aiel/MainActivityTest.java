package com.norlebex.ms.aiel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;


import com.norlebex.ms.aiel.mServices.MyAppService;
import com.norlebex.ms.aiel.myNotifications.CollegeNotification;
import com.norlebex.ms.aiel.util.MyDialogTest;
import com.norlebex.ms.aiel.youtube.YoutubeVideos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Context app;

    @Before
    public void setUp() {
        StandIn.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void startStartsTheServiceAndShowsStoredQuoteAndCounts() {
        // commit writes synchronously, so the values are stored before setupActivity reads them.
        app.getSharedPreferences("quote", 0).edit().putString("quote", "Learn every day.").commit();
        app.getSharedPreferences("user", 0).edit().putInt("Msg", 3).commit();
        app.getSharedPreferences("youtubePref", 0).edit().putInt("noofnewvideo", 2).commit();

        MainActivity main = Robolectric.setupActivity(MainActivity.class);

        // The service is checked by its intent only; Robolectric records started services rather
        // than running them.
        Intent service = shadowOf((Application) app).getNextStartedService();
        assertEquals(MyAppService.class.getName(), service.getComponent().getClassName());
        assertEquals("Learn every day.", ((TextView) main.findViewById(R.id.tvQuote)).getText().toString());
        // The unread count 3, stored under "Msg", appears in the notice button's label.
        assertEquals("Notice Board (3 unread)", ((Button) main.findViewById(R.id.btnNotice)).getText().toString());

        main.findViewById(R.id.btnVideos).performClick();
        Intent videos = shadowOf(main).getNextStartedActivity();
        assertEquals(YoutubeVideos.class.getName(), videos.getComponent().getClassName());
        // The new-video count 2 is passed on to the video list as the "noofnewvideo" extra.
        assertEquals(2, videos.getIntExtra("noofnewvideo", 0));
        main.findViewById(R.id.btnNotice).performClick();
        assertEquals(CollegeNotification.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wordNotificationOpensTheWordDialogOnCreateAndOnNewIntent() {
        Intent word = new Intent(app, MainActivity.class).putExtra("WordShow", "Word");
        // setup runs create, start and resume, so the dialog from the launch intent is already
        // showing.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, word).setup();
        Dialog first = ShadowDialog.getLatestDialog();
        assertNotNull(first.findViewById(R.id.tvWord));
        // Dismissed so that the next check can tell a freshly opened dialog apart from this one.
        first.dismiss();

        // Delivers the same extra to the running activity, which must open a new word dialog.
        controller.newIntent(word);
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second != first && second.isShowing());
        assertNotNull(second.findViewById(R.id.tvWord));
    }

    @Test
    public void settingsDialogSavesEachSwitchOnChange() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.btnSettings).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Settings", MyDialogTest.title(dialog));
        int[] boxes = {R.id.chSetNotice, R.id.chSetWord, R.id.chSetQuote, R.id.chSetGallery, R.id.chSetIelts};
        String[] keys = {"NoticeBoard", "Word", "Quote", "Gallery", "IELTSNewBatches"};
        for (int i = 0; i < boxes.length; i++) {
            CheckBox box = dialog.findViewById(boxes[i]);
            // Every box starts checked.
            assertTrue(box.isChecked());
            box.performClick();
            // The key is read with default true, so the check passes only if the click wrote
            // false, before the dialog closes.
            assertFalse(keys[i], app.getSharedPreferences("setting", 0).getBoolean(keys[i], true));
        }
    }
}

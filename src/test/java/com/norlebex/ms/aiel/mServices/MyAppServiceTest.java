/*
 * Robolectric tests that build MyAppService, trigger its background sync steps directly and check
 * what each leaves behind: posted notifications and the screens they open, shared-preference
 * counters, database rows and broadcasts. The private workers are pulled out of the service by
 * reflection, so the tests can call one sync step without running the whole loop. Results arrive
 * on other threads, so positive checks poll with StandIn.waitUntil. Negative checks call
 * StandIn.settle before asserting that nothing was posted. The rows the steps read come from the
 * file at StandIn.data; one test extends that file and restores it in a finally block so later
 * tests see the same rows.
 */
package com.norlebex.ms.aiel.mServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.norlebex.ms.aiel.MainActivity;
import com.norlebex.ms.aiel.R;
import com.norlebex.ms.aiel.StandIn;
import com.norlebex.ms.aiel.appgallery.MyGallery;
import com.norlebex.ms.aiel.batcheInfo.BatcnInfo;
import com.norlebex.ms.aiel.ielts.IELTS;
import com.norlebex.ms.aiel.myNotifications.CollegeNotification;
import com.norlebex.ms.aiel.myNotifications.sqliteDBHelper.NoticeBoardDBHelper;
import com.norlebex.ms.aiel.youtube.YoutubeVideos;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyAppServiceTest {
    private Application app;
    private ServiceController<MyAppService> controller;
    private MyAppService service;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        // StandIn is started before the service is built so that whatever it prepares is in place
        // when onCreate runs.
        StandIn.start();
        app = RuntimeEnvironment.getApplication();
        // Only onCreate runs here; onStartCommand, which starts the update thread, is called only
        // by the low-memory test.
        controller = Robolectric.buildService(MyAppService.class).create();
        service = controller.get();
        notifications = app.getSystemService(NotificationManager.class);
    }

    @After
    public void tearDown() {
        // Destroying after every test ends the service's thread, as the last test proves, so it
        // cannot keep posting into the next test.
        controller.destroy();
    }

    /**
     * Reads a private field of the service by name through reflection; renaming that field in
     * MyAppService makes this throw NoSuchFieldException, so the names used below must follow it.
     */
    private Object part(String name) throws Exception {
        Field field = MyAppService.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(service);
    }

    /**
     * The one-element array lets the lambda hand back the match, since a lambda may only capture
     * effectively final locals; the wait repeats find until a notification with this title exists.
     */
    private Notification posted(final String title) {
        final Notification[] found = new Notification[1];
        StandIn.waitUntil(() -> (found[0] = find(title)) != null);
        return found[0];
    }

    /**
     * String.valueOf turns a missing title into the text null instead of throwing, so
     * notifications without a title are simply passed over.
     */
    private Notification find(String title) {
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                return n;
            }
        }
        return null;
    }

    /**
     * The saved intent is the one the PendingIntent was built from, which tells which activity a
     * tap on the notification would open.
     */
    private static Intent opens(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /**
     * Mode 0 is MODE_PRIVATE.
     */
    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, 0);
    }

    @Test
    public void foregroundNotificationUsesItsOwnChannel() {
        // The foreground notification must sit on its own channel, and both channels have to exist
        // as soon as onCreate has run.
        Notification foreground = shadowOf(service).getLastForegroundNotification();
        assertEquals(MyAppService.FOREGROUND_NOTIFY_CHAN_ID, foreground.getChannelId());
        assertNotNull(notifications.getNotificationChannel(MyAppService.DEFAULT_CHAN_ID));
        assertNotNull(notifications.getNotificationChannel(MyAppService.FOREGROUND_NOTIFY_CHAN_ID));
    }

    @Test
    public void noticeBoardSyncStoresBroadcastsCountsAndNotifies() throws Exception {
        MyAppService.NoticeBoardUpdater updater = (MyAppService.NoticeBoardUpdater) part("nbUpdater");
        updater.updateNoticeBoard();
        Notification n = posted("AIEL Notice Board");

        assertEquals(CollegeNotification.class.getName(), opens(n).getComponent().getClassName());
        // After one sync the local table's highest id is 3, the same id is kept as the string "3",
        // and the user counter holds 2.
        assertEquals(3, new NoticeBoardDBHelper(app).getDBMaxId());
        assertEquals("3", prefs("setting").getString("notification_maxId", null));
        assertEquals(2, prefs("user").getInt("Msg", 0));
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "NoticeBoardNotification".equals(i.getAction())));

        // Nothing newer than 3: the reply "[]" is too short and changes nothing.
        notifications.cancelAll();
        updater.updateNoticeBoard();
        // An absence cannot be polled for, so pending work is allowed to finish before checking
        // that the counter stayed at 2 and nothing was posted.
        StandIn.settle();
        assertEquals(2, prefs("user").getInt("Msg", 0));
        assertNull(find("AIEL Notice Board"));
    }

    @Test
    public void noticeBoardSwitchOffKeepsTheSyncButPostsNoNotification() throws Exception {
        // commit writes synchronously, so the switch is off before the update reads it.
        prefs("setting").edit().putBoolean("NoticeBoard", false).commit();
        ((MyAppService.NoticeBoardUpdater) part("nbUpdater")).updateNoticeBoard();
        // With the switch off no notification appears, so the test waits on the counter instead.
        StandIn.waitUntil(() -> prefs("user").getInt("Msg", 0) == 2);
        assertEquals("3", prefs("setting").getString("notification_maxId", null));
        assertNull(find("AIEL Notice Board"));
    }

    @Test
    public void wordOfTheDayIsStoredAndItsNotificationShowsItInMainActivity() throws Exception {
        ((MyAppService.WordQuote) part("wordQuote")).wordOfDay();
        Notification n = posted("Word of the Day");
        assertEquals(2, prefs("word").getInt("id", 0));

        // Starting MainActivity with the notification's own intent must open the word dialog
        // showing the stored word.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, opens(n)).setup().get();
        TextView word = ShadowDialog.getLatestDialog().findViewById(R.id.tvWord);
        assertEquals("Candid", word.getText().toString());
        main.finish();
    }

    @Test
    public void quoteOfTheDayIsStoredAndNotified() throws Exception {
        ((MyAppService.WordQuote) part("wordQuote")).quoteOfDay();
        Notification n = posted("Quote of the Day");
        assertEquals(MainActivity.class.getName(), opens(n).getComponent().getClassName());
        assertEquals("The limits of my language mean the limits of my world.",
                prefs("quote").getString("quote", null));
    }

    @Test
    public void galleryCountIsNotifiedAndItsIdOnlyMovesForward() throws Exception {
        MyAppService.WordQuote steps = (MyAppService.WordQuote) part("wordQuote");
        steps.gallery();
        Notification n = posted("A.I.E.L. Gallery");
        assertEquals(MyGallery.class.getName(), opens(n).getComponent().getClassName());
        // The ticker reports the count of new images, here 2, while the stored MaxId moves to 3.
        assertEquals("2 New gallery images", String.valueOf(n.tickerText));
        assertEquals(3, prefs("gallery").getInt("MaxId", 0));

        // Above the server's newest: its max(id) is null, and the reply is skipped.
        notifications.cancelAll();
        prefs("gallery").edit().putInt("MaxId", 10).commit();
        steps.gallery();
        StandIn.settle();
        assertEquals(10, prefs("gallery").getInt("MaxId", 0));
        assertNull(find("A.I.E.L. Gallery"));
    }

    @Test
    public void newIeltsBatchesAreNotified() throws Exception {
        ((MyAppService.WordQuote) part("wordQuote")).ieltsBatch();
        Notification n = posted("New IELTS Batches");
        assertEquals(IELTS.class.getName(), opens(n).getComponent().getClassName());
        assertEquals(3, prefs("batches").getInt("IeltsMaxId", 0));
    }

    @Test
    public void batchesInNewSubjectsAreNotified() throws Exception {
        ((MyAppService.WordQuote) part("wordQuote")).newBatch();
        Notification n = posted("New Starting Batches");
        assertEquals(BatcnInfo.class.getName(), opens(n).getComponent().getClassName());
        assertEquals(3, prefs("batches").getInt("NewBMaxId", 0));
        // The default of 1 means this passes only if IeltsMaxId is absent or 1, showing that
        // newBatch does not move the IELTS marker to 3.
        assertEquals(1, prefs("batches").getInt("IeltsMaxId", 1));
    }

    @Test
    public void newVideoNotificationCarriesTheCountAndMovesThePublishedDate() throws Exception {
        ((MyAppService.YoutubeUpdater) part("youtubeUpdater")).updateYoutube();
        final Notification[] video = new Notification[1];
        // The video notification is looked up by its id, 222, not by its title.
        StandIn.waitUntil(() -> (video[0] = shadowOf(notifications).getNotification(222)) != null);
        Intent intent = opens(video[0]);
        assertEquals(YoutubeVideos.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("noofnewvideo", 0));
        assertEquals("vid0002", intent.getStringExtra("videoId"));
        assertEquals("2026-12-01T09:00:00.000Z", prefs("youtubePref").getString("publishedAt", null));

        // The search keeps the last video seen, so one video published later counts as one.
        List<String> original = Files.readAllLines(StandIn.data);
        List<String> added = new ArrayList<>(original);
        added.add("video\tYOUR_CHANNEL_ID\tvid0003\tWriting task two\tPlanning an essay.\t2026-12-10T09:00:00.000Z\tthumb1.png");
        Files.write(StandIn.data, added);
        try {
            ((MyAppService.YoutubeUpdater) part("youtubeUpdater")).updateYoutube();
            // The same id 222 is reused, so the earlier notification is replaced; the wait ends
            // once the replacement names vid0003.
            StandIn.waitUntil(() -> "vid0003".equals(opens(video[0] = shadowOf(notifications).getNotification(222)).getStringExtra("videoId")));
        } finally {
            Files.write(StandIn.data, original);
        }
        // Only the video after the stored date counts: one, not two.
        assertEquals(1, opens(video[0]).getIntExtra("noofnewvideo", 0));
        assertEquals("2026-12-10T09:00:00.000Z", prefs("youtubePref").getString("publishedAt", null));
    }

    @Test
    public void lowMemoryStopsTheServiceAndDestroyEndsTheLoop() throws Exception {
        // startCommand starts the loop thread kept in the updater field.
        controller.startCommand(0, 1);
        Thread loop = (Thread) part("updater");
        assertTrue(loop.isAlive());
        service.onLowMemory();
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
        // The timeout of 2000 ms makes a loop that never ends fail the assertion rather than hang
        // the test.
        loop.join(2000);
        assertFalse(loop.isAlive());
    }
}

/*
 * Robolectric tests for the video screens and the local video table: the list that marks new
 * videos, clears the count and refreshes, the slide animations of rows, the player and the main
 * screen, and the limits of YoutubeDBHelper. loaded waits until the adapter holds the two videos
 * in StandIn's data, then measures and lays out the list so that view holders exist. assertSliding
 * checks a view's start offset, then advances the main looper past the animation and expects it at
 * rest.
 */
package com.norlebex.ms.aiel.youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlebex.ms.aiel.MainActivity;
import com.norlebex.ms.aiel.R;
import com.norlebex.ms.aiel.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {
    private Application app;

    @Before
    public void setUp() {
        StandIn.start();
        app = RuntimeEnvironment.getApplication();
    }

    private static RecyclerView loaded(YoutubeVideos videos) {
        final RecyclerView list = videos.findViewById(R.id.rvYoutube);
        StandIn.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Without measure and layout no rows are bound, and findViewHolderForAdapterPosition would
        // return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void videoListMarksTheNewOnesClearsTheCountAndRefreshes() {
        app.getSharedPreferences("youtubePref", 0).edit().putInt("noofnewvideo", 1).commit();
        Intent intent = new Intent(app, YoutubeVideos.class).putExtra("noofnewvideo", 1);
        YoutubeVideos videos = Robolectric.buildActivity(YoutubeVideos.class, intent).setup().get();
        // Opening the list resets the stored count to 0; the default of -1 tells a reset value
        // apart from a missing one.
        assertEquals(0, app.getSharedPreferences("youtubePref", 0).getInt("noofnewvideo", -1));

        RecyclerView list = loaded(videos);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        // With one new video, only the first row shows the new marker.
        assertEquals(View.VISIBLE, first.findViewById(R.id.ivNewGif).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.ivNewGif).getVisibility());

        RecyclerView.Adapter<?> before = list.getAdapter();
        videos.findViewById(R.id.fabYoutube).performClick();
        assertEquals("Refreshing..", ShadowToast.getTextOfLatestToast());
        // A refresh installs a new adapter instance, so the wait compares identity rather than
        // contents.
        StandIn.waitUntil(() -> list.getAdapter() != before);
    }

    @Test
    public void tappingAVideoPlaysItWithTheTransition() {
        YoutubeVideos videos = Robolectric.setupActivity(YoutubeVideos.class);
        RecyclerView list = loaded(videos);
        // A row bound further down slides down into place; one bound above it slides up.
        YoutubeAdapter adapter = (YoutubeAdapter) list.getAdapter();
        YoutubeAdapter.VideoViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 1);
        assertSliding(holder.itemView, -100f, 1000);
        adapter.onBindViewHolder(holder, 0);
        assertSliding(holder.itemView, 100f, 1000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;

        row.performClick();
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals("vid0002", play.getStringExtra("videoId"));
        assertEquals(R.anim.activity_open_translate, shadowOf(videos).getPendingTransitionEnterAnimationResourceId());

        YoutubeVideoPlay player = Robolectric.buildActivity(YoutubeVideoPlay.class, play).create().get();
        WebView web = player.findViewById(R.id.wvPlay);
        // The player loads the embed URL built from the video id.
        assertEquals("https://www.youtube.com/embed/vid0002", shadowOf(web).getLastLoadedUrl());
        assertSliding(web, -100f, 1000);
    }

    @Test
    public void mainScreenRisesIntoPlace() {
        View panel = Robolectric.buildActivity(MainActivity.class).create().get().findViewById(R.id.llMain);
        assertSliding(panel, 200f, 2000);
    }

    /** The view starts at its offset and ends in its place. */
    private static void assertSliding(View view, float from, long millis) {
        assertEquals(from, view.getTranslationY(), 0.01f);
        // The extra 100 ms makes sure the animation has ended when the clock stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis + 100));
        assertEquals(0f, view.getTranslationY(), 0.01f);
    }

    @Test
    public void videoTableListsNewestFirstAtMostAHundredAndDeletesById() {
        YoutubeDBHelper db = new YoutubeDBHelper(app);
        assertEquals(0, db.getDBMaxId());
        for (int i = 1; i <= 101; i++) {
            // The day is i % 9 + 1, so row 101 gets day 3 while row 8 gets day 9; Video 101 coming
            // first therefore shows the order follows the id, not the date.
            db.insert("2026-12-0" + (i % 9 + 1), "Video " + i, "vid" + i, "thumb.png", "false");
        }
        // A null title is refused, and insert returns -1.
        assertEquals(-1, db.insert("2026-12-01", null, "vidX", "thumb.png", "false"));
        assertEquals(101, db.getDBMaxId());
        Cursor all = db.getAllRecords();
        // Of 101 rows, at most 100 are returned.
        assertEquals(100, all.getCount());
        all.moveToFirst();
        assertEquals("Video 101", all.getString(all.getColumnIndex(YoutubeDBHelper.VIDEO_TITLE)));
        all.close();

        assertEquals(1, db.deleteNotification(101));
        // A second delete of the same id removes nothing and returns 0, and the highest id falls
        // back to 100.
        assertEquals(0, db.deleteNotification(101));
        assertEquals(100, db.getDBMaxId());
    }

    @Test
    public void videoTableIsMadeWhenTheSharedFileLacksIt() {
        // NoticeBoardDBHelper creates the shared database file first, without the video table.
        new com.norlebex.ms.aiel.myNotifications.sqliteDBHelper.NoticeBoardDBHelper(app).getDBMaxId();
        YoutubeDBHelper db = new YoutubeDBHelper(app);
        // The first read finds no table and returns null; the second returns an empty cursor, so
        // the table is made by the first call.
        assertNull(db.getAllRecords());
        assertEquals(0, db.getAllRecords().getCount());
    }
}

package com.norlebex.ms.aiel.institute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norlebex.ms.aiel.R;
import com.norlebex.ms.aiel.StandIn;
import com.norlebex.ms.aiel.appgallery.MyGallery;
import com.norlebex.ms.aiel.batcheInfo.BatcnInfo;
import com.norlebex.ms.aiel.courses.ApplyCourse;
import com.norlebex.ms.aiel.ielts.IELTS;
import com.norlebex.ms.aiel.ielts.ieltsCurB.IeltsCurBDB;
import com.norlebex.ms.aiel.ielts.ieltsNewB.IeltsNewBDB;
import com.norlebex.ms.aiel.mainClasses.Meghraj;
import com.norlebex.ms.aiel.myNotifications.CollegeNotification;
import com.norlebex.ms.aiel.myNotifications.ImageZoom;
import com.norlebex.ms.aiel.myNotifications.sqliteDBHelper.NoticeBoardDBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class InstituteTest {
    private Application app;

    @Before
    public void setUp() {
        StandIn.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds the row fresh from the adapter instead of taking a laid-out child, so it works before
     * any layout pass.
     */
    private static String row(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.lvIeMsg)).getText().toString();
    }

    /**
     * Clicks a freshly built row, so it passes only if the adapter sets the click listener on the
     * row view itself. Returns the next started activity, or null when the click started none.
     */
    private static Intent tapOpens(android.app.Activity activity, ListView list, int position) {
        list.getAdapter().getView(position, null, list).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void ieltsShowsTheTablesThenReplacesThemWithTheServersLists() {
        // A stale current batch: the screen must show it before the server replies, and drop it
        // after.
        new IeltsCurBDB(app).insert("9", "Old batch", "2026-01-01", "2026-03-01", "9 AM", "Office");
        // Only create runs, so both the table contents and the server fetch must start from
        // onCreate.
        IELTS ielts = Robolectric.buildActivity(IELTS.class).create().get();
        ListView current = ielts.findViewById(R.id.lvCurBatch);
        ListView fresh = ielts.findViewById(R.id.lvNewBatch);
        assertTrue(row(current, 0).startsWith("Old batch"));
        // The new-batch table is empty, so that list starts with no rows.
        assertEquals(0, fresh.getAdapter().getCount());

        StandIn.waitUntil(() -> current.getAdapter().getCount() == 2 && fresh.getAdapter().getCount() == 1);
        assertTrue(row(current, 0).startsWith("IELTS General Evening"));
        // Two rows, not three: the fetched list replaced the table contents instead of adding to
        // them.
        assertEquals(2, new IeltsCurBDB(app).getAllRecords().getCount());
        // Tapping the new batch opens the course form with the batch name as the "Course" extra.
        Intent apply = tapOpens(ielts, fresh, 0);
        assertEquals(ApplyCourse.class.getName(), apply.getComponent().getClassName());
        assertEquals("IELTS Academic Weekend", apply.getStringExtra("Course"));
    }

    @Test
    public void applyCourseChecksTheFormSendsItAndClosesOnSuccess() {
        Intent intent = new Intent(app, ApplyCourse.class).putExtra("Course", "German A1");
        ApplyCourse form = Robolectric.buildActivity(ApplyCourse.class, intent).setup().get();
        assertEquals("German A1", ((TextView) form.findViewById(R.id.tvACcourse)).getText().toString());
        ((EditText) form.findViewById(R.id.etACmob)).setText("98765");
        form.findViewById(R.id.btnACsubmit).performClick();
        assertEquals("Please check your mobile no.", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.etACmob)).setText("9876543210");
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // Removing the active network drives the offline branch; the saved info is restored
        // afterwards so that later steps reach the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        form.findViewById(R.id.btnACsubmit).performClick();
        assertEquals("Please check your Internet Connection", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);

        // No name: the server names what is missing, and the form stays.
        form.findViewById(R.id.btnACsubmit).performClick();
        // The reply arrives on a network thread, so the looper runs until the toast appears;
        // String.valueOf keeps a null text from throwing.
        StandIn.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Not submitted"));
        // A refused submission leaves the form open for correction.
        assertFalse(form.isFinishing());

        ((EditText) form.findViewById(R.id.etACname)).setText("Asha");
        ((EditText) form.findViewById(R.id.etACemail)).setText("asha@example.com");
        form.findViewById(R.id.btnACsubmit).performClick();
        // Success finishes the form, so waiting on isFinishing covers the whole round trip.
        StandIn.waitUntil(form::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Successfully"));
        Map<String, String> sent = StandIn.server.submissions.get(StandIn.server.submissions.size() - 1);
        assertEquals("German A1", sent.get("Course"));
        assertEquals(Meghraj.getUser(app), sent.get("User"));
    }

    @Test
    public void newBatchesAreListedFromTheServerAndATapApplies() {
        BatcnInfo info = Robolectric.setupActivity(BatcnInfo.class);
        ListView list = info.findViewById(R.id.lvNewBatches);
        StandIn.waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("Spoken French Beginners", tapOpens(info, list, 0).getStringExtra("Course"));
    }

    @Test
    public void galleryListsThePicturesAndATapZoomsFromTheAddress() {
        MyGallery gallery = Robolectric.setupActivity(MyGallery.class);
        GridView grid = gallery.findViewById(R.id.gvGallery);
        StandIn.waitUntil(() -> grid.getAdapter().getCount() == 2);
        // The gallery reacts to the grid's item click, not to a listener on the row, so
        // performItemClick is used here.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent zoom = shadowOf(gallery).getNextStartedActivity();
        assertTrue(zoom.getBooleanExtra("ISFROMURL", false));
        // The address is the server path followed by the file name, and it is sent with ISFROMURL
        // true.
        assertEquals(Meghraj.path + "gallery1.png", zoom.getStringExtra("IMAGE"));

        ImageView picture = Robolectric.buildActivity(ImageZoom.class, zoom).setup().get().findViewById(R.id.ivZoom);
        // Picasso loads in the background and shows the launcher icon meanwhile, so the check
        // waits for a bitmap whose width matches the served picture.
        StandIn.waitUntil(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 64);
    }

    @Test
    public void noticeBoardListsNewestFirstReloadsOnBroadcastAndClearsUnread() {
        NoticeBoardDBHelper db = new NoticeBoardDBHelper(app);
        // A text notice of type "txt": its message shows as text, with the sender after "~ ".
        db.insert("5", "txt", "Exams start Monday.", "2026-12-01", "09:00 AM", "Office");
        // Four unread before opening; showing the board must reset the count to zero.
        app.getSharedPreferences("user", 0).edit().putInt("Msg", 4).commit();
        CollegeNotification board = Robolectric.setupActivity(CollegeNotification.class);
        ListView list = board.findViewById(R.id.lvNotice);
        assertEquals(0, app.getSharedPreferences("user", 0).getInt("Msg", -1));
        View text = list.getAdapter().getView(0, null, list);
        assertEquals("Exams start Monday.", ((TextView) text.findViewById(R.id.tvMessage)).getText().toString());
        assertEquals("~ Office", ((TextView) text.findViewById(R.id.tvName)).getText().toString());

        // A picture notice of type "jpeg", whose message is the file name; it is newer, so it
        // comes first after the reload.
        db.insert("6", "jpeg", "notice1.png", "2026-12-02", "10:00 AM", "Principal");
        app.sendBroadcast(new Intent("NoticeBoardNotification"));
        // The broadcast reaches the receiver only once the main looper runs.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Read again, because every reload sets a new adapter.
        ListAdapter shown = list.getAdapter();
        assertEquals(2, shown.getCount());
        View picture = shown.getView(0, null, list);
        // Picture rows carry the image view in place of the message text.
        assertNull(picture.findViewById(R.id.tvMessage));
        assertNotNull(picture.findViewById(R.id.ivMessageImage));
    }

    @Test
    public void pictureNoticeDownloadsOnTapWithPermissionAndStorageThenZoomsFromTheFile() throws Exception {
        new NoticeBoardDBHelper(app).insert("6", "jpeg", "notice1.png", "2026-12-02", "10:00 AM", "Principal");
        CollegeNotification board = Robolectric.setupActivity(CollegeNotification.class);
        ListView list = board.findViewById(R.id.lvNotice);
        View row = list.getAdapter().getView(0, null, list);
        ImageView image = row.findViewById(R.id.ivMessageImage);

        // Without the storage permission, the tap only shows a warning toast.
        image.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You have not assign the storage permission"));

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With permission but unmounted storage, the notices folder cannot be made, and the tap
        // warns instead of downloading.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        image.performClick();
        assertEquals("Could't create directories.", ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        image.performClick();
        // With mounted storage, the tap starts the download and shows the row's progress view at
        // once.
        assertEquals(View.VISIBLE, row.findViewById(R.id.mProgressDialog).getVisibility());
        File saved = new File(Environment.getExternalStorageDirectory() + Meghraj.notific_path, "notice1.png");
        // The progress view is hidden when the download ends, and the file must then hold exactly
        // the served bytes.
        StandIn.waitUntil(() -> row.findViewById(R.id.mProgressDialog).getVisibility() == View.GONE);
        assertTrue(saved.exists());
        assertEquals(Files.size(Paths.get("stubs/server/images/notice1.png")), saved.length());

        // Once the file exists, a tap opens the zoom screen with the file name and ISFROMURL false
        // instead of downloading again.
        image.performClick();
        Intent zoom = shadowOf(board).getNextStartedActivity();
        assertFalse(zoom.getBooleanExtra("ISFROMURL", true));
        assertEquals("notice1.png", zoom.getStringExtra("IMAGE"));
        ImageView zoomed = Robolectric.buildActivity(ImageZoom.class, zoom).setup().get().findViewById(R.id.ivZoom);
        // A file is decoded inside onCreate, so no wait is needed here.
        assertEquals(64, ((BitmapDrawable) zoomed.getDrawable()).getBitmap().getWidth());

        // A failed download leaves no file behind, so the next tap downloads again.
        new NoticeBoardDBHelper(app).insert("7", "jpeg", "missing.png", "2026-12-03", "11:00 AM", "Principal");
        app.sendBroadcast(new Intent("NoticeBoardNotification"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The newest notice is row 0.
        View missing = list.getAdapter().getView(0, null, list);
        missing.findViewById(R.id.ivMessageImage).performClick();
        StandIn.waitUntil(() -> missing.findViewById(R.id.mProgressDialog).getVisibility() == View.GONE);
        assertFalse(new File(saved.getParent(), "missing.png").exists());
        missing.findViewById(R.id.ivMessageImage).performClick();
        // The second tap opens nothing and shows the progress view again, so it is downloading
        // once more.
        assertNull(shadowOf(board).getNextStartedActivity());
        assertEquals(View.VISIBLE, missing.findViewById(R.id.mProgressDialog).getVisibility());
        // Lets the second attempt finish before the test ends.
        StandIn.waitUntil(() -> missing.findViewById(R.id.mProgressDialog).getVisibility() == View.GONE);
    }

    @Test
    public void noticeTableRefusesDuplicatesKeepsTheNewestHundredAndDeletes() {
        NoticeBoardDBHelper db = new NoticeBoardDBHelper(app);
        // An empty table reports 0 as its highest id.
        assertEquals(0, db.getDBMaxId());
        for (int id = 1; id <= 101; id++) {
            // insert returns the id it stored; 101 rows are one past the hundred that
            // getAllRecords returns.
            assertEquals(id, db.insert(String.valueOf(id), "txt", "Notice " + id, "2026-12-01", "09:00 AM", "Office"));
        }
        // A taken id is refused with -1.
        assertEquals(-1, db.insert("7", "txt", "Again", "2026-12-01", "09:00 AM", "Office"));
        // A non-numeric id gives 0.
        assertEquals(0, db.insert("seven", "txt", "Again", "2026-12-01", "09:00 AM", "Office"));
        Cursor newest = db.getAllRecords();
        // Of the 101 rows, getAllRecords returns 100, with id 101 first.
        assertEquals(100, newest.getCount());
        newest.moveToFirst();
        // Column 0 holds the id.
        assertEquals(101, newest.getInt(0));
        newest.close();

        // Deleting id 101 returns 1, and the highest id falls to 100.
        assertEquals(1, db.deleteNotification(101));
        assertEquals(100, db.getDBMaxId());
        // Emptying the table brings the highest id back to 0.
        assertTrue(db.deleteTableData());
        assertEquals(0, db.getDBMaxId());
    }

    @Test
    public void tablesOfTheSharedFileAreMadeThroughTheCatchPaths() {
        // The notice table's helper makes the file, so the batch tables are missing at first.
        new NoticeBoardDBHelper(app).getDBMaxId();
        IeltsCurBDB current = new IeltsCurBDB(app);
        // With its table missing, the first call returns null; the next call finds the table and
        // returns an empty cursor.
        assertNull(current.getAllRecords());
        assertEquals(0, current.getAllRecords().getCount());
        IeltsNewBDB fresh = new IeltsNewBDB(app);
        // In the same way, the first delete on the missing table returns false and the second
        // returns true.
        assertFalse(fresh.deleteTableData());
        assertTrue(fresh.deleteTableData());
        // With the table in place, insert returns the stored id, 1.
        assertEquals(1, fresh.insert("1", "B", "s", "e", "t", "u"));

        // An insert that comes first makes the table and keeps its row; a duplicate is refused.
        fresh.getWritableDatabase().execSQL("DROP TABLE ielts_new_batch");
        // Both tables are dropped through one helper's connection, because the helpers share one
        // database file.
        fresh.getWritableDatabase().execSQL("DROP TABLE Ielts_cur_batch");
        // An insert whose table is missing still stores its row and returns its id; a repeat of
        // the same id then gives -1.
        assertEquals(2, fresh.insert("2", "B", "s", "e", "t", "u"));
        assertEquals(-1, fresh.insert("2", "B", "s", "e", "t", "u"));
        assertEquals(3, current.insert("3", "B", "s", "e", "t", "u"));
        // The current-batch table is remade by its own insert and holds only that row.
        assertEquals(1, current.getAllRecords().getCount());
    }
}

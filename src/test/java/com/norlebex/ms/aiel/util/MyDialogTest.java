/*
 * Robolectric tests that open each MainActivity dialog by clicking its button, then check its
 * title, its text, its input checks, the intents it starts and the fields it sends to
 * StandIn.server. A click must show its dialog at once, because open returns the latest dialog
 * right after the click. Submissions finish later: their result toasts are polled with awaitToast,
 * and the sent fields are read from the last entry of StandIn.server.submissions. The Facebook
 * link and toast tests call the static helpers of MyDialog directly.
 */
package com.norlebex.ms.aiel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.ColorUtils;

import com.norlebex.ms.aiel.MainActivity;
import com.norlebex.ms.aiel.R;
import com.norlebex.ms.aiel.StandIn;
import com.norlebex.ms.aiel.mainClasses.Meghraj;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyDialogTest {
    private Application app;
    private MainActivity main;

    @Before
    public void setUp() {
        StandIn.start();
        app = RuntimeEnvironment.getApplication();
        main = Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * getLatestDialog gives the last dialog shown at all, so a click that shows nothing would hand
     * back an earlier dialog or null.
     */
    private Dialog open(int button) {
        main.findViewById(button).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The title that the dialog's window draws. */
    public static String title(Dialog dialog) {
        return text(dialog, android.R.id.title);
    }

    private static Map<String, String> lastSent() {
        List<Map<String, String>> sent = StandIn.server.submissions;
        // With nothing submitted yet, get(-1) throws, so callers must first wait for a submission.
        return sent.get(sent.size() - 1);
    }

    private static void awaitToast(String start) {
        // String.valueOf turns a missing toast text into the text null, so polling can start
        // before any toast exists.
        StandIn.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(start));
    }

    @Test
    public void viewsNeedARatingAndAMessageThenAreSent() {
        Dialog dialog = open(R.id.btnViews);
        assertEquals("Send Your Views about NLA", title(dialog));
        ((EditText) dialog.findViewById(R.id.etUVmsg)).setText("Good teachers");
        dialog.findViewById(R.id.btnUVsubmit).performClick();
        // Without a star rating the form is refused before anything is sent.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please give your Star Rating"));

        ((RatingBar) dialog.findViewById(R.id.rbUV)).setRating(4);
        // Moving the rating bar reports the value at once, formatted as a float, so 4 becomes 4.0.
        assertEquals("Your Rating is 4.0", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.btnUVsubmit).performClick();
        awaitToast("Your views have been submitted Successfully");
        assertFalse(dialog.isShowing());
        // The rating is sent as the same float text, here 4.0.
        assertEquals("4.0", lastSent().get("Star"));
        assertEquals(Meghraj.getUser(app), lastSent().get("User"));
    }

    @Test
    public void wordDialogShowsTheStoredWordOrTheBuiltInOne() {
        Dialog word = open(R.id.btnWord);
        assertEquals("Word of the Day", title(word));
        // With no stored word the dialog falls back to the built-in one; after a word is stored, a
        // freshly opened dialog shows it, so the word is read on each open.
        assertEquals("Wonderful", text(word, R.id.tvWord));
        app.getSharedPreferences("word", 0).edit().putString("word", "Candid").commit();
        assertEquals("Candid", text(open(R.id.btnWord), R.id.tvWord));
    }

    @Test
    public void contactUsOpensDialerMailPageAndMaps() {
        Dialog dialog = open(R.id.btnContact);
        assertEquals("Contact Us", title(dialog));
        for (int id : new int[] {R.id.btnCMap, R.id.btnUVFB}) {
            Button button = dialog.findViewById(id);
            // Reads the button's tint for its current drawable state and requires a contrast of at
            // least 3 between text and background.
            int background = button.getBackgroundTintList().getColorForState(button.getDrawableState(), 0);
            assertTrue(ColorUtils.calculateContrast(button.getCurrentTextColor(), background) >= 3);
        }
        dialog.findViewById(R.id.tvMobile1).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number dialed is the text shown, taken from the part of the URI after the scheme.
        assertEquals(text(dialog, R.id.tvMobile1), dial.getData().getSchemeSpecificPart());

        dialog.findViewById(R.id.tvEmail2).performClick();
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The recipient is percent-encoded, with @ written as %40, and a subject query follows.
        assertTrue(mail.getData().toString().startsWith("mailto:admissions%40example.com?subject="));

        dialog.findViewById(R.id.btnUVFB).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Meghraj.fbLink, page.getData().toString());
        // Opening the page also dismisses the dialog.
        assertFalse(dialog.isShowing());

        // The earlier dialog is closed, so a new one is opened for the map button.
        open(R.id.btnContact).findViewById(R.id.btnCMap).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The map intent is wrapped in a chooser, and the inner intent is read back from
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent map = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("geo", map.getData().getScheme());
    }

    @Test
    public void facebookLinkFollowsTheInstalledAppsVersion() {
        // With no Facebook app installed, the plain page link is used.
        assertEquals(Meghraj.fbLink, MyDialog.openFacebook(main).getData().toString());
        android.content.pm.PackageInfo lite = new android.content.pm.PackageInfo();
        lite.packageName = "com.facebook.lite";
        lite.versionCode = 3002850;
        shadowOf(app.getPackageManager()).installPackage(lite);
        // A lite app at version code 3002850 gets the facewebmodal form; installing it again at
        // version 100 replaces the record and switches to the page-id form.
        assertEquals("fb://facewebmodal/f?href=" + Meghraj.fbLink, MyDialog.openFacebook(main).getData().toString());
        lite.versionCode = 100;
        shadowOf(app.getPackageManager()).installPackage(lite);
        assertEquals("fb://page/" + Meghraj.fbId, MyDialog.openFacebook(main).getData().toString());
    }

    @Test
    public void queryFormsCheckTheMobileAndNetworkSendTheirTypeAndCloseOnSuccess() {
        Dialog menu = open(R.id.btnQuery);
        assertEquals("Review / Queries", title(menu));
        menu.findViewById(R.id.tvReview).performClick();
        Dialog membership = ShadowDialog.getLatestDialog();
        assertEquals("Query About Membership Card ", title(membership));
        // Picking an item closes the menu before the form opens.
        assertFalse(menu.isShowing());
        ((EditText) membership.findViewById(R.id.etURmob)).setText("12345");
        membership.findViewById(R.id.btnURsubmit).performClick();
        // A five-digit mobile is refused at once, before anything is sent.
        assertEquals("Please check your mobile no.", ShadowToast.getTextOfLatestToast());

        // An empty name gets past the mobile check, but the refusal comes back asynchronously and
        // the form stays open for a retry.
        fill(membership, "");
        membership.findViewById(R.id.btnURsubmit).performClick();
        awaitToast("Not submitted: please give Name");
        assertTrue(membership.isShowing());
        fill(membership, "Ravi");
        membership.findViewById(R.id.btnURsubmit).performClick();
        awaitToast("Your query has been submitted Successfully");
        assertFalse(membership.isShowing());
        assertEquals("Mem", lastSent().get("Type"));

        open(R.id.btnQuery).findViewById(R.id.tvQueries).performClick();
        Dialog rejoining = ShadowDialog.getLatestDialog();
        assertEquals("Query About Rejoining", title(rejoining));
        fill(rejoining, "Ravi");
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // The current network is kept so it can be put back after the offline check.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the form report no connection and skip sending.
        shadowOf(cm).setActiveNetworkInfo(null);
        rejoining.findViewById(R.id.btnURsubmit).performClick();
        assertEquals("Please check your Internet Connection", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);
        rejoining.findViewById(R.id.btnURsubmit).performClick();
        // The dialog closing is the sign of success here, since no toast text is checked.
        StandIn.waitUntil(() -> !rejoining.isShowing());
        assertEquals("Rej", lastSent().get("Type"));
    }

    /**
     * Fills every field with valid values, including a ten-digit mobile, and leaves only the name
     * up to the caller.
     */
    private static void fill(Dialog form, String name) {
        ((EditText) form.findViewById(R.id.etURname)).setText(name);
        ((EditText) form.findViewById(R.id.etURmob)).setText("9876543210");
        ((EditText) form.findViewById(R.id.etURemail)).setText("ravi@example.com");
        ((EditText) form.findViewById(R.id.etURmsg)).setText("When does the next batch start?");
    }

    @Test
    public void appVersionDialogShowsTheVersionAndOkCloses() {
        Dialog dialog = open(R.id.btnVersion);
        assertEquals("App Version", title(dialog));
        assertEquals("Version " + Meghraj.versionId, text(dialog, R.id.tvAppVersion));
        assertEquals(app.getString(R.string.app_version), text(dialog, R.id.tvAppMessage));
        // The button keeps its layout id while showing OK, and a click on it only dismisses the
        // dialog.
        assertEquals("OK", text(dialog, R.id.btnAppDoanload));
        dialog.findViewById(R.id.btnAppDoanload).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void styledToastsShowWhiteTextAtTheirLengths() {
        MyDialog.showShortToast(main, "Saved");
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(Toast.LENGTH_SHORT, toast.getDuration());
        // The styled toast carries its own view, whose message text must be white.
        TextView message = toast.getView().findViewById(android.R.id.message);
        assertEquals(Color.WHITE, message.getCurrentTextColor());
        assertEquals("Saved", message.getText().toString());

        MyDialog.showLongToast(main, "Saved for long");
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        assertEquals("Saved for long", ShadowToast.getTextOfLatestToast());
    }
}

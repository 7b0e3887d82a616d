/*
 * Robolectric tests of the news screen, which shows news pages in a WebView. They cover the
 * edition stored in the "news" preferences, link handling and back history, the language dialog,
 * the exit prompt, and a pushed news item with its address check. They also cover an offline start
 * that uses the cache and reloads on connectivity, the one-time tooltip tour, and the crash
 * handler that restarts the screen. The WebView is a Robolectric shadow, so the tests read the
 * last loaded address and call the chrome and page clients by hand.
 */
package com.norlebex.ms.aiel.mNews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norlebex.ms.aiel.MyExceptionHandler;
import com.norlebex.ms.aiel.R;
import com.norlebex.ms.aiel.StandIn;
import com.norlebex.ms.aiel.mainClasses.Meghraj;
import com.norlebex.ms.aiel.util.MyDialogTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class GoogleNewsTest {
    /**
     * Every edition link is appended to this address.
     */
    private static final String BASE = "https://news.google.com/news/";
    private Application app;

    @Before
    public void setUp() {
        StandIn.start();
        app = RuntimeEnvironment.getApplication();
    }

    private static ShadowWebView web(GoogleNews news) {
        return shadowOf((WebView) news.findViewById(R.id.webView));
    }

    private static int icon(GoogleNews news, int id) {
        // Returns the resource the button's drawable was made from, so the test can tell which of
        // two icons is set.
        return shadowOf(((ImageButton) news.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void feedOpensStoredEditionKeepsLinksAndWalksHistory() {
        app.getSharedPreferences("news", 0).edit().putString("link", Meghraj.link5).commit();
        GoogleNews news = Robolectric.setupActivity(GoogleNews.class);
        WebView webView = news.findViewById(R.id.webView);
        ShadowWebView web = shadowOf(webView);
        // Startup loads the base address followed by the stored link.
        assertEquals(BASE + Meghraj.link5, web.getLastLoadedUrl());

        // Progress 100 hides the bar and sets both arrows from the history; neither direction is
        // possible yet, so ic_web_back22 and ic_web_forw22 are shown.
        web.getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.INVISIBLE, news.findViewById(R.id.progressBar).getVisibility());
        assertEquals(R.drawable.ic_web_back22, icon(news, R.id.webBack));
        assertEquals(R.drawable.ic_web_forw22, icon(news, R.id.webForw));

        // Returning true and loading the link in the same view keeps opened stories inside the
        // screen.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.com/story"));
        assertEquals("https://example.com/story", web.getLastLoadedUrl());
        web.setCanGoBack(true);
        web.getWebChromeClient().onProgressChanged(webView, 100);
        // With back history, the next progress update switches the back arrow to ic_web_back.
        assertEquals(R.drawable.ic_web_back, icon(news, R.id.webBack));
        news.findViewById(R.id.webBack).performClick();
        news.onBackPressed();
        // The back arrow and the back key both call goBack while history exists, and the screen
        // stays open.
        assertEquals(2, web.getGoBackInvocations());
        assertFalse(news.isFinishing());

        web.setCanGoBack(false);
        news.onBackPressed();
        // Without history, back finishes the screen.
        assertTrue(news.isFinishing());
    }

    @Test
    public void languageDialogStoresTheChosenEditionAndTheNotificationSwitch() {
        GoogleNews news = Robolectric.setupActivity(GoogleNews.class);
        news.findViewById(R.id.webHelp).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Choose Language", MyDialogTest.title(dialog));

        ((CheckBox) dialog.findViewById(R.id.chNotic)).performClick();
        // The box writes "NewsN" as soon as it is toggled, without any button press.
        assertFalse(app.getSharedPreferences("news", 0).getBoolean("NewsN", true));
        dialog.findViewById(R.id.btnShareApp).performClick();
        // The started activity is a chooser; EXTRA_INTENT holds the inner share intent with its
        // link.
        Intent share = shadowOf(news).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://play.google.com/"));

        ((RadioButton) dialog.findViewById(R.id.lang12)).setChecked(true);
        dialog.findViewById(R.id.btnDisplay).performClick();
        // Pressing display stores the chosen link and loads it at once.
        assertEquals(Meghraj.link12, app.getSharedPreferences("news", 0).getString("link", null));
        assertEquals(BASE + Meghraj.link12, web(news).getLastLoadedUrl());
        // The two links differ, so the stored value shows that the lang12 button, and not lang22,
        // was chosen.
        assertNotEquals(Meghraj.link22, Meghraj.link12);
    }

    @Test
    public void exitDialogYesClosesNoStays() {
        GoogleNews news = Robolectric.setupActivity(GoogleNews.class);
        news.findViewById(R.id.webExit).performClick();
        AlertDialog no = ShadowAlertDialog.getLatestAlertDialog();
        no.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Idle runs the dismissal posted to the looper; No closes only the prompt.
        assertFalse(no.isShowing());
        assertFalse(news.isFinishing());

        news.findViewById(R.id.webExit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Yes finishes the screen.
        assertTrue(news.isFinishing());
    }

    @Test
    public void pushedNewsItemLoadsOnlyANetworkAddress() {
        // The dialog shows Name as its title and Title as its text, and View more loads URL.
        Intent item = new Intent(app, GoogleNews.class).putExtra("Name", "AIEL").putExtra("Title", "Results out")
                .putExtra("Image", Meghraj.path + "gallery1.png").putExtra("Description", "All passed.")
                .putExtra("URL", "https://example.com/results");
        GoogleNews news = Robolectric.buildActivity(GoogleNews.class, item).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("AIEL", MyDialogTest.title(dialog));
        assertEquals("Results out", ((TextView) dialog.findViewById(R.id.tvNewsTitle)).getText().toString());
        dialog.findViewById(R.id.btnViewMore).performClick();
        assertEquals("https://example.com/results", web(news).getLastLoadedUrl());

        // A file address is not followed: View more only closes the dialog.
        item.putExtra("URL", "file:///sdcard/page.html");
        GoogleNews local = Robolectric.buildActivity(GoogleNews.class, item).setup().get();
        Dialog second = ShadowDialog.getLatestDialog();
        second.findViewById(R.id.btnViewMore).performClick();
        assertFalse(second.isShowing());
        // The page stays at the base address loaded at start, since no edition is stored in this
        // test.
        assertEquals(BASE, web(local).getLastLoadedUrl());
    }

    @Test
    public void offlineStartWarnsUsesTheCacheAndReloadsOnConnectivity() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, start shows the warning toast and sets the cache mode to cache,
        // else network.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<GoogleNews> controller = Robolectric.buildActivity(GoogleNews.class).setup();
        GoogleNews news = controller.get();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("No internet connection."));
        WebView webView = news.findViewById(R.id.webView);
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, webView.getSettings().getCacheMode());

        // Another page, so the test can see the reload replace it.
        webView.loadUrl("https://example.com/elsewhere");
        shadowOf(cm).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Connectivity returning after an offline start reloads the base address.
        assertEquals(BASE, web(news).getLastLoadedUrl());

        // Broadcasts while connected, such as the sticky one at each resume, keep the page.
        webView.loadUrl("https://example.com/story");
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Pausing and resuming registers the receiver again, which then gets the sticky intent.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://example.com/story", web(news).getLastLoadedUrl());
    }

    @Test
    public void tooltipTourRunsOnlyOnTheFirstLaunch() {
        // The flag defaults to true, and the first start writes false, so later starts skip the
        // tour.
        assertTrue(app.getSharedPreferences("news", 0).getBoolean("tooltip", true));
        Robolectric.setupActivity(GoogleNews.class);
        assertFalse(app.getSharedPreferences("news", 0).getBoolean("tooltip", true));
    }

    @Test
    public void uncaughtExceptionRestartsTheScreenWithCrash() {
        // The screen installs a process-wide handler, so the previous one is saved here and
        // restored in finally.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            GoogleNews news = Robolectric.setupActivity(GoogleNews.class);
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            assertTrue(handler instanceof MyExceptionHandler);
            // Called directly, the handler kills the process, which ShadowProcess records, and
            // finishes the screen.
            handler.uncaughtException(Thread.currentThread(), new RuntimeException("boom"));
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
            assertTrue(news.isFinishing());

            AlarmManager alarms = app.getSystemService(AlarmManager.class);
            // The handler schedules an alarm whose pending intent reopens the screen with CRASH
            // set to true.
            Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
            assertTrue(restart.getBooleanExtra("CRASH", false));
            Robolectric.buildActivity(GoogleNews.class, restart).setup();
            // Starting from that intent shows the restart toast.
            assertEquals("App Restarted to Refresh.", ShadowToast.getTextOfLatestToast());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}

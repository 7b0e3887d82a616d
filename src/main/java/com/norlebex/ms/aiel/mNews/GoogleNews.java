/*
 * Shows a news site in a WebView, starting from WebAddress plus a path saved under "link" in the
 * "news" preferences, with buttons for back, forward, a language and settings dialog, and exit.
 * onCreate looks up the views in init before loadNews, since loadNews configures the WebView and
 * uses the progress bar and navigation buttons that init fills in. The same preferences also hold
 * the notification checkbox state and a one-time flag for the first-run tooltips. Picking a
 * language stores a new path and reloads the page. While resumed, a broadcast receiver reloads the
 * saved feed when connectivity returns, and a launching intent that carries a news item opens a
 * dialog whose button can load that item's link.
 */
package com.norlebex.ms.aiel.mNews;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norlebex.ms.aiel.MyExceptionHandler;
import com.norlebex.ms.aiel.R;
import com.norlebex.ms.aiel.mainClasses.Meghraj;
import com.norlebex.ms.aiel.mainClasses.PicassoClient;

import it.sephiroth.android.library.tooltip.Tooltip;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Acts as the click listener for its own four navigation buttons; onClick dispatches on the view
 * id.
 */
public class GoogleNews extends AppCompatActivity implements View.OnClickListener {

    /**
     * ivLanguage is bound to the webHelp id, and onClick maps that id to the language dialog, not
     * to help.
     */
    private ImageButton ivBack, ivForw, ivLanguage, ivExit;
    private WebView webView;
    /**
     * The "news" preferences, holding "link", "tooltip" and "NewsN". This field is set in onCreate
     * and read by nearly every method, so none of them may run before it.
     */
    SharedPreferences spre;
    /**
     * Its range is 0 to 100, the same scale that WebChromeClient reports progress in.
     */
    private ProgressBar proBar;
    /**
     * Base URL for every feed load. The saved link path is appended to it with no separator, so
     * the trailing slash here is the only one in the result.
     */
    private String WebAddress = "https://news.google.com/news/";
    /**
     * The last feed URL built. It is rebuilt from WebAddress and the saved link on create, on a
     * language choice and on reconnection.
     */
    private String newsUrl;
    private int isExit = 1;
    /**
     * Created on the first onResume and reused on later resumes, so its connected flag carries
     * over between pauses.
     */
    NetworkStateReceiver receiver;


    /**
     * Sets up the screen in a fixed order: crash handler, preferences, views, first load, then the
     * first-run tooltips.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gn_news_main);
        // Installs a process-wide handler for uncaught exceptions on threads that have none of
        // their own. A launch whose intent has CRASH set to true gets the toast below.
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this));
        if (getIntent().getBooleanExtra("CRASH", false)) {
            Toast.makeText(getApplicationContext(), "App Restarted to Refresh.", Toast.LENGTH_LONG).show();
        }
        // Mode 0 is Context.MODE_PRIVATE.
        spre = getSharedPreferences("news", 0);
        // With no saved link the URL is WebAddress alone. A saved path p gives WebAddress
        // immediately followed by p.
        newsUrl = WebAddress + spre.getString("link", "");
        // Must come before loadNews, which uses webView, proBar, ivBack and ivForw without
        // checking them for null.
        init();
        loadNews(newsUrl);
        checkUsersTask();

    }

    /**
     * Called from onResume and reads the activity's launching intent. Any exception while reading
     * the extras is printed and swallowed, so a bad bundle cannot stop the resume.
     */
    private void checkNewsIntent() {
        try {
            // Only a news item, which carries a title, opens the dialog; its other extras are
            // optional, and a missing one gives null, shown as-is.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null && bundle.containsKey("Title")) {
                String Name = bundle.getString("Name");
                String Title = bundle.getString("Title");
                String Image = bundle.getString("Image");
                String Desc = bundle.getString("Description");
                String Url = bundle.getString("URL");
                showNotificNews(Name, Title, Image, Desc, Url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and shows a dialog with the item's image, title and description. Its button loads the
     * item's URL into the main WebView, replacing the current page, and closes the dialog whether
     * or not anything was loaded.
     */
    private void showNotificNews(String name, String title, String image, String desc, final String url) {

        final Dialog dialog = new Dialog(GoogleNews.this);
        dialog.setTitle(name);
        dialog.setContentView(R.layout.gn_notification_news);
        ImageView ivNews = dialog.findViewById(R.id.ivNewsImage);
        PicassoClient.loadImage(GoogleNews.this, image, ivNews);

        // Adds pinch-zoom and pan gestures to the news image inside the dialog.
        PhotoViewAttacher photoAttacher = new PhotoViewAttacher(ivNews);
        photoAttacher.update();

        TextView tvTitle = dialog.findViewById(R.id.tvNewsTitle);
        TextView tvDesc = dialog.findViewById(R.id.tvNewsDesc);
        Button btnViewMore = dialog.findViewById(R.id.btnViewMore);
        tvTitle.setText(title);
        // The two trailing newlines leave blank space between the description and the button below
        // it.
        tvDesc.setText(desc + "\n\n");
        btnViewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // URLUtil.isNetworkUrl is true only for http and https URLs. A null URL or any
                // other scheme leaves the current page unchanged.
                if (URLUtil.isNetworkUrl(url)) {
                    loadNews(url);
                }
                dialog.cancel();
            }
        });
        dialog.show();
    }


    /**
     * The flag defaults to true, so a fresh install shows the tooltips; showToolTip then stores
     * false, so later launches skip them.
     */
    private void checkUsersTask() {
        if (spre.getBoolean("tooltip", true))
            showToolTip();
    }

    /**
     * Anchors four tooltips above the back, forward, language and exit buttons. Their show delays
     * are staggered so they appear one after another: 1.4 s, 6 s, 14 s and 20 s. The flag is
     * stored only after all four show calls succeed, so an exception before that leaves it true
     * and the tips appear again on the next launch.
     */
    private void showToolTip() {
        try {
            SharedPreferences.Editor mEditor = spre.edit();

            Tooltip.TooltipView exitTip;
            // In every tip the activate delay is set 500 to 1000 ms after the show delay: 1900
            // after 1400 here, 6500 after 6000, 15000 after 14000, and 21000 after 20000.
            final Tooltip.TooltipView backTip = Tooltip.make(this,
                    new Tooltip.Builder(101)
                            .anchor(ivBack, Tooltip.Gravity.TOP)
                            .closePolicy(new Tooltip.ClosePolicy()
                                    .insidePolicy(true, false)
                                    .outsidePolicy(true, false), 5000)
                            .activateDelay(1900)
                            .showDelay(1400)
                            .text("Previous Page")
                            .maxWidth(400)
                            .withArrow(true)
                            .withOverlay(true)
                            .build()
            );
            backTip.show();

            final Tooltip.TooltipView forwardTip;
            forwardTip = Tooltip.make(this,
                    new Tooltip.Builder(102)
                            .anchor(ivForw, Tooltip.Gravity.TOP)
                            .closePolicy(new Tooltip.ClosePolicy()
                                    .insidePolicy(true, false)
                                    .outsidePolicy(true, false), 14000)
                            .activateDelay(6500)
                            .showDelay(6000)
                            .text("Next Page")
                            .maxWidth(400)
                            .withArrow(true)
                            .withOverlay(true)
                            .build()
            );
            forwardTip.show();

            final Tooltip.TooltipView languageTip;
            languageTip = Tooltip.make(this,
                    new Tooltip.Builder(103)
                            .anchor(ivLanguage, Tooltip.Gravity.TOP)
                            .closePolicy(new Tooltip.ClosePolicy()
                                    .insidePolicy(true, false)
                                    .outsidePolicy(true, false), 20000)
                            .activateDelay(15000)
                            .showDelay(14000)
                            .text("Choose Language")
                            .maxWidth(600)
                            .withArrow(true)
                            .withOverlay(true)
                            .build()
            );
            languageTip.show();


            exitTip = Tooltip.make(this,
                    new Tooltip.Builder(104)
                            .anchor(ivExit, Tooltip.Gravity.TOP)
                            .closePolicy(new Tooltip.ClosePolicy()
                                    .insidePolicy(true, false)
                                    .outsidePolicy(true, false), 25000)
                            .activateDelay(21000)
                            .showDelay(20000)
                            .text("Exit App")
                            .maxWidth(600)
                            .withArrow(true)
                            .withOverlay(true)
                            .build()
            );
            exitTip.show();
            // apply updates the in-memory value at once and writes to disk in the background.
            mEditor.putBoolean("tooltip", false);
            mEditor.apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Looks up the progress bar, WebView and four buttons, and routes all button clicks to
     * onClick. It must run before loadNews.
     */
    private void init() {
        proBar = findViewById(R.id.progressBar);
        proBar.setMax(100);
        webView = findViewById(R.id.webView);
        ivBack = findViewById(R.id.webBack);
        ivForw = findViewById(R.id.webForw);
        ivLanguage = findViewById(R.id.webHelp);
        ivExit = findViewById(R.id.webExit);
        ivBack.setOnClickListener(this);
        ivForw.setOnClickListener(this);
        ivLanguage.setOnClickListener(this);
        ivExit.setOnClickListener(this);
    }

    /**
     * Called from onCreate, the notification dialog, a language choice and the network receiver.
     * On each call it re-applies the chrome client and all WebView settings, then loads url. The
     * chrome client hides the bar at 100 percent and swaps the back and forward icons between
     * their active and dimmed drawables based on the WebView's history.
     */
    private void loadNews(String url) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                proBar.setProgress(newProgress);
                // Only a finished load changes the icons. For example, at 60 the bar just shows
                // 60, while at 100 a WebView with history and nothing ahead gets an active back
                // icon and a dimmed forward icon.
                if (newProgress == 100) {
                    proBar.setVisibility(View.INVISIBLE);
                    isExit = 1;
                    if (webView.canGoBack()) {
                        ivBack.setImageResource(R.drawable.ic_web_back);
                    } else {
                        ivBack.setImageResource(R.drawable.ic_web_back22);
                    }
                    if (webView.canGoForward()) {
                        ivForw.setImageResource(R.drawable.ic_web_for);
                    } else {
                        ivForw.setImageResource(R.drawable.ic_web_forw22);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 5 * 1024 * 1024 = 5,242,880 bytes of application cache, stored under the app's cache
        // directory.
        webView.getSettings().setAppCacheMaxSize(5 * 1024 * 1024);
        webView.getSettings().setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // The mode stays on the settings between calls, so it is reset to LOAD_DEFAULT first. A
        // later call made while online therefore stops preferring the cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // When offline at the time of the call, LOAD_CACHE_ELSE_NETWORK serves cached copies even
        // if they are stale, so a feed viewed earlier can still appear.
        if (!isNetworkAvailable()) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setEnableSmoothTransition(true);
        webView.setVerticalScrollBarEnabled(true);

        // The load starts before the new HelpClient is set, and that client handles link taps
        // after it. This method resets the bar's value to 0 but not its visibility; only
        // HelpClient makes the bar visible again.
        webView.loadUrl(url);
        webView.setWebViewClient(new HelpClient());
        proBar.setProgress(0);


    }


    // Keeps every link inside this WebView and shows the progress bar again.
    private class HelpClient extends WebViewClient {
        /**
         * Returning true after loading the URL itself keeps each tapped link in this WebView. The
         * bar shown here is hidden again by onProgressChanged at 100.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            proBar.setVisibility(View.VISIBLE);
            return true;
        }
    }

    /**
     * Back and forward act only when the WebView's history allows it, which matches the icon state
     * set at the end of each load.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.webBack:
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                break;
            case R.id.webExit:
                try {
                    // Asks before leaving. Yes finishes this activity, which returns to the
                    // previous screen in the task, and No only closes the dialog.
                    AlertDialog.Builder exitBuilder = new AlertDialog.Builder(GoogleNews.this, R.style.MyAlertDialogStyle);
                    exitBuilder.setMessage("Back to Main Window ?");
                    exitBuilder.setTitle("Exit");
                    exitBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            dialog.dismiss();
                        }
                    });
                    exitBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alertDialog = exitBuilder.create();
                    alertDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.webForw:
                if (webView.canGoForward()) {
                    webView.goForward();
                }
                break;
            case R.id.webHelp:
                choseLanguage();
                break;

        }
    }

    /**
     * Opens a dialog with the language radio list, the notification checkbox and a share button.
     * One editor is shared by all of its listeners: the checkbox saves its state at once, and
     * Select saves the chosen link and reloads the feed.
     */
    private void choseLanguage() {

        final SharedPreferences.Editor mMyUserPrefsEditor = spre.edit();
        final Dialog dialog = new Dialog(GoogleNews.this);
        dialog.setTitle("Choose Language");
        dialog.setContentView(R.layout.gn_language_option_list);
        final RadioGroup radioLangGroup = dialog.findViewById(R.id.radioSex);
        Button btnSelect = dialog.findViewById(R.id.btnDisplay);
        Button btnShare = dialog.findViewById(R.id.btnShareApp);
        final CheckBox chNews = dialog.findViewById(R.id.chNotic);
        // NewsN defaults to true. Each click on the checkbox stores its new state with apply and
        // shows a matching toast.
        chNews.setChecked(spre.getBoolean("NewsN", true));
        chNews.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (chNews.isChecked()) {
                    Toast.makeText(GoogleNews.this, "Notification On ", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(GoogleNews.this, "Notification Off ", Toast.LENGTH_SHORT).show();
                }
                mMyUserPrefsEditor.putBoolean("NewsN", chNews.isChecked());
                mMyUserPrefsEditor.apply();
            }
        });


        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a plain-text subject and store link through the system chooser, so the
                // user picks the target app.
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "All In One Fast Google Newse");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dmv.ms.news");
                GoogleNews.this.startActivity(Intent.createChooser(shareIntent, "Share App"));
            }
        });

        btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gives -1 when no radio button is checked. No case then matches, the saved link
                // stays as it was, and the current feed is reloaded unchanged.
                int selectedId = radioLangGroup.getCheckedRadioButtonId();
                switch (selectedId) {
                    // Each radio id langN maps to constant linkN of the link table class, 77 pairs
                    // in all. Adding a language needs a radio button in the layout and a new case
                    // here.
                    case R.id.lang1:
                        mMyUserPrefsEditor.putString("link", Meghraj.link1);
                        break;
                    case R.id.lang2:
                        mMyUserPrefsEditor.putString("link", Meghraj.link2);
                        break;
                    case R.id.lang3:
                        mMyUserPrefsEditor.putString("link", Meghraj.link3);
                        break;
                    case R.id.lang4:
                        mMyUserPrefsEditor.putString("link", Meghraj.link4);
                        break;
                    case R.id.lang5:
                        mMyUserPrefsEditor.putString("link", Meghraj.link5);
                        break;
                    case R.id.lang6:
                        mMyUserPrefsEditor.putString("link", Meghraj.link6);
                        break;
                    case R.id.lang7:
                        mMyUserPrefsEditor.putString("link", Meghraj.link7);
                        break;
                    case R.id.lang8:
                        mMyUserPrefsEditor.putString("link", Meghraj.link8);
                        break;
                    case R.id.lang9:
                        mMyUserPrefsEditor.putString("link", Meghraj.link9);
                        break;

                    case R.id.lang10:
                        mMyUserPrefsEditor.putString("link", Meghraj.link10);
                        break;
                    case R.id.lang11:
                        mMyUserPrefsEditor.putString("link", Meghraj.link11);
                        break;
                    case R.id.lang12:
                        mMyUserPrefsEditor.putString("link", Meghraj.link12);
                        break;
                    case R.id.lang13:
                        mMyUserPrefsEditor.putString("link", Meghraj.link13);
                        break;
                    case R.id.lang14:
                        mMyUserPrefsEditor.putString("link", Meghraj.link14);
                        break;
                    case R.id.lang15:
                        mMyUserPrefsEditor.putString("link", Meghraj.link15);
                        break;
                    case R.id.lang16:
                        mMyUserPrefsEditor.putString("link", Meghraj.link16);
                        break;
                    case R.id.lang17:
                        mMyUserPrefsEditor.putString("link", Meghraj.link17);
                        break;
                    case R.id.lang18:
                        mMyUserPrefsEditor.putString("link", Meghraj.link18);
                        break;
                    case R.id.lang19:
                        mMyUserPrefsEditor.putString("link", Meghraj.link19);
                        break;

                    case R.id.lang20:
                        mMyUserPrefsEditor.putString("link", Meghraj.link20);
                        break;
                    case R.id.lang21:
                        mMyUserPrefsEditor.putString("link", Meghraj.link21);
                        break;
                    case R.id.lang22:
                        mMyUserPrefsEditor.putString("link", Meghraj.link22);
                        break;
                    case R.id.lang23:
                        mMyUserPrefsEditor.putString("link", Meghraj.link23);
                        break;
                    case R.id.lang24:
                        mMyUserPrefsEditor.putString("link", Meghraj.link24);
                        break;
                    case R.id.lang25:
                        mMyUserPrefsEditor.putString("link", Meghraj.link25);
                        break;
                    case R.id.lang26:
                        mMyUserPrefsEditor.putString("link", Meghraj.link26);
                        break;
                    case R.id.lang27:
                        mMyUserPrefsEditor.putString("link", Meghraj.link27);
                        break;
                    case R.id.lang28:
                        mMyUserPrefsEditor.putString("link", Meghraj.link28);
                        break;
                    case R.id.lang29:
                        mMyUserPrefsEditor.putString("link", Meghraj.link29);
                        break;

                    case R.id.lang30:
                        mMyUserPrefsEditor.putString("link", Meghraj.link30);
                        break;
                    case R.id.lang31:
                        mMyUserPrefsEditor.putString("link", Meghraj.link31);
                        break;
                    case R.id.lang32:
                        mMyUserPrefsEditor.putString("link", Meghraj.link32);
                        break;
                    case R.id.lang33:
                        mMyUserPrefsEditor.putString("link", Meghraj.link33);
                        break;
                    case R.id.lang34:
                        mMyUserPrefsEditor.putString("link", Meghraj.link34);
                        break;
                    case R.id.lang35:
                        mMyUserPrefsEditor.putString("link", Meghraj.link35);
                        break;
                    case R.id.lang36:
                        mMyUserPrefsEditor.putString("link", Meghraj.link36);
                        break;
                    case R.id.lang37:
                        mMyUserPrefsEditor.putString("link", Meghraj.link37);
                        break;
                    case R.id.lang38:
                        mMyUserPrefsEditor.putString("link", Meghraj.link38);
                        break;
                    case R.id.lang39:
                        mMyUserPrefsEditor.putString("link", Meghraj.link39);
                        break;

                    case R.id.lang40:
                        mMyUserPrefsEditor.putString("link", Meghraj.link40);
                        break;
                    case R.id.lang41:
                        mMyUserPrefsEditor.putString("link", Meghraj.link41);
                        break;
                    case R.id.lang42:
                        mMyUserPrefsEditor.putString("link", Meghraj.link42);
                        break;
                    case R.id.lang43:
                        mMyUserPrefsEditor.putString("link", Meghraj.link43);
                        break;
                    case R.id.lang44:
                        mMyUserPrefsEditor.putString("link", Meghraj.link44);
                        break;
                    case R.id.lang45:
                        mMyUserPrefsEditor.putString("link", Meghraj.link45);
                        break;
                    case R.id.lang46:
                        mMyUserPrefsEditor.putString("link", Meghraj.link46);
                        break;
                    case R.id.lang47:
                        mMyUserPrefsEditor.putString("link", Meghraj.link47);
                        break;
                    case R.id.lang48:
                        mMyUserPrefsEditor.putString("link", Meghraj.link48);
                        break;
                    case R.id.lang49:
                        mMyUserPrefsEditor.putString("link", Meghraj.link49);
                        break;

                    case R.id.lang50:
                        mMyUserPrefsEditor.putString("link", Meghraj.link50);
                        break;
                    case R.id.lang51:
                        mMyUserPrefsEditor.putString("link", Meghraj.link51);
                        break;
                    case R.id.lang52:
                        mMyUserPrefsEditor.putString("link", Meghraj.link52);
                        break;
                    case R.id.lang53:
                        mMyUserPrefsEditor.putString("link", Meghraj.link53);
                        break;
                    case R.id.lang54:
                        mMyUserPrefsEditor.putString("link", Meghraj.link54);
                        break;
                    case R.id.lang55:
                        mMyUserPrefsEditor.putString("link", Meghraj.link55);
                        break;
                    case R.id.lang56:
                        mMyUserPrefsEditor.putString("link", Meghraj.link56);
                        break;
                    case R.id.lang57:
                        mMyUserPrefsEditor.putString("link", Meghraj.link57);
                        break;
                    case R.id.lang58:
                        mMyUserPrefsEditor.putString("link", Meghraj.link58);
                        break;
                    case R.id.lang59:
                        mMyUserPrefsEditor.putString("link", Meghraj.link59);
                        break;

                    case R.id.lang60:
                        mMyUserPrefsEditor.putString("link", Meghraj.link60);
                        break;
                    case R.id.lang61:
                        mMyUserPrefsEditor.putString("link", Meghraj.link61);
                        break;
                    case R.id.lang62:
                        mMyUserPrefsEditor.putString("link", Meghraj.link62);
                        break;
                    case R.id.lang63:
                        mMyUserPrefsEditor.putString("link", Meghraj.link63);
                        break;
                    case R.id.lang64:
                        mMyUserPrefsEditor.putString("link", Meghraj.link64);
                        break;
                    case R.id.lang65:
                        mMyUserPrefsEditor.putString("link", Meghraj.link65);
                        break;
                    case R.id.lang66:
                        mMyUserPrefsEditor.putString("link", Meghraj.link66);
                        break;
                    case R.id.lang67:
                        mMyUserPrefsEditor.putString("link", Meghraj.link67);
                        break;
                    case R.id.lang68:
                        mMyUserPrefsEditor.putString("link", Meghraj.link68);
                        break;
                    case R.id.lang69:
                        mMyUserPrefsEditor.putString("link", Meghraj.link69);
                        break;

                    case R.id.lang70:
                        mMyUserPrefsEditor.putString("link", Meghraj.link70);
                        break;
                    case R.id.lang71:
                        mMyUserPrefsEditor.putString("link", Meghraj.link71);
                        break;
                    case R.id.lang72:
                        mMyUserPrefsEditor.putString("link", Meghraj.link72);
                        break;
                    case R.id.lang73:
                        mMyUserPrefsEditor.putString("link", Meghraj.link73);
                        break;
                    case R.id.lang74:
                        mMyUserPrefsEditor.putString("link", Meghraj.link74);
                        break;
                    case R.id.lang75:
                        mMyUserPrefsEditor.putString("link", Meghraj.link75);
                        break;
                    case R.id.lang76:
                        mMyUserPrefsEditor.putString("link", Meghraj.link76);
                        break;
                    case R.id.lang77:
                        mMyUserPrefsEditor.putString("link", Meghraj.link77);
                        break;
                }

                // commit writes synchronously. The in-memory value is already updated when the
                // read just below runs.
                mMyUserPrefsEditor.commit();
                dialog.dismiss();

                // Rebuilt from the saved link so that the field and the loaded page agree with the
                // stored choice.
                newsUrl = WebAddress + spre.getString("link", "");
                loadNews(newsUrl);
            }
        });
        dialog.show();
    }

    /**
     * The back key walks back through the WebView history first. Only on the first page does the
     * default behaviour finish the activity.
     */
    @SuppressLint("ResourceType")
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {

            super.onBackPressed();

        }
    }


    /**
     * Shows a restyled long toast when there is no connection as the activity becomes visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!isNetworkAvailable()) {
            try {
                // Any exception while restyling is printed, and no toast appears, because show()
                // is the last step.
                Toast toast = Toast.makeText(GoogleNews.this, "\tNo internet connection.\t", Toast.LENGTH_LONG);
                View toastView = toast.getView();
                toastView.setBackgroundResource(R.drawable.toast_back_shape);
                TextView message = toastView.findViewById(android.R.id.message);
                // Removes the text shadow and sets black 14 sp text to suit the custom background
                // shape.
                message.setShadowLayer(0, 0, 0, 0);
                message.setTextColor(Color.BLACK);
                message.setTextSize(14);
                toast.show();
            } catch (
                    Exception e)

            {
                e.printStackTrace();
            }
        }

    }


    /**
     * True only when an active network exists and reports itself connected. No active network, as
     * in airplane mode, gives null and so false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }


    /**
     * Registers the receiver here and unregisters it in onPause, so connectivity broadcasts arrive
     * only while the activity is in the foreground.
     */
    @Override
    public void onResume() {

        super.onResume();
        try {
            // Reusing the same instance keeps its last known connection state across pause and
            // resume.
            if (receiver == null) {
                receiver = new NetworkStateReceiver();
            }

            // Listens for both Wi-Fi and general connectivity changes. One network switch may fire
            // several broadcasts; only the first that finds a connection after none reloads the
            // page.
            IntentFilter filter = new IntentFilter("android.net.wifi.WIFI_STATE_CHANGED");
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            filter.addAction("android.net.wifi.STATE_CHANGE");
            registerReceiver(receiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on every resume, not only on the first start. As long as the launching intent still
        // carries a news item, the notification dialog is shown again each time the activity
        // returns to the foreground.
        checkNewsIntent();
    }

    /**
     * Unregistering stops broadcasts while paused. If registration failed in onResume, the
     * exception raised here is printed and ignored.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Reloads the selected feed whenever a network connection becomes available.
    class NetworkStateReceiver extends BroadcastReceiver {
        // Whether the last check found a connection, so broadcasts while connected keep the page.
        private boolean connected = isNetworkAvailable();

        /**
         * Compares the current connection state with the one stored at the previous check, and
         * reloads only on a change from offline to online.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // For example, with connected false, a Wi-Fi broadcast that finds a network gives
            // wasConnected false and connected true, so the feed reloads. A second broadcast for
            // the same switch sees wasConnected true and does nothing.
            boolean wasConnected = connected;
            connected = isNetworkAvailable();
            if (connected && !wasConnected) {
                newsUrl = WebAddress + spre.getString("link", "");
                loadNews(newsUrl);
            }
        }
    }


}

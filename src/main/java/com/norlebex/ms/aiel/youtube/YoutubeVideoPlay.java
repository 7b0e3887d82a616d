/*
 * Builds the embed address from the "videoId" extra, loads it into a WebView and runs the play
 * animation on that view.
 */
package com.norlebex.ms.aiel.youtube;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.norlebex.ms.aiel.R;
import com.norlebex.ms.aiel.util.AnimationUtil;

/**
 * Plays the video whose id comes as "videoId", on the video's embed page.
 */
public class YoutubeVideoPlay extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_video_play);
        WebView webView = findViewById(R.id.wvPlay);
        // The embed player runs on JavaScript; with it off, the page would not play.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // A missing extra is appended as the text "null" by string concatenation.
        webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra(Constants.VIDEO_ID_KEY));
        AnimationUtil.playVideoAnimation(webView);
    }
}

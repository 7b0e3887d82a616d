/*
 * Fetches up to 50 of the channel's latest videos, shows them in a two-column grid and puts a
 * badge on the newest ones. The count of new videos comes in as an intent extra and is kept in the
 * static noOfVideo. Each load clears the shared list, refills it through Constants.getVideoList
 * and installs a fresh adapter. The refresh button runs the same load again. onStart sets the
 * stored new-video count in preferences back to zero.
 */
package com.norlebex.ms.aiel.youtube;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norlebex.ms.aiel.R;
import com.norlebex.ms.aiel.mainClasses.MyCommand;
import com.norlebex.ms.aiel.util.MyDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class YoutubeVideos extends AppCompatActivity {

    private static final String TAG ="MyYoutube";
    private RecyclerView recyclerView;
    List<VideoDetails> videos;
    /**
     * Static, so it keeps its value across instances, and it changes only when the intent has
     * extras.
     */
    private static int noOfVideo ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_videos);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt gives 0 when the key is absent, so no videos are badged.
            noOfVideo = bundle.getInt(Constants.NO_OF_NEW_VIDEO);
        }

        initViews();
    }

    private void initViews(){
        this.recyclerView = findViewById(R.id.rvYoutube);
        videos = new ArrayList<>();
        // The list exists before the first load, so the response callback always has a list to
        // clear and fill.
        loadVideoData();

        FloatingActionButton fabYoutube = findViewById(R.id.fabYoutube);
        fabYoutube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyDialog.showLongToast(YoutubeVideos.this,"Refreshing..");
                // A refresh keeps the same noOfVideo, so the same number of top items get the
                // badge again.
                loadVideoData();
            }
        });
    }

    private void loadVideoData() {
        // A new dialog is made for each load, and both the success and the error listener dismiss
        // it.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Loading Please wait..");
        pd.setCanceledOnTouchOutside(false);
        pd.show();

        // Requests are added first and execute is called afterwards, once all are queued.
        MyCommand myCommand = new MyCommand(this);

        try {
            myCommand.add(
                    new StringRequest(Request.Method.GET, Constants.getYoutubeUrl(50),

                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    pd.dismiss();
                                    Log.d(TAG,"loadVideoData onResponse: "+response);
                                    try {
                                        // A reply under 5 characters, such as "{}", is treated as
                                        // empty and leaves the current grid as it is.
                                        if(response.trim().length()<5)
                                            return;

                                        // Clearing first is needed because getVideoList appends,
                                        // and without it each refresh would double the list.
                                        videos.clear();
                                        // With noOfVideo at 3 and results ordered newest first,
                                        // the three latest videos get the badge.
                                        Constants.getVideoList(response, videos,noOfVideo);
                                        loadVideoList();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // On error the dialog closes and the list shown before stays.
                                    pd.dismiss();
                                }
                            }
                    ));
        } catch (Exception e) {
            e.printStackTrace();
        }
        myCommand.execute();
    }

    private void loadVideoList() {

        // A new adapter is built on every load, which also resets its slide-direction state.
        YoutubeAdapter adapter = new YoutubeAdapter(this, videos);
        // The 2 sets the number of grid columns.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(),2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Opening the list clears the new-video counter
        SharedPreferences prefs = getSharedPreferences(Constants.YOUTUBE_PREF, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // onCreate has already read the count from the intent, so resetting it here leaves this
        // visit's badges as they are.
        editor.putInt(Constants.NO_OF_NEW_VIDEO,0);
        editor.apply();
    }
}

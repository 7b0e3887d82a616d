/*
 * Shows the server's gallery pictures in a grid and opens ImageZoom on a tap. onCreate wires an
 * adapter that reads the images list directly, then posts one request to Meghraj.gallery. The
 * reply, a JSON array of objects with an "image" name, refills that list with full addresses and
 * tells the adapter to redraw.
 */
package com.norlebex.ms.aiel.appgallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norlebex.ms.aiel.R;
import com.norlebex.ms.aiel.mainClasses.Meghraj;
import com.norlebex.ms.aiel.mainClasses.MyCommand;
import com.norlebex.ms.aiel.mainClasses.PicassoClient;
import com.norlebex.ms.aiel.myNotifications.ImageZoom;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The gallery pictures the server lists, by their addresses under Meghraj.path; a tap zooms one.
 */
public class MyGallery extends AppCompatActivity {
    /**
     * Shared by the adapter, the tap handler and the response listener; all three run on the main
     * thread.
     */
    private final ArrayList<String> images = new ArrayList<>();
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_gallery);
        GridView grid = findViewById(R.id.gvGallery);
        // The adapter holds no copy of its own, so any change to images must be followed by
        // notifyDataSetChanged.
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // A recycled cell is reused as it is; Picasso then loads the new address into it.
                ImageView image = view == null ? new ImageView(MyGallery.this) : (ImageView) view;
                // Each cell is as wide as its column and 300 pixels high, and the picture is
                // cropped to fill it.
                image.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                PicassoClient.loadImage(MyGallery.this, images.get(position), image);
                return image;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyGallery.this, ImageZoom.class);
                // IMAGE carries the full address built in onResponse, and ISFROMURL is set true
                // alongside it.
                intent.putExtra("ISFROMURL", true);
                intent.putExtra("IMAGE", images.get(position));
                startActivity(intent);
            }
        });

        MyCommand command = new MyCommand(this);
        // A POST with no parameters, unlike the batch requests.
        command.add(new StringRequest(Request.Method.POST, Meghraj.gallery, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);
                    // Cleared before refilling, so a repeated reply replaces the list instead of
                    // adding to it.
                    images.clear();
                    for (int i = 0; i < array.length(); i++) {
                        // For example, an entry whose "image" is "a.jpg" becomes Meghraj.path
                        // followed by "a.jpg".
                        images.add(Meghraj.path + array.getJSONObject(i).getString("image"));
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    // A reply that is not a JSON array is only logged, and the grid keeps what it
                    // showed.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every failure, including a timeout, shows this same message.
                Toast.makeText(MyGallery.this, "No Network Connection.. ", Toast.LENGTH_SHORT).show();
            }
        }));
        command.execute();
    }
}

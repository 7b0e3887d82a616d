/*
 * Chooses the picture's source from the "ISFROMURL" extra: an address goes to Picasso's background
 * loader, and a file name is decoded at once from the notices folder on external storage.
 * PhotoViewAttacher is then attached to add pinch zoom to the view.
 */
package com.norlebex.ms.aiel.myNotifications;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.norlebex.ms.aiel.R;
import com.norlebex.ms.aiel.mainClasses.Meghraj;
import com.norlebex.ms.aiel.mainClasses.PicassoClient;

import java.io.File;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Shows one picture, zoomable: "IMAGE" is an address when "ISFROMURL" is true, else the name of a
 * file in the notices folder.
 */
public class ImageZoom extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_zoom);
        ImageView image = findViewById(R.id.ivZoom);
        String name = getIntent().getStringExtra("IMAGE");
        if (getIntent().getBooleanExtra("ISFROMURL", false)) {
            PicassoClient.loadImage(this, name, image);
        } else {
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + Meghraj.notific_path, name);
            // BitmapFactory.decodeFile returns null for a missing or unreadable file, which leaves
            // the view empty.
            image.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        }
        new PhotoViewAttacher(image).update();
    }
}

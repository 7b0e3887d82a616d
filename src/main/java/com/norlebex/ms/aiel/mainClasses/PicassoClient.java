package com.norlebex.ms.aiel.mainClasses;

import android.content.Context;
import android.widget.ImageView;

import com.norlebex.ms.aiel.R;
import com.squareup.picasso.Picasso;

public class PicassoClient {
    /**
     * Loads the picture at url into imageView; the launcher icon stands in while it loads, and
     * when it fails.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        Picasso.with(context).load(url).placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher).into(imageView);
    }
}

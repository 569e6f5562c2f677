package com.teltara.eubluelink.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class ImageLoader {

    /**
     * Shows the picture file at path; a file that cannot be decoded leaves the view empty.
     */
    public static void loadImage(Context context, String path, ImageView imageView) {
        imageView.setImageBitmap(BitmapFactory.decodeFile(path));
    }
}

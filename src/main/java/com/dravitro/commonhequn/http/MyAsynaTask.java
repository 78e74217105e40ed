package com.dravitro.commonhequn.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the picture at the given address and sets it into the ImageView; a failed download
 * leaves the ImageView as it was.
 */
public class MyAsynaTask extends AsyncTask<String, Void, Bitmap> {

    private final ImageView imageView;

    public MyAsynaTask(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        try {
            // This runs off the main thread, and only the first address is used.
            InputStream in = new URL(params[0]).openStream();
            // decodeStream gives null for data that is not a picture, and onPostExecute then
            // leaves the view alone.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}

/*
 * Downloads an image in the background, scales it to a square whose side is
 * YallaBanner.display_size.x, and shows it in the ImageView passed to the constructor. Any failure
 * leaves the result null, and onPostExecute still passes that null to the view, which clears it.
 */
package com.oblavex.sdk.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.oblavex.sdk.banner.YallaBanner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloader extends AsyncTask<String, Void, Bitmap> {

    private static String TAG = "PromoGames.HTTP.Image";
    private static String TAG_E = "PromoGames.HTTP.Image.E";

    ImageView bitmap_image = null;

    public ImageDownloader(ImageView img){
        bitmap_image = img;
    }

    @Override
    protected Bitmap doInBackground(String... params) {

        String url = params[0]; // 이미지 주소

        Log.d(TAG ,"HttpImgGatter.doInBackground: "+url);

        Bitmap bitmap = null;

        HttpURLConnection conn = null;

        try {
            conn = (HttpURLConnection)new URL(url).openConnection();

            conn.setDoInput(true);
            conn.connect();

            InputStream is = conn.getInputStream();
            // decodeStream returns null for data it cannot decode; createScaledBitmap then throws,
            // and the catch turns that into a null result.
            Bitmap subImg = BitmapFactory.decodeStream(is);

            is.close();

            Log.d(TAG ,"HttpImgGatter.result_status : "+String.valueOf(conn.getResponseCode()));

            // Width and height both come from the display width, so a display 300 pixels wide
            // gives a 300 by 300 bitmap whatever the shape of the source.
            bitmap = Bitmap.createScaledBitmap(subImg, YallaBanner.display_size.x, YallaBanner.display_size.x, true);
        }catch (Exception ex){
            Log.e(TAG_E, ex.getMessage());
            ex.printStackTrace();
        }finally {
            if(conn != null){
                conn.disconnect();
            }
        }

        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        bitmap_image.setImageBitmap(result);
    }
}

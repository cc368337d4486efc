/*
 * Sends a form-encoded POST in the background and returns the response as a string. The first
 * argument to execute is the URL, and any further arguments are joined with "&" to form the
 * request body. A 200 response returns the body text, any other status returns a small JSON object
 * holding that status, and an exception returns null. Each call that completes is logged and also
 * forwarded to Unity as a text message.
 */
package com.oblavex.sdk.common;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Arrays;

public class HttpConnector extends AsyncTask<String, Void, String> {

    private static String TAG = "PromoSDK.HTTP";
    private static String TAG_E = "PromoSDK.HTTP.E";

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {

        // The builder starts as the URL and later gains "?" plus the body, so the Unity log shows
        // the call in query-string form even though the body is sent in the POST.
        StringBuilder sbParams = new StringBuilder();
        String result = null;
        sbParams.append(params[0]);
        Log.d(TAG ,"HttpClient.doInBackground(" + sbParams.toString() + ")");

        HttpURLConnection conn = null;
        try {
            URL url = new URL(params[0]);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // Both timeouts are one second, and a timeout is an IOException, so a slow server
            // produces a null result.
            conn.setReadTimeout(1000);
            conn.setConnectTimeout(1000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("charset", "utf-8");
            conn.setUseCaches(false);
            conn.setDefaultUseCaches(false);

            if(params.length > 1) {
                // Pairs are written exactly as given, so callers must pass them already
                // form-encoded; for example, the arguments (url, "a=1", "b=2") give the body
                // "a=1&b=2".
                String body = TextUtils.join("&", Arrays.copyOfRange(params, 1, params.length));
                Log.d(TAG ,"HttpClient.doInBackground.PARAM1(" + body + ")");
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(body);
                writer.flush();
                writer.close();
                os.close();
                sbParams.append("?" + body);
            }

            int stat = conn.getResponseCode();
            switch (stat){
                case HttpURLConnection.HTTP_OK :
                    InputStream is = conn.getInputStream();
                    StringBuilder builder = new StringBuilder();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                    String line;

                    // readLine drops line breaks, so a multi-line body comes back joined into one
                    // line.
                    while (is != null && (line = reader.readLine()) != null){
                        builder.append(line);
                    }

                    result = builder.toString();
                    is.close();
                    reader.close();
                    break;
            }


            if(result == null){

                // For any status other than 200, for example 404, the caller gets
                // {"response_code":404} instead of a body.
                result = "{"+"\"response_code\":"+String.valueOf(stat)+"}";

            }

            // This line is reached only when no exception was thrown, so failed calls are never
            // reported to Unity.
            resultTransmissionUnity("{ SDK.HttpClient : API Call } "+sbParams.toString()+"\n Stat : "+String.valueOf(stat));

        }catch (MalformedURLException | ProtocolException ex){

            Log.e(TAG_E, "MalformedURLException or ProtocolException..");
            ex.printStackTrace();

        }catch (IOException ex){

            Log.e(TAG_E, "IOException..");
            ex.printStackTrace();

        }finally {
            if(conn != null){
                conn.disconnect();
            }
        }
        Log.d(TAG ,"HttpClient.doInBackground.result : " + result);
        return result;
    }

    /**
     * Logs the message with the class and method name of the first stack frame, which is this
     * method itself, and then passes it to Unity's SetLog handler on the ZaldevikSDK object.
     */
    private static void resultTransmissionUnity(String message){

        Throwable te = new Throwable();
        StackTraceElement[] stArray = te.getStackTrace();
        Log.d(TAG, "{ D^"+stArray[0].getClassName()+stArray[0].getMethodName()+" } "+message);
        UnityPlayer.UnitySendMessage("ZaldevikSDK", "SetLog", message);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
    }
}

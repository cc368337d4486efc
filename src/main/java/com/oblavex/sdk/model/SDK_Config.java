/*
 * Holds the SDK's shared constants: log tags, the app key, retry and orientation values, the three
 * banner endpoints, and the message text for each server result code.
 */
package com.oblavex.sdk.model;

public class SDK_Config {
    public static final String TAG = "PromoSDK.Debug";
    public static final String TAG_Error = "PromoSDK.Error";

    /**
     * This field is not final, so code elsewhere can assign the real key; until then it holds this
     * fixed default string.
     */
    public static String API_APPKEY = "NULL KEY";
    public static final int MAX_ATTEMPT = 5;
    public static final int ORIENTATION_PORTRAIT = 1;
    public static final int ORIENTATION_LANDSCAPE = 2;

    /**
     * The endpoints are also not final, so they can be changed at runtime.
     */
    public static String API_LIST = "http://rest.promogames.example/api/post/Banner/CrossList_key";
    public static String API_VIEW = "http://rest.promogames.example/api/post/Banner/CrossView";
    public static String API_DOWNLOAD = "http://rest.promogames.example/api/post/Banner/CrossDownload";

    public static final String CODE__9991 = "Not Data";
    public static final String CODE__9998 = "Not Enough";

    public static final String CODE_200 = "Sucess";
    public static final String CODE_9000 = "DB Fail";
    public static final String CODE_9001 = "Data leng over";
    public static final String CODE_9101 = "Ver Check!";
    public static final String CODE_9991 = "Not Data";
    public static final String CODE_9992 = "UPDATE Fail";
    public static final String CODE_9993 = "DELETE Fail";
    public static final String CODE_9998 = "Data Not Enough";
    public static final String CODE_9999 = "Method Not Enough";
}

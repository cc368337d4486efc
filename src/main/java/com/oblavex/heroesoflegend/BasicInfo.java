/*
 * Unity player activity that also holds push-notification settings in public static fields with
 * default values. setGCMinfo overwrites most of them in one call. GCMIntentService reads
 * PROJECT_ID from here and opens this activity when a notification is tapped. Because the fields
 * are static, their values last for the process and are shared by every instance.
 */
package com.oblavex.heroesoflegend;

import com.unity3d.player.UnityPlayerActivity;

public class BasicInfo extends UnityPlayerActivity {

    public static String PROJECT_ID = "YOUR_GCM_PROJECT_ID";
    public static String RegistrationId = "Android";
    public static String ZALDEVIK_CONTENT_PROVIDER = "ZALDEVIK_WHM2";
    public static String ZALDEVIK_CONTROL_CODE = "gcm-whm2-regid";
    public static int NOTIFICATION_ID = 100002;
    public static String TOAST_MESSAGE_ACTION = "com.oblavex.heroesoflegend.TOAST_MESSAGE";
    public static String GAME_USER_ID;
    public static String VIBRATE = "ON";
    public static String SOUND = "ON";


    public static String ZALDEVIK_SERVER_IP = "http://push.example/pushsvc"; //서버주소
    public static String OAUTH_CLIENT_NAME; //인증이름
    public static String OAUTH_CLIENT_ID; //인증아이디
    public static String OAUTH_CLIENT_SECRET;



    // The third argument is not used.
    public void setGCMinfo(String projectId, String registrationId, String unused, String contentProvider, String controlCode, String notificationId, String vibrate, String sound, String gameUserId)
    {
        PROJECT_ID = projectId;
        RegistrationId = registrationId;
        ZALDEVIK_CONTENT_PROVIDER = contentProvider;
        ZALDEVIK_CONTROL_CODE = controlCode;
        // parseInt throws NumberFormatException on non-numeric text such as "abc". In that case
        // the fields assigned above have already changed, and the ones below keep their old
        // values.
        NOTIFICATION_ID = Integer.parseInt(notificationId);
        VIBRATE = vibrate;
        SOUND = sound;
        GAME_USER_ID = gameUserId;
    }
}

/*
 * GCM intent service that turns each pushed message into a system notification. The notification's
 * title and text come from the message's "title" and "msg" extras, and tapping it opens BasicInfo.
 * The base class is given the sender id from BasicInfo.PROJECT_ID when the service is constructed,
 * and it calls onMessage, onRegistered, onUnregistered and onError. Registration events and errors
 * are only logged. onMessage2, onMessage3 and onBtnInBox build other notification variants with
 * the same time-based id scheme.
 */
package com.oblavex.heroesoflegend;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {

    private final String LOG_TAG = "ZALDEVIK_GCM";

    public GCMIntentService() {
        // The sender id is read once, when the system creates the service. setGCMinfo must have
        // run in this process beforehand for a changed PROJECT_ID to be used.
        super(BasicInfo.PROJECT_ID);

    }

    @Override
    protected void onError(Context context, String errorId) {
        Log.d(LOG_TAG, "onError : " + errorId);
    }

    @Override
    protected void onMessage(Context context, Intent data) {
        // getStringExtra returns null when an extra is absent, and a null title or text is passed
        // on to the builder unchanged.
        String title = data.getStringExtra("title");
        String msg = data.getStringExtra("msg");

        Resources res = context.getResources();
        Intent intent = new Intent(this, BasicInfo.class);
        // With both flags, a BasicInfo instance already in the task is brought to the front and
        // the activities above it are cleared, instead of a new instance being started.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with no flags means every notification shares one PendingIntent to
        // BasicInfo.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

        /**새로운 현대식 푸쉬시스템을 위한 부분**/
        Notification.Builder builder = new Notification.Builder(this);
        builder.setContentTitle(title);
        builder.setContentText(msg);
        // Only the default sound is requested here; vibration comes from the explicit pattern set
        // below.
        builder.setDefaults(Notification.DEFAULT_SOUND);
        builder.setTicker(title); //(새로 푸쉬슬때)시스템바에 표시 되는 문구
        builder.setWhen(System.currentTimeMillis()); //푸쉬가 온 시간
        builder.setContentIntent(pendingIntent); //메세지를 클릭해서 실행되는 메뉴
        builder.setAutoCancel(true); //클릭때 메세지 삭제

        // getIdentifier looks the icons up by name at run time and returns 0 when no drawable of
        // that name exists in this package.
        builder.setLargeIcon(BitmapFactory.decodeResource(res, res.getIdentifier("app_icon", "drawable", context.getPackageName()))); //알람 이미지
        builder.setSmallIcon(res.getIdentifier("app_icon_small", "drawable", context.getPackageName())); //왼쪽위 아이콘

        // Vibration pattern: wait 0 ms, then vibrate for 1000 ms, once.
        long[] pattern = {0, 1000};
        builder.setVibrate(pattern);

        // BigTextStyle shows the full message when the notification is expanded, and the summary
        // line repeats the same text.
        Notification.BigTextStyle style = new Notification.BigTextStyle(builder);
        style.setBigContentTitle(title); //제목
        style.bigText(msg); //푸쉬내용
        style.setSummaryText(msg); //소제목
        builder.setStyle(style);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The id is derived from the current time. notify adds a new entry for an id not yet shown
        // and replaces the shown notification when an id repeats.
        notificationManager.notify((int) System.currentTimeMillis() / 1000, builder.build());
    }

    /**
     * Posts an inbox-style notification with a fixed summary and three fixed lines, using the app
     * icon as its small icon.
     */
    public void onBtnInBox(Context context, Intent data) {
        Resources res = getResources();
        Notification.Builder builder = new Notification.Builder(getApplicationContext()).setSmallIcon(res.getIdentifier("app_icon", "drawable", context.getPackageName()));
        Notification.InboxStyle iStyle = new Notification.InboxStyle(builder);
        iStyle.setSummaryText("Test");
        iStyle.addLine("첫 번째 줄");
        iStyle.addLine("두 번째 줄");
        iStyle.addLine("세 번째 줄");
        NotificationManager mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNM.notify((int) System.currentTimeMillis() / 1000, iStyle.build());
    }

    protected void onMessage2(Context context, Intent data) {

        String title = data.getStringExtra("title");
        String msg = data.getStringExtra("msg");
        Resources res = getResources();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, BasicInfo.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(res.getIdentifier("com.oblavex.heroesoflegend:drawable/app_icon", null, null))
                .setContentTitle(title)
                .setStyle(new Notification.BigTextStyle().bigText(msg))
                .setContentText(msg);

        // A new long array starts as zeros, so the pattern becomes {0, 3000}: no delay, then 3000
        // ms of vibration.
        long[] pattern = new long[2];
        pattern[1] = 3000L;
        builder.setVibrate(pattern);
        builder.setAutoCancel(true);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), res.getIdentifier("com.oblavex.heroesoflegend:drawable/app_icon", null, null)));

        builder.setContentIntent(pendingIntent);
        notificationManager.notify((int) System.currentTimeMillis() / 1000, builder.build());

    }

    /**
     * Logs the message text and posts a plain notification with only a title, text and icons, with
     * no tap action, vibration or expanded style.
     */
    protected void onMessage3(Context context, Intent data) {
        String title = data.getStringExtra("title");
        String msg = data.getStringExtra("msg");
        Log.i("ZALDEVIK_GCM", "Maxon.GCM arival : " + msg);

        Resources res = getResources();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(res.getIdentifier("app_icon", "drawable", context.getPackageName()))
                .setContentTitle(title)
                .setContentText(msg);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), res.getIdentifier("com.oblavex.heroesoflegend:drawable/app_icon", null, null)));
        notificationManager.notify((int) System.currentTimeMillis() / 1000, builder.build());

    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        Log.d(LOG_TAG, "registered : " + registrationId);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.d(LOG_TAG, "unregistered : " + registrationId);
    }

}

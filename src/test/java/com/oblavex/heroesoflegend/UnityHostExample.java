/*
 * Sets the three SDK_Config URLs to a local BannerServer, launches BasicInfo, and calls the
 * plug-in as the game's scripts would. It waits for the banner dialog and its downloads, then
 * delivers a push and waits for its notification. Finally it prints the Unity messages, the
 * dialog's state, the server's requests and the notifications. Each wait gives up quietly after
 * about 3 s, so the printout shows whatever arrived in time.
 */
package com.oblavex.heroesoflegend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import bannerserver.BannerServer;
import com.oblavex.sdk.BridgeActivity;
import com.oblavex.sdk.R;
import com.oblavex.sdk.model.SDK_Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/**
 * The start: plays the game's Unity scripts and the push service against the plug-in, with the
 * banner server's stand-in on this machine, and prints what a person would see. Asserts nothing.
 * Run with: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
        // Port 0 lets the system pick a free port, and url() reads the real port back. The
        // relative path assumes the project root is the working directory.
        BannerServer server = new BannerServer(0, new File("stubs/bannerserver/banners.json"));
        // These must be set before setInitialize, which posts the app key to API_LIST.
        SDK_Config.API_LIST = server.url(BannerServer.LIST_PATH);
        SDK_Config.API_VIEW = server.url(BannerServer.VIEW_PATH);
        SDK_Config.API_DOWNLOAD = server.url(BannerServer.DOWNLOAD_PATH);

        // Android launches the game; the game's scripts call the plug-in.
        BasicInfo game = Robolectric.buildActivity(BasicInfo.class).setup().get();
        // The arguments follow the order shown in PushNotificationTest; the notification id has to
        // be numeric, or setGCMinfo throws.
        game.setGCMinfo("123456789", "Android", "unused", "ZALDEVIK_WHM2", "gcm-whm2-regid", "100002", "ON", "ON", "player-1");
        BridgeActivity.onReady("hello from Unity");
        BridgeActivity.setInitialize("example-app-key");

        // The latest dialog is the banner that setInitialize showed.
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.game_title);
        ImageView image = ShadowDialog.getLatestDialog().findViewById(R.id.game_image_view);
        ImageView icon = ShadowDialog.getLatestDialog().findViewById(R.id.game_icon);
        // The loop waits for both drawables and four requests: the list POST, the view report, and
        // the image and icon GETs. Idling the main looper on each turn lets posted image updates
        // run.
        for (int i = 0; i < 300 && (image.getDrawable() == null || icon.getDrawable() == null || server.getRequests().size() < 4); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The push service delivers a push to the manifest's receiver (Robolectric registers it, as
        // Android does), which starts the service; Android then runs it.
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "Heroes of Legend").putExtra("msg", "Your heroes are rested");
        // The push runs as in PushNotificationTest.deliver: the broadcast reaches the receiver on
        // idle, and the recorded service start is then run by hand.
        app.sendOrderedBroadcast(push, null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 300 && shadowOf(notifications).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(10);
        }

        System.out.println("\n== Messages to the game's scripts (UnityPlayer.UnitySendMessage):");
        // The UnitySendMessage calls are read back from the log tag "Unity".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println(item.msg);
        }
        System.out.println("\n== Banner dialog: \"" + title.getText() + "\", image " + (image.getDrawable() != null ? "shown" : "missing") + ", icon " + (icon.getDrawable() != null ? "shown" : "missing"));
        System.out.println("\n== Requests the banner server got:");
        for (String request : server.getRequests()) {
            System.out.println(request);
        }
        System.out.println("\n== Push: the receiver started " + started.getComponent().getClassName());
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            System.out.println("Notification: \"" + notification.extras.getString(Notification.EXTRA_TITLE) + "\" / \"" + notification.extras.getString(Notification.EXTRA_TEXT)
                    + "\", a tap opens " + shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        }
        // The server is stopped to free its port; an exception earlier in the test skips this
        // line.
        server.stop();
    }
}

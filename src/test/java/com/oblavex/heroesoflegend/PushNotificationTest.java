/*
 * Robolectric tests of the game's push handling. They check that BasicInfo.setGCMinfo stores its
 * arguments in BasicInfo's static fields. They check that RECEIVE and REGISTRATION broadcasts
 * reach the manifest's receiver, which starts GCMIntentService. They also check the notifications
 * that service posts, including the inbox style. deliver plays Android's part in running the
 * started service, and waitFor polls for results the service produces after startCommand returns.
 */
package com.oblavex.heroesoflegend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * shadowOf(notifications) lists every notification posted through this manager, in the order
     * they were posted.
     */
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void gameStartSetsActivityAndPushSettings() {
        // setup() runs the activity through create, start and resume, and the game sets
        // UnityPlayer.currentActivity during that.
        BasicInfo game = Robolectric.buildActivity(BasicInfo.class).setup().get();
        assertSame(game, UnityPlayer.currentActivity);

        // The third argument never shows up in settings(); the expected string gives the stored
        // fields in argument order, skipping it.
        game.setGCMinfo("123456789", "reg", "unused", "PROVIDER", "CODE", "7", "OFF", "ON", "player-1");
        assertEquals("123456789 reg PROVIDER CODE 7 OFF ON player-1", settings());
        // A fresh service takes its sender ids from the project id that setGCMinfo just stored.
        assertArrayEquals(new String[] {"123456789"}, Robolectric.buildService(GCMIntentService.class).get().getSenderIds());

        try {
            // The value "seven" cannot be parsed as the notification id, so this call throws.
            game.setGCMinfo("987", "reg2", "unused", "PROVIDER2", "CODE2", "seven", "ON", "OFF", "player-2");
            fail("a non-numeric notification id is refused");
        } catch (NumberFormatException expected) {
            // The fields before the id already hold the new values (987 reg2 PROVIDER2 CODE2),
            // while 7 OFF ON player-1 are unchanged, so setGCMinfo stores in argument order and
            // stops at the failed parse.
            assertEquals("987 reg2 PROVIDER2 CODE2 7 OFF ON player-1", settings());
        }
    }

    @Test
    public void pushPostsNotificationThatOpensGame() throws Exception {
        Intent started = deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "Hello").putExtra("msg", "A new hero waits"));

        assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
        // The notification appears some time after startCommand returns, so the test polls instead
        // of reading it at once.
        waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Hello", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A new hero waits", notification.extras.getString(Notification.EXTRA_TEXT));
        // The tap intent names BasicInfo, so tapping the notification opens the game.
        assertEquals(BasicInfo.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void registrationIntentsReachTheirCallbacks() throws Exception {
        String registration = "com.google.android.c2dm.intent.REGISTRATION";
        deliver(new Intent(registration).putExtra("registration_id", "reg-1"));
        deliver(new Intent(registration).putExtra("unregistered", "reg-1"));
        deliver(new Intent(registration).putExtra("error", "SERVICE_NOT_AVAILABLE"));

        // Each of the three intents writes one line under this tag, in no fixed order, which is
        // why the checks use anyMatch rather than indexes.
        waitFor(() -> ShadowLog.getLogsForTag("ZALDEVIK_GCM").size() == 3);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ZALDEVIK_GCM");
        assertTrue(logs.stream().anyMatch(item -> item.msg.equals("registered : reg-1")));
        assertTrue(logs.stream().anyMatch(item -> item.msg.equals("unregistered : reg-1")));
        assertTrue(logs.stream().anyMatch(item -> item.msg.equals("onError : SERVICE_NOT_AVAILABLE")));
    }

    @Test
    public void inboxNotificationHasSummaryAndThreeLines() {
        // onBtnInBox is called directly with an empty intent and posts the inbox notification on
        // its own, with the summary "Test" and three lines.
        Robolectric.buildService(GCMIntentService.class).create().get().onBtnInBox(app, new Intent());

        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Test", notification.extras.getString(Notification.EXTRA_SUMMARY_TEXT));
        assertEquals(3, notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES).length);
    }

    /**
     * Joins BasicInfo's static push settings with spaces, in setGCMinfo's argument order, so a
     * single assertEquals checks all eight.
     */
    private static String settings() {
        return BasicInfo.PROJECT_ID + " " + BasicInfo.RegistrationId + " " + BasicInfo.ZALDEVIK_CONTENT_PROVIDER + " " + BasicInfo.ZALDEVIK_CONTROL_CODE + " "
                + BasicInfo.NOTIFICATION_ID + " " + BasicInfo.VIBRATE + " " + BasicInfo.SOUND + " " + BasicInfo.GAME_USER_ID;
    }

    // The push service sends the intent to the manifest's receiver; Android runs the service that
    // the receiver started.
    private Intent deliver(Intent intent) {
        // Only the receiver runs when the main looper idles; the service it asks for is merely
        // recorded. Building the service with that recorded intent and calling startCommand(0, 1)
        // then runs it.
        app.sendOrderedBroadcast(intent, null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1);
        return started;
    }

    /**
     * Polls up to 300 times at 10 ms, about 3 s, and then asserts once more, so a timeout fails
     * with an assertion error rather than hanging.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}

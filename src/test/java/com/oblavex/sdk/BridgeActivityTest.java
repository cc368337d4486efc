/*
 * Robolectric tests of BridgeActivity's static calls made by the game's scripts, run against a
 * local BannerServer. They cover initialization with an app key, and the banner dialog's content,
 * navigation, view and download reports, store link and layout sizes. They also cover alerts,
 * toasts, the HTTP helper and the bundled JSON. Results are read from Unity messages in the log,
 * the server's "METHOD path body" request strings, and Robolectric's dialog and toast records.
 * waitFor polls for work that finishes off the main thread.
 */
package com.oblavex.sdk;

import static bannerserver.BannerServer.DOWNLOAD_PATH;
import static bannerserver.BannerServer.LIST_PATH;
import static bannerserver.BannerServer.VIEW_PATH;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bannerserver.BannerServer;
import com.oblavex.heroesoflegend.BasicInfo;
import com.oblavex.sdk.banner.ImageSizer;
import com.oblavex.sdk.banner.YallaBanner;
import com.oblavex.sdk.model.SDK_Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BridgeActivityTest {
    /**
     * The key appears in posted bodies as appkey=key-1234.
     */
    private static final String APP_KEY = "key-1234";

    /**
     * Holds the altered banner lists that some tests write; the folder is deleted after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BannerServer server;
    private BasicInfo game;

    @Before
    public void startGameAndServer() throws Exception {
        startServer(new File("stubs/bannerserver/banners.json"));
        // The bridge keeps its state in static fields: each test starts as a fresh game does.
        BridgeActivity.unity_context = null;
        BridgeActivity.unity_current_activity = null;
        // banner_ready is private, so reflection is the only way to reset it.
        Field ready = BridgeActivity.class.getDeclaredField("banner_ready");
        ready.setAccessible(true);
        ready.set(null, false);
        game = Robolectric.buildActivity(BasicInfo.class).setup().get();
    }

    /**
     * Every new server gets a new port, so the three SDK_Config URLs are reset together with it.
     */
    private void startServer(File bannerList) throws IOException {
        server = new BannerServer(0, bannerList);
        SDK_Config.API_LIST = server.url(LIST_PATH);
        SDK_Config.API_VIEW = server.url(VIEW_PATH);
        SDK_Config.API_DOWNLOAD = server.url(DOWNLOAD_PATH);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void alertDialogShowsPopupThatItsButtonCloses() {
        // Before any setInitialize, the bridge has no context: no dialog shows, and a SetLog with
        // a NULL context and the text null reaches Unity.
        BridgeActivity.getAlretDialog();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(unityMessages().contains("ZaldevikSDK.SetLog({ SDK.Context : NULL } null)"));

        // A null key makes no request but still gives the bridge the context it needs to show
        // dialogs.
        BridgeActivity.setInitialize(null);
        BridgeActivity.getAlretDialog();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // The game_icon view of the alert closes it.
        popup.findViewById(R.id.game_icon).performClick();
        assertFalse(popup.isShowing());

        BridgeActivity bridge = Robolectric.buildActivity(BridgeActivity.class).setup().get();
        // Message 0 sent to UnityHandler shows a fresh alert once the main looper runs it.
        new UnityHandler(bridge).sendEmptyMessage(0);
        idle();
        assertNotSame(popup, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bannerAndAlertCalledFromUnityThreadShowOnUiThread() throws Exception {
        BridgeActivity.setInitialize(null);
        BridgeActivity.bannerInit();
        List<Throwable> errors = new ArrayList<>();
        // A plain thread stands for the game's script thread. Errors are collected because a throw
        // on another thread would not fail the test, and join followed by idle runs whatever the
        // calls posted to the UI thread.
        Thread unity = new Thread(() -> {
            try {
                BridgeActivity.getCrossBanner();
                BridgeActivity.getAlretDialog();
            } catch (Throwable e) {
                errors.add(e);
            }
        });
        unity.start();
        unity.join();
        idle();

        assertTrue(errors.toString(), errors.isEmpty());
        // The banner comes first and the alert second, in the order of the calls.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertEquals("Sky Castle", title(ShadowDialog.getShownDialogs().get(0)));
    }

    @Test
    public void initializePostsAppKeyAndReportsBannerStatus() {
        BridgeActivity.setInitialize(APP_KEY);

        // The list request is the first one the server gets, and its form body carries only the
        // key.
        assertEquals("POST " + LIST_PATH + " appkey=" + APP_KEY, server.getRequests().get(0));
        List<String> messages = unityMessages();
        assertTrue(messages.contains("ZaldevikSDK.SetBannerStatus(ok)"));
        // The bannerInit log line carries the list it received, so it includes the first banner's
        // subject.
        assertTrue(messages.stream().anyMatch(m -> m.startsWith("ZaldevikSDK.SetLog({ SDK.static : Cross-Banner bannerInit.. }") && m.contains("Sky Castle")));
    }

    @Test
    public void nullAppKeyMakesNoRequest() {
        BridgeActivity.setInitialize(null);

        assertTrue(server.getRequests().isEmpty());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedTriesReportInitCheckAndShowNoBanner() {
        // With the server stopped, every try fails, so Unity gets the "init check.." status and no
        // dialog appears.
        server.stop();

        BridgeActivity.setInitialize(APP_KEY);

        assertTrue(unityMessages().contains("ZaldevikSDK.SetBannerStatus(init check..)"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void answerWithoutBannersShowsEmptyBanner() throws Exception {
        File empty = folder.newFile("empty.json");
        // A list with a first_idx but no banners.
        Files.write(empty.toPath(), "{\"first_idx\":0,\"image_list\":[]}".getBytes(StandardCharsets.UTF_8));
        BannerServer emptyServer = new BannerServer(0, empty);
        try {
            // A non-200 answer ({"response_code":404}) and a list with no banners.
            for (String list : new String[] {server.url("/missing"), emptyServer.url(LIST_PATH)}) {
                SDK_Config.API_LIST = list;
                BridgeActivity.setInitialize(APP_KEY);

                Dialog banner = ShadowDialog.getLatestDialog();
                assertTrue(banner.isShowing());
                assertEquals("", title(banner));
                long t = SystemClock.uptimeMillis();
                // With no banner to show, the touch handler returns false for a press.
                assertFalse(banner.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0)));
                banner.dismiss();
            }
        } finally {
            emptyServer.stop();
        }
        // No view report is sent for either case, because no banner was shown.
        assertFalse(server.getRequests().stream().anyMatch(r -> r.contains(VIEW_PATH)));
    }

    @Test
    public void initializeShowsFirstBannerAndReportsView() throws Exception {
        // The banner whose index matches first_idx 12 is shown first.
        YallaBanner banner = showBanner();

        assertEquals("Sky Castle", title(banner));
        ImageView image = banner.findViewById(R.id.game_image_view);
        ImageView icon = banner.findViewById(R.id.game_icon);
        // The image and icon load off the main thread; waitFor idles the looper so that setting
        // them can run.
        waitFor(() -> image.getDrawable() != null && icon.getDrawable() != null);
        assertTrue(server.getRequests().contains("GET /banner/banner2.png"));
        assertTrue(server.getRequests().contains("GET /banner/icon2.png"));
        waitFor(() -> server.getRequests().contains("POST " + VIEW_PATH + " crossidx=12&appkey=" + APP_KEY));
        ImageView prev = banner.findViewById(R.id.ibtn_prev);
        // A width of 180 comes from the default portrait display, while landscape gives 110, as
        // the test below shows.
        assertEquals(180, ((BitmapDrawable) prev.getDrawable()).getBitmap().getWidth());
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) banner.findViewById(R.id.banner_layout)).getOrientation());
    }

    @Test
    public void unmatchedFirstIndexShowsReportsAndDownloadsFirstListBanner() throws Exception {
        File banners = folder.newFile("banners.json");
        String list = new String(Files.readAllBytes(Paths.get("stubs/bannerserver/banners.json")), StandardCharsets.UTF_8);
        // This is a plain text replace, so it depends on the exact spacing in banners.json. If
        // nothing is replaced, index 12 still matches and the title check fails.
        Files.write(banners.toPath(), list.replace("\"first_idx\": 12", "\"first_idx\": 99").getBytes(StandardCharsets.UTF_8));
        server.stop();
        // startServer replaces the server field, so the After method stops the new server, and the
        // old one is stopped here.
        startServer(banners);
        YallaBanner banner = showBanner();

        // No banner has index 99, so the first banner in the list is shown: Dragon Road, index 11.
        assertEquals("Dragon Road", title(banner));
        banner.findViewById(R.id.btn_down).performClick();
        // The download button opens that banner's store_url.
        assertEquals("market://details?id=com.oblavex.dragonroad", shadowOf(game).getNextStartedActivity().getDataString());
        waitFor(() -> server.getRequests().contains("POST " + VIEW_PATH + " crossidx=11&appkey=" + APP_KEY));
        waitFor(() -> server.getRequests().contains("POST " + DOWNLOAD_PATH + " crossidx=11&appkey=" + APP_KEY));
    }

    @Test
    @Config(qualifiers = "w1280dp-h720dp-land")
    public void crossBannerInLandscapeUsesLandscapeLayoutAndSizes() {
        BridgeActivity.setInitialize(null);
        BridgeActivity.bannerInit();
        BridgeActivity.getCrossBanner();

        Dialog banner = ShadowDialog.getLatestDialog();
        assertTrue(banner.isShowing());
        assertEquals("Sky Castle", title(banner));
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) banner.findViewById(R.id.banner_layout)).getOrientation());
        // Sizes follow the display's shorter side, whichever way it is turned.
        ImageView prev = banner.findViewById(R.id.ibtn_prev);
        assertEquals(110, ((BitmapDrawable) prev.getDrawable()).getBitmap().getWidth());
        // For a 1920x1080 landscape display, the sizer derives a download width of 670 from the
        // 1080 side.
        assertEquals(670, new ImageSizer(Configuration.ORIENTATION_LANDSCAPE, new Point(1920, 1080)).getDownW());
    }

    @Test
    public void nextButtonAndFlingShowAnotherBanner() throws Exception {
        YallaBanner banner = showBanner();

        banner.findViewById(R.id.ibtn_next).performClick();
        String second = title(banner);
        assertNotEquals("Sky Castle", second);
        // Next shows one of the other two banners, so the expected index is 11 or 13. Its image is
        // banner1.png or banner3.png: charAt(1) of "11" is '1', and of "13" is '3'.
        String index = second.equals("Dragon Road") ? "11" : "13";
        waitFor(() -> server.getRequests().contains("POST " + VIEW_PATH + " crossidx=" + index + "&appkey=" + APP_KEY));
        waitFor(() -> server.getRequests().contains("GET /banner/banner" + index.charAt(1) + ".png"));

        // A fling to the left that no view of the dialog takes.
        long t = SystemClock.uptimeMillis();
        // The pointer presses at x 300, moves to 180, and lifts at 50, all at y 100 within 40 ms.
        // That is a leftward move of 250 px with no vertical change.
        banner.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        banner.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 180, 100, 0));
        banner.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 50, 100, 0));
        assertNotEquals(second, title(banner));
    }

    @Test
    public void downloadReportsAndOpensStoreThenCloseDismisses() throws Exception {
        YallaBanner banner = showBanner();

        banner.findViewById(R.id.btn_down).performClick();
        // The store intent is a VIEW of the market URL held in the shown banner's store_url.
        Intent store = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.oblavex.skycastle", store.getDataString());
        waitFor(() -> server.getRequests().contains("POST " + DOWNLOAD_PATH + " crossidx=12&appkey=" + APP_KEY));

        // The close button dismisses the dialog at once, with no idle needed.
        banner.findViewById(R.id.ibtn_close).performClick();
        assertFalse(banner.isShowing());
    }

    @Test
    public void readyEchoesAndToastsNeedInitializedContext() {
        // onReady echoes its text through SetLog, even before initialization.
        BridgeActivity.onReady("hello");
        assertTrue(unityMessages().contains("ZaldevikSDK.SetLog({ SDK.static : onReady } hello)"));

        // Without a context, both calls only log a NULL context message, so the toast count stays
        // 0.
        BridgeActivity.getToast(game, "toast");
        BridgeActivity.getHandlerTest(game, "handler");
        idle();
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(unityMessages().contains("ZaldevikSDK.SetLog({ SDK.Context : NULL } toast)"));
        assertTrue(unityMessages().contains("ZaldevikSDK.SetLog({ SDK.Context : NULL } handler)"));

        BridgeActivity.setInitialize(null);
        BridgeActivity.getToast(game, "toast");
        BridgeActivity.getHandlerTest(game, "handler");
        BridgeActivity.getHandlerTest2("handler2");
        idle();
        // Three toasts are shown: getToast's own, and the two handler calls that announce which
        // thread they ran on.
        assertEquals(3, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("{ ANDROID } Running on Android UI Thread.."));
        assertTrue(ShadowToast.showedToast("{ ANDROID } Running on Android Handler.Looper Thread.."));
    }

    @Test
    public void httpResultPostsFormAndGivesAnswerCodeOrNull() {
        // The array holds the URL and then the form body; the result is the answer body as text.
        String answer = BridgeActivity.getHttpResult(new String[] {server.url(LIST_PATH), "appkey=" + APP_KEY});
        assertTrue(answer.contains("\"subject\":\"Sky Castle\""));
        assertEquals("POST " + LIST_PATH + " appkey=" + APP_KEY, server.getRequests().get(0));

        // A non-200 answer gives a JSON object holding only its status.
        assertEquals("{\"response_code\":404}", BridgeActivity.getHttpResult(new String[] {server.url("/missing"), "a=b"}));

        server.stop();
        // A server that cannot be reached gives null instead of an answer.
        assertNull(BridgeActivity.getHttpResult(new String[] {server.url(LIST_PATH), "a=b"}));
    }

    @Test
    public void jsonFileGivesBundledBannerList() throws Exception {
        BridgeActivity bridge = Robolectric.buildActivity(BridgeActivity.class).setup().get();

        String bundled = new String(Files.readAllBytes(Paths.get("src/main/res/raw/reult_json.json")), StandardCharsets.UTF_8);
        // The bridge returns the raw resource's text unchanged, so it equals the file read
        // straight from src/main/res.
        assertEquals(bundled, bridge._getJsonFile());
    }

    /**
     * Casting the latest dialog throws if something other than the banner was shown last.
     */
    private YallaBanner showBanner() {
        BridgeActivity.setInitialize(APP_KEY);
        YallaBanner banner = (YallaBanner) ShadowDialog.getLatestDialog();
        assertTrue(banner.isShowing());
        return banner;
    }

    private static String title(Dialog banner) {
        return ((TextView) banner.findViewById(R.id.game_title)).getText().toString();
    }

    /**
     * Collects the messages the bridge sent to Unity, in log order, from the log tag "Unity".
     */
    private static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 300 times at 10 ms and idles the main looper on each turn, so results posted
     * back from background threads reach the views. The final assert fails the test on a timeout.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}

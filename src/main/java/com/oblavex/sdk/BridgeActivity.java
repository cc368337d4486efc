/*
 * Bridges Unity game code to Android: Unity calls the static methods, which keep the Unity
 * activity in static fields, fetch a JSON banner list from a server and report back through
 * UnitySendMessage. setInitialize must run first. It captures the activity and context, stores the
 * app key, then runs bannerInit and getInitCrossBanner in that order. bannerInit reads the display
 * size, fetches the list with retries through getHttpResult, parses it with Gson and sets
 * banner_ready. Both banner display methods check banner_ready before building a full-screen
 * dialog on the UI thread. The remaining methods show a dialog or toasts to test that the stored
 * context works.
 */
package com.oblavex.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;
import com.oblavex.sdk.banner.MyDialog;
import com.oblavex.sdk.banner.YallaBanner;
import com.oblavex.sdk.common.HttpConnector;
import com.oblavex.sdk.model.Banner;
import com.oblavex.sdk.model.SDK_Config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.ExecutionException;

/**
 * Only onCreate and _getJsonFile need an instance; every other method is static and shares the
 * fields below across calls.
 */
public class BridgeActivity extends Activity {
    // 클레스 전체에 사용될 변수
    static Context unity_context;           // 유니티 콘텍스트
    /**
     * Set from UnityPlayer.currentActivity in setInitialize and again in getHandlerTest2; many
     * static methods dereference it, so they expect setInitialize to have run.
     */
    static Activity unity_current_activity; // 유니티 액티비티
    public static Point rect_size;         // 디스플레이 사이즈
    static private Banner yalla_gamez_banner;  // 배너 리스트
    /**
     * Written only by getHttpResult, holding its last result, null when every attempt failed.
     */
    static private String http_result;     // 서버에 요청 결과
    /**
     * Only ever set to true here, so after one successful fetch a later failed bannerInit keeps
     * the earlier banner and the ready state.
     */
    static private boolean banner_ready = false; // 배너 사용 가능 여부 (Json 초기화)

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // 초기화 코드 수행을위한 메소드, 유니티 Call
    public static void setInitialize(String appkey) {
        // 유니티 타입 Activity
        unity_current_activity = UnityPlayer.currentActivity;
        // The app key check comes after this capture, so even a null key leaves the activity and
        // context set for the test methods.
        unity_context = unity_current_activity.getBaseContext();

        if(appkey==null) return;
        SDK_Config.API_APPKEY = appkey;
        // Frame 0 of a fresh exception is this method, so this yields its own name, setInitialize.
        String _call_function_msg_ = new Exception().getStackTrace()[0].getMethodName();
        Log.d("YallaSDK.Debug","{ CALL : "+_call_function_msg_+" }");
        resultTransmissionUnity ("{ SDK.static : "+_call_function_msg_+".. } \n"+unity_current_activity.toString()+"\n"+unity_context.toString());

        // Runs before getInitCrossBanner so that banner_ready and the banner are set when the
        // display step checks them; the retry waits in the fetch sleep on this calling thread.
        bannerInit(); // json
        getInitCrossBanner(); // banner
    }

    // 서버에서 배너 리스트(Json)를 받아 초기화
    public static void bannerInit() {
        Log.d("YallaSDK.Debug","{ CALL : getCrossBanner }");
        resultTransmissionUnity ("{ SDK.static : bannerInit } "+unity_current_activity.toString());
        // 디스플레이 사이즈값 추출
        rect_size = getDisplaySize();

        Gson gson = new Gson();
        String[] tmp_param = bannerListParam(SDK_Config.API_APPKEY);
        String tmp_result = getHttpResult(tmp_param);

        // A null result means every attempt failed; banner_ready and any earlier banner are then
        // left as they were.
        if(tmp_result!=null){
            yalla_gamez_banner	= gson.fromJson(tmp_result, Banner.class);
            banner_ready = true;
        }

        resultInit(banner_ready);


        String _call_function_msg_ = new Exception().getStackTrace()[0].getMethodName();
        resultTransmissionUnity ("\n_ Init START _____________________________________________\n");
        resultTransmissionUnity ("{ SDK.static : Cross-Banner "+_call_function_msg_+".. } \n"+gson.toJson(yalla_gamez_banner));
        resultTransmissionUnity ("\n_______________________________________________ Init END _\n");
    }

    // Unity <-> Android(SDK) Checker
    public static void onReady(String test_msg){
        Log.d("YallaSDK.Debug","{ CALL : onReady } "+test_msg);
        resultTransmissionUnity ("{ SDK.static : onReady } "+test_msg);
    }

    // 크로스 배너 표시
    public static void getCrossBanner(){
        // Returns quietly until a bannerInit has parsed a response, so Unity may call this at any
        // time.
        if(!banner_ready) return;
        String _call_function_msg_ = new Exception().getStackTrace()[0].getMethodName();
        Log.d("YallaSDK.Debug","{ CALL : "+_call_function_msg_+" }");
        resultTransmissionUnity ("{ SDK.static : "+_call_function_msg_+" } "+unity_current_activity.toString()+"\n"+unity_context.toString());

        if(unity_current_activity!=null){
            if(yalla_gamez_banner!=null){
                // As in getInitCrossBanner, the dialog is built on the UI thread, so Unity may call
                // this from its own thread.
                unity_current_activity.runOnUiThread(new Runnable() {
                    public void run() {
                        YallaBanner crossBanner = new YallaBanner(unity_current_activity, yalla_gamez_banner,rect_size);
                        // The window is widened to fill the screen after the dialog is built and
                        // before show, so the first appearance already has the full size.
                        WindowManager.LayoutParams wl = crossBanner.getWindow().getAttributes();
                        wl.width  = LinearLayout.LayoutParams.MATCH_PARENT;
                        wl.height = LinearLayout.LayoutParams.MATCH_PARENT;
                        crossBanner.getWindow().setAttributes(wl);
                        crossBanner.show();
                    }
                });
            }
        }
    }

    // UI 스레드에서 크로스 배너 표시
    public static void getInitCrossBanner(){
        // Same steps as getCrossBanner; setInitialize calls this right after bannerInit to show
        // the banner once at start-up.
        if(!banner_ready) return;

        String _call_function_msg_ = new Exception().getStackTrace()[0].getMethodName();
        Log.d("YallaSDK.Debug","{ CALL : "+_call_function_msg_+" }");
        resultTransmissionUnity ("{ SDK.static : "+_call_function_msg_+" } "+unity_current_activity.toString()+"\n"+unity_context.toString());

        if(unity_current_activity!=null){
            if(yalla_gamez_banner!=null){
                unity_current_activity.runOnUiThread(new Runnable() {
                    public void run() {
                        YallaBanner crossBanner = new YallaBanner(unity_current_activity, yalla_gamez_banner, rect_size);
                        WindowManager.LayoutParams wl = crossBanner.getWindow().getAttributes();
                        wl.width = LinearLayout.LayoutParams.MATCH_PARENT;
                        wl.height = LinearLayout.LayoutParams.MATCH_PARENT;
                        crossBanner.getWindow().setAttributes(wl);
                        crossBanner.show();
                    }
                });
            }
        }
    }

    // 다이얼로그 표시
    public static void getAlretDialog() {
        Log.d("YallaSDK.Debug","{ CALL : getAlretDialog }");
        // Checks only the activity; the log line then also reads unity_context, which
        // setInitialize assigns together with it.
        if(unity_current_activity!=null){
            resultTransmissionUnity ("{ SDK.static : getAlretDialog } "+unity_current_activity.toString()+"\n"+unity_context.toString());
            // Building and showing happen in the posted Runnable, so this call can return before
            // the dialog appears.
            unity_current_activity.runOnUiThread(new Runnable() {
                public void run() {
                    MyDialog myDialog = new MyDialog(unity_current_activity);
                    WindowManager.LayoutParams wl = myDialog.getWindow().getAttributes();
                    wl.width  = LinearLayout.LayoutParams.MATCH_PARENT;
                    wl.height = LinearLayout.LayoutParams.MATCH_PARENT;
                    myDialog.getWindow().setAttributes(wl);
                    myDialog.show();
                }
            });
        } else {
            resultTransmissionUnity ("{ SDK.Context : NULL } "+unity_current_activity);
        }
    }

    // 컨텍스트 사용 테스트 (UI 스레드 Toast)
    public static void getToast(Activity _current_unity_activity_, String _unity_activity_) {
        Log.d("YallaSDK.Debug","{ CALL : getToast } "+_unity_activity_);
        // The activity argument serves only this log line; the toast uses the stored context.
        resultTransmissionUnity ("{ SDK.static : getToast } "+_unity_activity_+" - "+_current_unity_activity_.toString());

        if(unity_context!=null){
            // The check is on unity_context but the post goes through unity_current_activity;
            // setInitialize assigns both together.
            unity_current_activity.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(unity_context,"{ ANDROID } Running on Android UI Thread..", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            resultTransmissionUnity ("{ SDK.Context : NULL } "+_unity_activity_);
        }
    }

    // 컨텍스트 사용 테스트
    // 안드로이드 Handler 사용하는 방법 1
    public static void getHandlerTest(Activity _current_unity_activity_, String _unity_activity_) {
        Log.d("YallaSDK.Debug","{ CALL : getHandlerTest }");
        resultTransmissionUnity ("{ SDK.static : getHandlerTest } "+_unity_activity_+"\n"+_current_unity_activity_.toString());

        if(unity_context!=null){
            // 메인 루퍼 핸들러
            Handler mHandler = new Handler(Looper.getMainLooper());
            // A zero delay still queues the toast on the main thread instead of running it on the
            // caller's thread.
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    Toast.makeText(unity_context,"{ ANDROID } Running on Android Handler.Looper Thread..", Toast.LENGTH_SHORT).show();
                }}, 0);

        } else {
            resultTransmissionUnity ("{ SDK.Context : NULL } "+_unity_activity_);
        }
    }

    // 컨텍스트 사용 테스트
    // 안드로이드 Handler 사용하는 방법 2
    public static void getHandlerTest2(String _unity_activity_) {
        Log.d("YallaSDK.Debug","{ CALL : _getJsonFile }");
        resultTransmissionUnity ("{ SDK.static : getHandlerTest2 } "+_unity_activity_+"\n"+unity_current_activity.toString());
        // Refreshes the stored activity from Unity before its looper is used; the log line above
        // still read the earlier value.
        unity_current_activity     = UnityPlayer.currentActivity;
        if(unity_context!=null){
            // 메인 루퍼 핸들러
            Handler mHandler = new Handler(unity_current_activity.getMainLooper());
            mHandler.post(new Runnable() {
                public void run() {

                    Toast.makeText(unity_context,"{ ANDROID } Running on Android Handler.Looper Thread..", Toast.LENGTH_SHORT).show();
                }});
        } else {
            resultTransmissionUnity ("{ unity_current_activity is NULL } "+_unity_activity_);
        }
    }

    // 유니티 로그 출력 타겟 메소드
    private static void resultTransmissionUnity(String message) {
        StackTraceElement[] ste = new Throwable().getStackTrace();
        // Frame 0 is this method itself, so the tag is always
        // "com.oblavex.sdk.BridgeActivityresultTransmissionUnity", with no separator.
        String _this_method_   = ste[0].getClassName()+ste[0].getMethodName();
        Log.d("YallaSDK.Debug","{ D^"+_this_method_+" } "+message);
        // Every message also goes to Unity: UnitySendMessage calls SetLog on the named scene
        // object with the message as its single string argument.
        UnityPlayer.UnitySendMessage("ZaldevikSDK", "SetLog", message);
    }

    // 배너 상태를 유니티에 전달
    private static void resultInit(boolean message) {
        StackTraceElement[] ste = new Throwable().getStackTrace();
        String _this_method_   = ste[0].getClassName()+ste[0].getMethodName();
        Log.d("YallaSDK.Debug","{ Banner status : "+_this_method_+" } "+message);
        // These two strings are the only values SetBannerStatus ever receives from here.
        if(message){
            UnityPlayer.UnitySendMessage("ZaldevikSDK", "SetBannerStatus", "ok");
        } else {
            UnityPlayer.UnitySendMessage("ZaldevikSDK", "SetBannerStatus", "init check..");
        }
    }

    // 서버 요청 파라메터 값 셋팅과 반환
    private static String[] bannerListParam(String appkey) {
        // The key itself is never logged, only whether it is null.
        Log.d("YallaSDK.Debug", "bannerListParam : " + (appkey == null ? "null" : "****"));
        // Index 0 is the SDK_Config.API_LIST target and index 1 the query, e.g. appkey=abc for key
        // abc; getHttpResult hands the whole array to HttpConnector.
        String[] resultParm = new String[2];
        resultParm[0] = SDK_Config.API_LIST;
        resultParm[1] = "appkey=" + appkey;
        Log.d("YallaSDK.Debug", "bannerListParams : " + resultParm.toString());
        return resultParm;
    }

    // 서버에 파라메터 값 요청 메소드
    public static String getHttpResult(String[] params) {
        Log.d("YallaSDK.Debug", "getHttpResult : " + params[0]);
        String s_Result = null;
        // 에러 발생시 정상 수신될때 까지 최대 5회 반복
        for (int i=0; i<SDK_Config.MAX_ATTEMPT;i++){

            HttpConnector httpCon = new HttpConnector();
            try {
                // An interrupted or failed request leaves s_Result null, since only a null result
                // from the previous attempt gets this far.
                s_Result = httpCon.execute(params).get();
            } catch (InterruptedException e) {
                Log.e("YallaSDK.Error", "InterruptedException!");
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }

            // 정상 Json 수신된 경우 반복 중단
            if(s_Result!=null){ break; }

            try {
                // Also sleeps after the final failed attempt, so a total failure costs MAX_ATTEMPT
                // half-second waits on the calling thread.
                Thread.sleep(500); // 0.5초 대기
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // 글로벌 변수 저장
        http_result = s_Result;
        Log.d("YallaSDK.Debug", "{ CALL : getHttpResult }"+http_result);
        resultTransmissionUnity ("\n_ HttpClient START ___________________________________________\n");
        resultTransmissionUnity ("{ SDK.static : getHttpResult } \n"+s_Result);
        resultTransmissionUnity ("\n___________________________________________ HttpClient END ___\n");
        // Null means every attempt failed; bannerInit then leaves banner_ready unchanged.
        return s_Result;
    }


    // Raw 에 저장한 JSON 가져오기
    public String _getJsonFile() {
        int size;
        StringBuilder sb = new StringBuilder();
        // Both are closed when the block ends, whether the read succeeds or fails.
        try (InputStream is = getResources().openRawResource(R.raw.reult_json);
             BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            char[] buffer = new char[1024*1024*2]; /* 2MB 버퍼 */
            while ((size = reader.read(buffer)) != -1)
            {
                // A read that fills the whole buffer appends it all; a shorter one appends only
                // its first size chars, e.g. a 3000-char file takes one read of 3000 and the next
                // read returns -1.
                if(size == buffer.length) sb.append(buffer);
                else for(int i=0;i < size; i++ ) sb.append(buffer[i]);
            }
        } catch (IOException e) {
            Log.e("I/O Err", "resource Not readable..", e);
        } catch (Exception e) {
            Log.e("Execption", "resource Unexist..", e);
        }
        Log.d("YallaSDK.Debug", "{ CALL : _getJsonFile }");
        resultTransmissionUnity ("{ SDK.static : _getJsonFile } \n"+sb.toString());
        return sb.toString();
    }


    // 안드로이드 리소스에 접근하는 메소드
    private static int getIdentifierId(String name, String defType) {
        // Resources.getIdentifier returns 0 when no resource of that name and type exists in the
        // app package.
        return unity_current_activity.getResources().getIdentifier(name, defType, unity_current_activity.getPackageName());
    }

    // 해상도 체크 후 크기값 반환
    private static Point getDisplaySize() {
        Log.d("YallaSDK.Debug","{ CALL : getDisplaySize }");
        resultTransmissionUnity ("{ SDK.static : getDisplaySize } \n"+unity_current_activity.toString());
        // Display.getSize fills the Point in pixels; this local rect_size shadows the static
        // field, which bannerInit assigns from the return value.
        Display dispDefault = unity_current_activity.getWindowManager().getDefaultDisplay();
        Point rect_size = new Point();
        dispDefault.getSize(rect_size);
        return rect_size;
    }

}

package com.oblavex.heroesoflegend;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class GCMBroadcastReceiver extends BroadcastReceiver{
    final static String TAG="Zaldevik.GCM";
    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.e(TAG, "on received : " + intent.getAction());

        Log.e(TAG, "Zaldevik.GCM IntentService class: " + getGCMIntentServiceClassName(context));
        // Marks the ordered broadcast as handled with RESULT_OK and no data or extras.
        setResult(Activity.RESULT_OK, null, null);
    }

    protected String getGCMIntentServiceClassName(Context context) {
        // Returns the package name. It is used only in the log line above.
        return context.getPackageName();
    }
}

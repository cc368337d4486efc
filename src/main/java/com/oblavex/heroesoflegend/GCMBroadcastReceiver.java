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

        String className = getGCMIntentServiceClassName(context);
        Log.e(TAG, "Zaldevik.GCM IntentService class: " + className);
        // Hands the intent on to the service, then marks the ordered broadcast as handled with
        // RESULT_OK and no data or extras.
        context.startService(new Intent(intent).setClassName(context, className));
        setResult(Activity.RESULT_OK, null, null);
    }

    protected String getGCMIntentServiceClassName(Context context) {
        return context.getPackageName() + ".GCMIntentService";
    }
}

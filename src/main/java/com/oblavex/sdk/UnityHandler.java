/*
 * Android Handler that opens the alert dialog through BridgeActivity.getAlretDialog for a message
 * whose what is 0; messages with any other code do nothing.
 */
package com.oblavex.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public class UnityHandler extends Handler
{
    private Activity mainActivity = null;

    public UnityHandler(Activity activity)
    {

        this.mainActivity = activity;
    }

    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0:
                BridgeActivity mainActivity = (BridgeActivity)this.mainActivity;
                mainActivity.getAlretDialog();
                break;
        }
    }
}

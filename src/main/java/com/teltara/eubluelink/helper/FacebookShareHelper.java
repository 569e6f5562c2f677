package com.teltara.eubluelink.helper;

import android.app.Activity;
import android.content.Intent;

import com.facebook.h;
import com.facebook.j;
import com.teltara.eubluelink.util.LogUtil;

public class FacebookShareHelper {
    private Activity activity;
    private com.facebook.e callbackManager;
    private com.facebook.share.widget.a_2 shareDialog;
    /**
     * Share results are only logged, and a cancelled share is ignored.
     */
    private h<com.facebook.share.c.a_2> callback = new h<com.facebook.share.c.a_2>() {
        @Override
        public void a() {
        }

        @Override
        public void a(j error) {
            LogUtil.logDebugWithThrowable("TEST", "", error);
        }

        @Override
        public void a(com.facebook.share.c.a_2 result) {
            LogUtil.logDebug("TEST", "Success!");
        }
    };

    public FacebookShareHelper(Activity activity) {
        this.activity = activity;
        callbackManager = com.facebook.e.a_2.a();
        shareDialog = new com.facebook.share.widget.a_2(activity);
        // The dialog reports its result through callbackManager, which is why onActivityResult
        // must reach it.
        shareDialog.a(callbackManager, callback);
    }

    /**
     * The hosting Activity has to forward its own onActivityResult here. Otherwise the callback
     * above never receives the share result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.a(requestCode, resultCode, data);
    }
}

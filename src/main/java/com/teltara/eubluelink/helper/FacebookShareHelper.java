/*
 * Connects a Facebook share dialog to a callback manager so that share results are reported
 * through the callback, which only logs errors and successes. The owning activity must forward its
 * onActivityResult calls to this helper. Without that, the callback manager never sees the
 * dialog's result and none of the callback methods run.
 */
package com.teltara.eubluelink.helper;

import android.app.Activity;
import android.content.Intent;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.teltara.eubluelink.util.LogUtil;

public class FacebookShareHelper {
    private Activity activity;
    private com.facebook.CallbackManager callbackManager;
    private com.facebook.share.widget.ShareDialog shareDialog;
    /**
     * Cancel is ignored; errors and successes are only logged.
     */
    private FacebookCallback<com.facebook.share.Sharer.Result> callback = new FacebookCallback<com.facebook.share.Sharer.Result>() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onError(FacebookException error) {
            LogUtil.logDebugWithThrowable("TEST", "", error);
        }

        @Override
        public void onSuccess(com.facebook.share.Sharer.Result result) {
            LogUtil.logDebug("TEST", "Success!");
        }
    };

    public FacebookShareHelper(Activity activity) {
        this.activity = activity;
        callbackManager = com.facebook.CallbackManager.Factory.create();
        shareDialog = new com.facebook.share.widget.ShareDialog(activity);
        // Registration ties the dialog's results to callbackManager, which dispatches them to
        // callback.
        shareDialog.registerCallback(callbackManager, callback);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}

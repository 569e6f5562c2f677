/*
 * Handles a Firebase registration token refresh by sending the new token to the backend through
 * SDMAuthViewModel.registerPush and recording the outcome in the shared EUUserInfo singleton. On
 * success the service stores the returned device id and the token. On a response error it stores
 * only the token.
 */
package com.teltara.eubluelink.service.fcm;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.teltara.eubluelink.models.base.SDMBaseError;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.network.api.ErrorHandlingObserver;
import com.teltara.eubluelink.util.LogUtil;
import com.teltara.eubluelink.viewmodels.SDMAuthViewModel;

import teltara.euapi.model.auth.EUPushRegisterResponse;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {

        String token = FirebaseInstanceId.getInstance().getToken();
        LogUtil.logDebug("ContentValues", "Refreshed token: " + token);

        LogUtil.logErrorAndRecord("GcmToken", "GcmToken: " + token );

        // Built with the no-argument constructor, so no lifecycle observer is registered and
        // onDestroy never cancels this request.
        SDMAuthViewModel authVm = new SDMAuthViewModel();
        authVm.registerPush(token, new ErrorHandlingObserver() {
            @Override
            public void onCallbackSuccess(Object object) {
                handlePushRegisterResponse((EUPushRegisterResponse)object);
            }

            public void handlePushRegisterResponse(EUPushRegisterResponse object) {
                super.onCallbackSuccess(object);
                EUUserInfo.getInstance().setDeviceId(object.getResMsg().getDeviceId());
                EUUserInfo.getInstance().setGcmToken(token);
            }

            @Override
            public void onCallbackResponseError(SDMBaseError error)
            {
                super.onCallbackResponseError(error);
                // The token is kept even when registration fails, so EUUserInfo can hold a token
                // without a matching new device id.
                EUUserInfo.getInstance().setGcmToken(token);
            }
        });
    }
}

/*
 * Provides the shared lifecycle, session-refresh and error plumbing for the app's view models. A
 * constructor given a Fragment or FragmentActivity registers the object as a lifecycle observer,
 * so the destroy event cancels the one request kept in subscription. refreshAccessToken sends the
 * stored refresh token and forwards a successful response to the caller; on an error or
 * unauthorized result it sends the user back to the login screen instead. isCarIdPresent lets
 * subclasses stop early with a logout error code.
 */
package com.teltara.eubluelink.viewmodels;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.teltara.eubluelink.AppConfig;
import com.teltara.eubluelink.activities.auth.SDMLoginWebviewActivity;
import com.teltara.eubluelink.models.base.SDMBaseError;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.network.api.ErrorHandlingObserver;
import com.teltara.eubluelink.network.api2.ApiClient;
import com.teltara.eubluelink.util.LogUtil;

import rx.Subscription;

import teltara.euapi.model.auth.EURefreshTokenRequest;
import teltara.euapi.model.auth.EURefreshTokenResponse;

public class SDMBaseViewModel implements LifecycleObserver
{
    protected boolean destroyed;

    /**
     * Current request subscription, unsubscribed on destroy.
     */
    protected Subscription subscription;
    /**
     * Set from the fragment or activity, and null with the no-argument constructor or a null
     * fragment. It must be an Activity for redirectToLogin to work.
     */
    protected Context context;

    public SDMBaseViewModel()
    {
    }

    /**
     * getContext() is read at construction, so a fragment that is not yet attached leaves context
     * null.
     */
    public SDMBaseViewModel(Fragment fragment)
    {
        if (fragment != null) {
            fragment.getLifecycle().addObserver(this);
            this.context = fragment.getContext();
        }
    }

    /**
     * The activity is stored as context even when it is null; only the observer registration is
     * guarded.
     */
    public SDMBaseViewModel(FragmentActivity activity)
    {
        if (activity != null) {
            activity.getLifecycle().addObserver(this);
        }

        this.context = activity;
    }

    /**
     * Opens the login web view with the Logout extra set to true and flags that clear the task
     * stack, then finishes the current screen. The cast means context must be an Activity.
     */
    private void redirectToLogin()
    {
        Intent in = new Intent(getContext(), SDMLoginWebviewActivity.class);
        in.putExtra("Logout", true);
        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getContext().startActivity(in);
        ((Activity) getContext()).finish();
    }

    public Context getContext()
    {
        return context;
    }

    /**
     * Returns true for any non-null carId. For null it reports SDMBaseError code "4101" with an
     * empty message to the callback and returns false, so callers simply skip their request.
     */
    protected <T> boolean isCarIdPresent(String carId, ErrorHandlingObserver<T> callback)
    {
        boolean ret = false;

        if (carId != null)
        {
            ret = true;
        }
        else
        {
            LogUtil.logErrorAndRecord("hcsim", "isVehicleIDExist -> carId is null -> NEED_LOGOUT_ERROR");
            // Set NEED_LOGOUT_ERROR code
            callback.onCallbackResponseError(new SDMBaseError("4101",""));
        }

        return ret;
    }

    /**
     * The callback is called only on success. On failure the user is redirected and the callback
     * never hears back, so any request waiting on the refresh is dropped. Each call overwrites
     * subscription with the refresh request.
     */
    public void refreshAccessToken(final ErrorHandlingObserver<EURefreshTokenResponse> callback)
    {
        EURefreshTokenRequest request = new EURefreshTokenRequest();
        request.setRefresh_token(EUUserInfo.getInstance().getRefreshToken());

        if (AppConfig.useGaAuth)
        {
            // AppConfig.useMessageRedirect picks between two redirect URIs for the GA token
            // endpoint; the default path below sets no redirect URI.
            request.setRedirect_uri(AppConfig.useMessageRedirect
                    ? "https://auth.telematics.example:8080/api/cmmn/message"
                    : "https://auth.telematics.example:8080/api/v1/user/oauth2/redirect");

            // The GA refresh uses an ApiClient on an explicit base URL, while the default path
            // uses ApiClient's default constructor.
            subscription = new ApiClient("https://auth.telematics.example:8080/").refreshGaToken(request, new ErrorHandlingObserver() {
                @Override
                public void onCallbackSuccess(Object object)
                {
                    onRefreshSuccess((EURefreshTokenResponse)object);
                }

                public void onRefreshSuccess(EURefreshTokenResponse data) {
                    super.onCallbackSuccess(data);

                    callback.onCallbackSuccess(data);
                }

                @Override
                public void onCallbackResponseError(SDMBaseError error)
                {
                    super.onCallbackResponseError(error);
                    redirectToLogin();
                }

                @Override
                public void onCallbackUnauthorized(int responseCode, SDMBaseError error)
                {
                    super.onCallbackUnauthorized(responseCode, error);
                    redirectToLogin();
                }
            });
        }
        else {

            subscription = new ApiClient().refreshToken(request, new ErrorHandlingObserver() {
                @Override
                public void onCallbackSuccess(Object object)
                {
                    onRefreshSuccess((EURefreshTokenResponse)object);
                }

                public void onRefreshSuccess(EURefreshTokenResponse data) {
                    super.onCallbackSuccess(data);

                    callback.onCallbackSuccess(data);
                }

                @Override
                public void onCallbackResponseError(SDMBaseError error)
                {
                    super.onCallbackResponseError(error);
                    redirectToLogin();
                }

                @Override
                public void onCallbackUnauthorized(int responseCode, SDMBaseError error)
                {
                    super.onCallbackUnauthorized(responseCode, error);
                    redirectToLogin();
                }
            });
        }
    }


    /**
     * On Destroy. Unsubscribe the pending request manually.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy()
    {
        // Setting the field to null makes a second destroy event a no-op, as is a destroy event
        // when no request was made.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}

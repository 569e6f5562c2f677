/*
 * Extends CallbackObserver to turn API failures into localized SDMBaseError messages before they
 * reach onCallbackResponseError. A successful emission whose response code is not "0000" is sent
 * to the error callback instead. Thrown errors are split by type: HTTP 401 or 403 goes to
 * onCallbackUnauthorized, HTTP 204 counts as an empty success, other HTTP errors have their JSON
 * body parsed for a code, and host lookup or timeout failures get negative codes.
 * applyErrorMessage maps each code to a string resource and appends the code in brackets; the
 * optional ServiceType only changes the text for code 5042.
 */
package com.teltara.eubluelink.network.api;

import android.text.TextUtils;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.models.base.SDMBaseError;
import com.teltara.eubluelink.models.base.SDMBaseResponse;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

import teltara.euapi.model.EUBaseResponse;

public class ErrorHandlingObserver<T> extends CallbackObserver<T> {
    /**
     * Selects which variant of the 5042 message applyErrorMessage shows; no other code path reads
     * it.
     */
    public enum ServiceType {MVR, ECO, INBOX, TRIP}

    /**
     * Stays null when the no-argument constructor is used, in which case code 5042 leaves the
     * message as SDMBaseError(resCode) set it before the bracketed code is appended.
     */
    private ServiceType serviceType;

    public ErrorHandlingObserver() { super(); }

    public ErrorHandlingObserver(ServiceType serviceType) {
        super();
        this.serviceType = serviceType;
    }

    // Message for a locked account: remaining attempts, or the remaining lock time in minutes and seconds.
    private String buildLockMsg(int remainCount, int remainTime) {
        // A positive remaining attempt count takes precedence; remainTime is only read once no
        // attempts remain.
        if (remainCount > 0) {
                return getString(R.string.app_api_error4003) +
                        String.format("\n(%d %s)", remainCount, getString(R.string.app_api_error4003_remaining));
        } else {
            // Example: remainTime 125 gives remainMin 2 and remainSec 5, so the text is the lock
            // message followed by "(2 <minutes> 5 <seconds> <remaining>)" using the plural
            // resources.
            int remainMin = remainTime / 60;
            int remainSec = remainTime % 60;

            // minStr stays null when remainMin is zero or negative, which selects the seconds-only
            // form below.
            String minStr = null;
            if (remainMin == 1) minStr = String.format("%d %s", remainMin, getString(R.string.app_api_error4003_lock_minute));
            else if (remainMin > 1) minStr = String.format("%d %s", remainMin, getString(R.string.app_api_error4003_lock_minutes));

            String secStr;
            // Zero seconds takes the plural form, so remainTime 120 reads as 2 minutes and 0
            // seconds.
            if (remainSec == 1) secStr = String.format("%d %s", remainSec, getString(R.string.app_api_error4003_lock_second));
            else secStr = String.format("%d %s", remainSec, getString(R.string.app_api_error4003_lock_seconds));

            // Example: remainTime 45 gives remainMin 0, so only "(45 <seconds> <remaining>)"
            // follows the lock message.
            if (minStr != null && remainMin != 0) {
                return getString(R.string.app_api_error4003_lock) +
                        String.format("\n(%s %s %s)", minStr, secStr, getString(R.string.app_api_error4003_remaining));
            } else {
                return getString(R.string.app_api_error4003_lock) + 
                        String.format("\n(%s %s)", secStr, getString(R.string.app_api_error4003_remaining));
            }
        }
    }

    private void applyErrorMessage(SDMBaseError error, String resCode, String resMsg, String body) {
        // resCode must not be null, because switching on a null String throws
        // NullPointerException; both callers in this class pass a non-null code.
        switch (resCode) {
            case "4001":
                error.setErrorMsg(getString(R.string.app_api_error4001));
                break;
            case "4002":
                error.setErrorMsg(getString(R.string.app_api_error4002));
                break;
            case "4003":
                // Only parseErrorBody's errCode branch can pass a body here; every other caller
                // passes null and falls back to resMsg.
                if (body != null) {
                    try {
                        JSONObject data = new JSONObject(body);
                        // getInt throws JSONException when a key is missing or not numeric, so
                        // either gap falls through to the resMsg assignment below.
                        Integer remainCount = data.getInt("remainCount");
                        Integer remainTime = data.getInt("remainTime");
                        if (remainCount != null && remainTime != null) {
                            error.setErrorMsg(buildLockMsg(remainCount, remainTime));
                            // Leaving the switch here means resMsg is used only when the body is
                            // absent or cannot be read.
                            break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                error.setErrorMsg(resMsg);
                break;
            case "4004":
                error.setErrorMsg(getString(R.string.app_api_error4004));
                break;
            case "4005":
                error.setErrorMsg(getString(R.string.app_api_error4005));
                break;
            case "4011":
                error.setErrorMsg(getString(R.string.app_api_error4011));
                break;
            case "4012":
                error.setErrorMsg(getString(R.string.app_api_error4012));
                break;
            case "4081":
                error.setErrorMsg(getString(R.string.app_api_error4081));
                break;
            case "4126":
                error.setErrorMsg(getString(R.string.app_private_mode_msg));
                break;
            case "5001":
                error.setErrorMsg(getString(R.string.app_api_error5001));
                break;
            case "5011":
                error.setErrorMsg(getString(R.string.app_api_error5011));
                break;
            case "5161":
                error.setErrorMsg(getString(R.string.app_api_error5161));
                break;
            case "5031":
            case "5131":
                error.setErrorMsg(getString(R.string.app_api_error5031));
                break;
            case "5041":
                error.setErrorMsg(getString(R.string.app_api_error5041));
                break;
            case "5042":
                if (serviceType == ServiceType.MVR) {
                    error.setErrorMsg(getString(R.string.app_api_error5042_mvr));
                } else if (serviceType == ServiceType.ECO) {
                    error.setErrorMsg(getString(R.string.app_api_error5042_eco));
                } else if (serviceType == ServiceType.INBOX) {
                    error.setErrorMsg(getString(R.string.app_api_error5042_inbox));
                } else if (serviceType == ServiceType.TRIP) {
                    error.setErrorMsg(getString(R.string.app_api_error5042_trip));
                }
                break;
            case "5091":
                error.setErrorMsg(getString(R.string.app_api_error5091));
                break;
            case "5132":
                error.setErrorMsg(getString(R.string.app_api_error5132));
                break;
            case "5133":
                error.setErrorMsg(getString(R.string.app_api_error5133));
                break;
            case "5151":
                error.setErrorMsg(getString(R.string.app_api_error5151));
                break;
            case "7779":
                error.setErrorMsg(getString(R.string.app_api_error7779));
                break;
            case "7780":
                error.setErrorMsg(getString(R.string.app_api_error7780));
                break;
            case "7781":
                error.setErrorMsg(getString(R.string.app_api_error7781));
                break;
            case "9999":
                error.setErrorMsg(getString(R.string.app_api_error9999));
                break;
            // Codes without a mapping keep the caller's text: the server's resMsg or errMsg, or
            // the generic failure string passed from onNext.
            default:
                error.setErrorMsg(resMsg);
                break;
        }
        // Runs after every branch. For example, code 4001 yields the 4001 resource text followed
        // by " [4001]".
        error.setErrorMsg(error.getErrorMsg() + " [" + resCode + "]");
    }

    /**
     * Tries the resCode/resMsg shape first, then errCode/errMsg with an optional errBody. A body
     * that is not JSON, has neither code, or lacks the matching message key falls through to the
     * generic "network" error.
     */
    private void parseErrorBody(String errorBody) {
        if (errorBody != null) {
            try {
                JSONObject error = new JSONObject(errorBody);
                if (error.has("resCode")) {
                    String resCode = error.getString("resCode");
                    SDMBaseError err = new SDMBaseError(resCode);
                    applyErrorMessage(err, resCode, error.getString("resMsg"), null);
                    onCallbackResponseError(err);
                    return;
                } else if (error.has("errCode")) {
                    String errCode = error.getString("errCode");
                    String errBody = error.has("errBody") ? error.getString("errBody") : null;
                    SDMBaseError err = new SDMBaseError(errCode);
                    applyErrorMessage(err, errCode, error.getString("errMsg"), errBody);
                    onCallbackResponseError(err);
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        onCallbackResponseError(new SDMBaseError("network"));
    }

    public void onCallbackCodeError(int code, SDMBaseError error) {}
    /**
     * Receives the HTTP status 401 or 403 together with a generic "network" error.
     */
    public void onCallbackUnauthorized(int code, SDMBaseError error) {}

    @Override public void onCompleted() { onCallbackCompleted(); }

    @Override public void onError(Throwable e) {
        e.printStackTrace();
        if (e instanceof HttpException) {
            // Auth failures bypass onCallbackResponseError entirely, so a subclass must override
            // onCallbackUnauthorized to react to them.
            if (((HttpException) e).code() == 401 || ((HttpException) e).code() == 403) {
                onCallbackUnauthorized(((HttpException) e).code(), new SDMBaseError("network"));
                return;
            }
            // A 204 that arrives as an HttpException is treated as success with a null value.
            if (((HttpException) e).code() == 204) {
                onCallbackSuccess(null);
                return;
            }
            // When there is no response or error body, this method returns without firing any
            // callback.
            if (((HttpException) e).response() == null || ((HttpException) e).response().errorBody() == null) {
                return;
            }
            try {
                // string() reads the whole body. A read failure lands in the catch below and
                // becomes the generic network error.
                parseErrorBody(((HttpException) e).response().errorBody().string());
                ((HttpException) e).response().errorBody().close();
                return;
            } catch (IOException err) {
                err.printStackTrace();
                onCallbackResponseError(new SDMBaseError("network"));
                return;
            }
        } else if (e instanceof UnknownHostException) {
            // Host lookup failures get code -1 and no message, and timeouts get code -2 with the
            // localized timeout text; any other Throwable ends in the generic "network" error
            // below.
            onCallbackResponseError(new SDMBaseError(-1, null));
            return;
        } else if (e instanceof SocketTimeoutException) {
            onCallbackResponseError(new SDMBaseError(-2, getString(R.string.app_api_error_timeout)));
            return;
        }
        onCallbackResponseError(new SDMBaseError("network"));
    }

    @Override public void onNext(T value) {
        // A null value, or one that is neither SDMBaseResponse nor EUBaseResponse, skips the code
        // check and goes straight to onCallbackSuccess.
        if (value != null) {
            String resCode = null;
            if (value instanceof SDMBaseResponse) resCode = ((SDMBaseResponse) value).getResCode();
            else if (value instanceof EUBaseResponse) resCode = ((EUBaseResponse) value).getResCode();

            // Only a non-null code other than "0000" counts as a failure. For example, "5031"
            // becomes the 5031 message plus " [5031]", and onCallbackSuccess is not called.
            if (!TextUtils.equals("0000", resCode) && resCode != null) {
                SDMBaseError error = new SDMBaseError(resCode);
                applyErrorMessage(error, resCode, getString(R.string.network_err_fail), null);
                onCallbackResponseError(error);
                return;
            }
        }
        onCallbackSuccess(value);
    }
}

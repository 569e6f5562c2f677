/*
 * Sends settings, agreement, language, guide, push-setting and device-version requests through one
 * NotificationService. Every request method follows the same order: if the session has expired, it
 * refreshes the access token and sends the request from the refresh's success handler, otherwise
 * it sends at once. Each result overwrites the shared subscription field, so only the latest
 * request is held. getLanguages, checkDeviceVersion and getServiceSetting instead answer from a
 * bundled demo JSON asset when demo mode is on. None of these methods check for a car id.
 * getLanguageCode supplies the language for agreement requests.
 */
package com.teltara.eubluelink.viewmodels;

import androidx.fragment.app.FragmentActivity;

import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.helper.AppPrefs;
import com.teltara.eubluelink.models.base.SDMBaseResponse;
import com.teltara.eubluelink.models.data.DemoModel;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.guide.SDMGuidesResponse;
import com.teltara.eubluelink.models.settings.SDMLanguageResponse;
import com.teltara.eubluelink.models.settings.SDMServiceAgreementsResponse;
import com.teltara.eubluelink.models.settings.SDMServiceSetting;
import com.teltara.eubluelink.models.settings.SDMServiceSettingResponse;
import com.teltara.eubluelink.models.settings.SDMServiceUpdateAgreeResponse;
import com.teltara.eubluelink.models.settings.SDMSettingsPref;
import com.teltara.eubluelink.models.settings.SDMServiceUserAgreementsResponse;
import com.teltara.eubluelink.models.settings.SDMSettingsPref;
import com.teltara.eubluelink.network.api.CallbackObserver;
import com.teltara.eubluelink.network.api.ErrorHandlingObserver;
import com.teltara.eubluelink.network.api2.NotificationService;
import com.teltara.eubluelink.network.asset.AssetLoader;
import com.teltara.eubluelink.network.asset.JsonParser;
import com.teltara.eubluelink.util.AppUtil;

import teltara.euapi.model.EUBaseResponse;
import teltara.euapi.model.auth.EURefreshTokenResponse;
import teltara.euapi.model.other.EUChangeLanguageRequest;
import teltara.euapi.model.other.EUDeviceVersionRequest;
import teltara.euapi.model.other.EUPushSettingRequest;
import teltara.euapi.model.other.EUPushSettingResponse;

public class SDMOtherViewModel extends SDMBaseViewModel {

    /**
     * One requester serves every network call in this class; each call's returned subscription is
     * stored in the shared subscription field.
     */
    private NotificationService otherRequester = new NotificationService();

    public SDMOtherViewModel(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Posts the given settings. Both branches make the same call; the expired-session branch waits
     * for a successful token refresh and sends from its success handler.
     */
    public void updateServiceSetting(SDMServiceSetting settings, ErrorHandlingObserver<EUBaseResponse> callback) {
        if (SDMBaseActivity.isSessionExpired()) {
            super.refreshAccessToken(new ErrorHandlingObserver<EURefreshTokenResponse>() {
                public void handleRefreshResponse(EURefreshTokenResponse refreshResponse) {
                    // The base success handling for the refresh runs before the settings request,
                    // and the request is started only on this success path.
                    super.onCallbackSuccess(refreshResponse);

                    // Overwrites subscription, so only the most recently started request is held
                    // for cancellation.
                    subscription = otherRequester.postServiceSetting(settings, callback);
                }

                @Override
                public void onCallbackSuccess(EURefreshTokenResponse refreshResponse) {
                    handleRefreshResponse(refreshResponse);
                }
            });
        } else {
            subscription = otherRequester.postServiceSetting(settings, callback);
        }
    }

    /**
     * Same refresh-then-send order as updateServiceSetting. The caller's observer is a
     * CallbackObserver, while the refresh itself always uses an ErrorHandlingObserver.
     */
    public void updateServiceAgreement(SDMServiceUpdateAgreeResponse agreementUpdateResponse, CallbackObserver<EUBaseResponse> callback) {
        if (SDMBaseActivity.isSessionExpired()) {
            super.refreshAccessToken(new ErrorHandlingObserver<EURefreshTokenResponse>() {
                public void handleRefreshResponse(EURefreshTokenResponse refreshResponse) {
                    super.onCallbackSuccess(refreshResponse);

                    subscription = otherRequester.updateServiceAgreement(agreementUpdateResponse, callback);
                }

                @Override
                public void onCallbackSuccess(EURefreshTokenResponse refreshResponse) {
                    handleRefreshResponse(refreshResponse);
                }
            });
        } else {
            subscription = otherRequester.updateServiceAgreement(agreementUpdateResponse, callback);
        }
    }

    /**
     * Loads the user's service agreements; apart from the callback, this method passes no
     * parameters to the request.
     */
    public void getUserAgreements(CallbackObserver<SDMServiceUserAgreementsResponse> callback) {
        if (SDMBaseActivity.isSessionExpired()) {
            super.refreshAccessToken(new ErrorHandlingObserver<EURefreshTokenResponse>() {
                public void handleRefreshResponse(EURefreshTokenResponse refreshResponse) {
                    super.onCallbackSuccess(refreshResponse);

                    subscription = otherRequester.getUserServiceAgreements(callback);
                }

                @Override
                public void onCallbackSuccess(EURefreshTokenResponse refreshResponse) {
                    handleRefreshResponse(refreshResponse);
                }
            });
        } else {
            subscription = otherRequester.getUserServiceAgreements(callback);
        }
    }

    /**
     * Loads the available languages: from the demo asset's language section in demo mode,
     * otherwise from the server after any needed token refresh.
     */
    public void getLanguages(final ErrorHandlingObserver<SDMLanguageResponse> callback) {
        if (SDMAppDataUtil.getInstance().isAppDemoMode()) {
            new AssetLoader<SDMLanguageResponse>().loadJson("newDemo", callback,
                new JsonParser() {
                    @Override
                    public Object parse(String jsonString) {
                        // The empty response is the fallback: if parsing throws, it is returned
                        // instead of the demo section.
                        SDMLanguageResponse response = new SDMLanguageResponse();
                        try {
                            response = AppUtil.parseResponse(jsonString, DemoModel.class).getLanguage();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return response;
                    }
                });
        } else {
            // The expired-session check applies only outside demo mode; demo answers never trigger
            // a refresh.
            if (SDMBaseActivity.isSessionExpired()) {
                super.refreshAccessToken(new ErrorHandlingObserver<EURefreshTokenResponse>() {
                    public void handleRefreshResponse(EURefreshTokenResponse refreshResponse) {
                        super.onCallbackSuccess(refreshResponse);

                        subscription = otherRequester.getLanguage(callback);
                    }

                    @Override
                    public void onCallbackSuccess(EURefreshTokenResponse refreshResponse) {
                        handleRefreshResponse(refreshResponse);
                    }
                });
            } else {
                subscription = otherRequester.getLanguage(callback);
            }
        }
    }

    /**
     * Fetches the agreement text of the given type in the app's current language. getLanguageCode
     * runs when the request is built, so on the refresh path it reads the preference only after
     * the refresh has succeeded.
     */
    public void getServiceAgreements(final String agreementType, final CallbackObserver<SDMServiceAgreementsResponse> callback) {
        if (SDMBaseActivity.isSessionExpired()) {
            super.refreshAccessToken(new ErrorHandlingObserver<EURefreshTokenResponse>() {

                public void handleRefreshResponse(EURefreshTokenResponse refreshResponse) {
                    super.onCallbackSuccess(refreshResponse);

                    subscription = otherRequester.getAgreement(agreementType, getLanguageCode(), callback);
                }

                @Override
                public void onCallbackSuccess(EURefreshTokenResponse refreshResponse) {
                    handleRefreshResponse(refreshResponse);
                }
            });
        } else {
            subscription = otherRequester.getAgreement(agreementType, getLanguageCode(), callback);
        }
    }

    /**
     * A null languageType makes this a no-op: no request is sent and the callback is never called.
     */
    public void changeLanguage(final String languageType, final ErrorHandlingObserver<EUBaseResponse> callback) {
        if (languageType != null) {
            if (SDMBaseActivity.isSessionExpired()) {
                super.refreshAccessToken(new ErrorHandlingObserver<EURefreshTokenResponse>() {
                    public void handleRefreshResponse(EURefreshTokenResponse refreshResponse) {
                        super.onCallbackSuccess(refreshResponse);

                        // On the refresh path the request is built only inside the success
                        // handler. The code is upper-cased before sending, e.g. "de" becomes "DE".
                        EUChangeLanguageRequest request = new EUChangeLanguageRequest();
                        request.setLanguage(languageType.toUpperCase());

                        subscription = otherRequester.changeLanguage(request, callback);
                    }

                    @Override
                    public void onCallbackSuccess(EURefreshTokenResponse refreshResponse) {
                        handleRefreshResponse(refreshResponse);
                    }
                });
            } else {
                // Same request as the refresh path, built and sent immediately because the session
                // is still valid.
                EUChangeLanguageRequest request = new EUChangeLanguageRequest();
                request.setLanguage(languageType.toUpperCase());

                subscription = otherRequester.changeLanguage(request, callback);
            }
        }
    }

    /**
     * In demo mode this returns the version section of the demo asset and sends nothing; otherwise
     * the request object is sent unchanged.
     */
    public void checkDeviceVersion(final EUDeviceVersionRequest request, final ErrorHandlingObserver<EUBaseResponse> callback) {
        if (SDMAppDataUtil.getInstance().isAppDemoMode()) {
            new AssetLoader<EUBaseResponse>().loadJson("newDemo", callback,
                new JsonParser() {
                    @Override
                    public Object parse(String jsonString) {
                        EUBaseResponse response = new EUBaseResponse();
                        try {
                            // On a parse failure the empty EUBaseResponse built above is returned
                            // instead.
                            response = AppUtil.parseResponse(jsonString, DemoModel.class).getVersion();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return response;
                    }
                });
        } else {
            if (SDMBaseActivity.isSessionExpired()) {
                super.refreshAccessToken(new ErrorHandlingObserver<EURefreshTokenResponse>() {
                    public void handleRefreshResponse(EURefreshTokenResponse refreshResponse) {
                        super.onCallbackSuccess(refreshResponse);

                        subscription = otherRequester.setDeviceVersion(request, callback);
                    }

                    @Override
                    public void onCallbackSuccess(EURefreshTokenResponse refreshResponse) {
                        handleRefreshResponse(refreshResponse);
                    }
                });
            } else {
                subscription = otherRequester.setDeviceVersion(request, callback);
            }
        }
    }

    /**
     * Sends the push-setting request as given; the reply goes to an observer typed for
     * SDMBaseResponse rather than EUBaseResponse.
     */
    public void updatePushSetting(final EUPushSettingRequest request, final ErrorHandlingObserver<SDMBaseResponse> callback) {
        if (SDMBaseActivity.isSessionExpired()) {
            super.refreshAccessToken(new ErrorHandlingObserver<EURefreshTokenResponse>() {
                public void handleRefreshResponse(EURefreshTokenResponse refreshResponse) {
                    super.onCallbackSuccess(refreshResponse);

                    subscription = otherRequester.setPushSettings(request, callback);
                }

                @Override
                public void onCallbackSuccess(EURefreshTokenResponse refreshResponse) {
                    handleRefreshResponse(refreshResponse);
                }
            });
        } else {
            subscription = otherRequester.setPushSettings(request, callback);
        }
    }

    /**
     * Reads the saved language from the settings preferences using the inherited context, then
     * normalises it for agreement requests.
     */
    public String getLanguageCode() {
        SDMSettingsPref prefs = AppPrefs.createSettingsPref();
        String lang =  prefs.getLanguage(context);

        // Only "nb" is rewritten, to "no"; any other code passes through unchanged, e.g. "nb"
        // becomes "no" and "de" stays "de".
        lang = lang.equals("nb") ? "no" :lang;

        return lang;
    }

    /**
     * Reads the current push settings, refreshing the token first when the session has expired.
     */
    public void getPushSetting(ErrorHandlingObserver<EUPushSettingResponse> callback) {
        if (SDMBaseActivity.isSessionExpired()) {
            super.refreshAccessToken(new ErrorHandlingObserver<EURefreshTokenResponse>() {
                public void handleRefreshResponse(EURefreshTokenResponse refreshResponse) {
                    super.onCallbackSuccess(refreshResponse);

                    subscription = otherRequester.getPushSettings(callback);
                }

                @Override
                public void onCallbackSuccess(EURefreshTokenResponse refreshResponse) {
                    handleRefreshResponse(refreshResponse);
                }
            });
        } else {
            subscription = otherRequester.getPushSettings(callback);
        }
    }

    /**
     * Fetches guides of the given type. guideType is captured by the refresh observer, so the same
     * value is sent after a refresh.
     */
    public void getGuides(final String guideType, final CallbackObserver<SDMGuidesResponse> callback) {
        if (SDMBaseActivity.isSessionExpired()) {
            super.refreshAccessToken(new ErrorHandlingObserver<EURefreshTokenResponse>() {
                public void handleRefreshResponse(EURefreshTokenResponse refreshResponse) {
                    super.onCallbackSuccess(refreshResponse);

                    subscription = otherRequester.getGuide(guideType, callback);
                }

                @Override
                public void onCallbackSuccess(EURefreshTokenResponse refreshResponse) {
                    handleRefreshResponse(refreshResponse);
                }
            });
        } else {
            subscription = otherRequester.getGuide(guideType, callback);
        }
    }

    /**
     * Same demo-or-network split as getLanguages, using the demo asset's service section.
     */
    public void getServiceSetting(final ErrorHandlingObserver<SDMServiceSettingResponse> callback) {
        if (SDMAppDataUtil.getInstance().isAppDemoMode()) {
            new AssetLoader<SDMServiceSettingResponse>().loadJson("newDemo", callback,
                new JsonParser() {
                    @Override
                    public Object parse(String jsonString) {
                        SDMServiceSettingResponse response = new SDMServiceSettingResponse();
                        try {
                            // If parsing throws, the empty SDMServiceSettingResponse built above
                            // is what the callback receives.
                            response = AppUtil.parseResponse(jsonString, DemoModel.class).getService();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return response;
                    }
                });
        } else {
            // Outside demo mode the usual order applies: refresh on an expired session, then
            // request from the success handler.
            if (SDMBaseActivity.isSessionExpired()) {
                super.refreshAccessToken(new ErrorHandlingObserver<EURefreshTokenResponse>() {
                    public void handleRefreshResponse(EURefreshTokenResponse refreshResponse) {
                        super.onCallbackSuccess(refreshResponse);

                        subscription = otherRequester.getServiceSetting(callback);
                    }

                    @Override
                    public void onCallbackSuccess(EURefreshTokenResponse refreshResponse) {
                        handleRefreshResponse(refreshResponse);
                    }
                });
            } else {
                subscription = otherRequester.getServiceSetting(callback);
            }
        }
    }
}

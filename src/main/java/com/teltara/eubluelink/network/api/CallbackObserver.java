/*
 * Adapts an RxJava Observer to three overridable callbacks that do nothing by default. onNext
 * forwards the value to onCallbackSuccess and onCompleted forwards to onCallbackCompleted. Any
 * error becomes a generic "network" SDMBaseError passed to onCallbackResponseError. Subclasses
 * override only the callbacks they need and use getString to build localized messages.
 */
package com.teltara.eubluelink.network.api;

import android.content.Context;
import android.content.res.Configuration;

import com.teltara.eubluelink.application.SDMApplication;
import com.teltara.eubluelink.helper.AppPrefs;
import com.teltara.eubluelink.models.base.SDMBaseError;
import com.teltara.eubluelink.util.LanguageUtils;

import rx.Observer;

public class CallbackObserver<T> implements Observer<T> {
    public void onCallbackSuccess(T value) {}
    public void onCallbackResponseError(SDMBaseError error) {}
    public void onCallbackCompleted() {}

    @Override public void onCompleted() { onCallbackCompleted(); }

    /**
     * The Throwable itself is not inspected here, so every failure looks the same;
     * ErrorHandlingObserver overrides this to tell failure kinds apart.
     */
    @Override public void onError(Throwable e) {
        onCallbackResponseError(new SDMBaseError("network"));
    }

    @Override public void onNext(T value) {
        onCallbackSuccess(value);
    }

    // Resolves the string in the language chosen in the app settings rather than the system locale.
    protected static String getString(int resId) {
        Configuration config = SDMApplication.getInstance().getResources().getConfiguration();
        config.setLocale(LanguageUtils.getLocaleForCode(AppPrefs.createSettingsPref().getLanguage(SDMApplication.getInstance())));
        Context localizedContext = SDMApplication.getInstance().createConfigurationContext(config);
        return localizedContext.getResources().getString(resId);
    }
}

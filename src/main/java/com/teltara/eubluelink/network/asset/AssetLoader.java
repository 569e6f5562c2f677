/*
 * Reads a bundled asset named assetName plus ".json" and converts its text with the supplied
 * JsonParser. The typed result is delivered to an ErrorHandlingObserver on the Android main
 * thread, so that observer's code checks and error mapping apply to local data too.
 */
package com.teltara.eubluelink.network.asset;

import com.teltara.eubluelink.application.SDMApplication;
import com.teltara.eubluelink.network.api.ErrorHandlingObserver;
import com.teltara.eubluelink.util.AppUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AssetLoader<T> {
    public void loadJson(final String assetName,
                         ErrorHandlingObserver<T> observer,
                         final JsonParser parser) {
        // Observable.just evaluates readAssetText right away on the calling thread, so subscribeOn
        // moves only the parsing step onto the IO scheduler.
        Observable.just(AppUtil.readAssetText(SDMApplication.getInstance(),
                assetName + ".json"))
                .map(new Func1<String, T>() {
                    @Override
                    public T call(String s) {
                        // An exception thrown by parse reaches the observer's onError, which
                        // reports it as the generic "network" error.
                        return (T) parser.parse(s);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}

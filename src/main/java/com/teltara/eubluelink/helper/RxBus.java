/*
 * A process-wide event bus: post pushes any object to whatever subscribers are attached to the
 * shared subject at that moment.
 */
package com.teltara.eubluelink.helper;

import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class RxBus {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile RxBus instance;
    private final Subject<Object, Object> bus;

    public RxBus() {
        // SerializedSubject serializes onNext calls arriving from several threads. PublishSubject
        // gives late subscribers none of the earlier events.
        bus = new SerializedSubject<>(PublishSubject.create());
    }

    public static RxBus getInstance() {
        if(instance == null) {
            synchronized (RxBus.class) {
                if(instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void post(Object obj) {
        bus.onNext(obj);
    }
}

/*
 * Records lifecycle events into a BehaviorSubject, with one public method per event that pushes
 * the matching LifecycleEvent. A BehaviorSubject keeps its latest value and replays it to each new
 * subscriber, so any subscriber receives the current stage first. Callers must invoke each method
 * from the matching host callback for the recorded stage to stay accurate.
 */
package com.teltara.eubluelink.core.lifecycle;

import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

public class LifecycleSubject {
    /**
     * Created empty, so it holds no event until onCreate or another of the methods is called.
     */
    private final BehaviorSubject<LifecycleEvent> lifecycleSubject = BehaviorSubject.create();

    // maps a lifecycle event to the event that ends it
    private static final Func1<LifecycleEvent, LifecycleEvent> nextEventMapper = new Func1<LifecycleEvent, LifecycleEvent>() {
        @Override
        public LifecycleEvent call(LifecycleEvent wait) {
            switch (wait) {
                case CREATE:
                    return LifecycleEvent.DESTROY;
                case START:
                    return LifecycleEvent.STOP;
                case RESUME:
                    return LifecycleEvent.PAUSE;
                case PAUSE:
                    return LifecycleEvent.STOP;
                case STOP:
                    return LifecycleEvent.DESTROY;
                case DESTROY:
                    throw new com.trello.rxlifecycle.OutsideLifecycleException("Cannot bind to Activity lifecycle when outside of it.");
                default:
                    throw new UnsupportedOperationException("Binding to " + wait + " not yet implemented");
            }
        }
    };

    public void onCreate(){
        lifecycleSubject.onNext(LifecycleEvent.CREATE);
    }

    public void onDestroy(){
        lifecycleSubject.onNext(LifecycleEvent.DESTROY);
    }

    public void onResume(){
        lifecycleSubject.onNext(LifecycleEvent.RESUME);
    }

    public void onPause(){
        lifecycleSubject.onNext(LifecycleEvent.PAUSE);
    }

    public void onStart(){
        lifecycleSubject.onNext(LifecycleEvent.START);
    }

    public void onStop(){
        lifecycleSubject.onNext(LifecycleEvent.STOP);
    }
}

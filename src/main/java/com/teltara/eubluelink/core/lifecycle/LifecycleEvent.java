/*
 * Lifecycle stages from CREATE to DESTROY, in the order a component passes through them.
 */
package com.teltara.eubluelink.core.lifecycle;

public enum LifecycleEvent {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY
}

/*
 * Wraps the default greenrobot EventBus: register and unregister check registration state first,
 * so repeated calls are harmless. Every call swallows exceptions.
 */
package com.nordevel.utils;

import android.content.Context;

import de.greenrobot.event.EventBus;

public class EventBusUtils {
    public static void register(Object object) {
        try {
            if (!EventBus.getDefault().isRegistered(object)) {
                EventBus.getDefault().register(object);
            }
        } catch (Exception e) {
        }
    }
    /**
     * Only accepts a Context, so other subscribers registered through register cannot be
     * unregistered here.
     */
    public static void unregister(Context object) {
        try {
            if (EventBus.getDefault().isRegistered(object)) {
                EventBus.getDefault().unregister(object);
            }
        } catch (Exception e) {
        }
    }
    public static void post(Object o) {
        try {
            EventBus.getDefault().post(o);
        } catch (Exception e) {
        }
    }
}

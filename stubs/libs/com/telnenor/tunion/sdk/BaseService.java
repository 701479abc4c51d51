/* Stand-in for the trade SDK's BaseService (the SDK's core can't be had here): what every service
 * the SDK hands out offers. */
package com.telnenor.tunion.sdk;

import android.content.Context;

/**
 * Base of the SDK's services.
 */
public interface BaseService {

    /** Sets the service up when the SDK starts. */
    void init(Context context);
}

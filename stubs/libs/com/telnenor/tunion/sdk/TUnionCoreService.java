/* Stand-in for the trade SDK's TUnionCoreService (the SDK's core can't be had here): the service
 * that starts the SDK (implemented by com.telnenor.tunion.core.a_2). */
package com.telnenor.tunion.sdk;

/**
 * Key under which the lookup holds the SDK's core.
 */
public interface TUnionCoreService extends BaseService {
}

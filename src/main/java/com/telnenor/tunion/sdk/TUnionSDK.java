/*
 * Static entry point that forwards setup, debug logging and teardown to the core service returned
 * by resolveService. Each forwarding method does nothing when that service is missing or is not an
 * a_2. getService adds one more check before it hands out any other service.
 */
package com.telnenor.tunion.sdk;

import android.content.Context;

import com.telnenor.tunion.core.a_2;
import com.telnenor.tunion.core.f.d;

public class TUnionSDK
  implements BaseService
{
  public static synchronized void asyncInit(Context context, String firstArg, String secondArg, TUnionSDKInitCallback callback)
  {
    BaseService service = resolveService(TUnionCoreService.class);
    if ((service != null) && ((service instanceof a_2))) {
      ((a_2)service).a(context, firstArg, secondArg, callback);
    }
  }
  
  /**
   * A null class gives null without calling d.a().
   */
  private static <T> T resolveService(Class<T> serviceClass)
  {
    return serviceClass == null ? null : d.a().a(serviceClass);
  }
  
  // Services are only handed out once the core service has finished initializing.
  public static <T> T getService(Class<T> serviceClass)
  {
    // The core must be an a_2 whose a_4 flag is true; otherwise null comes back, even for a class
    // that resolveService could find.
    TUnionCoreService coreService = resolveService(TUnionCoreService.class);
    if ((coreService != null) && ((coreService instanceof a_2)) && (((a_2)coreService).a_4)) {
      return resolveService(serviceClass);
    }
    return null;
  }
  
  /**
   * Instance init does nothing; setup goes through the static asyncInit.
   */
  @Override
  public void init(Context context) {}
  
  public static void setEnableDebugLog(boolean enable)
  {
    BaseService service = resolveService(TUnionCoreService.class);
    if ((service != null) && ((service instanceof a_2))) {
      ((a_2)service).a(enable);
    }
  }
  
  public static void onDestroy()
  {
    BaseService service = resolveService(TUnionCoreService.class);
    if ((service != null) && ((service instanceof a_2))) {
      ((a_2)service).a();
    }
  }
}

/* Stand-in for the share/sign-in SDK's UMAuthListener (the SDK can't be had here): the answer of a
 * third-party sign-in or profile request. */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Told how a sign-in (or a profile request) on a platform ended.
 */
public interface UMAuthListener {

    /** Done; data holds the account's fields. */
    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}

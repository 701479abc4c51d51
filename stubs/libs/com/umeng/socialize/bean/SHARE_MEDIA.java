/* Stand-in for the share/sign-in SDK's SHARE_MEDIA (the SDK can't be had here): the platforms a
 * share or third-party sign-in goes to. */
package com.umeng.socialize.bean;

/**
 * Share and sign-in platforms: WeChat chat, WeChat Moments, QQ, QQ zone and Weibo.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SINA
}

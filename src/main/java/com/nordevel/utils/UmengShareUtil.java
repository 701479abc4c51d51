/*
 * Shares one ShareObject through the Umeng social SDK. ShareTotherApp maps shareType to a
 * platform, fills a ShareAction with text, target URL and image, and starts it with mShareListener
 * as its callback. The listener shows a Toast for success, failure or cancel and forwards the same
 * outcome to the optional js callback. That callback is read only when a result arrives, so it
 * must be set before then to be told.
 */
package com.nordevel.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.nordevel.models.ShareObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 通过友盟分享到第三方应用。ShareObject 的 shareType 决定平台：
 * 1 QQ，2 QQ空间，3 新浪微博，4 微信好友，5 微信朋友圈；其它值不分享。
 * 分享结果以 Toast 提示，网页发起的分享另外通过 OnShareFromJsCallbackListener 回调给网页。
 */
public class UmengShareUtil {

    /**
     * 网页（js）发起的分享的结果回调
     */
    public interface OnShareFromJsCallbackListener {
        void shareSucceed();

        void shareFail();

        void shareCancle();
    }

    private Activity mActivity;
    private ShareObject mShareObject;
    private OnShareFromJsCallbackListener mJsCallbackListener;

    public UmengShareUtil(Activity activity, ShareObject shareObject) {
        mActivity = activity;
        mShareObject = shareObject;
    }

    public void setOnShareFromJsCallbackListener(OnShareFromJsCallbackListener listener) {
        mJsCallbackListener = listener;
    }

    /**
     * 按 shareType 分享到对应平台
     */
    public void ShareTotherApp() {
        SHARE_MEDIA platform = getPlatform(mShareObject.getShareType());
        // An unsupported shareType, such as 0 or 6, returns silently: no Toast is shown and no js
        // callback fires.
        if (platform == null) {
            return;
        }
        ShareAction shareAction = new ShareAction(mActivity).setPlatform(platform);
        // Content comes first and title second, joined with no separator. nonNull keeps a missing
        // part from appearing as "null" in the text.
        if (platform == SHARE_MEDIA.SINA) {
            // Weibo shows one text: ShareView puts the topic ("#...#") in content and the body
            // with the "@" mention in title, e.g. "#标题#正文@示例商城".
            shareAction.withText(nonNull(mShareObject.getContent()) + nonNull(mShareObject.getTitle()));
        } else {
            // Other platforms get the title and text separately, passed as they are without the
            // null check used for Weibo.
            shareAction.withTitle(mShareObject.getTitle())
                    .withText(mShareObject.getContent());
        }
        // An empty or null URL or image URL is left off the action rather than passed to the SDK.
        if (!TextUtils.isEmpty(mShareObject.getTargetUrl())) {
            shareAction.withTargetUrl(mShareObject.getTargetUrl());
        }
        if (!TextUtils.isEmpty(mShareObject.getImageUrl())) {
            shareAction.withMedia(new UMImage(mActivity, mShareObject.getImageUrl()));
        }
        shareAction.setCallback(mShareListener).share();
    }

    private static SHARE_MEDIA getPlatform(int shareType) {
        switch (shareType) {
            case 1:
                return SHARE_MEDIA.QQ;
            case 2:
                return SHARE_MEDIA.QZONE;
            case 3:
                return SHARE_MEDIA.SINA;
            case 4:
                return SHARE_MEDIA.WEIXIN;
            case 5:
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            default:
                return null;
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * The listener reads mActivity and mJsCallbackListener only when a result arrives, so the
     * values set after construction are the ones it uses.
     */
    private UMShareListener mShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(mActivity, "分享成功", Toast.LENGTH_SHORT).show();
            // The js listener is optional; without it, only the Toast is shown.
            if (mJsCallbackListener != null) {
                mJsCallbackListener.shareSucceed();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mActivity, "分享失败", Toast.LENGTH_SHORT).show();
            if (mJsCallbackListener != null) {
                mJsCallbackListener.shareFail();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mActivity, "分享取消", Toast.LENGTH_SHORT).show();
            if (mJsCallbackListener != null) {
                mJsCallbackListener.shareCancle();
            }
        }
    };
}

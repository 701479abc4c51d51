/*
 * Maps push data held in a Bundle onto an activity launch from MainActivity. intentPush parses the
 * string "type" key and picks a target: type 1 hands off to startBannarToActivity, which switches
 * again on a banner type, while types 2, 3, 4 and 7 build their own Intent. All values arrive as
 * strings, so numeric ids go through Integer.parseInt. Any exception raised while intentPush runs,
 * including inside startBannarToActivity, is caught and printed, so a malformed value stops
 * handling at that point. Login-gated cases read the member id and token from NykApplication and
 * append them to the link.
 */
package com.nordevel.BroadCast;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nordevel.activitys.collocation.CollocationListActivity;
import com.nordevel.activitys.collocation.CollocationThemeActivity;
import com.nordevel.activitys.handpick.BannarDetailActivity;
import com.nordevel.activitys.main.MainActivity;
import com.nordevel.components.NykApplication;
import com.nordevel.constant.ConfigContant;
import com.nordevel.web.WebViewActivity;

import nyk.gf.com.nyklib.utils.LogUtil;

/**
 * Description:
 * 根据推送数据跳转到对应页面
 */
public class PushIntentUtils {

    static String TAG = "PushIntentUtils";

    /**
     * Returns at once for a null bundle. A type that matches no case, such as 5, launches nothing
     * and only the final log runs.
     */
    public static void intentPush(final MainActivity context, Bundle bundle) {

        if (bundle == null) {
            return;
        }
        // type starts at 0 so the log after the try still has a value when parsing fails; a
        // missing or non-numeric "type" throws NumberFormatException, which the catch below
        // absorbs.
        int type = 0;
        try {
            type = Integer.parseInt(bundle.getString("type"));
            Intent intent;
            switch (type) {

                case 1://按 banner 类型跳转

                    String banner_type = bundle.getString("banner_type");// 接收banner类型
                    // A missing or non-numeric banner_type throws here, so startBannarToActivity
                    // is never reached.
                    int banner_type_int = Integer.parseInt(banner_type);

                    PushIntentUtils.startBannarToActivity(context, banner_type_int, bundle);

                    break;

                case 2://跳转到搭配主题页面
                    String classify_id = bundle.getString("classify_id");// 接收分类id
                    String titlezhuti = bundle.getString("title");// 接收标题
                    String isSelected2 = bundle.getString("isSelected");
                    intent = new Intent(context, CollocationThemeActivity.class);
                    // The id is parsed before startActivity, so a bad classify_id prevents the
                    // launch; the target receives it as an int extra "id".
                    int id = Integer.parseInt(classify_id);
                    intent.putExtra("id", id);
                    intent.putExtra("title", titlezhuti);
                    // isSelected is forwarded only when non-empty, so the target sees the extra
                    // absent rather than empty.
                    if (!TextUtils.isEmpty(isSelected2)) {
                        intent.putExtra("isSelected", isSelected2);
                    }
                    context.startActivity(intent);
                    LogUtil.d(TAG, ":    type ==" + type + "classify_id" + classify_id + "titlezhuti" + titlezhuti);

                    break;

                case 3://跳转到学校详情

                    String dress_school_id = bundle.getString("dress_school_id");
                    String imageurl = bundle.getString("imageurl");
                    String schooltitle = bundle.getString("schooltitle");
                    String link = ConfigContant.getH5Server();
                    intent = new Intent(context, WebViewActivity.class);
                    // The link is the H5 server base followed directly by the school id string,
                    // with no separator added here.
                    intent.putExtra("link", link + dress_school_id);
                    intent.putExtra("school_id", dress_school_id + "");
                    intent.putExtra("tab", "school");
                    intent.putExtra("schoolUrl", imageurl);
                    intent.putExtra("schoolTitle", schooltitle);
                    context.startActivity(intent);
                    LogUtil.d(TAG, ":    type ==" + type + "dress_school_id" + dress_school_id + "imageurl" + imageurl + "schooltitle" + schooltitle + "link" + link);

                    break;

                case 4://直接打开链接
                    String linkurl = bundle.getString("linkurl");
                    intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("link", linkurl);
                    context.startActivity(intent);
                    LogUtil.d(TAG, ":    type ==" + type + "linkurl" + linkurl);
                    break;

                case 7://活动链接，需登录

                    // Without a login the push is dropped; this return also skips the final log
                    // below.
                    if (!NykApplication.getInstance().isNYKLogin()) {
                        return;
                    }

                    intent = new Intent();
                    String user_id = NykApplication.getInstance().getUserModel().getMember_id();
                    String user_token = NykApplication.getInstance().getTokenVal();
                    linkurl = bundle.getString("linkurl");
                    String activitytitle = bundle.getString("activitytitle");
                    //活动加上userId和Token
                    if (TextUtils.isEmpty(user_id) || TextUtils.isEmpty(user_token) || TextUtils.isEmpty(linkurl))
                        return;
                    // With linkurl "page", id "9" and token "t" the link becomes
                    // "page?userId=9&userToken=t"; "?" is always used, so linkurl is expected to
                    // carry no query string of its own.
                    intent.putExtra("link", linkurl == null ? "" : linkurl + "?userId=" + user_id + "&userToken=" + user_token);
                    intent.putExtra("advertismentTitle", activitytitle == null ? "" : activitytitle);
                    intent.putExtra("tab", "nykActivity");
                    intent.setClass(context, WebViewActivity.class);
                    context.startActivity(intent);
                    break;
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so nothing propagates out of intentPush.
            e.printStackTrace();
        }
        // Runs after every path that does not return early, including a caught exception, where
        // type may still be 0.
        LogUtil.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID:    type ==" + type);
    }


    /**
     * Fills one shared Intent according to the banner type and launches it once at the end; cases
     * that must not launch return before that. Exceptions here, such as a non-numeric child_id,
     * are not caught in this method and go to the caller.
     */
    public static void startBannarToActivity(MainActivity context, int type, Bundle bundle) {
        Intent intent = new Intent();
        LogUtil.d(TAG, ":    type ==" + type + "themeId" + bundle.getString("theme_id")
                + "themeUrl==" + bundle.getString("theme_image") + "themeName==" + bundle.getString("theme_name")
                + "parentId==" + bundle.getString("parent_id") + "theme_link==" + bundle.getString("theme_link") + "child_id==" + bundle.getString("child_id"));
        switch (type) {

            case 0://空连接，不跳转

                // Type 0 has no target; returning is needed because the shared startActivity at
                // the end would otherwise run on an Intent with no target class.
                return;
            case 1:

                // A missing theme_link becomes an empty string, so the web page always receives a
                // non-null link for this type.
                intent.putExtra("link", bundle.getString("theme_link") == null ? "" : bundle.getString("theme_link"));

                intent.putExtra("advertismentTitle", bundle.getString("theme_name"));
                intent.setClass(context, WebViewActivity.class);
                break;
            case 6:
                intent.putExtra("classify_id", bundle.getString("parent_id"));
                intent.putExtra("classify_name", bundle.getString("theme_name"));
                intent.setClass(context, CollocationListActivity.class);
                break;
            // Types 4 and 5 pass parent_id as themeId and child_id parsed to an int, 0 when empty.
            case 4:
                intent.putExtra("themeId", bundle.getString("parent_id"));
                intent.putExtra("themeUrl", bundle.getString("theme_image"));
                intent.putExtra("themeName", bundle.getString("theme_name"));
                int childId = 0;
                if (!TextUtils.isEmpty(bundle.getString("child_id"))) {
                    // A non-empty but non-numeric child_id throws NumberFormatException here.
                    childId = Integer.parseInt(bundle.getString("child_id"));
                }
                intent.putExtra("child_id", childId);
                intent.putExtra("type", type);
                intent.setClass(context, BannarDetailActivity.class);
                break;
            case 3:
                //theme_id 为空时使用默认id 700
                intent.putExtra("link", ConfigContant.getH5Server() + (TextUtils.isEmpty(bundle.getString("theme_id")) ? 700 : bundle.getString("parent_id")));

                // schoolUrl is built from the same expression as link, so both extras carry the
                // same address.
                intent.putExtra("schoolUrl", ConfigContant.getH5Server() + (TextUtils.isEmpty(bundle.getString("theme_id")) ? 700 : bundle.getString("parent_id")));

                intent.putExtra("isFavorite", "");
                intent.putExtra("saveCount", "");
                intent.putExtra("school_id", bundle.getString("parent_id"));

                intent.putExtra("advertismentTitle", bundle.getString("theme_name"));

                intent.setClass(context, WebViewActivity.class);
                break;
            // Unlike types 4 and 5, type 2 uses theme_id as themeId and forwards child_id
            // unparsed, as a string, under parentId.
            case 2:
                intent.putExtra("themeId", bundle.getString("theme_id"));
                intent.putExtra("themeUrl", bundle.getString("theme_image"));
                intent.putExtra("themeName", bundle.getString("theme_name"));
                intent.putExtra("parentId", bundle.getString("child_id"));
                intent.putExtra("type", type);
                intent.setClass(context, BannarDetailActivity.class);
                break;
            case 5:
                intent.putExtra("themeId", bundle.getString("parent_id"));
                intent.putExtra("themeUrl", bundle.getString("theme_image"));
                intent.putExtra("themeName", bundle.getString("theme_name"));
                int childId2 = 0;
                if (!TextUtils.isEmpty(bundle.getString("child_id"))) {
                    childId2 = Integer.parseInt(bundle.getString("child_id"));
                }
                intent.putExtra("child_id", childId2);
                intent.putExtra("type", type);
                intent.setClass(context, BannarDetailActivity.class);
                break;
            case 7:
                // Without a login the banner opens nothing.
                if (!NykApplication.getInstance().isNYKLogin()) {
                    return;
                }
                // If a WebViewActivity is already tracked by the activity manager, nothing is
                // opened, so no second web page is stacked on it.
                if (null != NykApplication.getInstance().getBaseActivityManager().getActivity(WebViewActivity.class)) {
                    return;
                }
                String user_id = NykApplication.getInstance().getUserModel().getMember_id();
                String user_token = NykApplication.getInstance().getTokenVal();
                //活动加上userId和Token
                if (TextUtils.isEmpty(user_id) || TextUtils.isEmpty(user_token))
                    return;
                // A missing theme_link yields an empty link with no credentials; otherwise userId
                // and userToken are appended after "?".
                intent.putExtra("link", bundle.getString("theme_link") == null ? "" : bundle.getString("theme_link") + "?userId=" + user_id + "&userToken=" + user_token);
                intent.putExtra("advertismentTitle", bundle.getString("theme_name"));
                intent.putExtra("tab", "nykActivity");
                intent.setClass(context, WebViewActivity.class);
                break;
            default:
                break;
        }

        // Reached by every case that breaks out of the switch, so each case only has to fill the
        // shared Intent.
        context.startActivity(intent);
    }


}

/*
 * Turns either a banner entity or the application's stored launch advertisement into an Intent,
 * then starts the screen chosen by its numeric type code. startBannarToActivity needs setBannarEnt
 * called first and handles types 1 to 7. It fills the intent only when the activity manager holds
 * no instance of the target class, and for type 7 it demands login, showing a prompt otherwise.
 * startAdverToActivity reads the advertisement from the NykApplication singleton, records the
 * guide flag, and starts MainActivity beneath the target so backing out lands on the main screen.
 * On an exception the launch path falls back to MainActivity, while the banner path starts
 * nothing.
 */
package com.nordevel.models;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.nordevel.activitys.collocation.CollocationListActivity;
import com.nordevel.activitys.handpick.AdverListActivity;
import com.nordevel.activitys.handpick.BannarDetailActivity;
import com.nordevel.activitys.main.MainActivity;
import com.nordevel.components.NykApplication;
import com.nordevel.constant.ConfigContant;
import com.nordevel.entity.AdverEnt;
import com.nordevel.entity.HandpickBannarEnt;
import com.nordevel.utils.NoLoginHelper;
import com.nordevel.web.WebViewActivity;

/**
 * 广告位、banner 的页面跳转
 */
public class AdvertisementModel {

    /**
     * Banner to open; must be set through setBannarEnt before startBannarToActivity, which does
     * nothing while it is null.
     */
    private HandpickBannarEnt.DataEntity bannarEnt;

    /**
     * Activity that serves as the Intent source, starts every target and supplies the
     * SharedPreferences written on launch.
     */
    private Activity context;

    private int position = 0;

    public AdvertisementModel(Activity context){
        this.context = context;
    }

    /**
     * 启动activity
     */
    public void startBannarToActivity(){

        // Every exception is caught and ignored here, so a bad type string or a failed start
        // leaves the user on the current screen.
        try {

            Intent intent = new Intent();

            // Fallback college id, sent when the banner's theme id is 0.
            int school_id = 700;

            if(bannarEnt != null){
                // The banner type arrives as a String; a null or non-numeric value makes parseInt
                // throw, and the empty catch absorbs it.
                int type = Integer.parseInt(bannarEnt.getType());

                switch (type){

                    case 1: //外链
                        // The intent is filled only when no WebViewActivity is registered with the
                        // activity manager; a null theme link is sent as an empty string.
                        if(NykApplication.getInstance().getBaseActivityManager().getActivity(WebViewActivity.class) == null) {
                            //该页面没开启状态
                            intent.putExtra("link", bannarEnt.getTheme_link() == null ? "" : bannarEnt.getTheme_link());
                            intent.putExtra("advertismentTitle",bannarEnt.getTheme_name());
                            intent.setClass(context,WebViewActivity.class);
                        }
                        break;
                    case 2: //手动搭配
                        if(NykApplication.getInstance().getBaseActivityManager().getActivity(BannarDetailActivity.class) == null) {

                            // Type 2 sends theme_id as themeId and child_id as parentId, whereas
                            // types 4 and 5 send parent_id as themeId and child_id under the
                            // child_id key.
                            intent.putExtra("themeId",String.valueOf(bannarEnt.getTheme_id()));
                            intent.putExtra("themeUrl",bannarEnt.getTheme_image());
                            intent.putExtra("themeName",bannarEnt.getTheme_name());
                            intent.putExtra("parentId",String.valueOf(bannarEnt.getChild_id()));
                            intent.putExtra("type",Integer.valueOf(bannarEnt.getType()));
                            intent.setClass(context,BannarDetailActivity.class);
                        }
                        break;
                    case 3: //学院
                        if(NykApplication.getInstance().getBaseActivityManager().getActivity(WebViewActivity.class) == null) {
                            // The branch is chosen by theme_id and fills in parent_id: theme_id 0
                            // gives the H5 base plus 700, while theme_id 5 with parent_id 12 gives
                            // the base plus 12.
                            intent.putExtra("link",
                                    ConfigContant.getH5Server() + (bannarEnt.getTheme_id() == 0 ? school_id : bannarEnt.getParent_id()));
                            intent.putExtra("schoolUrl",
                                    ConfigContant.getH5Server() + (bannarEnt.getTheme_id() == 0 ? school_id : bannarEnt.getParent_id()));
                            intent.putExtra("schoolUrl", ConfigContant.getH5Server() + (bannarEnt.getTheme_id() != 0 ? bannarEnt.getParent_id() : school_id));
                            // Here isFavorite and saveCount travel as empty strings, while the
                            // launch path sends boolean false and int 0 under the same keys.
                            intent.putExtra("isFavorite","");
                            intent.putExtra("saveCount","");
                            // school_id carries parent_id with no 700 fallback, so it is "0" when
                            // parent_id is 0.
                            intent.putExtra("school_id",String.valueOf(bannarEnt.getParent_id()));
                            intent.putExtra("advertismentTitle",bannarEnt.getTheme_name());
                            intent.setClass(context,WebViewActivity.class);
                        }
                        break;
                    case 4: //精选
                        if(NykApplication.getInstance().getBaseActivityManager().getActivity(BannarDetailActivity.class) == null) {

                            intent.putExtra("themeId",String.valueOf(bannarEnt.getParent_id()));
                            intent.putExtra("themeUrl",bannarEnt.getTheme_image());
                            intent.putExtra("themeName",bannarEnt.getTheme_name());
                            // child_id is passed with the type its getter returns, not converted
                            // to a String as parentId is in type 2.
                            intent.putExtra("child_id",bannarEnt.getChild_id());
                            intent.putExtra("type",Integer.valueOf(bannarEnt.getType()));
                            intent.setClass(context,BannarDetailActivity.class);
                        }
                        break;
                    case 5: //自动搭配
                        if(NykApplication.getInstance().getBaseActivityManager().getActivity(BannarDetailActivity.class) == null) {

                            intent.putExtra("themeId",String.valueOf(bannarEnt.getParent_id()));
                            intent.putExtra("themeUrl",bannarEnt.getTheme_image());
                            intent.putExtra("themeName",bannarEnt.getTheme_name());
                            intent.putExtra("child_id",bannarEnt.getChild_id());
                            intent.putExtra("type",Integer.valueOf(bannarEnt.getType()));
                            intent.setClass(context,BannarDetailActivity.class);
                        }
                        break;
                    case 6://搭配
                        if(NykApplication.getInstance().getBaseActivityManager().getActivity(CollocationListActivity.class) == null) {

                            // Type 6 opens the collocation list for the classify id taken from
                            // parent_id, titled with the theme name.
                            intent.putExtra("classify_id",String.valueOf(bannarEnt.getParent_id()));
                            intent.putExtra("classify_name",bannarEnt.getTheme_name());
                            intent.setClass(context,CollocationListActivity.class);
                        }
                        break;
                    case 7://活动
                        //需要登录
                        if(!NykApplication.getInstance().isNYKLogin()){

                            NoLoginHelper noLoginHelper = new NoLoginHelper(context);
                            noLoginHelper.setOnLoginListener(new NoLoginHelper.OnLoginListener() {
                                @Override
                                public void onSure() {
                                    //标记活动页面的登录跳转
                                    NykApplication.getInstance().setTag("nanyiku_activity");
                                }

                                @Override
                                public void onCancle() {

                                }
                            });
                            noLoginHelper.showMydialog();
                            return;
                        }
                        if(NykApplication.getInstance().getBaseActivityManager().getActivity(WebViewActivity.class) == null) {
                            // Member id and token are appended to the link; if either is empty the
                            // method returns silently.
                            String user_id = NykApplication.getInstance().getUserModel().getMember_id();
                            String user_token = NykApplication.getInstance().getTokenVal();
                            if(TextUtils.isEmpty(user_id) || TextUtils.isEmpty(user_token)){
                                return;
                            }
                            // For link L, member 42 and token t the result is
                            // L?userId=42&userToken=t; the query is appended with "?" whatever L
                            // already holds, and a null link sends an empty string without
                            // credentials.
                            intent.putExtra("link",
                                    (bannarEnt.getTheme_link() == null? "":
                                            bannarEnt.getTheme_link()+"?userId="+user_id+"&userToken="+user_token));

                            intent.putExtra("advertismentTitle",bannarEnt.getTheme_name());
                            intent.putExtra("tab","nykActivity");
                            intent.setClass(context,WebViewActivity.class);
                        }
                        break;
                    // Any other type returns before startActivity, so nothing opens.
                    default:
                        return;
                }
                // Single start point for every case that broke out of the switch, including type 7
                // after login.
                context.startActivity(intent);
            }
        }catch (Exception e){

        }
    }

    /**
     * 开机页面的广告位跳转
     */
    public void startAdverToActivity(){
        // Any exception below ends in starting MainActivity alone, so an error on the launch
        // screen still leads to the main screen.
        try {

            // Sets isShowGuide to true in the private "Nanyiku" preferences and commits
            // synchronously before navigating, even when no advertisement is stored.
            context.getSharedPreferences("Nanyiku", 0).edit().putBoolean("isShowGuide", true).commit();

            // Fallback college id, used when the advertisement's parent id is 0.
            int school_id = 700;

            // With no stored advertisement the method returns without starting any activity.
            AdverEnt adverEnt = NykApplication.getInstance().getAdverEnt();

            if(adverEnt != null){
                // The type is an int here, unlike the banner's String, so no parsing is needed.
                int type = adverEnt.getData().getType();

                // MainActivity intent placed first in the array below, so it sits beneath the
                // target in the back stack.
                Intent intent0 = new Intent(context, MainActivity.class);

                Intent intent = new Intent();

                switch (type){

                    case 1: //外链
                        intent.putExtra("link", adverEnt.getData().getLink() == null ? "" : adverEnt.getData().getLink());
                        intent.putExtra("advertismentTitle",adverEnt.getData().getTitle());
                        intent.setClass(context,WebViewActivity.class);
                        break;
                    case 2: //手动搭配

                        // Type 2 opens AdverListActivity rather than the banner path's
                        // BannarDetailActivity; themeUrl is sent empty for types 2, 4 and 5.
                        intent.putExtra("themeId",String.valueOf(adverEnt.getData().getParent_id()));
                        intent.putExtra("themeUrl","");
                        intent.putExtra("themeName",adverEnt.getData().getTitle());
                        intent.putExtra("parentId",String.valueOf(adverEnt.getData().getChild_id()));
                        intent.putExtra("type",adverEnt.getData().getType());
                        intent.setClass(context,AdverListActivity.class);
                        break;
                    case 3: //学院
                        // Unlike the banner path, the 700 fallback applies to link, schoolUrl and
                        // school_id alike: parent_id 0 gives the base plus 700 and school_id
                        // "700".
                        intent.putExtra("link",
                                ConfigContant.getH5Server() + (adverEnt.getData().getParent_id() == 0 ? school_id : adverEnt.getData().getParent_id()));
                        intent.putExtra("schoolUrl",
                                ConfigContant.getH5Server() + (adverEnt.getData().getParent_id() == 0 ? school_id : adverEnt.getData().getParent_id()));
                        // Typed values, boolean false and int 0, where the banner path sends empty
                        // strings.
                        intent.putExtra("isFavorite",false);
                        intent.putExtra("saveCount",0);
                        intent.putExtra("school_id",String.valueOf(adverEnt.getData().getParent_id() != 0?adverEnt.getData().getParent_id():school_id));
                        intent.putExtra("advertismentTitle",adverEnt.getData().getTitle());
                        intent.setClass(context,WebViewActivity.class);
                        break;
                    case 4: //精选

                        intent.putExtra("themeId",String.valueOf(adverEnt.getData().getParent_id()));
                        intent.putExtra("themeUrl","");
                        intent.putExtra("themeName",adverEnt.getData().getTitle());
                        intent.putExtra("parentId",String.valueOf(adverEnt.getData().getChild_id()));
                        intent.putExtra("type",adverEnt.getData().getType());
                        intent.setClass(context,BannarDetailActivity.class);
                        break;
                    case 5: //自动搭配

                        intent.putExtra("themeId",String.valueOf(adverEnt.getData().getParent_id()));
                        intent.putExtra("themeUrl","");
                        intent.putExtra("themeName",adverEnt.getData().getTitle());
                        intent.putExtra("parentId",String.valueOf(adverEnt.getData().getChild_id()));
                        // Type 5 sends the child id twice: as a String under parentId and
                        // unconverted under child_id.
                        intent.putExtra("child_id",adverEnt.getData().getChild_id());
                        intent.putExtra("type",adverEnt.getData().getType());
                        intent.setClass(context,BannarDetailActivity.class);
                        break;
                    case 6://搭配

                        intent.putExtra("classify_id",String.valueOf(adverEnt.getData().getParent_id()));
                        intent.putExtra("classify_name",adverEnt.getData().getTitle());
                        intent.setClass(context,CollocationListActivity.class);
                        break;
                    default:
                        // Unknown types open MainActivity alone and skip startActivities.
                        context.startActivity(new Intent(context, MainActivity.class));
                        return;
                }
                // 启动目标Activity和MainActivity
                Intent[] intents = { intent0, intent };
                // startActivities builds a back stack from the array: the target ends on top with
                // MainActivity under it, so going back from the target reaches the main screen.
                context.startActivities(intents);
            }
        }catch (Exception e){
            // Fallback for any failure above, including a null data object or a failed start.
            context.startActivity(new Intent(context, MainActivity.class));
        }
    }

    /**
     * Must be called before startBannarToActivity; the entity is kept by reference.
     */
    public void setBannarEnt(HandpickBannarEnt.DataEntity bannarEnt) {
        this.bannarEnt = bannarEnt;
    }

}

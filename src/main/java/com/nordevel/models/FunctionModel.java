/*
 * Shows one-time guide overlays on top of particular screens of the host activity. showGuide maps
 * an integer type to one of seven guide methods. Each method finds its container by id and reads a
 * per-guide flag from shared preferences. If the container is a FrameLayout, it inflates a guide
 * layout, wires handlers that dismiss it, and adds it on top. Once the container is found, the
 * flag is saved as 1 so later calls skip that guide. All guides share the contentView field, which
 * holds the latest inflated overlay and which removedView clears; getVersion separately reads the
 * app's version name.
 */
package com.nordevel.models;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nordevel.R;
import com.nordevel.components.NykApplication;
import com.nordevel.myview.TitleView;
import com.nordevel.utils.SharedPreferencesUtils;

/**
 * 此模型用作进入引导界面
 */
public class FunctionModel  {

    /**
     * Host activity: used to find containers by id, inflate guide layouts, read resources and
     * reach the package manager.
     */
    private Activity activity;


    public FunctionModel(Activity activity){
        this.activity = activity;
    }

    /**
     * Dispatch table: 0 handpick, 1 single detail, 2 collocation, 6 privateGuideView, 7
     * privateOneGuideView, 8 privateFiveGuideView, 9 video list; 10 and every unlisted value, such
     * as 3 to 5, show nothing. Each target returns without effect when its container is absent or
     * its flag is already 1.
     */
    public void showGuide(int type){
        switch (type){
            case 0:
                handpickFragmentGuideView();
                break;
            case 1:
                singleFragmentGuideView();
                break;
            case 2:
                collocationFragmentGuideView();
                break;
            case 6:
                privateGuideView();
                break;
            case 7:
                privateOneGuideView();
                break;
            case 8:
                privateFiveGuideView();
                break;
            case 9:
                videoListGuideView();
                break;
            case 10:
                break;
        }
    }

    /**
     * 软件的版本号
     */
    private String versionName = null;
    /**
     * Reads the version name of the package named by the application instance, through the
     * activity's package manager. Any exception, such as the package not being found, is printed
     * and the method returns null.
     */
    public String getVersion() {
        String versionName;
        try {
            PackageManager manager = activity.getApplication().getPackageManager();
            PackageInfo info = manager
                    .getPackageInfo(NykApplication.getInstance().getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
        e.printStackTrace();
        versionName = null;
    }
        return versionName;
    }

    /**
     * Shared by every guide method and overwritten on each inflation. The click handlers read this
     * field when clicked, not when created, so they act on whichever overlay this model inflated
     * most recently.
     */
    private View contentView;

    public void handpickFragmentGuideView() {

        View view = activity.findViewById(R.id.fl_handpick_fragment);
        // The flag defaults to 0, so a fresh install shows the guide; only a stored 1 suppresses
        // it, and any other stored value lets it show again.
        int isGuilde = SharedPreferencesUtils.getInt(NykApplication.getInstance(), "handpickFragment", 0);

        // When the container is missing, neither branch runs and the flag stays unsaved, so the
        // guide is tried again on the next call.
        if (view != null && isGuilde != 1) {
            // When the container exists but is not a FrameLayout, nothing is added, yet the flag
            // below is still saved as 1.
            if (view instanceof FrameLayout) {
                final FrameLayout frameLayout = (FrameLayout) view;
                // 获取视图
                contentView = LayoutInflater.from(activity).inflate(R.layout.handpick_fragment_guilde, null);
                // Both the guide area and the OK button dismiss the overlay: each hides it and
                // then detaches it from the container.
                LinearLayout linearLayout = (LinearLayout)contentView.findViewById(R.id.ll_handpick_fragment_guide);
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        contentView.setVisibility(View.GONE);
                        frameLayout.removeView(contentView);
                    }
                });
                Button button = (Button) contentView.findViewById(R.id.btn_guide_okey);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        contentView.setVisibility(View.GONE);
                        frameLayout.removeView(contentView);
                    }
                });

                // Returning true consumes every touch that the overlay's children do not take.
                // Such touches therefore never fall through to the screen views underneath it in
                // the FrameLayout.
                contentView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                // Added as the container's last child, so it draws above the screen content.
                // Because it was inflated without a parent, FrameLayout gives it default
                // match-parent params and it covers the whole container.
                frameLayout.addView(contentView);
            }
            // Saved when the overlay is added, not when it is dismissed, so leaving the screen
            // before tapping still counts the guide as shown.
            SharedPreferencesUtils.savaInt(NykApplication.getInstance(), "handpickFragment", 1);
        }
    }

    /**
     * Same flow as the handpick guide, but on cl_single_content with the singledetail flag and the
     * single_detail_guilde layout.
     */
    public void singleFragmentGuideView() {

        View view = activity.findViewById(R.id.cl_single_content);
        int isGuilde = SharedPreferencesUtils.getInt(NykApplication.getInstance(), "singledetail", 0);

        if (view != null && isGuilde != 1) {
            if (view instanceof FrameLayout) {
                final FrameLayout frameLayout = (FrameLayout) view;
                // 获取视图
                contentView = LayoutInflater.from(activity).inflate(R.layout.single_detail_guilde, null);
                // The cast requires the view under this id to be a LinearLayout; any other type
                // throws ClassCastException before the overlay is added or the flag is saved.
                LinearLayout linearLayout = (LinearLayout)contentView.findViewById(R.id.ll_single_detail_guide);
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        contentView.setVisibility(View.GONE);
                        frameLayout.removeView(contentView);


                    }
                });
                Button button = (Button) contentView.findViewById(R.id.btn_guide_okey);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        contentView.setVisibility(View.GONE);
                        frameLayout.removeView(contentView);
                    }
                });

                contentView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                frameLayout.addView(contentView);
            }
            // Written under its own key, so showing this guide does not affect whether any other
            // guide appears.
            SharedPreferencesUtils.savaInt(NykApplication.getInstance(), "singledetail", 1);
        }
    }

    /**
     * Same flow on fl_collocation_content, keyed by collocationFragment, inflating
     * collocation_fragment_guilde.
     */
    public void collocationFragmentGuideView() {

        View view = activity.findViewById(R.id.fl_collocation_content);
        int isGuilde = SharedPreferencesUtils.getInt(NykApplication.getInstance(), "collocationFragment", 0);

        if (view != null && isGuilde != 1) {
            if (view instanceof FrameLayout) {
                final FrameLayout frameLayout = (FrameLayout) view;
                // 获取视图
                contentView = LayoutInflater.from(activity).inflate(R.layout.collocation_fragment_guilde, null);
                LinearLayout linearLayout = (LinearLayout)contentView.findViewById(R.id.ll_collocation_fragment_guide);
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        contentView.setVisibility(View.GONE);
                        frameLayout.removeView(contentView);
                    }
                });
                Button button = (Button) contentView.findViewById(R.id.btn_guide_okey);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        contentView.setVisibility(View.GONE);
                        frameLayout.removeView(contentView);
                    }
                });

                contentView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                frameLayout.addView(contentView);
            }
            SharedPreferencesUtils.savaInt(NykApplication.getInstance(), "collocationFragment", 1);
        }
    }

    /**
     * Same flow on fl_private, keyed by privateActivity. Before the dismiss handlers are wired,
     * the overlay's own TitleView has its right-hand label set to 重测, made visible and coloured
     * white.
     */
    public void privateGuideView() {

        View view = activity.findViewById(R.id.fl_private);
        int isGuilde = SharedPreferencesUtils.getInt(NykApplication.getInstance(), "privateActivity", 0);

        if (view != null && isGuilde != 1) {
            if (view instanceof FrameLayout) {
                final FrameLayout frameLayout = (FrameLayout) view;
                // 获取视图
                contentView = LayoutInflater.from(activity).inflate(R.layout.private_activity_guilde, null);
                TitleView titleView = (TitleView) contentView.findViewById(R.id.tv_title);
                titleView.getRightTv().setText("重测");
                titleView.getRightTv().setVisibility(View.VISIBLE);
                titleView.getRightTv().setTextColor(activity.getResources().getColor(R.color.white));
                // In this layout the tappable guide area is cast to FrameLayout; a view of another
                // type under this id would throw ClassCastException.
                FrameLayout linearLayout = (FrameLayout) contentView.findViewById(R.id.ll_private_activity_guide);
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        contentView.setVisibility(View.GONE);
                        frameLayout.removeView(contentView);
                    }
                });

                Button button = (Button) contentView.findViewById(R.id.btn_guide_okey);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        contentView.setVisibility(View.GONE);
                        frameLayout.removeView(contentView);
                    }
                });

                contentView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                // Added on top of whatever fl_private already holds, like the other guides; if the
                // flag check passes twice on one screen, two overlays stack.
                frameLayout.addView(contentView);
            }
            // The privateActivity key is distinct from privateOneActivity and privateFiveActivity,
            // so those three guides are tracked independently.
            SharedPreferencesUtils.savaInt(NykApplication.getInstance(), "privateActivity", 1);
        }
    }

    /**
     * Same flow on fl_private_one, keyed by privateOneActivity, inflating
     * private_one_activity_guilde.
     */
    public void privateOneGuideView() {

        View view = activity.findViewById(R.id.fl_private_one);
        int isGuilde = SharedPreferencesUtils.getInt(NykApplication.getInstance(), "privateOneActivity", 0);

        if (view != null && isGuilde != 1) {
            if (view instanceof FrameLayout) {
                final FrameLayout frameLayout = (FrameLayout) view;
                // 获取视图
                contentView = LayoutInflater.from(activity).inflate(R.layout.private_one_activity_guilde, null);
                LinearLayout linearLayout = (LinearLayout)contentView.findViewById(R.id.ll_private_one_activity_guide);
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        contentView.setVisibility(View.GONE);
                        frameLayout.removeView(contentView);
                    }
                });
                Button button = (Button) contentView.findViewById(R.id.btn_guide_okey);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        contentView.setVisibility(View.GONE);
                        frameLayout.removeView(contentView);
                    }
                });

                contentView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                frameLayout.addView(contentView);
            }
            SharedPreferencesUtils.savaInt(NykApplication.getInstance(), "privateOneActivity", 1);
        }
    }

    /**
     * Same flow on fl_private_five, keyed by privateFiveActivity. Only the guide area dismisses
     * this overlay; no OK button handler is attached.
     */
    public void privateFiveGuideView() {

        View view = activity.findViewById(R.id.fl_private_five);
        int isGuilde = SharedPreferencesUtils.getInt(NykApplication.getInstance(), "privateFiveActivity", 0);

        if (view != null && isGuilde != 1) {
            if (view instanceof FrameLayout) {
                final FrameLayout frameLayout = (FrameLayout) view;
                // 获取视图
                contentView = LayoutInflater.from(activity).inflate(R.layout.private_five_activity_guilde, null);
                LinearLayout linearLayout = (LinearLayout)contentView.findViewById(R.id.ll_private_five_guide);
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        contentView.setVisibility(View.GONE);
                        frameLayout.removeView(contentView);
                    }
                });
                // Touches not taken by the guide area are still consumed, so the guide area is the
                // only way out of this overlay.
                contentView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                frameLayout.addView(contentView);
            }
            SharedPreferencesUtils.savaInt(NykApplication.getInstance(), "privateFiveActivity", 1);
        }
    }

    /**
     * Private, so it is reached only through showGuide type 9. It follows the same flow on
     * fl_vedio_list, keyed by videoListActivity.
     */
    private void videoListGuideView() {
        View view = activity.findViewById(R.id.fl_vedio_list);
        int isGuilde = SharedPreferencesUtils.getInt(NykApplication.getInstance(), "videoListActivity", 0);

        if (view != null && isGuilde != 1) {
            if (view instanceof FrameLayout) {
                final FrameLayout frameLayout = (FrameLayout) view;
                // 获取视图
                contentView = LayoutInflater.from(activity).inflate(R.layout.activity_vedio_list_guide, null);
                LinearLayout linearLayout = (LinearLayout)contentView.findViewById(R.id.ll_video_list_guide);
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        contentView.setVisibility(View.GONE);
                        frameLayout.removeView(contentView);
                    }
                });
                Button button = (Button) contentView.findViewById(R.id.btn_guide_okey);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        contentView.setVisibility(View.GONE);
                        frameLayout.removeView(contentView);
                    }
                });

                contentView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                frameLayout.addView(contentView);
            }
            // Like the other guides, this saves the flag even when the container is not a
            // FrameLayout and no overlay was shown.
            SharedPreferencesUtils.savaInt(NykApplication.getInstance(), "videoListActivity", 1);
        }
    }


    /**
     * Clears only this model's reference to the last overlay; it does not remove that overlay from
     * its container.
     */
    public void removedView() {
        this.contentView = null;
    }

}

/*
 * Shows a two-page pager of photo posts, with public posts on page 0 and the user's own posts on
 * page 1, and lets a logged-in user publish a new photo with a caption. The user picks the camera
 * or the gallery from a dialog. The image is then cropped by the system crop screen, saved under
 * the fixed name pic.png in the app image directory, reduced in size, and shown in a caption form.
 * Confirming the form uploads the file through the controller. The image URL comes back on
 * mHandler, and AddSubmitDataTask posts the URL with the caption. On success both lists reload. A
 * null userModel, refreshed in onResume, stands for "not logged in" and blocks page 1 and posting.
 */
package com.nordevel.activitys.find;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.business.MyBusiness;
import com.nordevel.components.AddHaoKanMeView;
import com.nordevel.components.HaoKanMeDialog;
import com.nordevel.components.HaoKanMeListView;
import com.nordevel.components.NykApplication;
import com.nordevel.controller.NykController;
import com.nordevel.models.UserModel;
import com.nordevel.utils.NoLoginHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import nyk.gf.com.nyklib.adapter.BasePagerAdapter;
import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.image.BitmapUtil;
import nyk.gf.com.nyklib.utils.DeviceUtil;
import nyk.gf.com.nyklib.utils.FileUtils;
import nyk.gf.com.nyklib.view.AlertDialogUtil;

/**
 * <p>Title: HaoKanMeActivity</p>
 * <p>Description: 好看么</p>
 */
public class HaoKanMeActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        ViewPager.OnPageChangeListener, HaoKanMeDialog.OnSelectListener, AddHaoKanMeView.OnListener {
    private final String TAG = HaoKanMeActivity.class.getSimpleName();
    private ImageButton ibtnLeft = null;
    private TextView tvViewTitle = null;
    private ImageButton ibtnRight = null;
    private Button btnRight = null;

    private RadioGroup rg = null;
    private TextView tvScrollLine = null;
    private LinearLayout ll_top;
    private ViewPager viewPager = null;
    private ImageView iv_goto_top;
    private ArrayList<View> viewList;
    /**
     * Width of the tab indicator, half the screen width, and also its left offset per page; on a
     * 1080px screen it is 540, so page 1 sits at margin 540.
     */
    private int lineWidth = 0;

    /**
     * Created lazily and shared by both title-bar buttons, so one listener receives every
     * selection.
     */
    private HaoKanMeDialog haoKanMeDialog = null;

    private AddHaoKanMeView addHaoKanMeView = null;

    private HaoKanMeListView publicListView = null;
    private HaoKanMeListView myListView = null;

    /**
     * Request codes for startActivityForResult; onActivityResult treats any code other than the
     * first two as a crop result.
     */
    private static final int PICK_FROM_CAMERA = 1;
    private static final int PICK_FROM_FILE = 2;
    private static final int CROP_PHOTO = 3;

    /**
     * Re-read in every onResume, so logging in on another screen takes effect when the user
     * returns here.
     */
    private UserModel userModel = null;

    private NoLoginHelper mNoLoginHelper;

    private NykController controller = null;
    /**
     * Holds the caption between onConfirmClick and the asynchronous upload reply, where mHandler
     * pairs it with the returned image URL.
     */
    private String postContent = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_haokanme);

        mNoLoginHelper = new NoLoginHelper(this);

        // Must be computed before initViews, which sizes the indicator from it.
        this.lineWidth = DeviceUtil.getScreenPixels(this).widthPixels / 2;

        this.initViews();
        this.initEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.userModel = ((NykApplication) getApplication()).getUserModel();
    }

    private void initViews() {
        ibtnLeft = (ImageButton) this.findViewById(R.id.ibtn_view_left);
        ibtnLeft.setVisibility(View.VISIBLE);
        tvViewTitle = (TextView) this.findViewById(R.id.tv_view_title);
        tvViewTitle.setText("好看么");
        ibtnRight = (ImageButton) this.findViewById(R.id.ibtn_view_right);
        ibtnRight.setImageResource(R.drawable.play_photo);
        ibtnRight.setVisibility(View.VISIBLE);

        btnRight = (Button) this.findViewById(R.id.btn_view_right);
        btnRight.setText("编辑");

        rg = (RadioGroup) this.findViewById(R.id.rg);
        tvScrollLine = (TextView) this.findViewById(R.id.tv_scroll_line);
        // The indicator is a 2px-high bar one tab wide; onPageSelected moves it by changing its
        // left margin.
        tvScrollLine.setLayoutParams(new FrameLayout.LayoutParams(this.lineWidth, 2));

        viewPager = (ViewPager) this.findViewById(R.id.view_pager);
        iv_goto_top= (ImageView) this.findViewById(R.id.iv_goto_top);

        // initListViews needs iv_goto_top already found, because each list receives it in
        // initGoTop.
        BasePagerAdapter adapter = new BasePagerAdapter(this.initListViews());
        viewPager.setAdapter(adapter);
        ll_top= (LinearLayout) this.findViewById(R.id.ll_top);

    }

    private ArrayList<View> initListViews() {
        this.viewList = new ArrayList<View>();
        for (int i = 0; i < 2; i++) {
            // first page lists public posts, second page the user's own
            HaoKanMeListView haoKanMeListView = new HaoKanMeListView(this, i == 0 ? HaoKanMeListView.HAO_KAN_ME : HaoKanMeListView.MY_RELESE);
            this.viewList.add(haoKanMeListView);
            ((HaoKanMeListView) this.viewList.get(i)).execTask();
              ((HaoKanMeListView) this.viewList.get(i)).initGoTop(iv_goto_top);

        }
        this.publicListView = (HaoKanMeListView) this.viewList.get(0);
        this.myListView = (HaoKanMeListView) this.viewList.get(1);

        return this.viewList;
    }

    private void initEvents() {
        ibtnLeft.setOnClickListener(this);
        ibtnRight.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        rg.setOnCheckedChangeListener(this);
        viewPager.setOnPageChangeListener(this);
        // Scrolls both lists to their first row, whichever page is showing.
        iv_goto_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HaoKanMeListView)viewList.get(0)).setSelection(0);
                ((HaoKanMeListView)viewList.get(1)).setSelection(0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == ibtnLeft) {
            this.finish();
        } else if (v == ibtnRight) {
            // Posting requires login; without it the login prompt appears and no dialog opens.
            if (this.userModel == null) {
                this.mNoLoginHelper.showMydialog();
                return;
            }

            if (this.haoKanMeDialog == null) {
                this.haoKanMeDialog = new HaoKanMeDialog(this);
                this.haoKanMeDialog.setTitle("秀出你的逼格");
                this.haoKanMeDialog.setSelectListener(this);
            }
            this.haoKanMeDialog.show(false);
        } else if (v == btnRight) {
            // The button's label is its only state: 编辑 opens the dialog with true and flips the
            // label, and 完成 turns delete mode off on the user's list and resets the label.
            if ("编辑".equals(btnRight.getText().toString())) {
                btnRight.setText("完成");
                if (this.haoKanMeDialog == null) {
                    this.haoKanMeDialog = new HaoKanMeDialog(this);
                    this.haoKanMeDialog.setSelectListener(this);
                }
                this.haoKanMeDialog.show(true);
            } else if ("完成".equals(btnRight.getText().toString())) {
                btnRight.setText("编辑");
                this.myListView.setDelete(false);
            }
        }
    }

    /**
     * The BaseActivity hooks are left empty; this screen does all its setup in onCreate.
     */
    @Override
    protected void initIntentData() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void cancleRequest() {

    }

    @Override
    public void onSelectClick(int tag) {
        // 1: take photo, 2: pick from gallery, 3: delete mode
        if (tag == 1) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes its full image to this file, and onActivityResult rebuilds the
            // same Uri to crop it.
            Uri uri = Uri.fromFile(new File(FileUtils.getAppImageFilePath(this) + "pic.png"));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // startActivityForResult throws ActivityNotFoundException when no installed app
            // handles image capture, and that case shows the alert.
            try {
                intent.putExtra("return-data", true);
                this.startActivityForResult(intent, PICK_FROM_CAMERA);
            } catch (ActivityNotFoundException e) {
                // No camera activity available, show a dialog
                AlertDialogUtil.showDialog(this, "温馨提示", "该手机摄像头存在问题！");
            }
        } else if (tag == 2) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            this.startActivityForResult(intent, PICK_FROM_FILE);
        } else if (tag == 3) {
            this.myListView.setDelete(true);
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_1:
                viewPager.setCurrentItem(0);
                break;
            case R.id.rb_2:
                // When the user is not logged in, the first button is re-checked, which calls this
                // listener again with rb_1 and keeps the pager on page 0.
                if (this.userModel == null) {
                    this.mNoLoginHelper.showMydialog();
                    RadioButton button = (RadioButton) group.findViewById(R.id.rb_1);    // 取得第一个单选按钮
                    button.setChecked(true);
                    return;
                }
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int index) {
        // Swiping to page 1 without login snaps back to page 0, and the return skips the indicator
        // and button updates for page 1.
        if (index == 1) {
            if (this.userModel == null) {
                this.mNoLoginHelper.showMydialog();
                viewPager.setCurrentItem(0);
                return;
            }
        }

        FrameLayout.LayoutParams mLayoutParams = (FrameLayout.LayoutParams) tvScrollLine.getLayoutParams();
        // The margin is lineWidth times the page index, for example 0 for page 0 and 540 for page
        // 1 with a 540px tab.
        mLayoutParams.setMargins(this.lineWidth * index, 0, 0, 0);
        tvScrollLine.setLayoutParams(mLayoutParams);
        // Page 0 shows the camera button for posting, and page 1 shows the edit/done text button
        // for deleting.
        if (index == 0) {
            this.ibtnRight.setVisibility(View.VISIBLE);
            this.btnRight.setVisibility(View.GONE);
        } else if (index == 1) {
            this.ibtnRight.setVisibility(View.GONE);
            this.btnRight.setVisibility(View.VISIBLE);
        }

        // Keeps the radio tabs in step with swipes; the resulting onCheckedChanged asks for the
        // page that is already current.
        int id[] = new int[]{R.id.rb_1, R.id.rb_2};
        RadioButton button = (RadioButton) this.findViewById(id[index]);
        button.setChecked(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped, so a cancelled camera, gallery or crop simply
        // ends the flow.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PICK_FROM_CAMERA) {// 拍照后
            Uri uri = Uri.fromFile(new File(FileUtils.getAppImageFilePath(this) + "pic.png"));
            this.doCrop(uri);
        } else if (requestCode == PICK_FROM_FILE) {
            // The gallery returns the chosen image's content Uri in the result intent's data.
            this.doCrop(data.getData());
        } else { // 处理剪裁后的图片
            String path = FileUtils.getAppImageFilePath(this);
            // The crop screen was asked for return-data, so the cropped bitmap arrives in the
            // "data" extra; a missing extra or bitmap ends the flow quietly.
            Bundle extras = data.getExtras();
            if (extras == null)
                return;
            Bitmap photo = extras.getParcelable("data");
            if (photo == null)
                return;
            BitmapUtil.saveBitmapToSDCard(photo, path, "pic.png");

            // Decode image size
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and
            // allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path + "/pic.png", options);

            // The cap is 1048576 pixels with no side limit; a 300x300 crop gives ceil(sqrt(0.086))
            // = 1, a full-size decode, while 2048x2048 would give 2.
            options.inSampleSize = computeInitialSampleSize(options, -1, 1024 * 1024);
            options.inJustDecodeBounds = false;
            photo = BitmapFactory.decodeFile(path + "/pic.png", options);

            if (this.addHaoKanMeView == null) {
                this.addHaoKanMeView = new AddHaoKanMeView(this);
                this.addHaoKanMeView.setListener(this);
            }

            this.addHaoKanMeView.show(photo);
        }
    }

    private void doCrop(Uri uri) {
        // Asks the system crop screen for a square 300x300 result; onActivityResult handles its
        // reply under CROP_PHOTO.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true); // no face detection

        startActivityForResult(intent, CROP_PHOTO);
    }

    /**
     * Returns a decode sample size that keeps the image within maxNumOfPixels while keeping each
     * side at least minSideLength; -1 disables either limit. lowerBound comes from the pixel
     * budget and upperBound from the side limit, and the pixel budget wins when they conflict.
     * Example with w=800, h=600, minSideLength=100 and no pixel cap: lowerBound=1,
     * upperBound=min(8,6)=6, so the result is 6.
     */
    public static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;

        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        // The lower bound wins whenever the two bounds do not overlap.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    @Override
    public void onConfirmClick(String content, Bitmap bitmap) {
        // The cropped photo saved in onActivityResult is uploaded; its URL comes back on mHandler
        // and is posted with the caption.
        this.postContent = content;
        if (this.controller == null) {
            this.controller = new NykController(this, mHandler);
        }
        // The result arrives on mHandler as a TASK_UPLOAD_IMAGE message whose ResultInfo data is
        // the image URL.
        this.controller.uploadImage(FileUtils.getAppImageFilePath(this) + "pic.png");
    }

    /**
     * Built in a field initializer with only a callback, so it uses the looper of the thread that
     * creates the activity. Returning false also lets the Handler's own handleMessage run.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == NykController.TASK_UPLOAD_IMAGE) {
                new AddSubmitDataTask().execute(postContent, ((ResultInfo) msg.obj).getData());
            } else if (msg.what == 100 && msg.obj != null) {
                showToastShort(msg.obj.toString());
            }
            return false;
        }
    });

    /** 发布: the caption and the uploaded image's URL */
    private class AddSubmitDataTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // Runs the post synchronously off the UI thread; params[0] is the caption and
            // params[1] the uploaded image URL.
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("opType", "hk_add");
            param.put("comment", params[0]);
            param.put("image", params[1]);
            return MyBusiness.getInstance().httpPostSync(param);
        }

        @Override
        protected void onPostExecute(String result) {
            // A null reply is treated as a network failure, and the caption form stays open.
            if (result == null) {
                showToastShort(getResources().getString(R.string.network_error));
                return;
            }
            addHaoKanMeView.dismiss();
            showToastShort("发布成功！");
            // Both lists reload so the new post appears on both pages.
            publicListView.execTask();
            myListView.execTask();
        }
    }

    /**
     * Closing the form needs no cleanup here.
     */
    @Override
    public void onCancelClick() {

    }

}

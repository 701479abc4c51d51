/*
 * Shows which phone number and third-party accounts (WeChat, QQ, Weibo) are linked to the
 * signed-in member, and lets a tap on a third-party row link or unlink that account. loadData
 * paints the first state from the user model stored in NykApplication. A tap checks isBind and
 * either starts Umeng OAuth or sends an unbind request through NykController. OAuth success leads
 * to a profile fetch whose listener sends bindThird. Every controller reply comes back on
 * mHandler, which refreshes the row icons and the stored user model, so later isBind checks see
 * the new state.
 */
package com.dornetor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.components.NykApplication;
import com.nordevel.controller.NykController;
import com.nordevel.entity.SinaUserInfo;
import com.nordevel.models.UserInfo;
import com.nordevel.models.UserModel;
import com.nordevel.myview.TitleView;
import com.nordevel.utils.SharedPreferencesUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Iterator;
import java.util.Map;

import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.utils.StringUtil;

public class BindCountActivity
  extends BaseActivity
{
  /**
   * Request code checked in onActivityResult; results with any other request code still reach
   * mShareAPI.
   */
  public static final int PHONE_LOGIN = 4;
  /**
   * Request code for which any non-null result Intent finishes this activity, whatever the result
   * code.
   */
  public static final int REGISTER_STATUS = 3;
  private ImageView mIvPhone;
  private ImageView mIvQQ;
  private ImageView mIvWeibo;
  private ImageView mIvWeixin;
  private LinearLayout mLlPhone;
  private LinearLayout mLlQQ;
  private LinearLayout mLlWeibo;
  private LinearLayout mLlWeixin;
  /**
   * Null until initIntentData runs; the OAuth, profile and activity-result calls all go through
   * it.
   */
  private UMShareAPI mShareAPI = null;
  private TitleView mTitle;
  private TextView mTvPhone;
  private TextView mTvPhone2;
  private TextView mTvQQ2;
  private TextView mTvWeibo2;
  private TextView mTvWeixin2;
  /**
   * Receives NykController replies, since initView passes it to the controller; the progress
   * dialog is dismissed for every message, including ones neither case handles.
   */
  private Handler mHandler = new Handler(new Handler.Callback()
  {
    @Override
    public boolean handleMessage(Message msg)
    {
      BindCountActivity.this.dismissProgress();
      switch (msg.what)
      {
      case NykController.TASK_UNBIND_THIRD: 
        BindCountActivity.this.setUnbindThird(msg);
        break;
      case NykController.TASK_BIND_THIRD: 
        BindCountActivity.this.setBindThird(msg);
        break;
      default: 
        break;
      }
      return true;
    }
  });
  /**
   * Source code of the bind in flight: the profile listener sets it just before bindThird, and
   * setBindThird reads it to choose which row to mark, so it holds the last source requested.
   */
  private String imSource = "";
  private int loginType = 0;
  private NykController nykController;
  /**
   * First stage of linking: a granted OAuth does not bind anything itself but requests the
   * platform profile, which goes to umGetUserInfoListener; cancel and error only show a toast.
   */
  private UMAuthListener umAuthListener = new UMAuthListener()
  {
    @Override
    public void onCancel(SHARE_MEDIA platform, int action)
    {
      Toast.makeText(BindCountActivity.this.getApplicationContext(), "取消登录", Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data)
    {
      BindCountActivity.this.mShareAPI.getPlatformInfo(BindCountActivity.this, platform, BindCountActivity.this.umGetUserInfoListener);
    }
    
    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t)
    {
      Toast.makeText(BindCountActivity.this.getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
    }
  };
  /**
   * Second stage: turns the platform profile into the open id, nickname and avatar that bindThird
   * sends with the member id and token. A null map, a cancel or an error sends nothing.
   */
  private UMAuthListener umGetUserInfoListener = new UMAuthListener()
  {
    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {}
    
    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data)
    {
      if (data != null)
      {
        // Shown before bindThird; mHandler dismisses it when the controller replies.
        BindCountActivity.this.showProgress();
        LogUtil.d("userinfomsg", data.toString());
        LogUtil.d("userinfomsg_sina", data.get("result"));
        // Weibo sends its profile as one JSON string under "result", parsed into SinaUserInfo,
        // while QQ and WeChat fields are read straight from the map.
        if (platform == SHARE_MEDIA.SINA)
        {
          String sinaJson = data.get("result");
          // Nothing is sent when the Weibo result string is empty.
          if (!TextUtils.isEmpty(sinaJson))
          {
            SinaUserInfo userInfo = BindCountActivity.this.mGson.fromJson(sinaJson, SinaUserInfo.class);
            String openId = userInfo.getId();
            String nickname = userInfo.getName();
            String userIcon = userInfo.getAvatar_hd();
            // A missing avatar falls back to a fixed default image URL, so the Weibo request never
            // carries an empty icon.
            if (StringUtil.isEmpty(userIcon)) {
              userIcon = "http://img.example/M/MAN_ClothingLibrary/UPLOAD/head/default.png";
            }
            // Either branch sends the same bindThird call; the flag only changes from false to
            // true here and is not read anywhere else in this class.
            if (SharedPreferencesUtils.getBoolean(NykApplication.getInstance(), "sinaLogined", false))
            {
              BindCountActivity.this.imSource = "3";
              String memberId = NykApplication.getInstance().getUserModel().getMember_id();
              // Concatenating with "" turns openId into a String, and a null id into the text
              // "null".
              BindCountActivity.this.nykController.bindThird(memberId, NykApplication.getInstance().getTokenVal(), "" + openId, BindCountActivity.this.imSource, nickname, userIcon);
            }
            else
            {
              SharedPreferencesUtils.saveBoolean(NykApplication.getInstance(), "sinaLogined", true);
              BindCountActivity.this.imSource = "3";
              String memberId = NykApplication.getInstance().getUserModel().getMember_id();
              BindCountActivity.this.nykController.bindThird(memberId, NykApplication.getInstance().getTokenVal(), "" + openId, BindCountActivity.this.imSource, nickname, userIcon);
            }
          }
        }
        else
        {
          // Reads screen_name and profile_image_url first and falls back to nickname and
          // headimgurl when they are absent; for example a map holding only nickname "n1" and
          // headimgurl "u1" sends nickname "n1" with icon "u1".
          String openId = data.get("openid");
          String nickname = data.get("screen_name");
          String userIcon = data.get("profile_image_url");
          if ((nickname == null) && (data.get("nickname") != null)) {
            nickname = data.get("nickname");
          }
          if ((userIcon == null) && (data.get("headimgurl") != null)) {
            userIcon = data.get("headimgurl");
          }
          if (StringUtil.isEmpty(userIcon)) {
            userIcon = "http://img.example/M/MAN_ClothingLibrary/UPLOAD/head/default.png";
          }
          // Any platform other than QQ that reaches this branch is bound as WeChat, with source
          // "1" and the wxLogined flag.
          if (platform == SHARE_MEDIA.QQ)
          {
            if (SharedPreferencesUtils.getBoolean(NykApplication.getInstance(), "qqLogined", false))
            {
              BindCountActivity.this.imSource = "2";
              String memberId = NykApplication.getInstance().getUserModel().getMember_id();
              BindCountActivity.this.nykController.bindThird(memberId, NykApplication.getInstance().getTokenVal(), "" + openId, BindCountActivity.this.imSource, nickname, userIcon);
            }
            else
            {
              BindCountActivity.this.imSource = "2";
              SharedPreferencesUtils.saveBoolean(NykApplication.getInstance(), "qqLogined", true);
              String memberId = NykApplication.getInstance().getUserModel().getMember_id();
              BindCountActivity.this.nykController.bindThird(memberId, NykApplication.getInstance().getTokenVal(), "" + openId, BindCountActivity.this.imSource, nickname, userIcon);
            }
          }
          else if (SharedPreferencesUtils.getBoolean(NykApplication.getInstance(), "wxLogined", false))
          {
            BindCountActivity.this.imSource = "1";
            String memberId = NykApplication.getInstance().getUserModel().getMember_id();
            BindCountActivity.this.nykController.bindThird(memberId, NykApplication.getInstance().getTokenVal(), "" + openId, BindCountActivity.this.imSource, nickname, userIcon);
          }
          else
          {
            BindCountActivity.this.imSource = "1";
            SharedPreferencesUtils.saveBoolean(NykApplication.getInstance(), "wxLogined", true);
            String memberId = NykApplication.getInstance().getUserModel().getMember_id();
            BindCountActivity.this.nykController.bindThird(memberId, NykApplication.getInstance().getTokenVal(), "" + openId, BindCountActivity.this.imSource, nickname, userIcon);
          }
        }
      }
    }
    
    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {}
  };
  
  /**
   * Only the three third-party rows get the click listener, with the activity itself as listener;
   * the phone row is display-only on this screen.
   */
  private void initEvent()
  {
    this.mLlQQ.setOnClickListener(this);
    this.mLlWeibo.setOnClickListener(this);
    this.mLlWeixin.setOnClickListener(this);
  }
  
  /**
   * Looks up the views and creates the controller with mHandler so its replies reach
   * handleMessage; initViews calls this before initEvent, which needs the row views to exist.
   */
  private void initView()
  {
    this.mTitle = ((TitleView)findViewById(R.id.tv_title));
    this.mIvPhone = ((ImageView)findViewById(R.id.iv_phone_bind));
    this.mIvQQ = ((ImageView)findViewById(R.id.iv_qq_bind));
    this.mIvWeixin = ((ImageView)findViewById(R.id.iv_weixin_bind));
    this.mIvWeibo = ((ImageView)findViewById(R.id.iv_weibo_bind));
    this.mTvPhone = ((TextView)findViewById(R.id.tv_phone));
    this.mTvPhone2 = ((TextView)findViewById(R.id.tv_phone_bind2));
    this.mTvQQ2 = ((TextView)findViewById(R.id.tv_qq_bind2));
    this.mTvWeixin2 = ((TextView)findViewById(R.id.tv_weixin_bind2));
    this.mTvWeibo2 = ((TextView)findViewById(R.id.tv_weibo_bind2));
    this.mLlPhone = ((LinearLayout)findViewById(R.id.ll_phone_bind));
    this.mLlQQ = ((LinearLayout)findViewById(R.id.ll_qq_bind));
    this.mLlWeixin = ((LinearLayout)findViewById(R.id.ll_weixin_bind));
    this.mLlWeibo = ((LinearLayout)findViewById(R.id.ll_weibo_bind));
    this.mTitle.setTitle("绑定账号");
    this.mTitle.getBackBtn().setVisibility(View.VISIBLE);
    this.nykController = new NykController(this, this.mHandler);
  }
  
  // imSource: "1" WeChat, "2" QQ, "3" Weibo
  private boolean isBind(String imSource)
  {
    // Scans the stored account list for an entry with the given source. A missing user model or
    // account list throws and is caught, giving false, and so does an unknown code.
    try
    {
      switch (imSource)
      {
      case "1": 
        for (UserModel.AccountsBean bean : NykApplication.getInstance().getUserModel().getAccounts()) {
          if ("1".equals(bean.getImSource())) {
            return true;
          }
        }
        break;
      case "2": 
        for (UserModel.AccountsBean bean : NykApplication.getInstance().getUserModel().getAccounts()) {
          if ("2".equals(bean.getImSource())) {
            return true;
          }
        }
        break;
      case "3": 
        for (UserModel.AccountsBean bean : NykApplication.getInstance().getUserModel().getAccounts()) {
          if ("3".equals(bean.getImSource())) {
            return true;
          }
        }
        break;
      default: 
        break;
      }
    }
    catch (Exception e) {}
    return false;
  }
  
  /**
   * Handles a bindThird reply: msg.obj is parsed as a UserInfo wrapper, its user model replaces
   * the stored one, and the row picked by imSource is marked bound. A failed cast or parse throws
   * before the stored model is replaced, leaving screen and model as they were.
   */
  private void setBindThird(Message msg)
  {
    try
    {
      ResultInfo resultInfo = (ResultInfo)msg.obj;
      UserModel userModel = this.mGson.fromJson(resultInfo.getData(), UserInfo.class).getData();
      NykApplication.getInstance().setUserModel(userModel);
      switch (this.imSource)
      {
      case "1": 
        this.mIvWeixin.setImageResource(R.drawable.weixin_binded);
        this.mTvWeixin2.setText("已绑定");
        break;
      case "2": 
        this.mIvQQ.setImageResource(R.drawable.qq_binded);
        this.mTvQQ2.setText("已绑定");
        break;
      case "3": 
        this.mIvWeibo.setImageResource(R.drawable.weibo_binded);
        this.mTvWeibo2.setText("已绑定");
        break;
      default: 
        break;
      }
    }
    catch (Exception e) {}
  }
  
  /**
   * Handles an unbind reply by comparing the stored accounts with the reply's: each stored
   * third-party source that the reply no longer lists has its row reset. For example, stored
   * sources "1" and "2" with a reply listing only "2" resets the WeChat row and leaves QQ shown as
   * bound.
   */
  private void setUnbindThird(Message msg)
  {
    try
    {
      ResultInfo resultInfo = (ResultInfo)msg.obj;
      UserModel userModel = this.mGson.fromJson(resultInfo.getData(), UserInfo.class).getData();
      for (UserModel.AccountsBean currentBean : NykApplication.getInstance().getUserModel().getAccounts())
      {
        // The phone account (member type "1") has no row among the third-party ones.
        if ("1".equals(currentBean.getMember_type())) {
          continue;
        }
        boolean stillBound = false;
        for (UserModel.AccountsBean newBean : userModel.getAccounts())
        {
          if (currentBean.getImSource().equals(newBean.getImSource())) {
            stillBound = true;
          }
        }
        // A source the reply no longer lists is shown as unbound.
        if (!stillBound)
        {
          switch (currentBean.getImSource())
          {
          case "1": 
            this.mIvWeixin.setImageResource(R.drawable.weixin_bind);
            this.mTvWeixin2.setText("未绑定");
            break;
          case "2": 
            this.mIvQQ.setImageResource(R.drawable.qq_bind);
            this.mTvQQ2.setText("未绑定");
            break;
          case "3": 
            this.mIvWeibo.setImageResource(R.drawable.weibo_bind);
            this.mTvWeibo2.setText("未绑定");
            break;
          default: 
            break;
          }
        }
      }
      // Replaced only after the loop, because the loop has to read the old account list.
      NykApplication.getInstance().setUserModel(userModel);
    }
    catch (Exception e) {}
  }
  
  /**
   * Sends one unBind request for each stored account with a matching source, passing that
   * account's open id; with no match nothing is sent.
   */
  private void unBindThird(String imSource)
  {
    switch (imSource)
    {
    case "1": 
      for (UserModel.AccountsBean bean : NykApplication.getInstance().getUserModel().getAccounts()) {
        if ("1".equals(bean.getImSource())) {
          this.nykController.unBind(NykApplication.getInstance().getUserModel().getMember_id(), NykApplication.getInstance().getTokenVal(), bean.getSourceOpenId(), imSource);
        }
      }
      break;
    case "2": 
      for (UserModel.AccountsBean bean : NykApplication.getInstance().getUserModel().getAccounts()) {
        if ("2".equals(bean.getImSource())) {
          this.nykController.unBind(NykApplication.getInstance().getUserModel().getMember_id(), NykApplication.getInstance().getTokenVal(), bean.getSourceOpenId(), imSource);
        }
      }
      break;
    case "3": 
      for (UserModel.AccountsBean bean : NykApplication.getInstance().getUserModel().getAccounts()) {
        if ("3".equals(bean.getImSource())) {
          this.nykController.unBind(NykApplication.getInstance().getUserModel().getMember_id(), NykApplication.getInstance().getTokenVal(), bean.getSourceOpenId(), imSource);
        }
      }
      break;
    default: 
      break;
    }
  }
  
  @Override
  protected void cancleRequest() {}
  
  @Override
  protected void initIntentData()
  {
    // Gets the Umeng share API instance used for OAuth, profile requests and forwarding activity
    // results.
    this.mShareAPI = UMShareAPI.get(this);
  }
  
  @Override
  protected void initViews(Bundle savedInstanceState)
  {
    // The layout must be set before initView looks up its views.
    setContentView(R.layout.activity_bind_count);
    initView();
    initEvent();
  }
  
  @Override
  protected void loadData()
  {
    try
    {
      // Rows start in the layout's own state and this method only ever switches them to bound; a
      // missing user model throws and is caught, leaving that state.
      UserModel userModel = NykApplication.getInstance().getUserModel();
      if ((userModel.getAccounts() != null) && (userModel.getAccounts().size() != 0))
      {
        Iterator<UserModel.AccountsBean> iterator = userModel.getAccounts().iterator();
        while (iterator.hasNext())
        {
          UserModel.AccountsBean accountsBean = iterator.next();
          // The phone row counts as bound only for an account of member type "1" carrying a
          // non-empty phone number, which also replaces the phone text.
          if (("1".equals(accountsBean.getMember_type())) && (!StringUtil.isEmpty(accountsBean.getPhone())))
          {
            this.mTvPhone.setText(accountsBean.getPhone());
            this.mIvPhone.setImageResource(R.drawable.phone_binded);
            this.mTvPhone2.setText("已绑定");
          }
          // A null or empty source is rewritten to "" in the stored bean so the string switch
          // below never sees null.
          if (StringUtil.isEmpty(accountsBean.getImSource())) {
            accountsBean.setImSource("");
          }
          switch (accountsBean.getImSource())
          {
          case "1": 
            if (isBind("1"))
            {
              this.mIvWeixin.setImageResource(R.drawable.weixin_binded);
              this.mTvWeixin2.setText("已绑定");
            }
            break;
          case "2": 
            if (isBind("2"))
            {
              this.mIvQQ.setImageResource(R.drawable.qq_binded);
              this.mTvQQ2.setText("已绑定");
            }
            break;
          case "3": 
            if (isBind("3"))
            {
              this.mIvWeibo.setImageResource(R.drawable.weibo_binded);
              this.mTvWeibo2.setText("已绑定");
            }
            break;
          default: 
            break;
          }
        }
      }
    }
    catch (Exception e) {}
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Sets loginType back to 0 when it is 2; other values stay as they are.
    if ((this.loginType != 1) && (this.loginType == 2)) {
      this.loginType = 0;
    }
    // For REGISTER_STATUS a null result Intent returns at once, skipping the Umeng forwarding
    // below, while a non-null one finishes the activity and still falls through.
    if (requestCode == REGISTER_STATUS)
    {
      if (data == null) {
        return;
      }
      finish();
    }
    // A phone login that ends with RESULT_OK closes this screen.
    if ((requestCode == PHONE_LOGIN) && (resultCode == RESULT_OK))
    {
      LogUtil.e("register=====LoginActivity", "LoginActivity finish");
      finish();
    }
    // Passes the result on so the Umeng SDK can complete OAuth flows that return through this
    // activity; finishing above does not stop this call.
    this.mShareAPI.onActivityResult(requestCode, resultCode, data);
  }
  
  @Override
  public void onClick(View view)
  {
    // A tap unbinds when isBind finds the source in the stored model and starts OAuth otherwise;
    // the stored model is refreshed by the handler after each reply, so a second tap sees the new
    // state.
    if (view == this.mLlQQ)
    {
      if (!isBind("2")) {
        onClickAuth(SHARE_MEDIA.QQ);
      } else {
        unBindThird("2");
      }
    }
    else if (view == this.mLlWeibo)
    {
      if (!isBind("3")) {
        onClickAuth(SHARE_MEDIA.SINA);
      } else {
        unBindThird("3");
      }
    }
    else if (view == this.mLlWeixin)
    {
      if (!isBind("1")) {
        onClickAuth(SHARE_MEDIA.WEIXIN);
      } else {
        unBindThird("1");
      }
    }
  }
  
  /**
   * Starts OAuth for the given platform; its result arrives at umAuthListener.
   */
  public void onClickAuth(SHARE_MEDIA platform)
  {
    this.mShareAPI.doOauthVerify(this, platform, this.umAuthListener);
  }
}

/*
 * Base for fragments. It gives subclasses a progress dialog, short toasts, activity launching, a
 * Gson instance and Umeng event counting, and it turns hide and show changes into request
 * cancelling and data loading. Subclasses supply their view through initView, which onCreateView
 * returns unchanged. When onHiddenChanged reports the fragment shown, isVisible becomes true and
 * loadVisableData runs; when it reports the fragment hidden, isVisible becomes false and
 * cancleRequest runs. Both progress helpers share one ProgressHUD field, so repeated show calls do
 * not stack dialogs while one is still showing.
 */
package nyk.gf.com.nyklib.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import nyk.gf.com.nyklib.view.ProgressHUD;

public abstract class BaseFragment extends Fragment implements View.OnClickListener{
	

	/**
	 * In this class it starts false and changes only in onHiddenChanged.
	 */
	protected boolean isVisible = false;

	/**
	 * Run through onInvisible each time the fragment is hidden.
	 */
	protected abstract void cancleRequest();

	/**
	 * Run through onVisible each time the fragment is shown after a hide change.
	 */
	protected abstract void loadVisableData();
	protected abstract View initView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState);

	/**
	 * Created fresh in onAttach, so it is null before the fragment is attached.
	 */
	protected Gson mGson;
	
	//进度条
	private ProgressHUD progressHud;
	
	/**
	 * Makes a new HUD only when none exists or the last one has stopped showing, and not while the
	 * host activity is finishing; getActivity() is dereferenced, so the fragment must be attached.
	 */
	public void showProgress(String text){
		if(progressHud == null || !progressHud.isShowing()){
			if(!getActivity().isFinishing()){
				progressHud = ProgressHUD.show(getActivity(), text);
			}
		}
		
	}

	/**
	 * Same as showProgress(String) but with a fixed loading text.
	 */
	public void showProgress(){
		if(progressHud == null || !progressHud.isShowing()){
			if(!getActivity().isFinishing()){
				progressHud = ProgressHUD.show(getActivity(), "玩命加载中");
			}
		}
	}

	
	public void dismissProgress(){
		// Any exception from dismiss is swallowed, so the caller never sees a failed dismiss.
		try {
			if(progressHud != null && progressHud.isShowing()){
				progressHud.dismiss();
			}
		} catch (Exception e) {
			
		}
		
	}
	
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mGson = new Gson();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return initView(inflater, container, savedInstanceState);
	}

	/**
	 * fragment显示的pv
	 * @param event
	 */
	public void pvFragmentCount(String event) {
		// Each call logs the given event and then the shared NYK_All event, so every page view
		// also counts toward the overall total.
		MobclickAgent.onEvent(getActivity(), event);
		MobclickAgent.onEvent(getActivity(), "NYK_All");
	}

	/**
	 * Maps a category id to an event name. tabId 0 uses the item table and any other tabId uses
	 * the style table. For example, tabId 0 with id 6 gives TuoXie, tabId 1 with id 6 gives
	 * YingLun, and tabId 0 with id 8 matches no case and gives "".
	 */
	public String getPvEvent(int tabId,int id){
		// Stays empty when no case matches.
		String event="";
		if(tabId==0){
			switch (id) {
				case 6:
					event="TuoXie";
					break;
				case 7:
					event="ShouLian";
					break;
				case 10:
					event="DuanXiiuT";
					break;
				case 11:
					event="DuanXiiuChenShan";
					break;
				case 22:
					event="ChangXiuChenShan";
					break;
				case 23:
					event="XiFu";
					break;
				case 24:
					event="WeiYi";
					break;
				case 25:
					event="ZhenZhiShan";
					break;
				case 27:
					event="FengYi";
					break;
				case 28:
					event="JiaKe";
					break;
				case 31:
					event="YunDongXie";
					break;
				case 32:
					event="FanBuXie";
					break;
				case 36:
					event="NiuZaiKu";
					break;
				case 37:
					event="XiuXianKu";
					break;
				case 38:
					event="XiKu";
					break;
				case 40:
					event="YunDongKu";
					break;
				case 41:
					event="GongZhuangKu";
					break;
				case 45:
					event="WaZi";
					break;
				case 46:
					event="NeiKu";
					break;
				case 48:
					event="MaoZi";
					break;
				case 49:
					event="LingDai";
					break;
				case 52:
					event="MaoYi";
					break;
				case 53:
					event="BaoNuanNeiYi";
					break;
				case 55:
					event="XiuXianXie";
					break;
				case 56:
					event="LiangXie";
					break;
				case 57:
					event="GaoBangXie";
					break;
				case 58:
					event="BanXie";
					break;
				case 61:
					event="HaLunKu";
					break;
				case 66:
					event="ChangXiuT";
					break;
				case 72:
					event="MoJing";
					break;
				case 73:
					event="JiuFenKu";
					break;
				case 74:
					event="DuanKu";
					break;
				case 80:
					event="BeiXin";
					break;
				case 83:
					event="ShouBiao";
					break;
				case 101:
					event="POLO";
					break;
				case 105:
					event="PiYi";
					break;
				case 106:
					event="GongWenBao";
					break;
				case 107:
					event="ShuangJianBao";
					break;
				case 108:
					event="DanJianBao";
					break;
				case 109:
					event="ShouTiBao";
					break;
				case 110:
					event="ShouNaBao";
					break;
				case 111:
					event="QianJian";
					break;
				case 112:
					event="LvXingBeiBao";
					break;
				case 119:
					event="ZengGaoXie";
					break;
				case 121:
					event="XiuXianPiXie";
					break;
				case 123:
					event="ShangWuPiXie";
					break;
				case 124:
					event="MianXie";
					break;
				case 125:
					event="NanXue";
					break;
				case 127:
					event="DouDouXie";
					break;
				case 128:
					event="XiaoJiaoKu";
					break;
				case 129:
					event="PiKu";
					break;
				case 130:
					event="BeiDaiKu";
					break;
				case 132:
					event="NiuZaiWaiTao";
					break;
				case 135:
					event="BangQiuFu";
					break;
				default:
					break;
			}
		}else {
			// Reached for any non-zero tabId, negative values included.
			switch (id) {
				case 1:
					event="XiuXian";
					break;
				case 2:
					event="ShangWu";
					break;
				case 3:
					event="YunDong";
					break;
				case 4:
					event="JianYue";
					break;
				case 5:
					event="FuGu";
					break;
				case 6:
					event="YingLun";
					break;
				case 7:
					event="RiHan";
					break;
				case 8:
					event="JieTou";
					break;
				case 9:
					event="MingXing";
					break;
				case 14:
					event="YaoGun";
					break;
				case 15:
					event="ZhongGuoFeng";
					break;
				default:
					break;
			}
		}
		return event;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			isVisible = false;
			onInvisible();
		} else {
			isVisible = true;
			onVisible();
		}
	}
	/**
	 * Subclasses may override this; by default it only triggers loadVisableData.
	 */
	protected void onVisible() {
		loadVisableData();
	}
	/**
	 * Subclasses may override this; by default it only triggers cancleRequest.
	 */
	protected void onInvisible() {

		cancleRequest();
	}
	
	/**
	 * Does nothing unless a subclass overrides it.
	 */
	@Override
	public void onClick(View v) {}

	public void showToastShort(String text){
		// getActivity() is dereferenced, so the fragment must be attached.
		Toast.makeText(getActivity().getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}
	
	public void showToastShort(int resId){
		// Looks up resId through getResources() first, so an unknown id throws instead of showing
		// a toast.
		Toast.makeText(getActivity().getApplicationContext(), getResources().getString(resId), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Starts cls through an explicit intent with no extras or flags, launched from the host
	 * activity.
	 */
	public void intent(Class cls){
		Intent intent = new Intent();
		intent.setClass(getActivity(), cls);
		getActivity().startActivity(intent);
	}

}

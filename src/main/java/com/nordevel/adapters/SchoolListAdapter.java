/*
 * Shows a list of article and video entries as rows and handles the taps on them. bindView
 * recycles row views through a ViewHolder, then fills each row's image, title, count and video
 * markers from a SchoolDressEnt.DataEntity. Tapping a row sends a count request, raises the local
 * count by one and opens either a web page or a video list. The delete icon removes the row at
 * once and sends a favorite-delete request. setNetWork encrypts the parameters with AESOperator
 * and posts them asynchronously with OkHttp; the response is parsed into a ResultInfo and only
 * logged.
 */
package com.nordevel.adapters;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nordevel.R;
import com.nordevel.activitys.handpick.VideoListActivity;
import com.nordevel.activitys.mine.CollectSchoolListview;
import com.nordevel.components.NykApplication;
import com.nordevel.constant.ConfigContant;
import com.nordevel.entity.SchoolDressEnt;
import com.nordevel.entity.VideoListEntity;
import com.nordevel.utils.AESOperator;
import com.nordevel.utils.BitmapManage;
import com.nordevel.web.WebViewActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import nyk.gf.com.nyklib.adapter.CommonListAdapter;
import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.utils.StringUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class SchoolListAdapter extends CommonListAdapter{

	private final String TAG=SchoolListAdapter.class.getSimpleName(); 
	
	
	private LayoutInflater layoutInflater = null;
	private Activity activity;
	
    private String link = ConfigContant.getH5Server();
	private Animation slide_bottom_to_top;
	private Animation slide_top_to_bottom;
	private CollectSchoolListview colleSchoolListView; 
	private BitmapManage bitmapManage;
	private String webTitle;
	private int width=0,height=0;
	private int duration = 5000;
	/**
	 * When this is non-empty, setOnClick passes it and the tapped row's position as extras to the
	 * activity it opens.
	 */
	private String whichActivity;
	
	public String getWhichActivity() {
		return whichActivity;
	}

	public void setWhichActivity(String whichActivity) {
		this.whichActivity = whichActivity;
	}

	 
	    public interface OnFlowChangeListener {
	        
	        public void onChange();
	    }
	
	/**
	 * type is matched with equals, so a null type throws. Only "7", "1", "2", "4", "5" and "6"
	 * each set a title; any other code, such as "3", leaves webTitle null, and that null is later
	 * sent as the webTitle and shareTitle extras.
	 */
	public  SchoolListAdapter( Activity activity,String type){
		
		this.activity=activity;
		layoutInflater = LayoutInflater.from(activity);
		bitmapManage = NykApplication.getInstance().getBitmapManage();
		activity.getResources().getDisplayMetrics();
		slide_bottom_to_top = AnimationUtils.loadAnimation(activity, R.anim.slide_bottom_to_top);
		
		LogUtil.e("SchoolListAdapter type", type);
		
		if(type.equals("7"))
		{
			webTitle = "视频";
			
		}else if(type.equals("1")){
			webTitle = "泡妞";
		}else if(type.equals("2")){
			webTitle = "穿衣";
		}else if(type.equals("4")){
			webTitle = "发型";
		}else if(type.equals("5")){
			webTitle = "护肤";
		}else if(type.equals("6")){
			webTitle = "健身";
		}
	}


    /**
     * Stores the host that setNetWork calls setEmptyView on when a delete empties the list, so
     * this must be set before any delete icon can be tapped.
     */
    public void setList(CollectSchoolListview colleSchoolListView){
    	this.colleSchoolListView = colleSchoolListView;
    }
   
    @Override
	public View bindView(int position, View convertView, ViewGroup parent) {
        
    	ViewHolder viewHolder;
    	// Also inflates a new row when a recycled view carries no holder tag.
    	if (convertView == null || convertView.getTag() == null) {
    		viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_school_list, parent, false);
			
		  
		    viewHolder.iv_school_list_bg = (ImageView)convertView.findViewById(R.id.iv_school_list_bg);
		    viewHolder.video_icon = (ImageView)convertView.findViewById(R.id.video_icon);
		    viewHolder.iv_school_list_tip = (ImageView)convertView.findViewById(R.id.iv_school_list_tip);
		    viewHolder.tv_school_list_title = (TextView)convertView.findViewById(R.id.tv_school_list_title);
		    viewHolder.tv_school_list_read_num = (TextView)convertView.findViewById(R.id.tv_school_list_read_num);
		    viewHolder.tv_school_list_video_time = (TextView)convertView.findViewById(R.id.tv_school_list_video_time);
		    viewHolder.tv_school_next = (TextView)convertView.findViewById(R.id.tv_school_next);
		    
		    viewHolder.iv_delete_1=(ImageView)convertView.findViewById(R.id.iv_delete_1);
		    
		    viewHolder.fl_layout = (FrameLayout)convertView.findViewById(R.id.fl_layout);
		    viewHolder.ll_bg = (LinearLayout)convertView.findViewById(R.id.ll_bg);
		    

    	
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
    
    	// Resets both backgrounds to full opacity on every bind, so a recycled row starts opaque
    	// whatever alpha was set on it earlier.
    	viewHolder.ll_bg.getBackground().setAlpha(255);
    	viewHolder.tv_school_list_title.getBackground().setAlpha(255);
        
        // list comes from CommonListAdapter, and each element is assumed to be a
        // SchoolDressEnt.DataEntity.
        final SchoolDressEnt.DataEntity dressEnt = (SchoolDressEnt.DataEntity) list.get(position);
   	   
    	// A null image URL is passed as an empty string.
    	bitmapManage.getResize(dressEnt.getImage() == null? "":dressEnt.getImage(), (SimpleDraweeView) viewHolder.iv_school_list_bg, 3, 2.0089285F);
		   viewHolder.iv_school_list_bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		   
        viewHolder.tv_school_list_title.setText(dressEnt.getTitle());
        
       
        // An empty or null link marks an article, which gets a read-count label and no video
        // markers; any other link marks a video, which gets a play-count label and its duration.
        if(TextUtils.isEmpty(dressEnt.getLink())){
        	
        	viewHolder.video_icon.setVisibility(View.GONE);
        	viewHolder.tv_school_list_read_num.setText(String.valueOf(dressEnt.getCount()) +"次阅读");
        	viewHolder.tv_school_list_video_time.setVisibility(View.GONE);
        }else{
        	viewHolder.video_icon.setVisibility(View.VISIBLE);
        	viewHolder.tv_school_list_read_num.setText(String.valueOf(dressEnt.getCount()) +"次播放");
        	viewHolder.tv_school_list_video_time.setVisibility(View.VISIBLE);
        	// The duration is parsed as an integer and formatted by StringUtil.secTomin. A
        	// non-numeric value throws inside the try, so the view keeps whatever text the
        	// recycled row had.
        	if(!TextUtils.isEmpty(dressEnt.getVideo_time())){
        		try{
        			viewHolder.tv_school_list_video_time.setText(StringUtil.secTomin(Integer.parseInt(dressEnt.getVideo_time())));
        		}catch(Exception e){
        			
        		}
        		
        	}else{
        		viewHolder.tv_school_list_video_time.setText("");
        	}
        }
        

       // The tap does nothing while a WebViewActivity is registered with the activity manager.
       // Otherwise it sends the type-2 request, raises the shown count locally, for example from
       // 40 to 41, refreshes the list, and then opens the detail screen.
       viewHolder.fl_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(NykApplication.getInstance().getBaseActivityManager().getActivity(WebViewActivity.class)==null){
					setNetWork(dressEnt,2);
					dressEnt.setCount(dressEnt.getCount()+1);
					notifyDataSetChanged();
					setOnClick(dressEnt,position);
				}
				
			}
		});
       
       
       // Visibility follows isDelete on each bind, so after setDelete the rows already on screen
       // change only when they are bound again.
       viewHolder.iv_delete_1.setVisibility(isDelete?View.VISIBLE:View.GONE);
       viewHolder.iv_delete_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setNetWork(dressEnt,1);
				
			}
		});
        
		
       
        return convertView;
    }
    
	  /**
	   * Caches the row's child views and is stored as the row's tag.
	   */
	  private class ViewHolder {
		public ImageView video_icon;
		ImageView iv_school_list_bg = null;
		ImageView iv_school_list_tip = null;
		ImageView iv_delete_1 = null;
		public FrameLayout fl_layout = null;
		public LinearLayout ll_bg = null;
		TextView tv_school_list_title = null;
		TextView tv_school_list_read_num = null;
		TextView tv_school_list_video_time = null;
		TextView tv_school_next = null;
	}

	private boolean isDelete = false;
	public void setDelete(boolean b) {
		this.isDelete  = b;
	}
	
	/**
	 * With type 1, the entry is removed from the list and a favorite delete is requested; with any
	 * other type (the row click passes 2), the entry id is sent for counting.
	 */
	private void  setNetWork(final SchoolDressEnt.DataEntity dataEntity,final int type){

		// The row disappears before the request is sent, whatever the request's outcome.
		if(type==1){
			list.remove(dataEntity);
			notifyDataSetChanged();

			if(isEmpty()){
				colleSchoolListView.setEmptyView();
			}
		}

		final long timeStart=System.currentTimeMillis();
		RequestBody formBody = null;
		try {
			Map<String, String> itemMap = new HashMap<String, String>();
			if(type==1){
				itemMap.put("opType", "member_favorite_del");
			}else{
				itemMap.put("opType", "dress_school_tj");
			}
			if(type==1){
				// Falls back to dress_school_id when id is 0; for example, id 0 and
				// dress_school_id 12 send item_id "12".
				itemMap.put("item_id", String.valueOf(dataEntity.getId()==0?dataEntity.getDress_school_id():dataEntity.getId()));
				itemMap.put("type","4");
			}else{
				itemMap.put("dress_school_id", String.valueOf(dataEntity.getDress_school_id()));
			}
			LogUtil.e("SchoolListAdapter", "params"+new JSONObject(itemMap));

			Map<String, String> map = new HashMap<String, String>();
			// The parameters are serialized once more as a string under "data", and that outer
			// object is encrypted, giving a shape like {"data":"{\"opType\":...}"}.
			map.put("data", String.valueOf(new JSONObject(itemMap)));
			String paramsStr = AESOperator.getInstance().encrypt(String.valueOf(new JSONObject(map)));
			formBody = new FormBody.Builder()
					.add("tokenVal",NykApplication.getInstance().getTokenVal())
					.add("encrypt",paramsStr)
					.build();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url=  ConfigContant.getBusinessServer() + NykApplication.getInstance().getString(R.string.url_nyk);
		Request request = new Request.Builder()
				.url(url)
				.post(formBody)
				.build();
		Call call = NykApplication.getInstance().getOkhttpClient().newCall(request);
		// OkHttp runs these callbacks on a background thread, so they only log and touch no views.
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call arg0, IOException e) {
				LogUtil.e("SchoolListAdapter", "onError==" + e.getMessage());

			}

			@Override
			public void onResponse(Call arg0, Response response) throws IOException {
				String responseJsonStr;
				// Both branches read the body the same way; only the log prefix shows whether the
				// response came from the cache.
				if(response.cacheResponse()!=null){
					responseJsonStr = response.body().string();
					LogUtil.e("SchoolListAdapter", "cache---" + responseJsonStr);
				}else{
					responseJsonStr = response.body().string();
					LogUtil.e("SchoolListAdapter", "network---" + responseJsonStr);
				}
				try{
					// The opt getters return 0 or "" for missing keys, so a partial response still
					// fills a ResultInfo.
					JSONObject jsObj = new JSONObject(responseJsonStr);
					ResultInfo resultInfo = new ResultInfo();
					resultInfo.setStatus(jsObj.optInt("statusCode"));
					resultInfo.setMessage(jsObj.optString("message"));
					resultInfo.setData(jsObj.optString("data"));
					resultInfo.setDataType(jsObj.optString("dataType"));
					LogUtil.e("SchoolListAdapter", resultInfo.getStatus()+"/"+resultInfo.getData()+"/"+resultInfo.getMessage()+"/"+resultInfo.getDataType());
					// A count request (type 2) is only logged; a delete also logs the elapsed time
					// since timeStart.
					if (type != 2) {
						if(resultInfo.getStatus() == 1){
						}

						long timeEnd=System.currentTimeMillis();
						LogUtil.e("SchoolListAdapter", "响应时间为"+String.valueOf(timeEnd-timeStart)+"ms");
					}
				}catch (Exception e){

				}
			}
		});
	}

	/**
	 * Builds the same tokenVal and encrypt pair that setNetWork posts, but it encrypts the given
	 * map directly, without the "data" wrapper, and returns null if encryption throws.
	 */
	public Map<String, String> aesEntry(Map<String, String> map) {
		try {
			Map<String, String> itemMap = new HashMap<String, String>();
			itemMap.put("tokenVal", NykApplication.getInstance().getTokenVal());
			itemMap.put("encrypt", AESOperator.getInstance().encrypt(String.valueOf(new JSONObject(map))));
			return itemMap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Records the given analytics event together with two aggregate events.
	 */
	private void pvMineFragment(String event) {
        MobclickAgent.onEvent(activity,event);
        MobclickAgent.onEvent(activity,"WoDe_All");
        MobclickAgent.onEvent(activity,"NYK_All");
    }

    /**
     * An empty link opens WebViewActivity on the H5 server URL plus the entry id, using
     * dress_school_id unless it is 0 and then id; for example, the server base plus "12". Any
     * other link wraps the entry in a VideoListEntity.DataBean and opens VideoListActivity.
     */
    private void setOnClick(final SchoolDressEnt.DataEntity dressEnt,int position){
		pvMineFragment("MyLike_WenZ");
    	if(TextUtils.isEmpty(dressEnt.getLink())){
    		Intent intent = new Intent();
			intent.setClass(activity, WebViewActivity.class);
			intent.putExtra("link",ConfigContant.getH5Server()+(dressEnt.getDress_school_id()==0?dressEnt.getId():dressEnt.getDress_school_id()));
			intent.putExtra("tab", "school");
			intent.putExtra("school_id", String.valueOf(dressEnt.getDress_school_id()==0?dressEnt.getId():dressEnt.getDress_school_id()));
			intent.putExtra("schoolUrl", dressEnt.getImage());
			intent.putExtra("webTitle", webTitle);
			intent.putExtra("shareTitle", webTitle);
			intent.putExtra("isFavorite", dressEnt.isFavorite());
			intent.putExtra("saveCount", dressEnt.getSaveCount());
			intent.putExtra("schoolTitle", dressEnt.getTitle());
			// The summary falls back to the title when it is empty.
			intent.putExtra("summary", TextUtils.isEmpty(dressEnt.getSummary())?dressEnt.getTitle():dressEnt.getSummary());


			if(!TextUtils.isEmpty(getWhichActivity())){
				intent.putExtra("whichActivity", getWhichActivity());
				intent.putExtra("position", position);
			}

			activity.startActivity(intent);
		}else{
			VideoListEntity.DataBean videoBean = null;
			if(videoBean==null){
				videoBean=new VideoListEntity.DataBean();
        		videoBean.setIsFavorite(dressEnt.isFavorite());
        		videoBean.setLink(dressEnt.getLink());
				videoBean.setTime(dressEnt.getTime());
				videoBean.setAuthor(dressEnt.getAuthor());
				videoBean.setTitle(dressEnt.getTitle());
				// The bean stores saveCount as a string.
				videoBean.setSaveCount(""+dressEnt.getSaveCount());
				videoBean.setImage(dressEnt.getImage());
        		videoBean.setSummary(dressEnt.getSummary());
        		videoBean.setDress_school_id(dressEnt.getDress_school_id());
				videoBean.setVideo_type(dressEnt.getVideo_type());
        	}


			Intent intent = new Intent(activity,VideoListActivity.class);
			intent.putExtra("videoBean", videoBean);

			// Position defaults to 0 and is replaced by the row position only when whichActivity
			// is set.
			intent.putExtra("position", 0);
			intent.putExtra("urlId", String.valueOf(dressEnt.getDress_school_id()));
			intent.putExtra("shareTitle", dressEnt.getTitle());
			intent.putExtra("shareImage", dressEnt.getImage());
			intent.putExtra("fromschool", "fromschool");
			if(!TextUtils.isEmpty(getWhichActivity())){
				intent.putExtra("whichActivity", getWhichActivity());
				intent.putExtra("position", position);
			}
			activity.startActivity(intent);
		}
    }
   
}

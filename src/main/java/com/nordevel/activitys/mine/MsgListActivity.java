/*
 * Shows a paged list of messages fetched from the server, and opens a detail screen when a row is
 * tapped. onCreate builds the list and wires up pull-to-refresh and footer clicks. Each of these
 * sets pageIndex and calls execTask, as loadData does. execTask runs LoadDataTask, which posts
 * opType "msg_list" with the current page off the main thread. Back on the main thread, it parses
 * the "data" array into MsgModel items and hands them to the adapter.
 */
package com.nordevel.activitys.mine;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.business.MyBusiness;
import com.nordevel.components.NykApplication;
import com.nordevel.models.MsgModel;
import com.nordevel.myview.TitleView;
import com.nordevel.utils.BitmapManage;

import java.util.ArrayList;
import java.util.HashMap;

import nyk.gf.com.nyklib.adapter.CommonListAdapter;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.view.RefreshListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgListActivity extends BaseActivity implements View.OnClickListener {


    private final String TAG = "MsgListActivity" ;
    private ImageButton ibtnLeft = null ;

    private TextView tvViewTitle = null ;
    private RefreshListView listView = null ;
    private Adapter adapter = null ;

    /**
     * Page number sent with each request. It starts at 0, is reset to 1 by pull-to-refresh and
     * goes up by one per footer click. The task reads it when doInBackground runs, not when
     * execTask is called.
     */
    private int pageIndex = 0 ;
    private TitleView mTitle ;
    private ImageView iv_goto_top ;

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById there looks up views in
        // it.
        setContentView(R.layout.activity_list);
        initViews();
        // initEvents uses listView and iv_goto_top, which initViews assigns, so this order is
        // required.
        initEvents();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    private void initViews(){
        iv_goto_top = (ImageView) findViewById(R.id.iv_goto_top);
        mTitle = (TitleView) findViewById(R.id.title_list);
        mTitle.getTitleView().setText("消息");
        mTitle.getBackBtn().setVisibility(View.VISIBLE);
        adapter = new Adapter() ;

        listView = (RefreshListView) findViewById(R.id.list_view);
        listView.setAdapter(adapter);

        // The header starts in its loading state, and onPostExecute calls showHeaderDone whatever
        // the result.
        listView.showHeaderLoading();
        listView.addFooter();
        listView.hiddenFooter();
    }

    private void initEvents(){
        listView.setHeaderRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 1.
                pageIndex = 1 ;
                execTask();
            }
        });
        listView.setFooterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each footer tap asks for the next page; for example, after a refresh at 1, one
                // tap requests page 2.
                pageIndex++ ;
                execTask();
            }
        });

        listView.initGoTop(iv_goto_top);
    }

    @Override
    protected void loadData() {
        execTask();
    }


    @Override
    public void onClick(View v) {
        if (v == ibtnLeft) {
            finish();
        }
    }

    public void execTask(){
        // A new task is built on every call because an AsyncTask instance can be executed only
        // once. The "" argument is ignored by doInBackground.
        LoadDataTask loadDataTask = new LoadDataTask() ;
        loadDataTask.execute("") ;
        setNetWorkTimeOut(loadDataTask);
    }

    private class LoadDataTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("opType", "msg_list");
            params.put("page", String.valueOf(pageIndex));
            // This call blocks, which is why it runs here off the main thread. Its result may be
            // null, which onPostExecute handles.
            return MyBusiness.getInstance().httpPostSync(params);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The loading indicators are reset before parsing, so they stop on success and on
            // error alike.
            listView.showHeaderDone();
            listView.hiddenFooter() ;

            if (null != result) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    // The return value is unused, but getJSONObject throws JSONException when
                    // "user" is missing or not an object. Such a response falls to the catch and
                    // shows the network error toast.
                    resultJson.getJSONObject("user");

                    JSONArray dataJson = resultJson.getJSONArray("data");
                    ArrayList<MsgModel> datas = new ArrayList<>() ;
                    // Builds one MsgModel per array entry; an empty array yields an empty list,
                    // which is still passed to the adapter.
                    for (int i = 0 ; i < dataJson.length() ; i ++){
                        MsgModel msgModel = new MsgModel() ;
                        msgModel.setDatas(dataJson.getJSONObject(i));
                        datas.add(msgModel) ;
                    }
                    adapter.changeDatas(datas);

                } catch (JSONException e) {
                    LogUtil.e(TAG, e.getMessage());
                    showToastShort(getResources().getString(R.string.network_error)) ;
                }
            } else {
                // A null result from the request gets the same toast as an unparseable one.
                showToastShort(getResources().getString(R.string.network_error)) ;
            }

        }
    }

    @Override
    protected void cancleRequest() {

    }

    private class Adapter extends CommonListAdapter{
        private LayoutInflater layoutInflater = null ;
        private BitmapManage bitmapManage = null ;

        public Adapter(){
            layoutInflater = LayoutInflater.from(MsgListActivity.this) ;
            bitmapManage = NykApplication.getInstance().getBitmapManage() ;
        }

        @Override
        public View bindView(final int position, View convertView, ViewGroup parent) {
            // A recycled view is reused only when it carries a holder tag. Otherwise the row
            // layout is inflated and its child views are cached in a new holder.
            if (convertView == null || null == convertView.getTag()){
                holderView = new HolderView() ;
                convertView = layoutInflater.inflate(R.layout.view_msg_list_item, null) ;
                holderView.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon) ;
                holderView.tvTitle = (TextView) convertView.findViewById(R.id.tv_title) ;
                holderView.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc) ;
                holderView.tvTime = (TextView) convertView.findViewById(R.id.tv_time) ;
                convertView.setTag(holderView) ;
            }else{
                holderView = (HolderView) convertView.getTag() ;
            }

            // Items are cast to MsgModel, so the adapter must only be given MsgModel lists, as
            // changeDatas is given in onPostExecute.
            MsgModel msgModel = (MsgModel) list.get(position) ;

            // The icon is requested on every bind, so a recycled row gets the current item's
            // image.
            bitmapManage.get(msgModel.getMessage_icon(), holderView.ivIcon);

            holderView.tvTitle.setText(msgModel.getMessage_name());
            holderView.tvDesc.setText(msgModel.getMessage());
            holderView.tvTime.setText(msgModel.getAdd_time()) ;

            // A new listener bound to this row's model is set on each bind, so a recycled view
            // opens the message it now shows.
            convertView.setOnClickListener(new Lisenter(msgModel));

            return convertView;
        }

        private class Lisenter implements View.OnClickListener{
            private MsgModel msgModel = null ;

            public Lisenter(MsgModel msgModel){
                this.msgModel = msgModel ;
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MsgListActivity.this, MsgDetailActivity.class) ;
                // putExtra accepts an object only as Serializable or Parcelable, so MsgModel is
                // one of these; it travels under the key "model".
                intent.putExtra("model", msgModel) ;
                startActivity(intent);
            }
        }


        /**
         * Scratch reference overwritten on each bindView call, meaningful only within that call.
         */
        private HolderView holderView = null ;

        private class HolderView{
            private ImageView ivIcon = null ;
            private TextView tvTitle = null ;
            private TextView tvDesc = null ;
            private TextView tvTime = null ;
        }
    }


}

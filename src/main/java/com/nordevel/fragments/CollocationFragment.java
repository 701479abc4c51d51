/*
 * Shows a paged grid of outfits that the user can sort, narrow with a side-drawer filter, refresh
 * by pulling down and extend by scrolling to the end. Every request goes through NykController,
 * and each reply comes back as a Message to mHandler, which parses the JSON and updates the
 * adapter, the footer state and the drawer. All request paths share pageIndex, sort and mMap.
 * Sorting, filtering and refreshing reset pageIndex to 1, while load-more increments it and the
 * reply handling steps it back when a later page fails. The filter options arrive from
 * productFilter and only then is the drawer built.
 */
package com.nordevel.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.activitys.collocation.CollocationListActivity;
import com.nordevel.activitys.collocation.CollocationThemeActivity;
import com.nordevel.activitys.main.MainActivity;
import com.nordevel.adapters.FlowAdapter;
import com.nordevel.components.NykApplication;
import com.nordevel.components.eventbushelp.EventBusHandPick;
import com.nordevel.controller.NykController;
import com.nordevel.entity.ClassifyEnt;
import com.nordevel.entity.CollocationEnt;
import com.nordevel.entity.HandColloEnt;
import com.nordevel.entity.HotGoodsEnt;
import com.nordevel.fragments.adapter.HorizontalScollViewAdapter;
import com.nordevel.models.DrawerLayoutModel;
import com.nordevel.models.FunctionModel;
import com.nordevel.models.NewFilterModel;
import com.nordevel.models.ProductFilterModel;
import com.nordevel.models.ProductModel;
import com.nordevel.myview.GridViewWithHeaderAndFooter;
import com.nordevel.myview.GridViewWithHeaderAndFooterHelper;
import com.nordevel.utils.EventBusUtils;
import com.nordevel.utils.SharedPreferencesUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.utils.StringUtil;

public class CollocationFragment extends BaseFragment{
    private final String TAG="CollocationFragment";
    private NykController nykController;
    private FlowAdapter adapter=null;
    private TextView more_id;
    //when set, the classify list is reloaded on resume
    public static boolean isChangeClass=false;
    private TextView tv_show_text;
    private GridViewWithHeaderAndFooterHelper mListHelper;
    private GridViewWithHeaderAndFooter flowScrollView=null;
    /**
     * One-based page number sent as a string; initView sets it to 1 before the first load, so the
     * first request asks for page 1.
     */
    private int pageIndex=0;
    /**
     * Sort key sent with every list request; the filter bar callbacks switch it among "new",
     * "kktj", "priceAsc" and "priceDesc".
     */
    private String sort="new";
    private String type;
    /**
     * showGuide shows the guide only when this is 0; initView reloads it from shared preferences
     * with 0 as the default, so the guide appears until that preference holds another value.
     */
    private int isGuide=2;
    public DrawerLayoutModel mDrawerLayoutModel;
    /**
     * Filter options parsed from the 3007 reply; both initDrawerData and onFilterData read them.
     */
    private ProductFilterModel filterModel;
    private NewFilterModel mFilterModel;
    private View mFilterView;
    private ImageView iv_goto_top;
    private Activity mActivty;
    private SwipeToLoadLayout mRlLayout;
    private LinearLayout llTop=null;
    private int position=0;
    private boolean canLoad=true;

    @Override
    public void onAttach (Activity activity){
        super.onAttach(activity);
        mActivty=activity;
    }
    public CollocationFragment() {
        super();
    }

    @Override
    protected void loadVisableData() {
        LogUtil.e(TAG,"可见");
    }

    @Override
    protected void cancleRequest() {

    }


    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registers for EventBus so onEventMainThread receives favourite changes for this list.
        View view=inflater.inflate(R.layout.fragment_collocation,container,false);
        EventBusUtils.register(this);
        pageIndex=1;
        // initViews must run before initEvents and loadData, because they use mFilterModel,
        // mListHelper and nykController, which it creates.
        initViews(view);
        initEvents();
        loadData();
        isGuide= SharedPreferencesUtils.getInt(NykApplication.getInstance(),"collocationFragment",0);
        return view;
    }
    private void initViews(View view) {
        // The host must be a BaseActivity here and a MainActivity below, or these casts throw
        // ClassCastException.
        adapter=new FlowAdapter((BaseActivity)getActivity());
        flowScrollView= (GridViewWithHeaderAndFooter) view.findViewById(R.id.swipe_target);
        mListHelper= new GridViewWithHeaderAndFooterHelper(getActivity(), flowScrollView);
        setHeader();
        flowScrollView.setAdapter(adapter);
        mRlLayout= (SwipeToLoadLayout) view.findViewById(R.id.rl_collocation_layout);
        iv_goto_top= (ImageView) view.findViewById(R.id.iv_goto_top);
        mListHelper.setIvTop(iv_goto_top);
        mFilterView=view.findViewById(R.id.colloca_filter);
        mFilterModel=new NewFilterModel((MainActivity)getActivity(),mFilterView);
        // The controller posts its replies to mHandler, so all response handling happens in
        // handleMessage.
        nykController=new NykController(getActivity(),mHandler);

    }

    /**
     * 头部
     */
    public void setHeader() {
    }

    /**
     * 新手引导图标
     */
    private void showGuide() {
        if(isGuide==0){
        new FunctionModel(getActivity()).showGuide(2);
        }
    }
    @Override
    public void onStart (){
        super.onStart();
    }

    @Override
    public void onActivityCreated (@Nullable Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        showGuide();
    }
    /**
     * Creates the drawer once, then on every filter reply reloads its options, re-registers the
     * confirm listener and rebinds it to MainActivity's drawer views. Any exception is caught and
     * ignored, which leaves the drawer in whatever state it had reached.
     */
    private void initDrawerData() {
        try {
            if(mDrawerLayoutModel==null){
                mDrawerLayoutModel=new DrawerLayoutModel(getActivity());
            }
            mDrawerLayoutModel.changesData(filterModel.getFilterBeen());
            mDrawerLayoutModel.setOnEnterListener(new DrawerLayoutModel.OnEnterListener() {
                @Override
                public void onOkey(Map map) {
                    // A null or empty selection sets the filter bar to FilterOff, and any chosen
                    // filter sets it to FilterNo.
                    if(map==null||map.size()==0){
                        mFilterModel.setStatus(NewFilterModel.State.FilterOff);
                    }else{
                        mFilterModel.setStatus(NewFilterModel.State.FilterNo);
                    }
                    // Kept in mMap so later sort, load-more and refresh requests keep the same
                    // filter.
                    mMap=map;
                    showProgress();
                    pageIndex=1;
                    nykController.collocationListNew(sort,mMap,String.valueOf(pageIndex));
                    mDrawerLayoutModel.closeDrawerLayout();
                    mListHelper.notifyDataSetChanged(adapter);
                }
                @Override
                public void onReset() {

                }
            });
            mDrawerLayoutModel.bindView(((MainActivity)getActivity()).getDrawerLayout(),((MainActivity)getActivity()).mLlMenus);
        } catch (Exception e) {
        }
    }
    private void setFooter() {
        View view= LayoutInflater.from(getActivity()).inflate(R.layout.footer_single_condition,flowScrollView,false) ;
        more_id= (TextView) view.findViewById(R.id.more_id);
        tv_show_text= (TextView) view.findViewById(R.id.tv_show_text);
        flowScrollView.addFooterView(view);
    }
    private List<HotGoodsEnt> testData(){
        List<HotGoodsEnt> datas=new ArrayList<>();
        for(int i=0;i<6;i++){
            HotGoodsEnt hotGoodsEnt=new HotGoodsEnt();
            hotGoodsEnt.setPic_url("https://img.alicdn.com/bao/uploaded/i1/TB1rdJJLpXXXXcfXpXXXXXXXXXX_!!0-item_pic.jpg_430x430q90.jpg");
            hotGoodsEnt.setCoupon_price("49.00");
            hotGoodsEnt.setPrice("150.00");
            hotGoodsEnt.setTitle("夏天韩版男士短袖T恤简约修身体恤日系青少年潮流条纹薄款衣服");
            datas.add(hotGoodsEnt);
        }
        return datas;
    }

    /**
     * Fills one theme item view by passing its products to the horizontal gallery adapter and
     * loading the classify icon into the big image. Tapping the icon opens
     * CollocationThemeActivity with the classify id and name, then logs "1_DZhuTi_All" for
     * position 0 and "2_DZhuTi_All" for any other position.
     */
    private void initSingerItemData(View view, final HandColloEnt.DataEntity handColloEnt, final int pos){
        TextView view1= (TextView) view.findViewById(R.id.tv_handpick_title);
        ImageView iv_brand_big= (ImageView) view.findViewById(R.id.iv_brand_big);
        LinearLayout id_gallery= (LinearLayout) view.findViewById(R.id.id_gallery);
        HorizontalScollViewAdapter horizontalScollViewAdapter=new HorizontalScollViewAdapter(getActivity(),id_gallery,handColloEnt.getProducts());
        horizontalScollViewAdapter.setAdapter();
        NykApplication.getInstance().getBitmapManage().get(String.valueOf(handColloEnt.getClassify_icon()),iv_brand_big);
        iv_brand_big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), CollocationThemeActivity.class);
                intent.putExtra("id",handColloEnt.getClassify_id());
                intent.putExtra("title",handColloEnt.getClassify_name());
                getActivity().startActivity(intent);
                if(pos==0){
                    pvCollcationFragment("1_DZhuTi_All");
                }else{
                    pvCollcationFragment("2_DZhuTi_All");
                }
            }
        });
    }



    /**
     * Joins style ids into a comma-separated string and requests classifyList with the current
     * page. Member styles are used when present, otherwise all styles; for example ids 3, 7 and 9
     * give "3,7,9". No request is made when the string is empty.
     */
    private void initClassifyData(ClassifyEnt classifyEnt) {
        if(classifyEnt.getData()!=null){
            List<ProductModel> datas=new ArrayList<>();
            StringBuilder sb=new StringBuilder();
            if(classifyEnt.getData().getMemberStyle()!=null && classifyEnt.getData().getMemberStyle().size()!=0){
                for(int i=0;i<classifyEnt.getData().getMemberStyle().size();i++){
                    ProductModel productModel=new ProductModel();
                    productModel.setPic_url(classifyEnt.getData().getMemberStyle().get(i).getClassify_icon());
                    productModel.set_id(classifyEnt.getData().getMemberStyle().get(i).getClassify_id()+"");
                    productModel.setTitle(classifyEnt.getData().getMemberStyle().get(i).getClassify_name()+"");
                    datas.add(productModel);
                    // Adds the separator only between ids, so the string has no leading comma.
                    if(i>0){
                        sb.append(",");
                    }
                    sb.append(productModel.get_id());
                }
            }else{
                for(int i=0;i<classifyEnt.getData().getStyle().size();i++){
                    if(i>0){
                        sb.append(",");
                    }
                    sb.append(classifyEnt.getData().getStyle().get(i).getClassify_id());
                }
            }
            type=sb.toString();
            if(!StringUtil.isEmpty(type)){
                nykController.classifyList(type, pageIndex + "");
            }
            if(getActivity()==null){

            }
        }

    }
    /**
     * Page 1 replaces the adapter contents, and later pages append to them. An empty later page
     * sets the footer to TheEnd, so load-more stops there.
     */
    private void initCollocationList(CollocationEnt collocationEnt) {
        if(collocationEnt.getData()!=null){
            try {
                if(pageIndex==1){
                    adapter.changeDatas(collocationEnt.getData());
                    if(collocationEnt.getData().size()==0||collocationEnt.getData()==null){
                        mListHelper.setState(GridViewWithHeaderAndFooterHelper.State.TheEnd);
                    if(pageIndex==1&&adapter.getDatas()!=null){
                        adapter.getDatas().clear();
                        adapter.notifyDataSetChanged();
                    }
                    }
                mListHelper.setState(GridViewWithHeaderAndFooterHelper.State.Normal);

                    }else{
                     adapter.addDatas(collocationEnt.getData());
                    if(collocationEnt.getData().size()==0){
                        mListHelper.setState(GridViewWithHeaderAndFooterHelper.State.TheEnd);
                    }else{
                        mListHelper.setState(GridViewWithHeaderAndFooterHelper.State.Normal);
                    }
                     }
            }catch (Exception e){
                // Rolling the page back means the next load-more asks for the same page again; for
                // example, a failed page 3 leaves pageIndex at 2, and the next scroll requests 3.
                if(pageIndex>1) {
                    pageIndex--;
                }
                LogUtil.e(TAG,e.getMessage());
                showToastShort(getResources().getString(R.string.network_error));
            }

        }else{
            // A reply without data also rolls back any later page and marks the footer TheEnd.
            if(pageIndex>1){
                pageIndex--;
            }
            mListHelper.setState(GridViewWithHeaderAndFooterHelper.State.TheEnd);

        }
    }
    /**
     * Requests the filter options for "match" together with the first outfit page; the two replies
     * arrive as separate messages.
     */
    private void loadData() {
        showProgress();
        nykController.productFilter("match");
        nykController.collocationListNew(sort, mMap, String.valueOf(pageIndex));

    }
    private void initEvents() {
     mFilterModel.setOnFilterClickListener(new NewFilterModel.OnFilterClickListener() {
         @Override
         public void onNewData() {
             // Each sort choice resets to page 1 and keeps the current filter in mMap.
             sort="new";
             pageIndex=1;
             nykController.collocationListNew(sort,mMap,String.valueOf(pageIndex));
             mListHelper.notifyDataSetChanged(adapter);
         }

         @Override
         public void onHotData() {
             sort="kktj";
             pageIndex=1;
             nykController.collocationListNew(sort, mMap, String.valueOf(pageIndex));
             mListHelper.notifyDataSetChanged(adapter);
         }

         @Override
         public void onPriceData(int type) {
             if(type==1){
                 sort="priceAsc";
             }else{
                 sort="priceDesc";
             }
             pageIndex=1;
             nykController.collocationListNew(sort, mMap, String.valueOf(pageIndex));
             mListHelper.notifyDataSetChanged(adapter);
         }

         @Override
         public void onFilterData() {
                // Opens the drawer only after initDrawerData has created it and the filter options
                // are non-empty. It first sets MainActivity's collocation drawer flag if it is not
                // already set.
                if(mDrawerLayoutModel!=null&&filterModel.getFilterBeen()!=null&&filterModel.getFilterBeen().size()!=0){
                    if(!((MainActivity)getActivity()).isOpenCollocationDrawable()) {
                        ((MainActivity) getActivity()).setOpenCollocationDrawable(true);
                    }
                    mDrawerLayoutModel.openDrawerLayout();
                }
         }
     });

        mListHelper.setOnLoadMoreListener(new GridViewWithHeaderAndFooterHelper.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Increments before the request, so a failed reply has to step it back in
                // initCollocationList.
                pageIndex++;
                nykController.collocationListNew(sort, mMap, String.valueOf(pageIndex));
                mListHelper.setState(GridViewWithHeaderAndFooterHelper.State.Loading);
            }

            @Override
            public void onNetworkErrors() {
                // Retries the same page without incrementing it, used after a footer network
                // error.
                nykController.collocationListNew(sort, mMap, String.valueOf(pageIndex));
                mListHelper.setState(GridViewWithHeaderAndFooterHelper.State.Loading);
            }
        });

        mRlLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 500 ms before reloading page 1; handleMessage clears the refresh indicator
                // when any reply arrives.
                mRlLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex=1;
                        nykController.collocationListNew(sort, mMap, String.valueOf(pageIndex));
                    }
                }, 500);
            }
        });
    }
    private Map<String,Object> mMap;
    private Handler mHandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Runs for every message type, so any reply, including an error, ends the spinner and
            // the pull-to-refresh animation.
            dismissProgress();
            if(mRlLayout.isRefreshing()){
                mRlLayout.setRefreshing(false);
            }
            // Codes 2023 and 3009 both carry an outfit list and share one path.
            if(2023==msg.what||3009==msg.what) {
              ResultInfo resultInfo=  (ResultInfo) msg.obj;
                // An empty data type is treated as no results: page 1 is cleared and the footer
                // stops loading more. The early return skips the remaining branches for this
                // message.
                if(StringUtil.isEmpty(resultInfo.getDataType())){
                    if(pageIndex==1&&adapter.getDatas()!=null){
                        adapter.getDatas().clear();
                        adapter.notifyDataSetChanged();
                    }
                    mListHelper.setState(GridViewWithHeaderAndFooterHelper.State.TheEnd);
                    return false;
                }
                CollocationEnt collocationEnt=mGson.fromJson(resultInfo.getData(), CollocationEnt.class);
                initCollocationList(collocationEnt);
            }
            // The style list asked for on resume after a style change picks the outfits to show.
            if(NykController.TASK_CLASSIFY==msg.what){
                initClassifyData(mGson.fromJson(((ResultInfo)msg.obj).getData(),ClassifyEnt.class));
            }
            if(3007==msg.what){
               ResultInfo resultInfo=(ResultInfo)msg.obj;
                // Creates the Gson instance if needed before parsing the filter options.
                if(mGson==null){
                    mGson=new Gson();
                }
                filterModel=mGson.fromJson(resultInfo.getData(),ProductFilterModel.class);
              if(filterModel!=null){
                  initDrawerData();
              }
            }
            // Code 100 switches the footer to NetWorkError only for later pages, so its retry goes
            // through onNetworkErrors; a failed first page leaves the footer unchanged.
            if(100==msg.what){
                if(pageIndex>1){
                    mListHelper.setState(GridViewWithHeaderAndFooterHelper.State.NetWorkError);
                }
            }

            return false;
        }
    });

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onResume (){
        super.onResume();
        if(isChangeClass){
            pageIndex=1;
            // The classify reply reaches the TASK_CLASSIFY branch, and initClassifyData then
            // requests classifyList with the style ids.
            nykController.classify();
            // Cleared right after the request, so a single style change triggers only one reload.
            isChangeClass=false;
        }
        // Paired with onPageEnd in onPause under the same page name, so the analytics library can
        // time the page.
        MobclickAgent.onPageStart("colloactionFragment");
    }


    /**
     * Opens the outfit list for one classify, passing its id and name as extras.
     */
    private void goToCollocationList(ProductModel productModel) {
        Intent intent=new Intent(getActivity(), CollocationListActivity.class);
        intent.putExtra("classify_id",productModel.get_id());
        intent.putExtra("classify_name",productModel.getTitle());
        startActivity(intent);
    }

    /**
     * Records the fragment page-count event and the shared "DaPei_All" analytics event.
     */
    private void pvCollcationFragment(String event){
        pvFragmentCount(event);
        MobclickAgent.onEvent(getActivity(), "DaPei_All");
    }

    @Override
    public void onPause (){
        super.onPause();
        MobclickAgent.onPageEnd("colloactionFragment");
    }
    /**
     * Called on the main thread by EventBus and acts only on events tagged "collocation". The
     * event position must index the adapter's data, and the item there must be a CollocationModel;
     * its favourite flag and save count are then updated and the grid redrawn.
     */
    public void onEventMainThread(EventBusHandPick eventBusHandPick){
        if(eventBusHandPick!=null&&"collocation".equals(eventBusHandPick.getTag())){
            if(adapter.getDatas()!=null){
                ((com.nordevel.models.CollocationModel) adapter.getDatas().get(eventBusHandPick.getPosition())).setFavorite(eventBusHandPick.isFav());
                ((com.nordevel.models.CollocationModel) adapter.getDatas().get(eventBusHandPick.getPosition())).setSaveCount(eventBusHandPick.getSaveCount());
                adapter.notifyDataSetChanged();
            }
        }

    }
}

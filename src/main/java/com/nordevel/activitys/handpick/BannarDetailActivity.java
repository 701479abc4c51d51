/*
 * Shows a paged list for one banner theme, picking from the intent's type and parentId which
 * adapter to show and which NykController request to send. loadViewsData sends each request,
 * reading the shared fields type, pageIndex, themeId and childID. NykController replies to
 * mHandler, which parses the ResultInfo JSON with mGson and passes it to one of the set...Data
 * methods; these fill an adapter and set the list footer. Pull-to-refresh resets pageIndex to 1
 * and the footer click advances it, while the new, hot and price header tabs reset it and change
 * the sort type. Favourite changes made on other screens arrive as EventBus events and are written
 * back into the list models.
 */
package com.nordevel.activitys.handpick;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.nordevel.R;
import com.nordevel.activitys.MySwipeBackActivity;
import com.nordevel.adapters.CollocationListAdapter;
import com.nordevel.adapters.ListAdapter;
import com.nordevel.adapters.SchoolListAdapter;
import com.nordevel.components.NykApplication;
import com.nordevel.components.eventbushelp.EventBusHandPick;
import com.nordevel.controller.NykController;
import com.nordevel.entity.BannarListEnt;
import com.nordevel.entity.CollocationEnt;
import com.nordevel.entity.SchoolDressEnt;
import com.nordevel.entity.SingleListEnt;
import com.nordevel.models.CollocationModel;
import com.nordevel.models.ProductModel;
import com.nordevel.myview.TitleView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.utils.StringUtil;
import nyk.gf.com.nyklib.view.RefreshListView;

/**
 * setViews reads typeID and parentId to choose the adapter, so the intent extras must already be
 * read when initViews runs; loadData then sends the first request for page 1.
 */
public class BannarDetailActivity extends MySwipeBackActivity {
    private TitleView mTitleList;
    private RefreshListView mListView;
    private ListAdapter mListAdapter;
    private ImageView mIvGotoTop;
    /**
     * Chooses the adapter in setViews and the request in loadViewsData; a value other than 0, 2, 4
     * or 5 matches no case, so no adapter is set and no request is sent.
     */
    private int typeID; // 0 首页大图 2首页大图 4 学院风 5  单品
    private NykController nykController;
    private String themeId;
    private String themeName;
    private String themeUrl;
    private ImageView mIv_title_img;
    private ArrayList<ProductModel> datas;
    /**
     * Passed unchanged to bannarList; stays null when the intent has no such extra.
     */
    private String isSelected = null;
    /**
     * One-based page number sent with every request; on an empty reply or a parse failure it is
     * stepped back so that the next footer click asks for the same page again.
     */
    private int pageIndex = 1;
    private View mHeaderView;
    private TextView mTv_new;
    private TextView mTV_hot;
    private LinearLayout mLly_new;
    private LinearLayout mLly_hot;
    /**
     * Sort key sent with list requests: "new", "hot", "kktj" (only when typeID is 5), "priceAsc"
     * or "priceDesc"; loadViewsData also uses it to pick which header tab is drawn in black.
     */
    private String type = "new";
    private final String TAG = "BannarDetailActivity";
    private LinearLayout mLly_price;
    private TextView mTv_price;
    /**
     * Holds the last price order that was sent, so each click on the price tab flips between
     * ascending and descending.
     */
    private boolean isLowPrice = false;
    private ImageView mIv_price_point;
    private ImageView mIv_new_point;
    private ImageView mIv_hot_point;
    private ArrayList<ProductModel> datasList;
    /**
     * "2" makes TASK_BANNAR_LIST replies parse as CollocationEnt and, together with typeID 2,
     * makes setViews use the collocation adapter; any other value uses the product list.
     */
    private String parentId = "1";
    private SchoolListAdapter mSchoolListAdapter = null;
    private CollocationListAdapter mCollocationListAdapter;
    /**
     * Receives NykController results on the main thread; msg.what names the task and msg.obj
     * carries a ResultInfo whose getData() is JSON text.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // Runs for every message, so the spinner started by showProgress is hidden whatever
            // reply comes back.
            dismissProgress();
            if (NykController.TASK_BANNAR_LIST == msg.what) {
                ResultInfo resultInfo = (ResultInfo) msg.obj;
                // An empty data type means there is nothing to parse, so the refresh is stopped
                // and the footer marks the end of the list.
                if (StringUtil.isEmpty(resultInfo.getDataType())) {
                    mListView.onRefreshComplete();
                    mListView.showFooterEnd();
                } else {
                    // Replies for collocation themes hold a different JSON shape, so the entity
                    // class is chosen by parentId, not by msg.what.
                    if (parentId.equals("2")) {
                        CollocationEnt ent = mGson.fromJson(resultInfo.getData(), CollocationEnt.class);
                        setData(ent);
                    } else {
                        BannarListEnt bannarListEnt = mGson.fromJson(resultInfo.getData(), BannarListEnt.class);
                        setData(bannarListEnt);
                    }
                }
            }
            if (NykController.TASK_DRESS_SCHOOL == msg.what) {
                ResultInfo resultInfo = (ResultInfo) msg.obj;
                if (StringUtil.isEmpty(resultInfo.getDataType())) {
                    mListView.onRefreshComplete();
                    mListView.showFooterEnd();
                } else {
                    SchoolDressEnt ent = mGson.fromJson(resultInfo.getData(), SchoolDressEnt.class);
                    setListData(ent);
                }
            } else if (NykController.TASK_SINGLE_LIST == msg.what) {
                datasList = new ArrayList<ProductModel>();
                ResultInfo resultInfo = (ResultInfo) msg.obj;
                if (StringUtil.isEmpty(resultInfo.getDataType())) {
                    mListView.onRefreshComplete();
                    mListView.showFooterEnd();
                } else {
                    SingleListEnt singleListEnt = mGson.fromJson(resultInfo.getData(), SingleListEnt.class);
                    setSingLeListData(singleListEnt);
                }
            } else if (100 == msg.what) {
                showToastShort("\u4eb2\uff0c\u6ca1\u6709\u66f4\u591a\u7684\u4e86");
                if (pageIndex > 1) {
                    pageIndex--;
                }
                mListView.onRefreshComplete();
                mListView.showFooterNormal();
            }

            // Returning false lets the Handler go on to its own handleMessage after this callback.
            return false;
        }
    });
    /**
     * Sent as a string to singleList when typeID is 5; defaults to 0 when the extra is absent.
     */
    private int childID;
    /**
     * Only created in setViews for typeID 2 with parentId "2"; it accumulates collocation rows
     * across pages.
     */
    private ArrayList<CollocationModel> colloDatas=null;

    @Override
    protected void initIntentData() {
        themeId = getIntent().getStringExtra("themeId");
        themeUrl = getIntent().getStringExtra("themeUrl");
        themeName = getIntent().getStringExtra("themeName");
        isSelected = getIntent().getStringExtra("isSelected");
        // Defaults to "1" when the extra is missing, so the parentId.equals calls elsewhere never
        // run on null.
        parentId = getIntent().getStringExtra("parentId") == null ? "1" : getIntent().getStringExtra("parentId");
        typeID = getIntent().getIntExtra("type", 0);
        childID = getIntent().getIntExtra("child_id",0);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_banner_detail);
        ButterKnife.bind(this);
        mTitleList = (TitleView) findViewById(R.id.title_list);
        mListView = (RefreshListView) findViewById(R.id.list_view);
        mIvGotoTop = (ImageView) findViewById(R.id.iv_goto_top);
        // The guard avoids registering the same activity twice, which EventBus rejects; onDestroy
        // undoes this registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // datas holds the accumulated product rows that setData and setSingLeListData give to
        // mListAdapter.
        datas = new ArrayList<ProductModel>();
        setViews();
        // The controller is given mHandler, so every reply it produces goes through handleMessage
        // above.
        nykController = new NykController(this, mHandler);
        // Runs after setViews because the tab listeners need the header views that setViews finds.
        initEvents();
    }

    private void initEvents() {
        mListView.setHeaderRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh starts again from page 1; the set...Data methods then replace the
                // rows instead of appending.
                pageIndex = 1;
                loadViewsData();
                mListView.showFooterLoading();
            }
        });
        mListView.setFooterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advances to the next page before loading; the set...Data methods step pageIndex
                // back if that page comes back empty or fails.
                pageIndex = pageIndex + 1;
                loadViewsData();
                mListView.showFooterLoading();
            }
        });
        mListView.initGoTop(mIvGotoTop);

        // The tab listeners are attached only when all three tab views were found in the header
        // layout.
        if (mLly_hot != null && mLly_new != null && mLly_price != null) {
            mLly_new.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pvActivityCount("Banner_new");
                    showProgress();
                    pageIndex = 1;
                    type = "new";
                    loadViewsData();
                }
            });

            mLly_hot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pvActivityCount("Banner_hot");
                    showProgress();
                    pageIndex = 1;
                    // The hot tab sends "kktj" for single-item lists and "hot" for every other
                    // type.
                    if (typeID==5){
                        type = "kktj";
                    }else {
                        type = "hot";
                    }
                    loadViewsData();
                }
            });

            mLly_price.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pvActivityCount("Banner_price");
                    showProgress();
                    pageIndex = 1;
                    // Toggles the order: the first click sends "priceAsc" and sets isLowPrice, the
                    // second sends "priceDesc" and clears it, and so on.
                    if (isLowPrice) {
                        isLowPrice = false;
                        type = "priceDesc";
                    } else {
                        isLowPrice = true;
                        type = "priceAsc";
                    }

                    loadViewsData();
                }
            });
        }
    }

    @Override
    protected void loadData() {
        // The theme image is loaded into the header only when a URL was passed; otherwise the
        // image view keeps its layout visibility.
        if (!StringUtil.isEmpty(themeUrl)) {
            NykApplication.getInstance().getBitmapManage().get(themeUrl, mIv_title_img, 4);
            mIv_title_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mIv_title_img.setVisibility(View.VISIBLE);
        }
        // The spinner shown here is hidden by mHandler when the first reply arrives.
        showProgress();
        loadViewsData();
    }


    /**
     * 设置head布局的界面
     */
    private RelativeLayout layout_fengexian;

    /**
     * Inflates the shared header and picks the list adapter from typeID and parentId; the tab
     * views are looked up for every type even when the header is never added to the list.
     */
    private void setViews() {
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.banner_detail_head_layout, null);
        layout_fengexian = (RelativeLayout) mHeaderView.findViewById(R.id.layout_fengexian);
        mIv_title_img = (ImageView) mHeaderView.findViewById(R.id.iv_title_img);
        mLly_hot = (LinearLayout) mHeaderView.findViewById(R.id.lly_hot);
        mLly_new = (LinearLayout) mHeaderView.findViewById(R.id.lly_new);
        mLly_price = (LinearLayout) mHeaderView.findViewById(R.id.lly_price);
        mIv_price_point = (ImageView) mHeaderView.findViewById(R.id.iv_price_point);
        mTv_new = (TextView) mHeaderView.findViewById(R.id.tv_new);
        mTV_hot = (TextView) mHeaderView.findViewById(R.id.tv_hot);
        mTv_price = (TextView) mHeaderView.findViewById(R.id.tv_price);
        switch (typeID) {
            case 0:
            case 2:
            case 5:
                // Collocation themes get their own adapter and no header, so the sort tabs are not
                // shown for them.
                if (typeID== 2 && parentId.equals("2")){
                    colloDatas = new ArrayList<>();
                    mCollocationListAdapter = new CollocationListAdapter(this);
                    mListView.setAdapter(mCollocationListAdapter);
                }else {
                    // Only types 2 and 5 show the header with the sort tabs; type 0 uses the same
                    // product adapter without it.
                    if (typeID== 2 || typeID == 5){
                        mListView.addHeaderView(mHeaderView,null,false);
                    }
                    mListAdapter = new ListAdapter(this);
                    mListAdapter.setNeed(true);
                    mListView.setAdapter(mListAdapter);
                    // This name matches the tag that onEventMainThread checks, so favourite events
                    // sent for this adapter are routed back to this screen.
                    mListAdapter.setWhichActivity("BannarDetailActivity");
                }
                break;
            case 4:
                // The school list uses its own adapter and never adds the header.
                mHeaderView.setVisibility(View.GONE);
                mSchoolListAdapter = new SchoolListAdapter(this, "1");
                mListView.setAdapter(mSchoolListAdapter);
                break;

        }

        mTitleList.getBackBtn().setVisibility(View.VISIBLE);
        // A missing themeName gives an empty title.
        mTitleList.setTitle(themeName == null ? "" : themeName);
    }

    /**
     * Sends the request for the current typeID, sort type and pageIndex; the reply arrives later
     * in mHandler, which routes it by msg.what.
     */
    private void loadViewsData() {
        switch (typeID) {
            /**
             * 首页大图
             */
            case 0:
            case 2:
                // Both branches send the same bannarList request; only the product branch
                // recolours the header tabs.
                if (parentId.equals("2")){
                    nykController.bannarList(themeId, type, String.valueOf(pageIndex),isSelected);
                }
                else {
                    nykController.bannarList(themeId, type, String.valueOf(pageIndex),isSelected);
                    // The selected tab is drawn in text_black and the other two in the inactive
                    // colour, so the header always shows the sort that was last requested.
                    if (type.equals("new")) {
                        mTv_new.setTextColor(getResources().getColor(R.color.text_black));
                        mTV_hot.setTextColor(getResources().getColor(R.color.em_main_botton_text_color));
                        mTv_price.setTextColor(getResources().getColor(R.color.em_main_botton_text_color));
                    } else if (type.equals("kktj")||type.equals("hot")) {
                        mTv_new.setTextColor(getResources().getColor(R.color.em_main_botton_text_color));
                        mTV_hot.setTextColor(getResources().getColor(R.color.text_black));
                        mTv_price.setTextColor(getResources().getColor(R.color.em_main_botton_text_color));
                    } else if (type.equals("priceDesc")||type.equals("priceAsc")) {
                        mTv_new.setTextColor(getResources().getColor(R.color.em_main_botton_text_color));
                        mTV_hot.setTextColor(getResources().getColor(R.color.em_main_botton_text_color));
                        mTv_price.setTextColor(getResources().getColor(R.color.text_black));
                    }
                }

                break;
            /**
             * 学院风
             */
            case 4:
                // The school request sends only the theme id and the page number, so the sort tabs
                // have no effect for typeID 4.
                nykController.dressSChool(themeId, pageIndex + "");
                break;
            case 5:
                // Single-item lists also send childID and the sort type; the last argument is
                // always empty here.
                nykController.singleList(themeId,String.valueOf(childID),pageIndex,type,"");
                if (type.equals("new")) {
                    mTv_new.setTextColor(getResources().getColor(R.color.text_black));
                    mTV_hot.setTextColor(getResources().getColor(R.color.em_main_botton_text_color));
                    mTv_price.setTextColor(getResources().getColor(R.color.em_main_botton_text_color));
                } else if (type.equals("kktj")||type.equals("hot")) {
                    mTv_new.setTextColor(getResources().getColor(R.color.em_main_botton_text_color));
                    mTV_hot.setTextColor(getResources().getColor(R.color.text_black));
                    mTv_price.setTextColor(getResources().getColor(R.color.em_main_botton_text_color));
                } else if (type.equals("priceDesc")||type.equals("priceAsc")) {
                    mTv_new.setTextColor(getResources().getColor(R.color.em_main_botton_text_color));
                    mTV_hot.setTextColor(getResources().getColor(R.color.em_main_botton_text_color));
                    mTv_price.setTextColor(getResources().getColor(R.color.text_black));
                }
                break;
        }
    }

    @Override
    protected void cancleRequest() {
    }
    /**
     * Turns a banner reply into ProductModel rows; page 1 replaces the list, later pages append to
     * it, and the adapter always gets the whole accumulated list.
     */
    private void setData(BannarListEnt bannarListEnt) {
        mListView.onRefreshComplete();
        if (bannarListEnt.getData() != null) {
            try {
                if (pageIndex == 1) {
                    datas.clear();
                }
                for (int i = 0; i < bannarListEnt.getData().size(); i++) {
                    ProductModel productListModel = new ProductModel();
                    // Numeric fields are turned into strings with + "" because ProductModel is
                    // filled through string setters here.
                    productListModel.set_id(bannarListEnt.getData().get(i).getId() + "");
                    productListModel.setTitle(bannarListEnt.getData().get(i).getTitle());
                    productListModel.setPrice(bannarListEnt.getData().get(i).getPrice() + "");
                    productListModel.setPic_url(bannarListEnt.getData().get(i).getImgShow());
                    productListModel.setSaveCount(bannarListEnt.getData().get(i).getSaveCount() + "");
                    productListModel.setCoupon_price(bannarListEnt.getData().get(i).getCouponPrice() + "");
                    productListModel.setFavorite(bannarListEnt.getData().get(i).isFavorite());
                    datas.add(productListModel);
                }
                // On page 1 fewer than 10 rows means there is no next page, so 7 rows show the end
                // footer and 10 rows keep the load-more footer; later pages end only when they
                // come back empty.
                if (pageIndex == 1) {
                    if (datas.size() < 10) {
                        mListView.showFooterEnd();
                    } else {
                        mListView.showFooterNormal();
                    }
                    mListAdapter.changeDatas(datas);
                } else {
                    if (bannarListEnt.getData().size() == 0) {
                        mListView.showFooterEnd();
                    } else {
                        mListView.showFooterNormal();
                    }
                    mListAdapter.changeDatas(datas);
                }
                mListView.onRefreshComplete();
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
                if (pageIndex > 1)
                    pageIndex--;
                LogUtil.e(TAG, e.getMessage());
                showToastShort(getResources().getString(R.string.network_error));
                mListView.showFooterNormal();
            }
        } else {
            // A reply with no data list is treated as no more rows: the page number is stepped
            // back and the footer stays clickable.
            if (pageIndex > 1)
                pageIndex--;
            showToastShort(getResources().getString(R.string.no_more_data));
            mListView.showFooterNormal();
        }
    }

    /**
     * Same paging and footer rules as the product setData, but fills colloDatas and the
     * collocation adapter.
     */
    private void setData(CollocationEnt ent) {
        mListView.onRefreshComplete();
        if (ent.getData() != null) {
            try {
                if (pageIndex == 1) {
                    colloDatas.clear();
                }
                for (int i = 0; i < ent.getData().size(); i++) {
                    CollocationModel collocationModel=new CollocationModel();
                    collocationModel.setBig_image(String.valueOf(ent.getData().get(i).getBig_image()));
                    collocationModel.setInfo(String.valueOf(ent.getData().get(i).getTitle()));
                    collocationModel.setCollocation_type(String.valueOf(ent.getData().get(i).getConstitute()));
                    collocationModel.setCollocation_id(String.valueOf(ent.getData().get(i).getId()));
                    // The small icons are passed on as they come from the entity, while the other
                    // fields are converted with String.valueOf.
                    collocationModel.setSmallIcons(ent.getData().get(i).getSmallIcons());
                    collocationModel.setFavorite(ent.getData().get(i).isFavorite2());
                    collocationModel.setSaveCount(ent.getData().get(i).getSaveCount());
                    colloDatas.add(collocationModel);
                }
                if (pageIndex == 1) {
                    if (colloDatas.size() < 10) {
                        mListView.showFooterEnd();
                    } else {
                        mListView.showFooterNormal();
                    }
                    mCollocationListAdapter.changeDatas(colloDatas);
                } else {
                    if (ent.getData().size() == 0) {
                        mListView.showFooterEnd();
                    } else {
                        mListView.showFooterNormal();
                    }
                    mCollocationListAdapter.changeDatas(colloDatas);
                }
                mListView.onRefreshComplete();
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
                if (pageIndex > 1)
                    pageIndex--;
                LogUtil.e(TAG, e.getMessage());
                showToastShort(getResources().getString(R.string.network_error));
                mListView.showFooterNormal();
            }
        } else {
            if (pageIndex > 1)
                pageIndex--;
            showToastShort(getResources().getString(R.string.no_more_data));
            mListView.showFooterNormal();
        }
    }
    /**
     * Unlike the product lists, the school rows are kept inside the adapter: page 1 replaces them
     * with changeDatas and later pages append them with addDatas.
     */
    private void setListData(SchoolDressEnt ent) {
        mListView.onRefreshComplete();
        if (ent.getData() != null) {
            try {
                if (pageIndex == 1) {
                    mSchoolListAdapter.changeDatas(ent.getData());
                    if (ent.getData().size() == 0) {
                        mListView.showFooterEnd();
                    }
                    // On page 1 fewer than 10 rows means the last page, so the end footer is
                    // shown; 10 or more keep the load-more footer.
                    if (ent.getData().size() < 10) {
                        mListView.showFooterEnd();
                    } else {
                        mListView.showFooterNormal();
                    }
                } else {
                    if (ent.getData().size() == 0) {
                        mListView.showFooterEnd();
                    } else {
                        mListView.showFooterNormal();
                    }
                    mSchoolListAdapter.addDatas(ent.getData());
                }
            } catch (Exception e) {
                if (pageIndex > 1)
                    pageIndex--;
                Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                mListView.showFooterNormal();
            }
        } else {
            // No data list means no more articles: pageIndex is stepped back and a short toast is
            // shown.
            if (pageIndex > 1)
                pageIndex--;
            Toast.makeText(this, "\u6ca1\u6709\u66f4\u591a\u7684\u6587\u7ae0\u4e86\u54e6~", Toast.LENGTH_SHORT).show();
            mListView.showFooterNormal();
        }
    }
    /**
     * Fills datas from a single-item reply with the same field mapping, paging and footer rules as
     * the banner setData.
     */
    private void setSingLeListData(SingleListEnt singLeListData){
        mListView.onRefreshComplete();
        if (singLeListData.getData() != null) {
            try {
                if (pageIndex == 1) {
                    datas.clear();
                }
                for (int i = 0; i < singLeListData.getData().size(); i++) {
                    ProductModel productListModel = new ProductModel();
                    productListModel.set_id(singLeListData.getData().get(i).getId() + "");
                    productListModel.setTitle(singLeListData.getData().get(i).getTitle());
                    productListModel.setPrice(singLeListData.getData().get(i).getPrice() + "");
                    productListModel.setPic_url(singLeListData.getData().get(i).getImgShow());
                    productListModel.setSaveCount(singLeListData.getData().get(i).getSaveCount() + "");
                    productListModel.setCoupon_price(singLeListData.getData().get(i).getCouponPrice() + "");
                    productListModel.setFavorite(singLeListData.getData().get(i).isFavorite());
                    datas.add(productListModel);
                }
                // A first page of fewer than 10 rows ends the list; a later page ends it only when
                // it comes back empty.
                if (pageIndex == 1) {
                    if (datas.size() < 10) {
                        mListView.showFooterEnd();
                    } else {
                        mListView.showFooterNormal();
                    }
                    mListAdapter.changeDatas(datas);
                } else {
                    if (singLeListData.getData().size() == 0) {
                        mListView.showFooterEnd();
                    } else {
                        mListView.showFooterNormal();
                    }
                    mListAdapter.changeDatas(datas);
                }
                mListView.onRefreshComplete();
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
                if (pageIndex > 1)
                    pageIndex--;
                LogUtil.e(TAG, e.getMessage());
                showToastShort(getResources().getString(R.string.network_error));
                mListView.showFooterNormal();
            }
        } else {
            if (pageIndex > 1)
                pageIndex--;
            showToastShort(getResources().getString(R.string.no_more_data));
            mListView.showFooterNormal();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initViews so the bus no longer delivers events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls methods with this name on the main thread; the event's tag picks the list to
     * update and its position indexes that list directly.
     */
    public void onEventMainThread(EventBusHandPick event) {
        if (event != null && "BannarDetailActivity".equals(event.getTag())) {
            // Writes the new favourite state and save count into the shared datas list, then hands
            // the list to the adapter again and redraws.
            datas.get(event.getPosition()).setFavorite(event.isFav());
            datas.get(event.getPosition()).setSaveCount(event.getSaveCount());
            mListAdapter.changeDatas(datas);
            mListAdapter.notifyDataSetChanged();
        }
        // the collocation adapter only exists when this screen shows collocations
        if (event != null && "collocation".equals(event.getTag()) && mCollocationListAdapter != null){
            // Collocation rows are updated in place inside the adapter's own list, then redrawn.
            if (mCollocationListAdapter.getDatas()!=null){
                ((CollocationModel) mCollocationListAdapter.getDatas().get(event.getPosition())).setFavorite(event.isFav());
                ((CollocationModel) mCollocationListAdapter.getDatas().get(event.getPosition())).setSaveCount(event.getSaveCount());
                mCollocationListAdapter.notifyDataSetChanged();
            }
        }
    }
}

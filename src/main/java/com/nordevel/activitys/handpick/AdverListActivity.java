/*
 * Shows a paged list whose adapter, request and sort header are chosen from the intent's type and
 * parentId extras. initViews binds the views, builds the adapter in setViews, creates
 * NykController with mHandler and wires the listeners; loadData then asks for page one. Messages
 * arriving on mHandler are parsed from JSON with mGson into one of four entity types and passed to
 * a matching set...Data method, which fills the adapter and sets the footer state. pageIndex and
 * type are shared by all these steps: refresh and sort clicks reset to page 1, footer clicks
 * advance it, and a null or failed later page steps it back. EventBus events patch the favourite
 * state of single rows.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nordevel.R;
import com.nordevel.activitys.MySwipeBackActivity;
import com.nordevel.adapters.CollocationListAdapter;
import com.nordevel.adapters.ListAdapter;
import com.nordevel.adapters.SchoolListAdapter;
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
 * 描述：首页精选条目点进去item的列表
 */
public class AdverListActivity extends MySwipeBackActivity {
    /**
     * Sort header inflated in setViews; only typeID 2 outside the collocation case adds it to the
     * list, yet its sort views are looked up and given listeners for every typeID.
     */
    private View mHeaderView;

    /**
     * Product rows for ListAdapter across all loaded pages: cleared when page 1 arrives, appended
     * to otherwise, and passed whole to changeDatas; onEventMainThread indexes it by row position.
     */
    private ArrayList<ProductModel> datas;

    private TextView mTv_new;//最新的TextView
    private TextView mTv_price;//价格TextView
    private ImageView mIv_price_point;//价格排序的箭头
    private TextView mTV_hot;//热销的TextView
    private RelativeLayout layout_fengexian;//分割线
    /**
     * Key sent with every controller request made in loadViewsData.
     */
    private String themeId;
    private String themeName;
    private String themeUrl;
    private NykController nykController;
    private String isSelected = null;
    /**
     * One-based page asked for next; refresh and sort clicks set it to 1, the footer click adds
     * one, and the set...Data methods subtract one again when a later page is null or throws, so
     * the next click retries that page.
     */
    private int pageIndex = 1;

    private ListAdapter mListAdapter;
    /**
     * Sent unchanged to the controller and read back by loadViewsData to colour the sort labels;
     * besides "new" it takes "hot", "kktj" (the hot sort for typeID 5), "priceAsc" and
     * "priceDesc".
     */
    private String type = "new";//排序方式所传的postion,默认为最新
    private LinearLayout mLly_hot;
    private ImageView mIv_new_point;//最新的角标
    private ImageView mIv_hot_point;//热销的角标
    private LinearLayout mLly_new;//最新的点击区域
    private LinearLayout mLly_price;//价格点击的区域

    private final String TAG = "BannarDetailActivity";
    /**
     * Flipped on every price click before the request: false becomes true and sends priceAsc, true
     * becomes false and sends priceDesc, so the first click sorts ascending.
     */
    private boolean isLowPrice = false;//默认降序
    /**
     * When it equals "2", replies for typeID 0 and 2 are parsed as CollocationEnt rather than
     * BannarListEnt; a missing extra leaves it "1", so the equals calls never see null.
     */
    private String parentId = "1";
    /**
     * Picks adapter and request: 0, 2 and 5 use the product or collocation list, 4 the school
     * list; any other value gets neither an adapter nor a request.
     */
    private int typeID = 0;//列表样式ID,默认为0
    /**
     * Sent only with the singleList request made for typeID 5.
     */
    private int childID = 0;
    /**
     * Created only for typeID 2 with parentId "2"; stays null otherwise, which onEventMainThread
     * checks.
     */
    private CollocationListAdapter mCollocationListAdapter;

    /**
     * Filled by ButterKnife.bind in initViews through the generated ViewBinder, so these three
     * fields are null until that call.
     */
    @Bind(R.id.title_list)
    TitleView mTitleList;

    @Bind(R.id.list_view)
    RefreshListView mListView;

    @Bind(R.id.iv_goto_top)
    ImageView mIvGotoTop;

    /**
     * Created only for typeID 4; setListData writes to it.
     */
    private SchoolListAdapter mSchoolListAdapter = null;


    @Override
    protected void initIntentData() {
        themeId = getIntent().getStringExtra("themeId");
        themeUrl = getIntent().getStringExtra("themeUrl");
        themeName = getIntent().getStringExtra("themeName");
        isSelected = getIntent().getStringExtra("isSelected");
        parentId = getIntent().getStringExtra("parentId") == null ? "1" : getIntent().getStringExtra("parentId");
        // Int extra named "type"; it feeds typeID, not the sort string field of the same name.
        typeID = getIntent().getIntExtra("type", 0);
        childID = getIntent().getIntExtra("child_id", 0);
        // 1全名   2 穿搭
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_adver_list);
        // Binding must follow setContentView, since the finder looks the views up in the inflated
        // layout; setViews below needs mListView and mTitleList already bound.
        ButterKnife.bind(this);

        // greenrobot EventBus throws if the same object registers twice, so the check avoids that
        // exception.
        if (!EventBus.getDefault().isRegistered(this))//加上判断
        {
            EventBus.getDefault().register(this);
        }
        // Created before any request so the set...Data methods can clear and fill it.
        datas = new ArrayList<>();
        setViews();
        nykController = new NykController(this, mHandler);
        // Must run after setViews, which looks up the header views whose null check guards the
        // sort listeners.
        initEvents();
    }

    /***
     * 初始化Events
     */
    private void initEvents() {
        // Pull-to-refresh restarts at page 1; the page-1 branches in the set...Data methods then
        // clear the old rows instead of appending.
        mListView.setHeaderRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadViewsData();
                mListView.showFooterLoading();
            }
        });
        mListView.setFooterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Incremented before the request; if that page comes back null or throws, the
                // set...Data methods step it back.
                pageIndex++;
                loadViewsData();
                mListView.showFooterLoading();
            }
        });
        mListView.initGoTop(mIvGotoTop);
        // The three header views come from setViews; the sort listeners are attached only when all
        // three were found in the header layout.
        if (mLly_hot != null && mLly_new != null && mLly_price != null) {
            mLly_new.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pvActivityCount("Banner_new");
                    showProgress();
                    // A sort change restarts at page 1 so rows in the new order replace the old
                    // ones instead of being appended.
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
                    // typeID 5 goes through singleList, which gets "kktj" as its hot sort; every
                    // other type sends "hot".
                    if (typeID == 5) {
                        type = "kktj";
                    } else {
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

    /**
     * First load: shows progress and requests page 1 with the default "new" sort; mHandler
     * dismisses the progress when any message arrives.
     */
    @Override
    protected void loadData() {
        // 加载数据
        showProgress();
        loadViewsData();
    }

    /**
     * Chooses the adapter by typeID, e.g. typeID 2 with parentId "2" gets CollocationListAdapter
     * and no header, typeID 2 otherwise gets ListAdapter plus the sort header, typeID 0 or 5 gets
     * ListAdapter without the header, and typeID 4 gets SchoolListAdapter.
     */
    private void setViews() {
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.adver_list_layout, null);
        layout_fengexian = (RelativeLayout) mHeaderView.findViewById(R.id.layout_fengexian);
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
                if (typeID == 2 && parentId.equals("2")) {
                    // 穿搭页面
                    colloDatas = new ArrayList<>();
                    mCollocationListAdapter = new CollocationListAdapter(this);
                    mListView.setAdapter(mCollocationListAdapter);
                } else {
                    // 全名
                    if (typeID == 2) {
                        // 列表带排序头部
                        mListView.addHeaderView(mHeaderView, null, false);
                    }
                    mListAdapter = new ListAdapter(this);
                    mListAdapter.setNeed(true);
                    mListView.setAdapter(mListAdapter);
                    // Same tag that onEventMainThread matches to update a row in datas.
                    mListAdapter.setWhichActivity("BannarDetailActivity");
                }
                break;
            case 4:
                // The header is never added to the list in this case; it is only hidden.
                mHeaderView.setVisibility(View.GONE);
                mSchoolListAdapter = new SchoolListAdapter(this, "1");
                mListView.setAdapter(mSchoolListAdapter);
                break;
        }
        mTitleList.getBackBtn().setVisibility(View.VISIBLE);
        // A missing themeName gives an empty title rather than null.
        mTitleList.setTitle(themeName == null ? "" : themeName);
    }

    /**
     * 加载列表
     */
    private void loadViewsData() {

        // Sends the request for the current themeId, type and pageIndex, then, for product lists,
        // colours the active sort label text_black and the other two em_main_botton_text_color;
        // for example type "priceAsc" leaves only mTv_price black.
        switch (typeID) {
            case 0:
            case 2:
                // Both branches send the same request; parentId decides only whether the sort
                // labels are recoloured here and, in mHandler, how the reply is parsed.
                if (parentId.equals("2")) {
                    // 穿搭
                    nykController.advertisementModule(themeId, type, String.valueOf(pageIndex));
                } else {
                    // 全名
                    nykController.advertisementModule(themeId, type, String.valueOf(pageIndex));
                    if (type.equals("new")) {
                        mTv_new.setTextColor(getResources().getColor(R.color.text_black));
                        mTV_hot.setTextColor(getResources().getColor(R.color.em_main_botton_text_color));
                        mTv_price.setTextColor(getResources().getColor(R.color.em_main_botton_text_color));
                    } else if (type.equals("kktj") || type.equals("hot")) {
                        mTv_new.setTextColor(getResources().getColor(R.color.em_main_botton_text_color));
                        mTV_hot.setTextColor(getResources().getColor(R.color.text_black));
                        mTv_price.setTextColor(getResources().getColor(R.color.em_main_botton_text_color));
                    } else if (type.equals("priceDesc") || type.equals("priceAsc")) {
                        mTv_new.setTextColor(getResources().getColor(R.color.em_main_botton_text_color));
                        mTV_hot.setTextColor(getResources().getColor(R.color.em_main_botton_text_color));
                        mTv_price.setTextColor(getResources().getColor(R.color.text_black));
                    }
                }
                break;
            case 4:
                // The school list sends no sort type, and the page goes as a string.
                nykController.dressSChool(themeId, pageIndex + "");
                break;
            case 5:
                // Unlike advertisementModule, singleList also takes childID and receives pageIndex
                // as an int.
                nykController.singleList(themeId, String.valueOf(childID), pageIndex, type, "");

                if (type.equals("new")) {
                    mTv_new.setTextColor(getResources().getColor(R.color.text_black));
                    mTV_hot.setTextColor(getResources().getColor(R.color.em_main_botton_text_color));
                    mTv_price.setTextColor(getResources().getColor(R.color.em_main_botton_text_color));
                } else if (type.equals("kktj") || type.equals("hot")) {
                    mTv_new.setTextColor(getResources().getColor(R.color.em_main_botton_text_color));
                    mTV_hot.setTextColor(getResources().getColor(R.color.text_black));
                    mTv_price.setTextColor(getResources().getColor(R.color.em_main_botton_text_color));
                } else if (type.equals("priceDesc") || type.equals("priceAsc")) {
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
     * Built during construction on the main thread, so it uses that thread's Looper; progress is
     * dismissed for every message before the what code is checked, and returning false lets the
     * Handler's own handleMessage run as well.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            dismissProgress();
            // For 3003, an empty data type just ends the footer; otherwise parentId picks the
            // entity class and setData overload, the same parentId test that setViews used.
            if (3003 == message.what) {
                ResultInfo obj = (ResultInfo) message.obj;
                if (StringUtil.isEmpty(obj.getDataType())) {
                    mListView.showFooterEnd();
                } else {
                    if (parentId.equals("2")) {
                        // 穿搭
                        CollocationEnt ent = mGson.fromJson(obj.getData(), CollocationEnt.class);
                        setData(ent);
                    } else {
                        // 全名
                        BannarListEnt bannarListEnt = mGson.fromJson(obj.getData(),
                                BannarListEnt.class);
                        setData(bannarListEnt);
                    }
                }

            }
            // This if/else is separate from the 3003 check, so every code other than 2020 falls
            // into the else and is then compared with 2004 and 100.
            if (2020 == message.what) {
                ResultInfo obj = (ResultInfo) message.obj;
                if (StringUtil.isEmpty(obj.getDataType())) {
                    mListView.showFooterEnd();
                } else {
                    SchoolDressEnt ent = mGson.fromJson(obj.getData(), SchoolDressEnt.class);
                    setListData(ent);
                }

            } else {

                if (2004 == message.what) {
                    datasList = new ArrayList<ProductModel>();
                    ResultInfo obj = (ResultInfo) message.obj;
                    if (StringUtil.isEmpty(obj.getDataType())) {
                        mListView.showFooterEnd();
                    } else {
                        SingleListEnt singleListEnt = mGson.fromJson(obj.getData(),
                                SingleListEnt.class);
                        setSingLeListData(singleListEnt);
                    }
                }

                // Code 100 only moves the footer to its end state.
                if (100 == message.what) {
                    mListView.showFooterEnd();
                }
            }
            return false;
        }
    });
    /**
     * Collocation rows across all loaded pages; created only in the collocation branch of
     * setViews.
     */
    private ArrayList<CollocationModel> colloDatas = null;

    /**
     * Converts one page of BannarListEnt rows into ProductModel items and sets the footer: on page
     * 1 fewer than 10 rows ends the list, e.g. 7 rows shows the end footer and 10 keeps it normal;
     * on later pages only an empty page ends it.
     */
    private void setData(BannarListEnt bannarListEnt) {
        mListView.onRefreshComplete();

        if (bannarListEnt.getData() != null) {
            try {
                // Page 1 comes from a first load, refresh or sort change, so earlier rows are
                // dropped.
                if (pageIndex == 1) {
                    datas.clear();
                }
                for (int i = 0; i < bannarListEnt.getData().size(); i++) {
                    ProductModel productListModel = new ProductModel();
                    // Numeric fields become strings by concatenation with an empty string.
                    productListModel.set_id(bannarListEnt.getData().get(i).getId() + "");
                    productListModel.setTitle(bannarListEnt.getData().get(i).getTitle());
                    productListModel.setPrice(bannarListEnt.getData().get(i).getPrice() + "");
                    productListModel.setPic_url(bannarListEnt.getData().get(i).getImgShow());
                    productListModel.setSaveCount(bannarListEnt.getData().get(i).getSaveCount() + "");
                    productListModel.setCoupon_price(bannarListEnt.getData().get(i).getCouponPrice() + "");
                    productListModel.setFavorite(bannarListEnt.getData().get(i).isFavorite());
                    datas.add(productListModel);
                }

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
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
                // Any exception while mapping rolls the page back, e.g. pageIndex 3 becomes 2, so
                // the next footer click asks for page 3 again; page 1 is left as is.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                LogUtil.e(TAG, e.getMessage());
                showToastShort(getResources().getString(R.string.network_error));
                mListView.showFooterEnd();
            }
        } else {
            // A null list is handled like a failure: the page is rolled back and the footer shows
            // its end state.
            if (pageIndex > 1) {
                pageIndex--;
            }

            mListView.showFooterEnd();
        }
    }

    /**
     * Same paging, rollback and footer rules as the BannarListEnt overload, but fills colloDatas
     * and the collocation adapter.
     */
    private void setData(CollocationEnt ent) {
        mListView.onRefreshComplete();

        if (ent.getData() != null) {
            try {
                if (pageIndex == 1) {
                    colloDatas.clear();
                }
                for (int i = 0; i < ent.getData().size(); i++) {
                    CollocationModel collocationModel = new CollocationModel();
                    collocationModel.setBig_image(ent.getData().get(i).getBig_image() + "");
                    collocationModel.setInfo(ent.getData().get(i).getTitle() + "");
                    collocationModel.setCollocation_type(ent.getData().get(i).getConstitute() + "");
                    collocationModel.setCollocation_id(ent.getData().get(i).getId() + "");
                    // The favourite flag is read from isFavorite2 on the entity, not isFavorite.
                    collocationModel.setFavorite(ent.getData().get(i).isFavorite2());
                    collocationModel.setSmallIcons(ent.getData().get(i).getSmallIcons());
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
                    // colloDatas holds every page loaded so far, so it replaces the rows
                    mCollocationListAdapter.changeDatas(colloDatas);
                }
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
                if (pageIndex > 1) {
                    pageIndex--;
                }
                LogUtil.e(TAG, e.getMessage());
                showToastShort(getResources().getString(R.string.network_error));
                mListView.showFooterEnd();
            }
        } else {
            if (pageIndex > 1) {
                pageIndex--;
            }

            mListView.showFooterEnd();
        }
    }

    /**
     * School pages are not kept in a local list: page 1 replaces the adapter's rows with the reply
     * and later pages are appended through addDatas.
     */
    private void setListData(SchoolDressEnt ent) {
        mListView.onRefreshComplete();
        if (ent.getData() != null) {
            try {
                if (pageIndex == 1) {
                    mSchoolListAdapter.changeDatas(ent.getData());
                    // The normal footer is set first and then overridden: 0 rows or fewer than 10
                    // end the list, and fewer than 10 also hides the more view, so a page of 6
                    // rows ends up hidden and ended.
                    mListView.showFooterNormal();
                    if (ent.getData().size() == 0) {
                        mListView.showFooterEnd();
                    }
                    if (ent.getData().size() < 10) {
                        mListView.hideMoreView();
                        mListView.showFooterEnd();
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
                if (pageIndex > 1) {
                    pageIndex--;
                }
                // Here the failure is only toasted, not logged as in the product lists.
                Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                mListView.showFooterEnd();
            }
        } else {
            if (pageIndex > 1) {
                pageIndex--;
            }
            // A null list shows a "no more articles" toast as well as ending the footer.
            Toast.makeText(this, "没有更多的文章了哦~", Toast.LENGTH_SHORT).show();
            mListView.showFooterEnd();
        }
    }

    private ArrayList<ProductModel> datasList;

    /**
     * Handles typeID 5 replies with the same mapping and footer rules as setData(BannarListEnt),
     * sharing datas and mListAdapter.
     */
    private void setSingLeListData(SingleListEnt singLeListData) {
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
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
                if (pageIndex > 1) {
                    pageIndex--;
                }
                LogUtil.e(TAG, e.getMessage());
                showToastShort(getResources().getString(R.string.network_error));
                mListView.showFooterEnd();
            }
        } else {
            if (pageIndex > 1) {
                pageIndex--;
            }
            mListView.showFooterEnd();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register in initViews so the bus stops delivering events to this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }


    /** 点击赞的时候更新数据 赞的数量和 图片 **/
    public void onEventMainThread(EventBusHandPick eventBusHandPick) {
        // EventBus calls this on the main thread because of its onEventMainThread name; the tag
        // picks which list to patch, and getPosition must be a valid index into that list.
        if (eventBusHandPick != null && "collocation".equals(eventBusHandPick.getTag())) {
            // The collocation adapter exists only for typeID 2 with parentId "2", so this check
            // skips the event for every other list.
            if (mCollocationListAdapter != null && mCollocationListAdapter.getDatas() != null) {
                ((CollocationModel) mCollocationListAdapter.getDatas().get(eventBusHandPick.getPosition())).setFavorite(eventBusHandPick.isFav());
                ((CollocationModel) mCollocationListAdapter.getDatas().get(eventBusHandPick.getPosition())).setSaveCount(eventBusHandPick.getSaveCount());
                mCollocationListAdapter.notifyDataSetChanged();
            }
        } else if (eventBusHandPick != null && "BannarDetailActivity".equals(eventBusHandPick.getTag())) {

            // datas is indexed directly, so the position must match a row already loaded into it.
            datas.get(eventBusHandPick.getPosition()).setFavorite(eventBusHandPick.isFav());
            datas.get(eventBusHandPick.getPosition()).setSaveCount(eventBusHandPick.getSaveCount());
            // The patched list is handed back to the adapter, which is then told to redraw.
            mListAdapter.changeDatas(datas);
            mListAdapter.notifyDataSetChanged();
        }

    }
}

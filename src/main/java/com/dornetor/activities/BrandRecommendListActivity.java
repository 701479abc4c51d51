/*
 * Shows a paged product list for one brand, taken from the intent extras brandId and brandName,
 * with sort tabs, a drawer of filters and favourite updates from the event bus. loadData asks for
 * the brand filter options and page 1. Every later load goes through bandListNew with the current
 * sort, the filter map mMap and pageIndex as a string. Sort changes, pull-to-refresh and confirmed
 * filters restart at page 1, while a footer tap advances the page. Replies on mHandler either
 * build the filter drawer or turn list entries into ProductModel rows in datas, which are replaced
 * on page 1 and appended on later pages.
 */
package com.dornetor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.nordevel.R;
import com.nordevel.activitys.MySwipeBackActivity;
import com.nordevel.adapters.ListAdapter;
import com.nordevel.components.eventbushelp.EventBusHandPick;
import com.nordevel.controller.NykController;
import com.nordevel.entity.SingleListEnt;
import com.nordevel.models.DrawerLayoutModel;
import com.nordevel.models.NewFilterModel;
import com.nordevel.models.ProductFilterModel;
import com.nordevel.models.ProductModel;
import com.nordevel.myview.TitleView;
import com.nordevel.utils.EventBusUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Map;

import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.utils.StringUtil;
import nyk.gf.com.nyklib.view.RefreshListView;

/**
 * 品牌推荐
 */
public class BrandRecommendListActivity extends MySwipeBackActivity {

    //标志
    private final String TAG = "BannarDetailActivity";

    private NykController nykController;

    private TitleView mTitleList;
    private RefreshListView mListView;
    private ListAdapter mListAdapter;
    private ImageView mIvGotoTop;

    //传递过来的数据统一
    private String brandId = null;
    private String brandName;
    /**
     * One-based page number; it is stepped back when a later page comes back empty or fails.
     */
    private int pageIndex = 1;
    /**
     * Rows from every page loaded so far, handed whole to the adapter after each reply.
     */
    private ArrayList<ProductModel> datas;
    /**
     * Sort keys sent by this class are new, kktj, priceAsc and priceDesc.
     */
    private String sort = "new";//默认最新

    private DrawerLayout mDrawerLayout;
    //储存返回的所有过滤值
    private ProductFilterModel filterModel;
    /**
     * Created the first time filter options arrive, and reused afterwards.
     */
    public  DrawerLayoutModel mDrawerLayoutModel;
    private LinearLayout mLlMenus;
    private NewFilterModel mFilterModel;
    private View mFilterView;
    /**
     * Drawer selections; null until the user confirms a filter, then sent unchanged with every
     * list request, including paging.
     */
    private Map<String, Object> mMap;



    @Override
    protected void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            brandId = intent.getStringExtra("brandId");
            brandName=intent.getStringExtra("brandName");
        }

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_brand_re_list);
        mTitleList = (TitleView) findViewById(R.id.tv_title);
        mTitleList.getBackBtn().setVisibility(View.VISIBLE);

        mListView = (RefreshListView) findViewById(R.id.list_view);
        mListAdapter = new ListAdapter(this);
        mListAdapter.setNeed(true);
        mListView.setAdapter(mListAdapter);
        mListAdapter.setWhichActivity(TAG);


        mIvGotoTop = (ImageView) findViewById(R.id.iv_goto_top);

        // Registers for onEventMainThread; onDestroy unregisters it.
        EventBusUtils.register(this);

        initDrawerLayout();

        //请求控制器
        nykController = new NykController(this, mHandler);


        mFilterView = findViewById(R.id.colloca_filter);
        mFilterModel = new NewFilterModel(this, mFilterView);

        initEvents();

    }

    private void initEvents() {
        mListView.setHeaderRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1 with the current sort and filters.
                pageIndex=1;
                nykController.bandListNew(brandId, sort,mMap, String.valueOf(pageIndex));
                mListView.showFooterLoading();
            }
        });

        mListView.setFooterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page is advanced before the request; setSingLeListData steps it back if the
                // reply has no data or fails.
                pageIndex++;
                mListView.showFooterLoading();
                nykController.bandListNew(brandId, sort,mMap,String.valueOf(pageIndex));
            }
        });

        mListView.initGoTop(mIvGotoTop);

        mFilterModel.setOnFilterClickListener(new NewFilterModel.OnFilterClickListener() {
            @Override
            public void onNewData() {
                // Each sort tab resets to page 1 and keeps mMap, so any active filter still
                // applies.
                sort = "new";
                pageIndex = 1;
                nykController.bandListNew(brandId, sort, mMap,String.valueOf(pageIndex));
                mListView.notifyDataSetChanged(mListAdapter);
            }

            @Override
            public void onHotData() {
                sort = "kktj";
                pageIndex = 1;
                nykController.bandListNew(brandId, sort,mMap, String.valueOf(pageIndex));
                mListView.notifyDataSetChanged(mListAdapter);
            }

            @Override
            public void onPriceData(int type) {
                // Type 1 sorts ascending, and any other value sorts descending.
                if (type == 1) {
                    sort = "priceAsc";
                } else {
                    sort = "priceDesc";
                }

                pageIndex = 1;
                nykController.bandListNew(brandId, sort,mMap, String.valueOf(pageIndex));
                mListView.notifyDataSetChanged(mListAdapter);
            }

            @Override
            public void onFilterData() {
                // The drawer opens only after filter options have loaded and the list of options
                // is non-empty.
                if (mDrawerLayoutModel != null && filterModel.getFilterBeen() != null
                        && filterModel.getFilterBeen().size() != 0) {
                    mDrawerLayoutModel.openDrawerLayout();
                }
            }
        });
    }


    private void initDrawerLayout() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mLlMenus = (LinearLayout) findViewById(R.id.ll_single_menu);

        // Locked closed so a swipe cannot open it; it is opened from the filter tab through
        // mDrawerLayoutModel instead.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

    }

    @Override
    protected void loadData() {
        if (!StringUtil.isEmpty(brandName)){
            mTitleList.setTitle(brandName);
        }
        datas = new ArrayList<>();
        showProgress();
        // Both requests are in flight together, and the handler copes with their replies in either
        // order.
        nykController.productFilter("brand");
        nykController.bandListNew(brandId, sort,mMap, String.valueOf(pageIndex));

    }

    /**
     * Fills the drawer with the loaded filter groups and wires its confirm button to reload page
     * 1. Exceptions are swallowed, leaving the drawer unbuilt.
     */
    private void initDrawerData() {
        try {
            //初始化过滤UI 设计
            if (mDrawerLayoutModel == null) {
                mDrawerLayoutModel = new DrawerLayoutModel(this);
            }
            mDrawerLayoutModel.changesData(filterModel.getFilterBeen());
            mDrawerLayoutModel.setOnEnterListener(new DrawerLayoutModel.OnEnterListener() {
                @Override
                public void onOkey(Map map) {
                    // A null or empty selection sets the filter bar to FilterOff; any selection
                    // sets it to FilterNo.
                    if (map == null || map.size() == 0) {
                        mFilterModel.setStatus(NewFilterModel.State.FilterOff);
                    } else {
                        mFilterModel.setStatus(NewFilterModel.State.FilterNo);
                    }

                    // Stored here so that later sort changes and paging keep the chosen filter.
                    mMap = map;
                    showProgress();
                    pageIndex = 1;
                    nykController.bandListNew(brandId, sort,mMap,String.valueOf(pageIndex));
                    mDrawerLayoutModel.closeDrawerLayout();
                    mListView.notifyDataSetChanged(mListAdapter);


                }

                @Override
                public void onReset() {
                }
            });
            mDrawerLayoutModel.bindView(mDrawerLayout, mLlMenus);
        } catch (Exception ex) {

        }
    }

    @Override
    protected void cancleRequest() {

    }

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Every reply, whatever its type, hides the progress dialog.
            dismissProgress();
            if (NykController.TASK_BRAND_LIST_NEW == msg.what) {
                ResultInfo resultInfo = (ResultInfo) msg.obj;
                // An empty data type means no more rows; on page 1 the stored rows are cleared and
                // the adapter told to redraw.
                if (StringUtil.isEmpty(resultInfo.getDataType())) {
                    //end loading data.
                    mListView.showFooterEnd();
                    if (pageIndex == 1) {
                        datas.clear();
                        mListAdapter.notifyDataSetChanged();
                    }
                    return false;
                }

                SingleListEnt singleListEnt = mGson.fromJson(resultInfo.getData(), SingleListEnt.class);
                setSingLeListData(singleListEnt);
            }
            //网络失败
            if (100 == msg.what) {
                // Reply code 100 only resets the footer and refresh states, with no toast here.
                mListView.showFooterEnd();
                mListView.onRefreshComplete();
            }

            if (NykController.TASK_PRODUCT_FILTER == msg.what) {
                ResultInfo resultInfo = (ResultInfo) msg.obj;
                // Creates mGson if it has not been set, so the parse below has a parser.
                if (mGson == null) {
                    mGson = new Gson();
                }

                filterModel = mGson.fromJson(resultInfo.getData(), ProductFilterModel.class);
                if (filterModel != null) {
                    //初始化过滤数据
                    initDrawerData();
                }

            }

            return false;
        }
    });

    /**
     * 设置数据
     *
     * @param singLeListData
     */
    private void setSingLeListData(SingleListEnt singLeListData) {
        // Each entry is copied into a ProductModel; the id, price, save count and coupon price
        // become strings through "" + value.
        mListView.onRefreshComplete();
        if (singLeListData.getData() != null) {
            try {
                if (pageIndex == 1) {
                    datas.clear();
                }

                for (int i = 0; i < singLeListData.getData().size(); i++) {
                    ProductModel productListModel = new ProductModel();
                    productListModel.set_id("" + singLeListData.getData().get(i).getId());
                    productListModel.setTitle(singLeListData.getData().get(i).getTitle());
                    productListModel.setPrice("" + singLeListData.getData().get(i).getPrice());
                    productListModel.setPic_url(singLeListData.getData().get(i).getImgShow());
                    productListModel.setSaveCount("" + singLeListData.getData().get(i).getSaveCount());
                    productListModel.setCoupon_price("" + singLeListData.getData().get(i).getCouponPrice());
                    productListModel.setFavorite(singLeListData.getData().get(i).isFavorite());
                    datas.add(productListModel);
                }


                if (pageIndex == 1) {
                    // On page 1, fewer than 10 rows ends paging: 7 rows shows the end footer,
                    // while 10 rows keeps the footer tappable.
                    if (datas.size() < 10) {
                        mListView.showFooterEnd();
                    } else {
                        mListView.showFooterNormal();
                    }
                    mListAdapter.changeDatas(datas);
                } else {
                    // On a later page, zero new rows shows the end footer, and datas is unchanged.
                    if (singLeListData.getData().size() == 0) {
                        mListView.showFooterEnd();
                        if (pageIndex == 1 && mListAdapter.getDatas() != null) {
                            mListAdapter.getDatas().clear();
                            mListAdapter.notifyDataSetChanged();
                        }
                        mListView.showFooterEnd();
                    } else {
                        mListView.showFooterNormal();
                    }
                    mListAdapter.changeDatas(datas);
                }
                mListView.onRefreshComplete();
            } catch (Exception ex) {

                LogUtil.e(TAG, ex.getMessage());
                // Steps the page back, so the next footer tap requests the same page again: if
                // page 3 fails, pageIndex returns to 2 and the next tap asks for 3.
                if (pageIndex > 1) {
                    pageIndex--;
                }

                LogUtil.e(TAG, ex.getMessage());
                showToastShort(getResources().getString(R.string.network_error));

                mListView.showFooterNormal();
            }
        } else {
            // A null data list gets the same rollback and shows a no-more-data toast.
            if (pageIndex > 1) {
                pageIndex--;
            }
            showToastShort(getResources().getString(R.string.no_more_data));

            mListView.showFooterNormal();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Applies favourite changes for events whose tag equals TAG, updating the favourite flag and
     * save count of the row at the event position, then handing the list back to the adapter.
     */
    public void onEventMainThread(EventBusHandPick event) {
        if (event==null)return;
        if (TAG.equals(event.getTag())) {
            datas.get(event.getPosition()).setFavorite(event.isFav());
            datas.get(event.getPosition()).setSaveCount(event.getSaveCount());
            mListAdapter.changeDatas(datas);
            mListAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back pressed while the drawer is open closes the drawer and consumes the key; otherwise
        // the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_DOWN) {
            if (null != mDrawerLayout && null != mLlMenus) {
                if (mDrawerLayout.isDrawerOpen(mLlMenus)) {
                    mDrawerLayout.closeDrawer(mLlMenus);
                    return true;
                }
            }
        }
        return super.onKeyDown(
                keyCode, event);
    }
}

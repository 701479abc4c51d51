/*
 * Shows a searchable, paged list of recommendation themes, each with a grid of product images, and
 * opens a detail screen when an image is tapped. Search input, pull-to-refresh and the list footer
 * each set pageIndex and noString and then call execTask, which asks NykController for one page.
 * The controller is built with mHandler, and that handler either shows the empty-state image or
 * parses a WeiEnt and passes it to setData, which replaces or appends the adapter's data.
 * pageIndex is the shared paging state: it is reset to 1 for a new search or refresh, raised by
 * the footer, and lowered again when a later page comes back empty or fails to parse.
 */
package com.nordevel.activitys.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nordevel.R;
import com.nordevel.activitys.MySwipeBackActivity;
import com.nordevel.components.NykApplication;
import com.nordevel.components.ShareView;
import com.nordevel.controller.NykController;
import com.nordevel.entity.SinaEnt;
import com.nordevel.entity.WeiEnt;
import com.nordevel.models.ShareObject;
import com.nordevel.models.SinaWeiBoProductModel;
import com.nordevel.myview.TitleView;
import com.nordevel.utils.BitmapManage;
import com.nordevel.utils.Properties;

import java.util.ArrayList;

import nyk.gf.com.nyklib.adapter.CommonListAdapter;
import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.utils.DeviceUtil;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.utils.StringUtil;
import nyk.gf.com.nyklib.view.RefreshListView;

/**
 * execTask uses both nykController, which initIntentData creates, and listView, which initViews
 * finds, so the base class must run both before loadData for the first request to work.
 */
public class SinaWeiBoProductActivity extends MySwipeBackActivity implements View.OnClickListener {
    private final String TAG = "SinaWeiBoProductActivity";
    private ImageButton ibtnLeft = null;
    private TextView tvViewTitle = null;
    private EditText etSearch = null;
    private ImageButton ibtnDelete = null;
    private Button btnSearch = null;
    private RefreshListView listView = null;
    private Adapter adapter = null;
    private BitmapManage bitmapManage = null;
    /**
     * Search text sent with every request; it stays "" until a search is made, so the first load
     * asks for the unfiltered list.
     */
    private String noString = "";
    /**
     * One-based number of the page to request next; every code path that changes it is followed by
     * execTask or rolls back a failed request.
     */
    private int pageIndex = 1;
    private InputMethodManager imm = null;
    private long startTime = 0;
    private long endTime = 0;

    private ImageView iv_goto_top;
    private TitleView mTitle;
    private LinearLayout mLlAddSearch;
    private LinearLayout ll_bg;
    private ImageView iv_no_data;

    /**
     * Each result from NykController arrives here, because the controller was constructed with
     * this handler.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // The refresh header and the progress dialog are closed before any branching, so they
            // stop even when the result is empty or unrecognised.
            listView.onRefreshComplete();
            dismissProgress();
            // A what value of 100 switches straight to the empty-state image, whatever page was
            // being loaded.
            if (100 == message.what) {
                listView.setVisibility(View.GONE);
                iv_no_data.setVisibility(View.VISIBLE);
            } else {
                switch (message.what) {
                    case NykController.TASK_SINA_LIST:
                        listView.setVisibility(View.VISIBLE);
                        iv_no_data.setVisibility(View.GONE);
                        ResultInfo resultInfo = (ResultInfo) message.obj;
                        // An empty data type counts as no data: on a later page the footer's
                        // increment is undone (page 3 returns nothing, so pageIndex goes back to 2
                        // and the next footer tap asks for 3 again), while on page 1 the list is
                        // swapped for the empty image.
                        if (StringUtil.isEmpty(resultInfo.getDataType())) {
                            if (pageIndex > 1) {
                                pageIndex--;
                            } else {
                                listView.setVisibility(View.GONE);
                                iv_no_data.setVisibility(View.VISIBLE);
                            }
                            showToastShort(getResources().getString(R.string.no_more_data));
                        } else {
                            listView.setVisibility(View.VISIBLE);
                            // mGson comes from the base activity; the parsed entity goes to
                            // setData, which chooses replace or append from pageIndex.
                            WeiEnt weiEnt = mGson.fromJson(resultInfo.getData(), WeiEnt.class);
                            setData(weiEnt);
                        }

                        break;
                }
            }
            // Returning false lets the Handler's own handleMessage run after this callback as
            // well.
            return false;
        }
    });

    /**
     * Page 1 replaces the adapter's data and later pages append to it, so pageIndex must still
     * hold the requested page when the reply arrives. If page 1 brings fewer than 5 themes, the
     * "more" footer stays hidden (4 themes means no footer); on later pages any non-empty reply
     * shows it again. Any exception, such as a missing entity list, rolls back the page increment
     * and shows the network-error toast.
     */
    private void setData(WeiEnt weiEnt) {
        listView.showHeaderDone();
        // The footer is hidden first and only shown again below when more data may exist.
        listView.hiddenFooter();
        try {
            if (pageIndex == 1) {
                adapter.changeDatas(weiEnt.getDataEntities());
                if (weiEnt.getDataEntities().size() < 5) {
                    listView.hiddenFooter();
                } else {
                    listView.showFooterMore();
                }
            } else {
                adapter.addDatas(weiEnt.getDataEntities());
                if (weiEnt.getDataEntities().size() == 0) {
                    listView.hiddenFooter();
                } else {
                    listView.showFooterMore();
                }
            }
        } catch (Exception e) {
            // A failed later page is rolled back so the next footer tap retries the same page
            // number instead of skipping it.
            if (pageIndex > 1) {
                pageIndex--;
                LogUtil.e("SinaWeiBoProductActivity", e.getMessage());
                showToastShort(getResources().getString(R.string.network_error));
            } else {
                if (pageIndex > 1) {
                    pageIndex--;
                }
                showToastShort(getResources().getString(R.string.network_error));
            }
        }
    }


    private NykController nykController;

    @Override
    protected void initIntentData() {
        // The keyboard service is fetched here because every search trigger hides the soft
        // keyboard before requesting.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        bitmapManage = NykApplication.getInstance().getBitmapManage();
        // The controller needs mHandler so its replies come back to the handler above.
        nykController = new NykController(this, mHandler);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_list);
        iv_goto_top = (ImageView) findViewById(R.id.iv_goto_top);
        mTitle = (TitleView) findViewById(R.id.title_list);
        mTitle.getTitleView().setText("微推荐");
        mTitle.getBackBtn().setVisibility(View.VISIBLE);
        mLlAddSearch = (LinearLayout) findViewById(R.id.ll_add_search);
        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        iv_no_data = (ImageView) findViewById(R.id.iv_no_data);
        // The search bar is inflated from its own layout and inserted into the placeholder
        // container at runtime.
        View viewSearch = LayoutInflater.from(this).inflate(R.layout.view_search, null);
        etSearch = (EditText) viewSearch.findViewById(R.id.et_search);
        ibtnDelete = (ImageButton) viewSearch.findViewById(R.id.ibtn_delete);
        btnSearch = (Button) viewSearch.findViewById(R.id.btn_search);
        mLlAddSearch.addView(viewSearch);
        adapter = new Adapter();
        listView = (RefreshListView) findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        // The header shows loading right away for the first request; the footer is attached but
        // kept hidden until setData decides whether more pages exist.
        listView.showHeaderLoading();
        listView.addFooter();
        listView.hiddenFooter();
        initEvents();
    }

    @Override
    protected void loadData() {
        // The first load requests page 1 with the initial empty search text.
        execTask();
    }

    private void initEvents() {
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only the key-down of Enter is handled, so one press starts one search; returning
                // true consumes the event.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    showProgress();
                    // Every search trigger follows the same order: back to page 1, hide the
                    // keyboard, capture the text, then request, so setData replaces the list
                    // instead of appending.
                    pageIndex = 1;
                    imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                    noString = etSearch.getText().toString();
                    execTask();
                    return true;
                }
                return false;
            }
        });
        ibtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etSearch.setText("");
                ibtnDelete.setVisibility(View.GONE);
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button only searches while its label equals this text, which
                // afterTextChanged sets after every edit.
                if (btnSearch.getText().equals("搜索")) {
                    showProgress();
                    pageIndex = 1;
                    imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                    noString = etSearch.getText().toString();
                    execTask();
                }
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An emptied box, whether by typing or via the delete button's setText(""), at
                // once reloads page 1 with empty search text, restoring the unfiltered list and
                // hiding the delete button.
                if (StringUtil.isEmpty(editable.toString())) {
                    ibtnDelete.setVisibility(View.GONE);
                    showProgress();
                    pageIndex = 1;
                    imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                    noString = etSearch.getText().toString();
                    execTask();
                } else {
                    ibtnDelete.setVisibility(View.VISIBLE);
                }
                btnSearch.setText("搜索");
            }
        });

        listView.setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
            }
        });
        listView.setHeaderRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1 but keeps the last search text in noString.
                pageIndex = 1;
                execTask();
            }
        });
        listView.setFooterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The footer hides itself so it cannot be tapped again while the next page loads;
                // if that page is empty or fails, the handler or setData undoes the increment.
                listView.hiddenFooter();
                pageIndex++;
                execTask();
            }
        });
        listView.initGoTop(iv_goto_top);
    }

    @Override
    public void onClick(View v) {
        if (v == ibtnLeft) {
            finish();
        }
    }

    @Override
    protected void cancleRequest() {

    }

    /**
     * Marks the header as loading, then sends the current search text and page number as a string
     * (page 2 is sent as "2").
     */
    public void execTask() {
        listView.showHeaderLoading();
        nykController.sinaList(noString, String.valueOf(pageIndex));
    }

    /**
     * Rows come from the list inherited from CommonListAdapter, whose items may be
     * WeiEnt.DataEntity or SinaEnt.DataEntity; each row shows a title, optional description and
     * product images three to a line.
     */
    public class Adapter extends CommonListAdapter {
        /**
         * XML转换
         */
        private LayoutInflater layoutInflater = null;
        private HolderView holderView = null;
        private LinearLayout.LayoutParams llParams = null;
        private LinearLayout.LayoutParams params = null;

        public Adapter() {
            layoutInflater = LayoutInflater.from(SinaWeiBoProductActivity.this);
            // Each image line fills the row width with 10-pixel top and left margins.
            llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llParams.topMargin = 10;
            llParams.leftMargin = 10;
            int widthScreen = DeviceUtil.getScreenPixels(SinaWeiBoProductActivity.this).widthPixels;
            // Each image is square with side (screen width - 100) / 3; on a 1080-pixel-wide screen
            // that gives 326 pixels, plus a 10-pixel right margin and weight 1.
            int width = (widthScreen - 100) / 3;
            params = new LinearLayout.LayoutParams(width, width);
            params.rightMargin = 10;
            params.weight = 1;
        }

        @Override
        public View bindView(final int i, View view, ViewGroup group) {
            // A view without a holder tag is inflated fresh; otherwise its stored holder is
            // reused, and holderView always holds the holder of the row being bound.
            if (view == null || view.getTag() == null) {
                view = layoutInflater.inflate(R.layout.view_sina_wei_bo_product_list_item, null);
                holderView = new HolderView();
                holderView.tvID = (TextView) view.findViewById(R.id.tv_num_id);
                holderView.ll = (LinearLayout) view.findViewById(R.id.ll);
                holderView.tvTitle = (TextView) view.findViewById(R.id.tv_sina_title);
                holderView.tv_content = (TextView) view.findViewById(R.id.tv_sina_content);
                view.setTag(holderView);
            } else {
                holderView = (HolderView) view.getTag();
            }
            // Theme items get clickable image views; the other branch draws product images with no
            // click handling.
            if (list.get(i) instanceof WeiEnt.DataEntity) {
                WeiEnt.DataEntity model = (WeiEnt.DataEntity) list.get(i);
                holderView.tvID.setText("No. " + model.getThemeCode());
                if (TextUtils.isEmpty(model.getThemeDescription())) {
                    holderView.tv_content.setVisibility(View.GONE);
                } else {
                    holderView.tv_content.setVisibility(View.VISIBLE);
                    holderView.tv_content.setText("" + model.getThemeDescription());
                }
                holderView.tvTitle.setText(TextUtils.isEmpty(model.getThemeName()) ? "" : model.getThemeName());
                // Recycled rows still hold the previous item's image lines, so they are cleared
                // before being rebuilt.
                holderView.ll.removeAllViews();
                LinearLayout llContent = null;
                for (int j = 0; j < model.getItems().size(); j++) {
                    final WeiEnt.DataEntity.ItemsEntity productModel = model.getItems().get(j);
                    // The index within the theme is stored on the item so the click listener can
                    // send it on as the starting position.
                    productModel.setcID(j);
                    // Every third item starts a new horizontal line: 7 items open lines at j = 0,
                    // 3 and 6.
                    if (j % 3 == 0) {
                        llContent = new LinearLayout(SinaWeiBoProductActivity.this);
                        llContent.setOrientation(LinearLayout.HORIZONTAL);
                        holderView.ll.addView(llContent, llParams);
                    }

                    ImageView iv = new SimpleDraweeView(SinaWeiBoProductActivity.this);
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    bitmapManage.get(productModel.getImgShow(), (SimpleDraweeView) iv, 10);
                    llContent.addView(iv, params);
                    // The listener keeps both the tapped item and the adapter position, so it can
                    // rebuild the whole theme's product list on click.
                    iv.setOnClickListener(new Listener(productModel, i));
                }
                // The last line is padded with invisible views so its images keep the same width:
                // 7 items leave a remainder of 1, so 2 placeholders are added.
                int count = model.getItems().size() % 3;
                if (count > 0) {
                    for (int j = 0; j < 3 - count; j++) {
                        ImageView iv = new ImageView(SinaWeiBoProductActivity.this);
                        llContent.addView(iv, params);
                        iv.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                SinaEnt.DataEntity model = (SinaEnt.DataEntity) list.get(i);
                holderView.tvID.setText("No. " + model.getTitle());
                holderView.ll.removeAllViews();
                LinearLayout llContent = null;
                for (int j = 0; j < model.getProducts().size(); j++) {
                    SinaEnt.DataEntity.ProductsEntity productModel = model.getProducts().get(j);
                    productModel.setCID(j);
                    if (j % 3 == 0) {
                        llContent = new LinearLayout(SinaWeiBoProductActivity.this);
                        llContent.setOrientation(LinearLayout.HORIZONTAL);
                        holderView.ll.addView(llContent, llParams);
                    }
                    ImageView iv = new ImageView(SinaWeiBoProductActivity.this);
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    bitmapManage.get(productModel.getImgUrl(), iv, 10);
                    llContent.addView(iv, params);

                }
                int count = model.getProducts().size() % 3;
                if (count > 0) {
                    for (int j = 0; j < 3 - count; j++) {
                        ImageView iv = new ImageView(SinaWeiBoProductActivity.this);
                        llContent.addView(iv, params);
                        iv.setVisibility(View.INVISIBLE);
                    }
                }
            }
            return view;
        }


        /**
         * Turns every item of the tapped row's theme into a ProductModel so the detail screen gets
         * all its siblings, then starts the detail screen at the tapped item's index.
         */
        private class Listener implements View.OnClickListener {
            private WeiEnt.DataEntity.ItemsEntity productModel = null;
            private int position = 0;

            public Listener(WeiEnt.DataEntity.ItemsEntity productModel, int position) {
                this.productModel = productModel;
                this.position = position;
            }

            @Override
            public void onClick(View view) {
                ArrayList<SinaWeiBoProductModel.ProductModel> productModels = new ArrayList<>();
                WeiEnt.DataEntity model = (WeiEnt.DataEntity) list.get(position);

                for (int i = 0; i < model.getItems().size(); i++) {
                    // This local productModel shadows the field only inside the loop; after the
                    // loop the name again refers to the tapped item.
                    SinaWeiBoProductModel.ProductModel productModel = new SinaWeiBoProductModel.ProductModel();
                    productModel.setCId(i);
                    productModel.setId(model.getItems().get(i).getId());
                    productModel.setImgUrl(model.getItems().get(i).getImgShow());
                    // The purchase link is used when the item has no link URL.
                    productModel.setLinkUrl(TextUtils.isEmpty(model.getItems().get(i).getLinkUrl()) ? model.getItems().get(i).getPurcharLink() : model.getItems().get(i).getLinkUrl());
                    productModel.setNum_iid(model.getItems().get(i).getNumId());
                    productModel.setPrice(model.getItems().get(i).getPrice());
                    productModel.setReason(model.getItems().get(i).getReason());
                    productModel.setMark(model.getItems().get(i).getMark());
                    productModel.setName(model.getItems().get(i).getName());
                    productModel.setDescription(model.getItems().get(i).getDescription());
                    productModel.setFavorite(model.getItems().get(i).isFavorite());
                    productModel.setCouponPrice(model.getItems().get(i).getCouponPrice());
                    productModels.add(productModel);
                }
                String id = productModel.getId();
                int cId = productModel.getcID();
                Intent intent = new Intent(SinaWeiBoProductActivity.this, SinaDetailActivity.class);
                intent.putExtra("productModelList", productModels);
                // cID is the item's index within its theme, set in bindView, so it matches that
                // item's place in productModelList.
                intent.putExtra("position", cId);
                intent.putExtra("tab", "weituijian");
                intent.putExtra("numId", id);
                startActivity(intent);
            }
        }

        private class HolderView {
            LinearLayout ll;
            TextView tvTitle;
            TextView tvID;
            TextView tv_content;
        }

    }

    /**
     * Opens the image preview screen for one item, passing its fields and its index within the
     * theme.
     */
    private void setWeiOnClick(int cId, WeiEnt.DataEntity.ItemsEntity productModel) {
        Intent intent = new Intent(SinaWeiBoProductActivity.this, ImagesPreActivity.class);
        intent.putExtra("id", productModel.getId());
        intent.putExtra("imgShow", productModel.getImgShow());
        intent.putExtra("mark", productModel.getMark());
        intent.putExtra("name", productModel.getName());
        intent.putExtra("price", productModel.getPrice());
        intent.putExtra("reason", productModel.getReason());
        intent.putExtra("position", cId);
        intent.putExtra("tab", "weituijian");
        startActivity(intent);
    }

    /**
     * Builds a share card for one product, with the target link made from its id.
     */
    private void doShare(SinaWeiBoProductModel.ProductModel productModel) {
        ShareObject shareObject = new ShareObject();
        shareObject.setTitle("男衣库给你看个好东西");
        shareObject.setImageUrl(productModel.getImgUrl());
        shareObject.setContent("特别适合你的一件衣服");
        shareObject.setDescription("精品发送");
        // The target link is SINGLE_SHARE_URL followed by the product id and "&flag=wtj"; an id of
        // "42" gives that constant followed by "42&flag=wtj".
        shareObject.setTargetUrl(Properties.SINGLE_SHARE_URL + productModel.getId() + "&flag=wtj");
        ShareView shareView = new ShareView(SinaWeiBoProductActivity.this, 0);
        shareView.show(shareObject);
    }

    private void showItemDetailPage(String id) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After the base class's teardown, the activity also removes itself from the application's
        // activity manager.
        NykApplication.getInstance().getBaseActivityManager().finishActivity(this);
    }
}

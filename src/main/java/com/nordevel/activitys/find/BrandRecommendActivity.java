/*
 * Shows a paged list of recommended brands, each with an image, name, age, description, price and
 * tags, and opens a brand's list screen when a row is tapped. onCreate sets pageIndex to 1, builds
 * the views and listeners, and then execTask creates the NykController and requests that page.
 * Replies arrive in mHandler as TASK_BRAND_LIST, are parsed with Gson, and are handed to
 * setBrandData. Pull-to-refresh resets pageIndex to 1 and a footer click increments it, so
 * pageIndex decides whether a reply replaces or extends the adapter data. A page whose data is
 * null, or whose conversion throws, steps pageIndex back.
 */
package com.nordevel.activitys.find;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordevel.R;
import com.nordevel.activitys.MySwipeBackActivity;
import com.nordevel.components.NykApplication;
import com.nordevel.controller.NykController;
import com.nordevel.entity.BrandRecommendEnt;
import com.nordevel.models.BrandRecomModel;
import com.nordevel.models.TagModel;
import com.nordevel.myview.TitleView;
import com.nordevel.utils.BitmapManage;

import java.util.ArrayList;

import nyk.gf.com.nyklib.adapter.CommonListAdapter;
import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.utils.StringUtil;
import nyk.gf.com.nyklib.view.RefreshListView;

/**
 * 品牌推荐
 */
public class BrandRecommendActivity extends MySwipeBackActivity implements View.OnClickListener
{
    private final String   TAG           = "BrandRecommendActivity";
    private ImageButton    ibtnLeft      = null;
    private TextView       tvViewTitle   = null;
    private RefreshListView listView     = null;

    private Adapter        adapter       = null;
    /**
     * Image loader taken from the application object, used to fill each row's image view.
     */
    private BitmapManage   bitmapManage  = null;
    /**
     * Page number sent to brandList. The value 1 makes setBrandData replace the list instead of
     * appending to it.
     */
    private int            pageIndex     = 0;
    private ImageView      iv_goto_top;
    private TitleView mTitle;
    private NykController nykController;
    private LinearLayout ll_bg;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // mHandler dismisses this progress display on every message it receives, whatever the
        // outcome.
        showProgress();
        bitmapManage = NykApplication.getInstance().getBitmapManage();
        // Set before initEvents and execTask so that the first request asks for page 1.
        pageIndex = 1;
        initViews();
        initEvents();
        execTask();
    }

    private void initViews()
    {

        iv_goto_top = (ImageView) findViewById(R.id.iv_goto_top);
        mTitle = (TitleView) findViewById(R.id.title_list);
        mTitle.getTitleView().setText("品牌推荐");
        mTitle.getBackBtn().setVisibility(View.VISIBLE);
        adapter = new Adapter();
        listView = (RefreshListView) findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        ll_bg= (LinearLayout) findViewById(R.id.ll_bg);
        // An alpha of 255 makes the background fully opaque.
        ll_bg.getBackground().setAlpha(255);

    }

    private void initEvents()
    {
        listView.setHeaderRefreshListener(new RefreshListView.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Resetting to 1 makes setBrandData replace the adapter data instead of appending
                // to it.
                pageIndex = 1;
                nykController.brandList(String.valueOf(pageIndex));
            }
        });

        listView.setFooterClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Incremented before the request is sent, and setBrandData decrements it again if
                // that page throws or has null data.
                pageIndex++;
                nykController.brandList(String.valueOf(pageIndex));
                // The loading footer is replaced by a normal footer or an end footer once the
                // reply is handled.
                listView.showFooterLoading();
            }
        });

        listView.initGoTop(iv_goto_top);

    }

    @Override
    public void onClick(View v)
    {
        if (v == ibtnLeft)
        {
            finish();
        }
    }

    /**
     * Row adapter over CommonListAdapter's list, which changeDatas replaces and addDatas extends.
     * Each item is a BrandRecomModel.
     */
    private class Adapter extends CommonListAdapter
    {
        private LayoutInflater layoutInflater = null;
        /**
         * Reassigned on every bindView call and read only within that call.
         */
        private HolderView     holderView      = null;

        public Adapter()
        {
            layoutInflater = LayoutInflater.from(BrandRecommendActivity.this);
        }

        @Override
        public View bindView(int position, View convertView, ViewGroup parent)
        {
            // A recycled view without a tag is treated like a fresh one, so every row handled
            // below has a HolderView as its tag.
            if (convertView == null || convertView.getTag() == null)
            {
                holderView = new HolderView();
                convertView = layoutInflater.inflate(R.layout.view_brand_recom_list_item, null);
                holderView.iv = (ImageView) convertView.findViewById(R.id.iv);
                holderView.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                holderView.tvAge = (TextView) convertView.findViewById(R.id.tv_age);
                holderView.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
                holderView.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
                holderView.llTags = (LinearLayout) convertView.findViewById(R.id.ll_tags);
                convertView.setTag(holderView);
            }
            else
            {
                holderView = (HolderView) convertView.getTag();

            }

            // The cast relies on the adapter receiving only BrandRecomModel lists, which is what
            // setBrandData supplies.
            BrandRecomModel brandRecomModel = (BrandRecomModel) list.get(position);
            bitmapManage.get(brandRecomModel.getBrand_image(), holderView.iv);
            holderView.tvName.setText(brandRecomModel.getBrand_name());
            holderView.tvAge.setText(brandRecomModel.getBrand_age());
            holderView.tvDesc.setText(brandRecomModel.getBrand_desc());
            holderView.tvPrice.setText(brandRecomModel.getBrand_price());

            // Cleared first because a recycled row still holds the tag views of the item it showed
            // before.
            holderView.llTags.removeAllViews();
            // All tag views in a row share this one LayoutParams instance, so each gets the same
            // 10-pixel left margin.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                                             LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 10;
            // setBrandData sets a tag list on every model it builds, possibly an empty one.
            for (TagModel tagModel : brandRecomModel.getTagList())
            {
                TextView tvTag = new TextView(BrandRecommendActivity.this);
                tvTag.setBackgroundResource(R.drawable.btn_tag_selector);
                tvTag.setTextColor(getResources().getColor(R.color.groupWordColor));
                // Padding is given in pixels, and setTextSize(11) uses scaled pixels.
                tvTag.setPadding(15, 5, 15, 5);
                tvTag.setTextSize(11);
                tvTag.setText(tagModel.getTagName());
                tvTag.setGravity(Gravity.CENTER);

                holderView.llTags.addView(tvTag, params);
            }


            // A new listener on each bind ties the click to this position's model, so a recycled
            // row does not open the brand it showed before.
            convertView.setOnClickListener(new Lisenter(brandRecomModel));

            return convertView;
        }

        /**
         * Holds one brand so that a click opens the brand list screen with that brand's id and
         * name as the "brandId" and "brandName" extras.
         */
        private class Lisenter implements View.OnClickListener
        {
            private BrandRecomModel brandRecomModel = null;

            public Lisenter(BrandRecomModel brandRecomModel)
            {
                this.brandRecomModel = brandRecomModel;
            }

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(BrandRecommendActivity.this, com.dornetor.activities.BrandRecommendListActivity.class);
                intent.putExtra("brandId", brandRecomModel.getBrand_id());
                intent.putExtra("brandName", brandRecomModel.getBrand_name());
                startActivity(intent);
            }
        }

        private class HolderView
        {
            ImageView      iv     = null;
            TextView       tvName    = null;
            TextView       tvAge     = null;
            TextView       tvDesc    = null;
            TextView       tvPrice   = null;
            LinearLayout   llTags    = null;

        }
    }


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
    private void setBrandData(BrandRecommendEnt brandRecommendEnt){
        if(listView != null)
        {
            // Any pull-to-refresh in progress is ended before the data is applied, whatever the
            // outcome.
            listView.onRefreshComplete();
        }

        if (brandRecommendEnt.getData() != null)
        {
            try
            {
                ArrayList<BrandRecomModel> datas = new ArrayList<BrandRecomModel>();
                for(int i=0;i<brandRecommendEnt.getData().size();i++)
                {
                    BrandRecomModel brandRecomModel=new BrandRecomModel();
                    brandRecomModel.setBrand_price(brandRecommendEnt.getData().get(i).getBrand_price());
                    brandRecomModel.setBrand_age(brandRecommendEnt.getData().get(i).getBrand_age());
                    brandRecomModel.setBrand_desc(brandRecommendEnt.getData().get(i).getBrand_desc());
                    // Appending "" turns the id into a String, which is the form sent later as the
                    // "brandId" extra.
                    brandRecomModel.setBrand_id(brandRecommendEnt.getData().get(i).getBrand_id() + "");
                    brandRecomModel.setBrand_image(brandRecommendEnt.getData().get(i).getBrand_img());
                    brandRecomModel.setBrand_name(brandRecommendEnt.getData().get(i).getBrand_name());

                    ArrayList<TagModel> tDatas = new ArrayList<TagModel>();
                    for (int j=0;j<brandRecommendEnt.getData().get(i).getTags().size();j++){
                        TagModel tagsEntity=new TagModel();
                        tagsEntity.setTagName( brandRecommendEnt.getData().get(i).getTags().get(j).getTagName());
                        tDatas.add(tagsEntity);
                    }
                    brandRecomModel.setTagList(tDatas);

                    datas.add(brandRecomModel);
                }

                // Page 1 replaces the adapter data, so a refresh drops older pages, while later
                // pages are appended.
                if (pageIndex == 1)
                {
                    adapter.changeDatas(datas);
                    listView.showFooterNormal();

                    if (datas.size() == 0)
                    {
                        listView.showFooterEnd();
                    }
                }
                else
                {
                    adapter.addDatas(datas);
                    listView.showFooterNormal();
                }

                // Fewer than 6 rows is treated as the last page: a page of 5 rows shows the end
                // footer, and a page of 6 keeps it clickable. This check runs last, so it
                // overrides the footer states set above.
                if (datas.size() < 6)
                {
                    listView.showFooterEnd();
                }
                else
                {
                    listView.showFooterNormal();
                }
            }
            catch (Exception e)
            {
                // A failed later page steps pageIndex back so that the next footer click asks for
                // the same page again. A failure on page 3 leaves pageIndex at 2, and the next
                // click requests 3. Page 1 stays at 1.
                if (pageIndex > 1)
                {
                    pageIndex--;
                }
                LogUtil.e(TAG, e.getMessage());
                listView.showFooterEnd();
            }
        }
        else
        {
            // Null data is handled the same way as a failure: a later page steps pageIndex back,
            // and the footer shows its end state.
            if (pageIndex > 1)
            {
                pageIndex--;
            }
            listView.showFooterEnd();
        }
    }

    public void execTask()
    {
        // The listeners that initEvents registered use this controller only when the user acts,
        // which comes after it is created here.
        nykController = new NykController(BrandRecommendActivity.this,mHandler);
        nykController.brandList(String.valueOf(pageIndex));

    }
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // The progress display is dismissed before the view check, so it also ends when a
            // reply is dropped.
            dismissProgress();
            // onDestroy sets listView and adapter to null, so replies that arrive after it are
            // dropped here.
            if (listView == null || adapter == null) {
                return false;
            }
            switch (msg.what) {
                case NykController.TASK_BRAND_LIST:
                    ResultInfo resultInfo = (ResultInfo) msg.obj;
                    // An empty data type ends the refresh and shows the end footer without any
                    // parsing.
                    if (StringUtil.isEmpty(resultInfo.getDataType())) {
                        listView.onRefreshComplete();
                        listView.showFooterEnd();

                    } else {
                        BrandRecommendEnt brandRecommendEnt = mGson.fromJson(resultInfo.getData(),
                                BrandRecommendEnt.class);
                        // An empty page only shows the end footer, and setBrandData is skipped, so
                        // pageIndex keeps its current value.
                        if (brandRecommendEnt.getData().size() == 0) {
                            listView.showFooterEnd();
                        } else {
                            setBrandData(brandRecommendEnt);
                        }
                    }

                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Setting listView and adapter to null is what makes mHandler drop replies that arrive
        // after this point.
        ibtnLeft = null;
        tvViewTitle = null;
        listView = null;
        adapter = null;
        bitmapManage = null;
        pageIndex = 0;
        iv_goto_top = null;
        mTitle = null;

    }
}

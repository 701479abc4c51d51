/*
 * Lets the member pick up to 12 styles out of two grids and save the choice. loadData asks
 * NykController for the style list, and the handler feeds the reply into setData. setData copies
 * the member's own styles into the top grid and all other styles into the bottom grid. A tap moves
 * a tile from one list to the other. The Save button in the title bar sends the chosen IDs as one
 * comma-separated string. When the save reply arrives, a flag on CollocationFragment is raised and
 * the screen closes. Both lists are created in initIntentData and the grids are bound in
 * initViews, so both must run before setData.
 */
package com.nordevel.activitys.collocation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.components.NykApplication;
import com.nordevel.controller.NykController;
import com.nordevel.entity.ClassifyEnt;
import com.nordevel.fragments.CollocationFragment;
import com.nordevel.models.ProductModel;
import com.nordevel.myview.ScroGridView;
import com.nordevel.myview.TitleView;

import java.util.ArrayList;
import java.util.List;

import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.utils.DeviceUtil;
import nyk.gf.com.nyklib.utils.StringUtil;

public class AddStyleActivity extends BaseActivity {
    /**
     * yourModels holds the chosen styles and moreModels the available ones. Each adapter keeps a
     * reference to the same list object, so the click handlers edit these lists and then only ask
     * the adapters to redraw.
     */
    private List<ProductModel> yourModels;
    private List<ProductModel> moreModels;
    private ClassifyGridAdapter mYourAdapter;
    private ClassifyGridAdapter mMoreAdapter;
    private NykController nykController;
    private String allId;
    @Bind(R.id.tv_title)
    TitleView mTvTitle;
    @Bind(R.id.gv_add_classify_your)
    ScroGridView mGvAddClassifyYour;
    @Bind(R.id.gv_add_classify_more)
    ScroGridView mGvAddClassifyMore;
    /**
     * Every message from NykController first closes the progress dialog, then is dispatched on
     * msg.what. Returning false in all cases leaves the message to the Handler's own handleMessage
     * too.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            dismissProgress();
            if (NykController.TASK_CLASSIFY == msg.what) {
                ResultInfo resultInfo=(ResultInfo)msg.obj;
                // A reply with an empty data type is not parsed, so setData never runs and both
                // grids stay without adapters.
                if (StringUtil.isEmpty(resultInfo.getDataType())){
                    return false;
                }
                ClassifyEnt classifyEnt = mGson.fromJson(resultInfo.getData(), ClassifyEnt.class);
                setData(classifyEnt);
            }
            if (NykController.TASK_CLASSIFY_ADD == msg.what) {
                showToastShort("添加成功");
                // The static flag is raised before finish(), so it is already set when the screen
                // closes.
                CollocationFragment.isChangeClass=true;
                finish();
            }
            return false;
        }
    });

    /**
     * Converts the two classify lists into ProductModel tiles (icon, ID as string, name) and
     * appends them to the existing lists. It then builds new adapters and click listeners, so a
     * second call would add the tiles again.
     */
    private void setData(ClassifyEnt classifyEnt) {
        if (classifyEnt.getData().getMemberStyle() != null && classifyEnt.getData().getMemberStyle().size() != 0) {
            for (int i = 0; i < classifyEnt.getData().getMemberStyle().size(); i++) {
                ProductModel model = new ProductModel();
                model.setPic_url(classifyEnt.getData().getMemberStyle().get(i).getClassify_icon());
                model.set_id(String.valueOf(classifyEnt.getData().getMemberStyle().get(i).getClassify_id()));
                model.setTitle(String.valueOf(classifyEnt.getData().getMemberStyle().get(i).getClassify_name()));
                yourModels.add(model);
            }
        }
        if (classifyEnt.getData().getStyle() != null && classifyEnt.getData().getStyle().size() != 0) {
            for (int i = 0; i < classifyEnt.getData().getStyle().size(); i++) {
                ProductModel model = new ProductModel();
                model.setPic_url(classifyEnt.getData().getStyle().get(i).getClassify_icon());
                model.set_id(String.valueOf(classifyEnt.getData().getStyle().get(i).getClassify_id()));
                model.setTitle(String.valueOf(classifyEnt.getData().getStyle().get(i).getClassify_name()));
                moreModels.add(model);
            }
        }
        // Tab 1 draws chosen tiles with the tip icon and no row cap. Tab 2 draws available tiles
        // on a gray background, capped at 16.
        mYourAdapter = new ClassifyGridAdapter(AddStyleActivity.this, yourModels, 1);
        mMoreAdapter = new ClassifyGridAdapter(AddStyleActivity.this, moreModels, 2);
        mGvAddClassifyYour.setAdapter(mYourAdapter);
        mGvAddClassifyMore.setAdapter(mMoreAdapter);
        mGvAddClassifyYour.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Moving a style back to the available grid has no limit. It is appended at the
                // end of moreModels and removed from yourModels by object rather than by index.
                moreModels.add(yourModels.get(position));
                mMoreAdapter.setData(moreModels);
                yourModels.remove(yourModels.get(position));
                mYourAdapter.setData(yourModels);
            }
        });
        mGvAddClassifyMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the chosen list at most 12 long, counting the styles the member already
                // had. With 12 chosen, a tap only shows the toast and moves nothing.
                if (yourModels.size() == 12) {
                    showToastShort("亲，你最多能选12种风格。");
                } else {
                    yourModels.add(moreModels.get(position));
                    mYourAdapter.setData(yourModels);
                    moreModels.remove(moreModels.get(position));
                    mMoreAdapter.setData(moreModels);
                }
            }
        });
    }

    @Override
    protected void initIntentData() {
        yourModels = new ArrayList<>();
        moreModels = new ArrayList<>();
        nykController = new NykController(this, mHandler);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_classify);
        ButterKnife.bind(this);
        mTvTitle.setTitle("风格选择");
        initEvents();
    }

    private void initEvents() {
        mTvTitle.getBackBtn().setVisibility(View.VISIBLE);
        mTvTitle.getRightTv().setText("保存");
        mTvTitle.getRightTv().setTextColor(getResources().getColor(R.color.white));
        mTvTitle.getRightTv().setVisibility(View.VISIBLE);
        mTvTitle.getRightTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the chosen IDs in display order, with a comma before every ID but the
                // first. For example, IDs 3, 7 and 9 give "3,7,9", and an empty list gives "". The
                // request is sent before the progress dialog is shown.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < yourModels.size(); i++) {
                    if (i > 0) {
                        sb.append(",");
                    }
                    sb.append(yourModels.get(i).get_id());
                }
                nykController.classifyAdd(sb.toString());
                showProgress();
            }
        });
    }

    @Override
    protected void loadData() {
        // The dialog is closed by the handler when the classify reply comes back.
        showProgress();
        nykController.classify();
    }

    @Override
    protected void cancleRequest() {

    }

    /**
     * Draws one ProductModel list as image-and-name tiles. The tab value picks the look and the
     * item cap: 1 for the chosen grid, 2 for the available grid.
     */
    private class ClassifyGridAdapter extends BaseAdapter {

        private Context mContext;

        private LayoutInflater mInflater;

        private List<ProductModel> models;
        private int tab;

        public ClassifyGridAdapter(Context mContext, List<ProductModel> models, int tab) {
            this.mContext = mContext;
            this.models = models;
            this.tab = tab;
            mInflater = LayoutInflater.from(mContext);
        }

        /**
         * Swaps in the list reference and tells the grid to redraw. The activity passes the same
         * list it has just changed.
         */
        public void setData(List<ProductModel> models) {
            this.models = models;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Tab 1 shows every item. Tab 2 shows at most 16: with 20 available styles, positions
            // 0 to 15 show, and moving one up brings the 17th into view.
            int i = 16;
            if (tab == 1) {
                i = models.size();
            } else {
                if (models.size() <= 16) {
                    i = models.size();
                }
            }
            return i;
        }

        @Override
        public Object getItem(int position) {
            return models.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            ViewGroup.LayoutParams layoutParams = null;
            // A new row is inflated and its views cached in a ViewHolder stored as the tag. Only
            // tab 2 looks up ll_item_grid_bg, which is the only tab that uses it.
            if (convertView == null) {
                switch (tab) {
                    case 1:
                        convertView = mInflater.inflate(R.layout.item_classify_grid_view, parent, false);
                        holder = new ViewHolder();
                        holder.image = (ImageView) convertView.findViewById(R.id.iv_item_grid_view);
                        holder.tip = (ImageView) convertView.findViewById(R.id.iv_classify_tip);
                        holder.tv_item_grid_name = (TextView) convertView.findViewById(R.id.tv_item_grid_name);
                        holder.tip.setVisibility(View.VISIBLE);
                        layoutParams = holder.image.getLayoutParams();
                        holder.image.setLayoutParams(getItemWidth(layoutParams, parent, 0.8f, 0.8f));
                        break;
                    case 2:
                        convertView = mInflater.inflate(R.layout.item_classify_grid_view, parent, false);
                        holder = new ViewHolder();
                        holder.image = (ImageView) convertView.findViewById(R.id.iv_item_grid_view);
                        holder.tv_item_grid_name = (TextView) convertView.findViewById(R.id.tv_item_grid_name);
                        holder.tip = (ImageView) convertView.findViewById(R.id.iv_classify_tip);
                        holder.ll_item_grid_bg = (LinearLayout) convertView.findViewById(R.id.ll_item_grid_bg);
                        holder.tip.setVisibility(View.GONE);
                        layoutParams = holder.image.getLayoutParams();
                        holder.image.setLayoutParams(getItemWidth(layoutParams, parent, 0.8f, 0.8f));
                        break;
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                // Recycled rows still get their image size set again. Tab 1 and tab 2 use the same
                // 0.8 factors.
                switch (tab) {
                    case 1:
                        layoutParams = holder.image.getLayoutParams();
                        holder.image.setLayoutParams(getItemWidth(layoutParams, parent, 0.8f, 0.8f));
                        break;
                    case 2:
                        layoutParams = holder.image.getLayoutParams();
                        holder.image.setLayoutParams(getItemWidth(layoutParams, parent, 0.8f, 0.8f));
                        break;
                }
            }
            switch (tab) {
                case 1:
                    NykApplication.getInstance().getBitmapManage().get(models.get(position).getPic_url(), holder.image);
                    holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    holder.tv_item_grid_name.setText(models.get(position).getTitle());
                    break;
                case 2:
                    // The gray background is set on every bind, not only on inflate, so it also
                    // applies to rows that are reused.
                    holder.ll_item_grid_bg.setBackgroundColor(getResources().getColor(R.color.bg_gray));
                    NykApplication.getInstance().getBitmapManage().get(models.get(position).getPic_url(), holder.image);
                    holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    holder.tv_item_grid_name.setText(models.get(position).getTitle());
                    break;
            }
            return convertView;
        }

        // Sizes an item as a fraction of the column width and applies the grid spacing.
        private ViewGroup.LayoutParams getItemWidth(ViewGroup.LayoutParams layoutParams, View parent, float width, float height) {
            GridView gridView = (GridView) parent;
            int numColumn = gridView.getNumColumns() + 1;
            int divideWidth = 16;
            int screenWidth = DeviceUtil.getScreenPixels((Activity) mContext).widthPixels;
            // The screen width, less one 16 px gap per column plus one, is split evenly across the
            // columns. For example, 1080 px with 4 columns gives (1080 − 5×16)/4 = 250, so the
            // image is 200×200 at the 0.8 factors.
            int singleWidth = (screenWidth - numColumn * divideWidth) / gridView.getNumColumns();
            layoutParams.width = (int) (singleWidth * width);
            layoutParams.height = (int) (singleWidth * height);
            // The grid's spacing is set to the same 16 px gap used in the size calculation, and
            // this is repeated on every row bind.
            gridView.setHorizontalSpacing(divideWidth);
            gridView.setVerticalSpacing(divideWidth);
            return layoutParams;
        }

        /**
         * Holds a row's views so recycled rows skip findViewById. ll_item_grid_bg stays null for
         * tab 1 rows.
         */
        public class ViewHolder {
            ImageView image;
            TextView tv_item_grid_name;
            ImageView tip;
            LinearLayout ll_item_grid_bg;
        }
    }
}

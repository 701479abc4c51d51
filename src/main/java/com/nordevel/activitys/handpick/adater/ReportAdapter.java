/*
 * Turns a list of body-propose entries from a report into list rows, one row per entry, using the
 * dress_report_item layout. getView inflates a row only when no recycled view is passed in,
 * attaches a ViewHolder to it as the tag, and then hands the holder and the entry at that position
 * to setReportItem. setReportItem fills the texts and chooses the images from the entry. It checks
 * the body, face and skin type fields in that order, and the first non-empty one decides the type
 * label, the fallback bottom picture and the user icon. Remote images are loaded through the
 * BitmapManage obtained from the application in the constructor.
 */
package com.nordevel.activitys.handpick.adater;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nordevel.R;
import com.nordevel.components.NykApplication;
import com.nordevel.entity.ReportItemEnt;
import com.nordevel.utils.BitmapManage;

import java.util.List;

import nyk.gf.com.nyklib.utils.StringUtil;

public class ReportAdapter extends BaseAdapter{
    private Context context;
    /**
     * Stored as passed, not copied; getCount and getItem dereference it with no null check, so the
     * caller must pass a non-null list.
     */
    private List<ReportItemEnt.DataBean.BodyProposeBean> reportItemEnts;
    private BitmapManage bitmapManage = null;
    public ReportAdapter(Context context,List<ReportItemEnt.DataBean.BodyProposeBean> reportItemEnts) {
        this.context = context;
        this.reportItemEnts = reportItemEnts;
        bitmapManage = NykApplication.getInstance().getBitmapManage();
    }

    @Override
    public int getCount() {
        return reportItemEnts.size();
    }

    @Override
    public Object getItem(int position) {
        return reportItemEnts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means no row is available for reuse, so one is inflated and its bound
        // views are cached in the tag; recycled rows then reuse that holder instead of searching
        // the layout again.
        if (null == convertView) {
            convertView  = LayoutInflater.from(context).inflate(R.layout.dress_report_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (null != reportItemEnts) {
            setReportItem(viewHolder,reportItemEnts.get(position));
        }
        return  convertView;
    }
    private void setReportItem(ViewHolder viewHolder,ReportItemEnt.DataBean.BodyProposeBean reportItemEnt) {
        //设置类型推荐
        if (!TextUtils.isEmpty(reportItemEnt.getContent())) {
            viewHolder.tvSuggestBody.setText(reportItemEnt.getContent());
        }
        //设置单品显示type
        if (!TextUtils.isEmpty(reportItemEnt.getBodyType())) {
            // Only one label is shown, chosen by priority: body type, then face type, then skin
            // type. For example, an entry with an empty body type and a face type set shows the
            // face type.
            viewHolder.tvBodyTypeShow.setText(reportItemEnt.getBodyType());
        }else if (!TextUtils.isEmpty(reportItemEnt.getFaceType())) {
            viewHolder.tvBodyTypeShow.setText(reportItemEnt.getFaceType());
        }else if (!TextUtils.isEmpty(reportItemEnt.getSkinType())) {
            viewHolder.tvBodyTypeShow.setText(reportItemEnt.getSkinType());
        }
        //设置穿搭建议
        if (!TextUtils.isEmpty(reportItemEnt.getPropose())) {
            // A non-empty propose2 is always loaded as the bottom image and propose is then
            // ignored; otherwise propose itself is the image source, subject to the length check
            // below.
            if (StringUtil.isEmpty(reportItemEnt.getPropose2())) {
                // A propose longer than 220 characters is not loaded; the row shows the default
                // drawable for its type instead. For example, with an empty propose2, a
                // 300-character propose and only skinType set, the picture becomes default_skin,
                // while a 40-character propose is passed to bitmapManage.
                if (reportItemEnt.getPropose().length() > 220) {
                    if (!TextUtils.isEmpty(reportItemEnt.getBodyType())) {
                        viewHolder.ivBottomPic.setImageResource(R.drawable.default_body);
                    }else if (!TextUtils.isEmpty(reportItemEnt.getFaceType())) {
                        viewHolder.ivBottomPic.setImageResource(R.drawable.default_face);
                    }else if (!TextUtils.isEmpty(reportItemEnt.getSkinType())) {
                        viewHolder.ivBottomPic.setImageResource(R.drawable.default_skin);
                    }
                }else {
                    bitmapManage.get(reportItemEnt.getPropose(),viewHolder.ivBottomPic, 4);
                }
            }else {
                bitmapManage.get(reportItemEnt.getPropose2(),viewHolder.ivBottomPic, 4);
            }
        }else {
            // With no propose at all, the same type-based default is used as for an over-long
            // propose; if all three type fields are empty, the bottom image is not set here.
            if (!TextUtils.isEmpty(reportItemEnt.getBodyType())) {
                viewHolder.ivBottomPic.setImageResource(R.drawable.default_body);
            }else if (!TextUtils.isEmpty(reportItemEnt.getFaceType())) {
                viewHolder.ivBottomPic.setImageResource(R.drawable.default_face);
            }else if (!TextUtils.isEmpty(reportItemEnt.getSkinType())) {
                viewHolder.ivBottomPic.setImageResource(R.drawable.default_skin);
            }
        }
        //设置图标显示
        if (!TextUtils.isEmpty(reportItemEnt.getBodyType())) {
            // The icon is chosen by comparing the body type with fixed labels; a body type that
            // matches none of them falls back to the daosanjiao drawable.
            if("正三角".equals(reportItemEnt.getBodyType())) {
                viewHolder.ivUserPic.setImageResource(R.drawable.zhengsanjiao);
            }else if ("倒梯形".equals(reportItemEnt.getBodyType())) {
                viewHolder.ivUserPic.setImageResource(R.drawable.daotixing);
            }else if ("倒三角".equals(reportItemEnt.getBodyType())) {
                viewHolder.ivUserPic.setImageResource(R.drawable.daosanjiao);
            }else if ("矩形".equals(reportItemEnt.getBodyType())) {
                viewHolder.ivUserPic.setImageResource(R.drawable.juxing);
            }else if ("圆形".equals(reportItemEnt.getBodyType())) {
                viewHolder.ivUserPic.setImageResource(R.drawable.yuan);
            }else {
                viewHolder.ivUserPic.setImageResource(R.drawable.daosanjiao);
            } }else if (!TextUtils.isEmpty(reportItemEnt.getFaceType())) {
            // Face types follow the same pattern, with daosan as the fallback, and are checked
            // only when the body type is empty.
            if ("鹅蛋脸".equals(reportItemEnt.getFaceType())) {
                viewHolder.ivUserPic.setImageResource(R.drawable.edan_face);
            }else if ("圆形脸".equals(reportItemEnt.getFaceType())) {
                viewHolder.ivUserPic.setImageResource(R.drawable.yuanxing);
            }else if ("方形脸".equals(reportItemEnt.getFaceType())) {
                viewHolder.ivUserPic.setImageResource(R.drawable.fangxing);
            }else if ("倒三角形".equals(reportItemEnt.getFaceType())) {
                viewHolder.ivUserPic.setImageResource(R.drawable.daosan);
            }else if ("长形脸".equals(reportItemEnt.getFaceType())) {
                viewHolder.ivUserPic.setImageResource(R.drawable.changxing);
            }else if ("多边形脸".equals(reportItemEnt.getFaceType())) {
                viewHolder.ivUserPic.setImageResource(R.drawable.duobianxing);
            }else {
                viewHolder.ivUserPic.setImageResource(R.drawable.daosan);
            }
        }else if (!TextUtils.isEmpty(reportItemEnt.getSkinType())) {
            // Skin types are checked only when both body and face type are empty; an unmatched
            // skin type falls back to xiaomaise, the same drawable used for the fourth label.
            if ("偏白".equals(reportItemEnt.getSkinType())) {
                viewHolder.ivUserPic.setImageResource(R.drawable.pianbai);
            }else if ("偏红".equals(reportItemEnt.getSkinType())) {
                viewHolder.ivUserPic.setImageResource(R.drawable.pianhong);
            }else if ("自然黄".equals(reportItemEnt.getSkinType())) {
                viewHolder.ivUserPic.setImageResource(R.drawable.ziranhuang);
            }else if ("小麦色".equals(reportItemEnt.getSkinType())) {
                viewHolder.ivUserPic.setImageResource(R.drawable.xiaomaise);
            }else {
                viewHolder.ivUserPic.setImageResource(R.drawable.xiaomaise);
            } }
        //设置类型显示
        if (!TextUtils.isEmpty(reportItemEnt.getBodyTheme())) {
            // The tvBodyType view gets bodyTheme, not bodyType; the type value itself went to
            // tvBodyTypeShow above.
            viewHolder.tvBodyType.setText(reportItemEnt.getBodyTheme());
        }
        //设置报告title
        if (!TextUtils.isEmpty(reportItemEnt.getTitle())) {
            viewHolder.tvReportTitle.setText(reportItemEnt.getTitle());
        }
        if (!TextUtils.isEmpty(reportItemEnt.getSuggestHead())) {
            // The suggest head and middle texts are set independently; an empty value leaves that
            // view's current text in place.
            viewHolder.tvSuggestHead.setText(reportItemEnt.getSuggestHead());
        }
        if (!TextUtils.isEmpty(reportItemEnt.getSuggestMid())) {
            viewHolder.tvSuggesMidHead.setText(reportItemEnt.getSuggestMid());
        }
    }
    /**
     * Holds one row's views so that later getView calls skip the id lookups; the fields are
     * package-visible because the ViewBinder assigns them directly.
     */
    static class ViewHolder {
        @Bind(R.id.tv_report_title)
        TextView tvReportTitle;
        @Bind(R.id.iv_user_pic)
        SimpleDraweeView ivUserPic;
        @Bind(R.id.tv_body_type)
        TextView tvBodyType;
        @Bind(R.id.tv_body_type_show)
        TextView tvBodyTypeShow;
        @Bind(R.id.tv_suggest_head)
        TextView tvSuggestHead;
        @Bind(R.id.tv_suggest_body)
        TextView tvSuggestBody;
        @Bind(R.id.tv_suggest_mid_head)
        TextView tvSuggesMidHead;
        @Bind(R.id.iv_bottom_pic)
        SimpleDraweeView ivBottomPic;

        ViewHolder(View view){
            // Binding runs once per inflated row; recycled rows reuse the holder found in the
            // view's tag.
            ButterKnife.bind(this, view);
        }
    }
}

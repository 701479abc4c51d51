/*
 * Lists the comments of one CommentEnt as adapter rows, one row per entry of getComments().
 * getView inflates goods_comment_item only when no view is recycled, keeps a ViewHolder in the
 * view's tag, and refills the name and content on every call. The title view shows only on the
 * first row, so it reads as a header above the list.
 */
package com.nordevel.activitys.single.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nordevel.R;
import com.nordevel.entity.CommentEnt;

public class ProduciGoodsCommentAdapter extends BaseAdapter {

    private Context mContext;
    private CommentEnt mCommentEnt;

    public ProduciGoodsCommentAdapter(Context context, CommentEnt commentEnt) {
        this.mContext = context;
        this.mCommentEnt = commentEnt;
    }

    @Override
    public int getCount() {
        // A null CommentEnt yields an empty list; otherwise the row count follows the size of the
        // comment list.
        return mCommentEnt == null ? 0 : mCommentEnt.getComments().size();
    }

    @Override
    public Object getItem(int position) {
        return mCommentEnt == null ? null : mCommentEnt.getComments().get(position);
    }


    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.goods_comment_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (mCommentEnt != null) {
            // Visibility is set in both branches because a view recycled from row 0 would
            // otherwise keep its title visible on a later row. With three comments, only position
            // 0 shows the title.
            if (position == 0) {
                holder.tvCommentTitle.setVisibility(View.VISIBLE);
            } else {
                holder.tvCommentTitle.setVisibility(View.GONE);
            }
            holder.tvTaobaoUserName.setText(mCommentEnt.getComments().get(position).getName());
            holder.tvTaobaoUserComment.setText(mCommentEnt.getComments().get(position).getContent());
        }
        return convertView;
    }


    static class ViewHolder {
        @Bind(R.id.tv_taobao_user_name)
        TextView tvTaobaoUserName;
        @Bind(R.id.tv_taobao_user_comment)
        TextView tvTaobaoUserComment;
        @Bind(R.id.tv_comment_title)
        TextView tvCommentTitle;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}

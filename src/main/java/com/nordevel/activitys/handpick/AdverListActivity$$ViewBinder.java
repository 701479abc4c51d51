/*
 * Binds the activity's three annotated view fields: bind looks each view up by resource ID in the
 * source, with ButterKnife throwing if one is absent, and casts it to the field's type; unbind
 * sets the same three fields back to null.
 */
package com.nordevel.activitys.handpick;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.nordevel.R;
import com.nordevel.myview.TitleView;

import nyk.gf.com.nyklib.view.RefreshListView;

public class AdverListActivity$$ViewBinder<T extends AdverListActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_list, "field 'mTitleList'");
        target.mTitleList = finder.castView(view, R.id.title_list, "field 'mTitleList'");
        view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.iv_goto_top, "field 'mIvGotoTop'");
        target.mIvGotoTop = finder.castView(view, R.id.iv_goto_top, "field 'mIvGotoTop'");
    }

    /**
     * Must clear exactly the fields that bind assigns, so the two methods change together.
     */
    @Override public void unbind(T target) {
        target.mTitleList = null;
        target.mListView = null;
        target.mIvGotoTop = null;
    }
}

/*
 * ButterKnife binder for PrivateFiveActivity: bind looks up the title, previous and next views by
 * id and stores them in its package-private fields, and unbind sets those fields back to null.
 */
package com.nordevel.activitys.handpick;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nordevel.R;
import com.nordevel.myview.TitleView;

public class PrivateFiveActivity$$ViewBinder<T extends PrivateFiveActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so a layout missing any of these ids fails at bind time, with
        // the quoted field name in the error.
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
        view = finder.findRequiredView(source, R.id.tv_pre, "field 'mTvPre'");
        target.mTvPre = finder.castView(view, R.id.tv_pre, "field 'mTvPre'");
        view = finder.findRequiredView(source, R.id.tv_next, "field 'mTvNext'");
        target.mTvNext = finder.castView(view, R.id.tv_next, "field 'mTvNext'");
    }

    @Override public void unbind(T target) {
        target.mTvTitle = null;
        target.mTvPre = null;
        target.mTvNext = null;
    }
}

/* Stand-in for LazyFragmentPagerAdapter (the library can't be had here; its R.java is in the tree):
 * a fragment pager adapter that asks for a page's fragment only when the pager first shows that
 * page (setPrimaryItem), not when it instantiates the pages beside it. */
package com.github.ralbevio;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter for support fragments. Like a FragmentPagerAdapter, fragments it has made stay in
 * the fragment manager (detached while their page is off screen), but a page's fragment is made
 * and added only once the page becomes the current one.
 */
public abstract class LazyFragmentPagerAdapter extends PagerAdapter {

    /**
     * Marks a page fragment meant to be made lazily, i.e. only when its page is shown.
     */
    public interface Laziable {
    }

    private final FragmentManager mFragmentManager;
    private FragmentTransaction mCurTransaction;
    private Fragment mCurrentPrimaryItem;

    /** The pager's key for one page; the fragment is null until the page is first shown. */
    private static final class Page {
        final int position;
        Fragment fragment;

        Page(int position) {
            this.position = position;
        }
    }

    public LazyFragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    /** Makes the fragment for a page; called when the page is first shown. */
    protected abstract Fragment getItem(ViewGroup container, int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Page page = new Page(position);
        // A fragment made earlier for this page is brought back; a new one waits for setPrimaryItem.
        Fragment fragment = mFragmentManager.findFragmentByTag(makeFragmentName(container.getId(), position));
        if (fragment != null) {
            transaction().attach(fragment);
            if (fragment != mCurrentPrimaryItem) {
                fragment.setMenuVisibility(false);
                fragment.setUserVisibleHint(false);
            }
            page.fragment = fragment;
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Page page = (Page) object;
        if (page.fragment != null) {
            transaction().detach(page.fragment);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Page page = (Page) object;
        // The pager hands null when it has no pages.
        if (page != null && page.fragment == null) {
            Fragment fragment = getItem(container, page.position);
            if (fragment != null) {
                fragment.setMenuVisibility(false);
                fragment.setUserVisibleHint(false);
                transaction().add(container.getId(), fragment, makeFragmentName(container.getId(), page.position));
                page.fragment = fragment;
            }
        }
        Fragment fragment = page == null ? null : page.fragment;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        Fragment fragment = ((Page) object).fragment;
        return fragment != null && fragment.getView() == view;
    }

    private FragmentTransaction transaction() {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        return mCurTransaction;
    }

    private static String makeFragmentName(int viewId, int position) {
        return "lazy:switcher:" + viewId + ":" + position;
    }
}

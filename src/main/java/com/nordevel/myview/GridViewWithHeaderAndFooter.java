package com.nordevel.myview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with full-width header and footer rows, like ListView's addHeaderView/addFooterView.
 * Headers and footers can be added before or after setAdapter. The adapter is wrapped: each header
 * or footer takes one whole row (the view in the first column, stretched over the grid's width, and
 * invisible fillers in the other columns), and the last row of the adapter's items is padded with
 * fillers so the footers start on a row of their own. getAdapter() returns the wrapper; positions
 * seen by listeners count the header rows.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    private final List<View> mHeaderViews = new ArrayList<View>();
    private final List<View> mFooterViews = new ArrayList<View>();
    private HeaderFooterGridAdapter mWrapper;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View v) {
        // The list holds the container, not v. A view can have only one parent, so v is first
        // taken out of any old one.
        mHeaderViews.add(wrapFullWidth(v));
        if (mWrapper != null) {
            // The wrapper's count and positions depend on these lists, so the grid has to recount.
            mWrapper.notifyDataSetChanged();
        }
    }

    public void addFooterView(View v) {
        mFooterViews.add(wrapFullWidth(v));
        if (mWrapper != null) {
            mWrapper.notifyDataSetChanged();
        }
    }

    private View wrapFullWidth(View v) {
        ViewGroup oldParent = (ViewGroup) v.getParent();
        if (oldParent != null) {
            oldParent.removeView(v);
        }
        FullWidthLayout container = new FullWidthLayout(getContext());
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        // Keeps the caller's height. The width is always stretched to the full row by
        // FullWidthLayout.
        int height = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        container.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return container;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregisters the old wrapper from its adapter so it stops notifying the grid after the
        // swap.
        if (mWrapper != null) {
            mWrapper.detach();
            mWrapper = null;
        }
        if (adapter != null) {
            mWrapper = new HeaderFooterGridAdapter(adapter);
            // Known once the grid has been measured; onMeasure keeps it current.
            if (getNumColumns() > 0) {
                mWrapper.mNumColumns = getNumColumns();
            }
        }
        // A null adapter reaches GridView as null, with no wrapper.
        super.setAdapter(mWrapper);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // GridView works the column count out while measuring (auto_fit); the wrapper's row
        // layout depends on it.
        if (mWrapper != null) {
            // Kept at least 1 because the wrapper divides by the column count and takes remainders
            // of it.
            mWrapper.setNumColumns(Math.max(1, getNumColumns()));
        }
    }

    /** Width the header and footer rows take: the grid's inner width. */
    private int fullRowWidth() {
        // This is 0 before the grid is measured. FullWidthLayout then keeps the width spec it was
        // given.
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * Container of one header or footer: measured over the grid's full inner width instead of a
     * column's width.
     */
    private class FullWidthLayout extends FrameLayout {

        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = fullRowWidth();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Invisible cell that fills the rest of a row. It takes the height of the cell before it in
     * the row: GridView sizes a row by the last cell in it.
     */
    private static class FillerView extends View {

        FillerView(Context context) {
            super(context);
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = 0;
            if (getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) getParent();
                int index = parent.indexOfChild(this);
                if (index > 0) {
                    // Fillers after a header or footer each copy the cell before them, so the
                    // whole chain takes the header's height. A cell with no child before it gets
                    // height 0.
                    height = parent.getChildAt(index - 1).getMeasuredHeight();
                }
            }
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }

    /**
     * Adapter laid over the caller's adapter: header rows, the items, fillers up to the end of the
     * last item row, footer rows.
     */
    private class HeaderFooterGridAdapter extends BaseAdapter {

        private final ListAdapter mAdapter;
        /**
         * Stays 1 until the grid is measured, so the divisions below always have a nonzero
         * divisor.
         */
        private int mNumColumns = 1;
        private final DataSetObserver mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        HeaderFooterGridAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            mAdapter.registerDataSetObserver(mObserver);
        }

        void detach() {
            mAdapter.unregisterDataSetObserver(mObserver);
        }

        void setNumColumns(int numColumns) {
            if (numColumns != mNumColumns) {
                mNumColumns = numColumns;
                notifyDataSetChanged();
            }
        }

        private int headerCells() {
            return mHeaderViews.size() * mNumColumns;
        }

        /** Item cells including the fillers that complete the last row. */
        private int itemCells() {
            int count = mAdapter.getCount();
            int rest = count % mNumColumns;
            // Example: 7 items in 3 columns leaves a rest of 1, giving 7 + 3 - 1 = 9 cells, two of
            // them fillers.
            return rest == 0 ? count : count + mNumColumns - rest;
        }

        @Override
        public int getCount() {
            // Example: 1 header, 7 items, 1 footer and 3 columns give 3 + 9 + 3 = 15 cells.
            return headerCells() + itemCells() + mFooterViews.size() * mNumColumns;
        }

        /**
         * Adapter position for a grid position, or -1 for header, footer and filler cells.
         */
        private int adapterPosition(int position) {
            int p = position - headerCells();
            // Example with one header row of 3 columns: position 3 is item 0, and positions 10 and
            // 11 are fillers, so they return -1.
            return p >= 0 && p < mAdapter.getCount() ? p : -1;
        }

        @Override
        public Object getItem(int position) {
            int p = adapterPosition(position);
            return p >= 0 ? mAdapter.getItem(p) : null;
        }

        @Override
        public long getItemId(int position) {
            int p = adapterPosition(position);
            return p >= 0 ? mAdapter.getItemId(p) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Header, footer and filler cells are never enabled, so not every position can be
            // clicked.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int p = adapterPosition(position);
            return p >= 0 && mAdapter.isEnabled(p);
        }

        @Override
        public int getViewTypeCount() {
            // The header/footer type lies outside the counted types, so the count is the adapter's
            // own.
            return mAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int p = adapterPosition(position);
            // Header, footer and filler cells are never recycled into item cells.
            return p >= 0 ? mAdapter.getItemViewType(p) : AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int headerCells = headerCells();
            if (position < headerCells) {
                return rowCell(mHeaderViews, position, parent);
            }
            int p = position - headerCells;
            if (p < mAdapter.getCount()) {
                // convertView here can only be an item view. Other cells report the header/footer
                // type and are never passed back for item positions.
                return mAdapter.getView(p, convertView, parent);
            }
            // Past the items, a negative result is a filler in the last item row. Anything else is
            // a footer cell.
            int footerPosition = p - itemCells();
            if (footerPosition < 0) {
                return new FillerView(parent.getContext());
            }
            return rowCell(mFooterViews, footerPosition, parent);
        }

        private View rowCell(List<View> rows, int cell, ViewGroup parent) {
            // The header or footer sits in the first column of its row, and the other columns get
            // fillers. With 3 columns, cell 3 is row 1 and cell 4 is a filler.
            if (cell % mNumColumns == 0) {
                return rows.get(cell / mNumColumns);
            }
            return new FillerView(parent.getContext());
        }
    }
}

package com.nordevel.myview.sidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.nordevel.R;

/**
 * A-Z side index for a ListView: the letters A to Z and # drawn top to bottom. Touching or
 * sliding over a letter highlights it and scrolls the list to that letter's section. The list's
 * adapter supplies the sections as a SectionIndexer whose getSections() are the letters (as
 * Strings); a letter with no section of its own goes to the nearest section before it.
 */
public class EaseSidebar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private static final int TEXT_SIZE_SP = 11;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTextColor;
    private final int mSelectedColor;
    private final int mPressedBackground;
    private ListView mListView;
    /** Letter under the finger, -1 when not touched. */
    private int mTouchedIndex = -1;

    public EaseSidebar(Context context) {
        this(context, null);
    }

    public EaseSidebar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EaseSidebar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextColor = getResources().getColor(R.color.ease_sidebar_text);
        mSelectedColor = getResources().getColor(R.color.ease_sidebar_selected);
        mPressedBackground = getResources().getColor(R.color.ease_sidebar_pressed_bg);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                getResources().getDisplayMetrics()));
    }

    /**
     * The list the index scrolls; it can be swapped when another list is shown.
     */
    public void setListView(ListView listView) {
        mListView = listView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTouchedIndex >= 0) {
            canvas.drawColor(mPressedBackground);
        }
        // The content height is split evenly among the 27 letters. A 540px view with no padding
        // gives 20px per letter.
        float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
        float x = getWidth() / 2f;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // The ascent is negative and the descent positive, so this puts the middle of the glyphs
        // at the middle of the slot. With an ascent of -30 and a descent of 8, the baseline is
        // itemHeight/2 + 11.
        float baseline = itemHeight / 2f - (fm.ascent + fm.descent) / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mTouchedIndex ? mSelectedColor : mTextColor);
            mPaint.setFakeBoldText(i == mTouchedIndex);
            canvas.drawText(LETTERS[i], x, getPaddingTop() + itemHeight * i + baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int index = letterAt(event.getY());
                // A move that stays within the same letter neither scrolls nor redraws again.
                if (index != mTouchedIndex) {
                    mTouchedIndex = index;
                    scrollListTo(LETTERS[index]);
                    invalidate();
                }
                // Consuming DOWN is what keeps MOVE and UP events coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchedIndex = -1;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private int letterAt(float y) {
        float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
        // Before layout the height is 0, so the division is skipped. A touch above or below the
        // letters is clamped to A or #. For example, y = -30 with 20px slots gives -1, which
        // becomes 0.
        int index = itemHeight > 0 ? (int) ((y - getPaddingTop()) / itemHeight) : 0;
        return Math.max(0, Math.min(LETTERS.length - 1, index));
    }

    private void scrollListTo(String letter) {
        if (mListView == null) {
            return;
        }
        ListAdapter adapter = mListView.getAdapter();
        // ListView wraps its adapter once headers or footers are added, and the wrapper is not a
        // SectionIndexer.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (!(adapter instanceof SectionIndexer)) {
            return;
        }
        SectionIndexer indexer = (SectionIndexer) adapter;
        Object[] sections = indexer.getSections();
        if (sections == null || sections.length == 0) {
            return;
        }
        // The section of this letter, or else of the closest letter before it that has one.
        int target = -1;
        for (int i = 0; i < sections.length; i++) {
            String section = String.valueOf(sections[i]);
            if (section.equalsIgnoreCase(letter)) {
                target = i;
                break;
            }
            // An exact match wins. Otherwise the last section sorting before the letter is kept,
            // which is the nearest only if the sections are in ascending order. With sections A,
            // C, F and the letter D, the target is C. "#" sorts before every letter, so it is left
            // out here.
            if (section.compareToIgnoreCase(letter) < 0 && !"#".equals(section)) {
                target = i;
            }
        }
        // No letter section sorts before "#", so "#" without a section of its own goes to the last
        // section.
        if ("#".equals(letter) && target < 0) {
            target = sections.length - 1;
        }
        // A letter before every section, such as A when the first section is C, goes to the first
        // section.
        if (target < 0) {
            target = 0;
        }
        int position = indexer.getPositionForSection(target);
        if (position >= 0) {
            // The indexer counts adapter rows only, so the header rows are added to get a list
            // position.
            mListView.setSelection(position + mListView.getHeaderViewsCount());
        }
    }
}

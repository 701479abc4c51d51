/*
 * Draws a vertical strip of 27 index letters, A to Z then '#', each in an equal-height cell, and
 * turns touches on it into list jumps. On down or move, the touched cell's letter is highlighted
 * and shown in the optional dialog TextView. Its char code is also passed to getPositionForSection
 * on the bound ListView's adapter. Any other action clears the highlight and hides the dialog.
 * mChoose links touch handling to drawing, and jumps happen only after setListView has bound a
 * list.
 */
package com.nordevel.components.pinyinList;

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
import android.widget.TextView;

import com.nordevel.R;

/**
 * 列表右侧的字母索引栏：按住或滑过某个字母时，在提示框中显示该字母，
 * 并把列表滚到以该字母开头的第一行（列表的适配器需实现 SectionIndexer，section 为字母的字符值）
 */
public class SideBar extends View {

    /**
     * A letter's index in this array is its cell from the top, and the touch index maps back into
     * this array.
     */
    private static final char[] LETTERS = {
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
            'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '#'
    };

    private ListView mListView;
    private TextView mDialogText;
    private Paint mPaint;
    /** 当前按住的字母，-1 表示没有 */
    private int mChoose = -1;

    public SideBar(Context context) {
        super(context);
        init();
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    /**
     * 绑定要跳转的列表（在列表设置适配器之后调用）
     */
    public void setListView(ListView listView) {
        mListView = listView;
    }

    /**
     * 显示当前字母的提示框
     */
    public void setTextView(TextView dialogText) {
        mDialogText = dialogText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The full height is split evenly, so with 540 px each of the 27 cells is 20 px tall.
        float itemHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // The cell under the finger (mChoose) is drawn in the pressed colour, and every other
            // cell in the normal colour.
            mPaint.setColor(getResources().getColor(i == mChoose
                    ? R.color.side_bar_text_pressed : R.color.side_bar_text));
            // Each letter is centred in its cell.
            float y = itemHeight * i + itemHeight / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(String.valueOf(LETTERS[i]), getWidth() / 2f, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Maps the touch height to a cell. With a 540 px view and y = 45, 45 / 540 * 27 = 2.25,
        // cast to 2, which is 'C'. A drag above or below the view gives an index outside 0..26,
        // which is clamped to the first or last cell.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (index < 0) {
            index = 0;
        } else if (index >= LETTERS.length) {
            index = LETTERS.length - 1;
        }
        // getAction is read without masking, so only plain down and move select a cell. Up, cancel
        // and every other action, pointer actions included, reset the bar.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundResource(R.color.side_bar_pressed_bg);
                // The work runs only when the cell changes, so a finger held on one letter scrolls
                // the list once.
                if (index != mChoose) {
                    mChoose = index;
                    if (mDialogText != null) {
                        mDialogText.setVisibility(View.VISIBLE);
                        mDialogText.setText(String.valueOf(LETTERS[index]));
                    }
                    // The char widens to its code, which is the section value MyAdapter compares
                    // against.
                    scrollListTo(LETTERS[index]);
                    invalidate();
                }
                break;
            default:
                setBackgroundResource(android.R.color.transparent);
                mChoose = -1;
                if (mDialogText != null) {
                    mDialogText.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
        }
        // Consuming every event, down included, keeps the following move and up events coming to
        // this view.
        return true;
    }

    /**
     * 把列表滚到首字母为 letter 的第一行；没有这个字母时不动
     */
    private void scrollListTo(char letter) {
        if (mListView == null) {
            return;
        }
        ListAdapter adapter = mListView.getAdapter();
        // A list with header rows wraps its adapter; the positions are then shifted by the headers.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (!(adapter instanceof SectionIndexer)) {
            return;
        }
        int position = ((SectionIndexer) adapter).getPositionForSection(letter);
        if (position != -1) {
            // Adapter positions do not count header rows. With 2 header rows, adapter row 5 is
            // list row 7.
            mListView.setSelection(position + mListView.getHeaderViewsCount());
        }
    }
}

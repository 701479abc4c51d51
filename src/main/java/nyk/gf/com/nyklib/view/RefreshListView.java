package nyk.gf.com.nyklib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import nyk.gf.com.nyklib.R;
import nyk.gf.com.nyklib.adapter.CommonListAdapter;

/**
 * ListView with a pull-to-refresh header and a tap-to-load-more footer.
 * <p>
 * Header: pulling the list down from its top shows "下拉刷新", then "松开刷新" once pulled past
 * the header's height; letting go there shows the loading state and calls the
 * OnRefreshListener (no listener, no pulling). The caller ends it with onRefreshComplete or
 * showHeaderDone. The header is the list's first header view, so item positions in click
 * callbacks count it.
 * <p>
 * Footer: added with addFooter or by the first showFooter* call, then kept. It offers the next
 * page (showFooterNormal / showFooterMore), shows loading (showFooterLoading) or the end of the
 * list (showFooterEnd), or shows nothing (hiddenFooter). A tap on the offer switches to loading
 * and calls the footer click listener.
 * <p>
 * initGoTop: a button that shows once the list has scrolled off its first row and jumps back to
 * it.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * The header follows a third of the finger's travel, so a pull feels elastic.
     */
    private static final int RATIO = 3;

    /**
     * Header states are held in mHeaderState and applied by setHeaderState.
     */
    private static final int HEADER_DONE = 0;
    private static final int HEADER_PULL = 1;
    private static final int HEADER_RELEASE = 2;
    private static final int HEADER_LOADING = 3;

    /**
     * Footer states. Only HIDDEN leaves a never-added footer out of the list.
     */
    private static final int FOOTER_HIDDEN = 0;
    private static final int FOOTER_MORE = 1;
    private static final int FOOTER_LOADING = 2;
    private static final int FOOTER_END = 3;

    /**
     * Called when the user lets go of a pull past the header's height.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    private View mHeaderView;
    private ProgressBar mHeaderProgress;
    private TextView mHeaderTip;
    private TextView mHeaderTime;
    private int mHeaderHeight;
    private int mHeaderState = HEADER_DONE;
    private long mLastRefreshTime = 0;

    private View mFooterView;
    private ProgressBar mFooterProgress;
    private TextView mFooterText;
    private boolean mFooterAdded = false;
    private int mFooterState = FOOTER_HIDDEN;

    private OnRefreshListener mRefreshListener;
    private View.OnClickListener mFooterClickListener;
    private ImageView mGoTop;

    /**
     * A pull is measured from where the finger was when the list was at its top.
     */
    private boolean mRecording = false;
    private float mStartY;
    /**
     * True from the first move that pulls the header down until the finger lifts.
     */
    private boolean mPulling = false;

    public RefreshListView(Context context) {
        super(context);
        init(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        mHeaderView = inflater.inflate(R.layout.lib_refresh_list_header, this, false);
        mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.lib_header_progress);
        mHeaderTip = (TextView) mHeaderView.findViewById(R.id.lib_header_tip);
        mHeaderTime = (TextView) mHeaderView.findViewById(R.id.lib_header_time);
        // The header is measured before setHeaderState gives it negative top padding, so
        // mHeaderHeight is its full natural height.
        mHeaderView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mHeaderHeight = mHeaderView.getMeasuredHeight();
        // The header is not selectable. It is added in the constructor, before any setAdapter
        // call, which older platform versions require.
        addHeaderView(mHeaderView, null, false);
        setHeaderState(HEADER_DONE);

        mFooterView = inflater.inflate(R.layout.lib_list_footer, this, false);
        mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.lib_footer_progress);
        mFooterText = (TextView) mFooterView.findViewById(R.id.lib_footer_text);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the offer of a next page reacts; loading shows at once, so a second tap
                // cannot ask for the same page twice.
                if (mFooterState == FOOTER_MORE && mFooterClickListener != null) {
                    showFooterLoading();
                    mFooterClickListener.onClick(v);
                }
            }
        });
        // HIDDEN does not call addFooter, so the footer stays out of the list until another state
        // or addFooter attaches it.
        setFooterState(FOOTER_HIDDEN);

        // The list is its own scroll listener. A caller's setOnScrollListener replaces it, and the
        // go-top button then stops updating.
        setOnScrollListener(this);
    }

    public void setHeaderRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setFooterClickListener(View.OnClickListener listener) {
        mFooterClickListener = listener;
    }

    /**
     * Shows the header's loading state without calling the refresh listener, e.g. while a
     * screen's first page loads.
     */
    public void showHeaderLoading() {
        setHeaderState(HEADER_LOADING);
    }

    /**
     * Folds the header away.
     */
    public void showHeaderDone() {
        setHeaderState(HEADER_DONE);
    }

    /**
     * Ends a refresh: folds the header away and notes the time for "上次更新".
     */
    public void onRefreshComplete() {
        // The time is set before showHeaderDone, which writes the time text from it.
        mLastRefreshTime = System.currentTimeMillis();
        showHeaderDone();
    }

    /**
     * Adds the footer below the rows; a second call does nothing.
     */
    public void addFooter() {
        if (!mFooterAdded) {
            addFooterView(mFooterView, null, false);
            mFooterAdded = true;
        }
    }

    /**
     * Offers the next page: "点击加载更多".
     */
    public void showFooterNormal() {
        setFooterState(FOOTER_MORE);
    }

    /**
     * Same as showFooterNormal.
     */
    public void showFooterMore() {
        setFooterState(FOOTER_MORE);
    }

    public void showFooterLoading() {
        setFooterState(FOOTER_LOADING);
    }

    /**
     * The list has no more pages: "我是有底线滴~".
     */
    public void showFooterEnd() {
        setFooterState(FOOTER_END);
    }

    /**
     * Shows nothing in the footer; it takes no room.
     */
    public void hiddenFooter() {
        setFooterState(FOOTER_HIDDEN);
    }

    /**
     * Withdraws the offer of a next page; loading or end states are left as they are.
     */
    public void hideMoreView() {
        if (mFooterState == FOOTER_MORE) {
            setFooterState(FOOTER_HIDDEN);
        }
    }

    /**
     * 刷新数据: empties the adapter's rows and shows the list from its top again, e.g. while the
     * first page of a new sort order loads. Adapters other than a CommonListAdapter holding a
     * list are left alone.
     */
    public void notifyDataSetChanged(ListAdapter adapter) {
        if (adapter instanceof CommonListAdapter && ((CommonListAdapter) adapter).getDatas() != null) {
            ((CommonListAdapter) adapter).getDatas().clear();
            // Setting the adapter again also brings the list back to its top.
            setAdapter(adapter);
        }
    }

    /**
     * The button is hidden while the first row is on screen and shown otherwise; a tap jumps
     * back to the first row.
     */
    public void initGoTop(ImageView goTop) {
        mGoTop = goTop;
        if (mGoTop != null) {
            // Visibility is set now rather than left until the next onScroll call.
            mGoTop.setVisibility(getFirstVisiblePosition() == 0 ? View.GONE : View.VISIBLE);
            mGoTop.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position 0 is the header, so this shows the very top.
                    setSelection(0);
                }
            });
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mGoTop != null) {
            int visibility = firstVisibleItem == 0 ? View.GONE : View.VISIBLE;
            // onScroll runs on every scroll step, so visibility is changed only when it differs.
            if (mGoTop.getVisibility() != visibility) {
                mGoTop.setVisibility(visibility);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a listener, or while a refresh runs, touches go straight to the list and no pull
        // can start.
        if (mRefreshListener == null || mHeaderState == HEADER_LOADING) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A pull can only start in a gesture that begins, or arrives, with the list's
                // first position in view.
                mRecording = getFirstVisiblePosition() == 0;
                mStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mRecording && getFirstVisiblePosition() == 0) {
                    // The list reached its top during this gesture: the pull starts here.
                    mRecording = true;
                    mStartY = ev.getY();
                }
                // Example: a finger 300 px below mStartY gives a pull of 100. With a 60 px header
                // that is RELEASE, with a top padding of 40.
                int pull = (int) ((ev.getY() - mStartY) / RATIO);
                // Once pulling, moves with a pull of 0 or less are still taken here, so pushing
                // back up does not scroll the list mid-gesture.
                if (mRecording && (pull > 0 || mPulling)) {
                    if (!mPulling) {
                        // The list stops handling this gesture, so no row is clicked or
                        // long-pressed when the finger lifts.
                        mPulling = true;
                        cancelListTouch(ev);
                    }
                    if (pull > 0) {
                        // Reaching exactly the header's height already counts as release.
                        setHeaderState(pull >= mHeaderHeight ? HEADER_RELEASE : HEADER_PULL);
                        mHeaderView.setPadding(0, pull - mHeaderHeight, 0, 0);
                        // This keeps the header row at the top while its padding grows.
                        setSelection(0);
                    } else if (mHeaderState != HEADER_DONE) {
                        // Pushed back up past the start: nothing to refresh.
                        setHeaderState(HEADER_DONE);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mRecording = false;
                if (mPulling) {
                    mPulling = false;
                    // Only a lift in the release state refreshes; any other pull folds away.
                    if (mHeaderState == HEADER_RELEASE) {
                        // LOADING is set before the callback, so a listener that finishes at once
                        // and calls onRefreshComplete ends in DONE.
                        setHeaderState(HEADER_LOADING);
                        mRefreshListener.onRefresh();
                    } else {
                        setHeaderState(HEADER_DONE);
                    }
                    // The lift is consumed like the moves, so the list sees nothing after its
                    // cancel.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void cancelListTouch(MotionEvent ev) {
        // A copy is used so the caller's event is not changed; the copy is recycled once the list
        // has seen it.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        // Calling super sends the cancel to ListView and not through this class's own pull
        // handling.
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    /**
     * Folded away (DONE) the header's top padding is minus its height, so it takes no room;
     * loading shows it whole. While pulling, onTouchEvent sets the padding from the pull.
     */
    private void setHeaderState(int state) {
        mHeaderState = state;
        switch (state) {
            case HEADER_PULL:
                mHeaderProgress.setVisibility(View.GONE);
                mHeaderTip.setText(R.string.lib_refresh_pull);
                break;
            case HEADER_RELEASE:
                mHeaderProgress.setVisibility(View.GONE);
                mHeaderTip.setText(R.string.lib_refresh_release);
                break;
            case HEADER_LOADING:
                mHeaderProgress.setVisibility(View.VISIBLE);
                mHeaderTip.setText(R.string.lib_refresh_loading);
                // Zero top padding shows the header at its full measured height.
                mHeaderView.setPadding(0, 0, 0, 0);
                break;
            case HEADER_DONE:
            default:
                mHeaderProgress.setVisibility(View.GONE);
                mHeaderTip.setText(R.string.lib_refresh_pull);
                // With minus the measured height as padding, the header's content sits above the
                // list's top and takes no room.
                mHeaderView.setPadding(0, -mHeaderHeight, 0, 0);
                break;
        }
        // A value of 0 means no refresh has completed yet, so no time line is shown.
        if (mLastRefreshTime > 0) {
            mHeaderTime.setVisibility(View.VISIBLE);
            // HH:mm is 24-hour time, e.g. "14:05", and carries no date.
            mHeaderTime.setText(getContext().getString(R.string.lib_refresh_time,
                    new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(mLastRefreshTime))));
        } else {
            mHeaderTime.setVisibility(View.GONE);
        }
    }

    private void setFooterState(int state) {
        // Any shown state attaches the footer first; addFooter ignores repeat calls.
        if (state != FOOTER_HIDDEN) {
            addFooter();
        }
        mFooterState = state;
        switch (state) {
            case FOOTER_MORE:
                mFooterProgress.setVisibility(View.GONE);
                mFooterText.setVisibility(View.VISIBLE);
                mFooterText.setText(R.string.lib_footer_more);
                break;
            case FOOTER_LOADING:
                mFooterProgress.setVisibility(View.VISIBLE);
                mFooterText.setVisibility(View.VISIBLE);
                mFooterText.setText(R.string.lib_footer_loading);
                break;
            case FOOTER_END:
                mFooterProgress.setVisibility(View.GONE);
                mFooterText.setVisibility(View.VISIBLE);
                mFooterText.setText(R.string.lib_footer_end);
                break;
            case FOOTER_HIDDEN:
            default:
                mFooterProgress.setVisibility(View.GONE);
                mFooterText.setVisibility(View.GONE);
                break;
        }
    }
}

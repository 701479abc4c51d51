package nyk.gf.com.nyklib.recycleviewUtils.weight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import nyk.gf.com.nyklib.R;

/**
 * Footer row of a paged RecyclerView list; it shows the state of loading the next page.
 * EndlessRecyclerOnScrollListener adds it and RecyclerViewStateUtils sets its state and, for
 * NetWorkError and EndToLoad, its click listener.
 */
public class LoadingFooter extends LinearLayout {

    public enum State {
        /** Nothing shown (the row keeps its height, so scrolling onto it asks for the next page). */
        Normal,
        /** "我是有底线滴~": the list has no more pages. */
        TheEnd,
        /** Spinner: the next page is on its way. */
        Loading,
        /** "点击重新加载": the last page failed; a tap retries. */
        NetWorkError,
        /** The list has no more pages; a tap leads on to more to see. */
        EndToLoad
    }

    /**
     * Starts as Normal. The constructor's setState() call also applies that state's visibility to
     * the child views.
     */
    private State mState = State.Normal;
    private ProgressBar mProgress;
    private TextView mText;

    public LoadingFooter(Context context) {
        super(context);
        // Attaching to root makes the layout's views children of this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.lib_list_footer, this, true);
        mProgress = (ProgressBar) findViewById(R.id.lib_footer_progress);
        mText = (TextView) findViewById(R.id.lib_footer_text);
        // never quite empty: a zero-high last row never counts as visible, so the list's
        // scroll listener could not see the end and ask for the next page
        setMinimumHeight(1);
        // Applies Normal's look from the start, whatever visibility the layout file gives its
        // views.
        setState(State.Normal);
    }

    public State getState() {
        return mState;
    }

    /**
     * Shows the state. Only NetWorkError and EndToLoad react to taps; the other states drop any
     * click listener set before.
     */
    public void setState(State state) {
        mState = state;
        switch (state) {
            case Loading:
                show(true, R.string.lib_footer_loading);
                break;
            case TheEnd:
                show(false, R.string.lib_footer_end);
                break;
            case NetWorkError:
                show(false, R.string.lib_footer_network_error);
                break;
            case EndToLoad:
                show(false, R.string.lib_footer_end_to_load);
                break;
            case Normal:
            default:
                mProgress.setVisibility(View.GONE);
                // blank but keeping its room: the scroll listener loads the next page once this
                // row shows at the list's end, which a row of no height never does
                mText.setVisibility(View.INVISIBLE);
                break;
        }
        // For NetWorkError and EndToLoad, any listener already set is kept, so callers may set it
        // before or after the state.
        if (state != State.NetWorkError && state != State.EndToLoad) {
            setOnClickListener(null);
            setClickable(false);
        }
    }

    private void show(boolean progress, int textId) {
        mProgress.setVisibility(progress ? View.VISIBLE : View.GONE);
        // The text is made visible again because the Normal state leaves it invisible.
        mText.setVisibility(View.VISIBLE);
        mText.setText(textId);
    }
}

package com.nordevel.myview.myvideo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nordevel.R;

import java.util.Locale;

/**
 * Controls of a VideoSuperPlayer: play/pause, time, seek bar and a full-screen button (expand, or
 * shrink on a full-screen page). In the shadow state only a thin progress line is shown. A player
 * has one of its own; a page can lay out another (e.g. for a whole-screen view) and hand it to the
 * player with setMediaController.
 */
public class VideoMediaController extends FrameLayout implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    public enum PlayState {
        PLAY, PAUSE
    }

    /** SHRINK: an inline player; EXPAND: a full-screen page. */
    public enum PageType {
        EXPAND, SHRINK
    }

    enum ProgressState {
        START, DOING, STOP
    }

    /** What the buttons and the seek bar ask of the player. */
    interface MediaControlImpl {
        void onPlayTurn();

        void onPageTurn();

        void onProgressTurn(ProgressState state, int progress);
    }

    /** Seek bar and progress line range. */
    static final int MAX_PROGRESS = 1000;

    private View mBar;
    private ImageView mPlayImg;
    private TextView mTimeTxt;
    private SeekBar mProgressSeekBar;
    private ImageView mExpandImg;
    private ImageView mShrinkImg;
    private ProgressBar mThinProgress;
    private PlayState mPlayState = PlayState.PAUSE;
    private MediaControlImpl mMediaControl;
    private boolean mTracking;

    public VideoMediaController(Context context) {
        this(context, null);
    }

    public VideoMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_video_media_controller, this, true);
        mBar = findViewById(R.id.vmc_bar);
        mPlayImg = (ImageView) findViewById(R.id.vmc_play);
        mTimeTxt = (TextView) findViewById(R.id.vmc_time);
        mProgressSeekBar = (SeekBar) findViewById(R.id.vmc_seek);
        mExpandImg = (ImageView) findViewById(R.id.vmc_expand);
        mShrinkImg = (ImageView) findViewById(R.id.vmc_shrink);
        mThinProgress = (ProgressBar) findViewById(R.id.vmc_thin_progress);
        mExpandImg.setImageDrawable(new FrameIconDrawable(true));
        mShrinkImg.setImageDrawable(new FrameIconDrawable(false));
        mPlayImg.setOnClickListener(this);
        mExpandImg.setOnClickListener(this);
        mShrinkImg.setOnClickListener(this);
        mProgressSeekBar.setOnSeekBarChangeListener(this);
        // Taps on the bar's background must not fall through to the video below.
        mBar.setClickable(true);
        setPlayState(PlayState.PAUSE);
        setPageType(PageType.SHRINK);
    }

    public PlayState getPlayState() {
        return mPlayState;
    }

    /**
     * PLAY shows the pause button, PAUSE the play button.
     */
    public void setPlayState(PlayState playState) {
        // A null state counts as PAUSE, so the icon always matches getPlayState().
        mPlayState = playState != null ? playState : PlayState.PAUSE;
        mPlayImg.setImageResource(mPlayState == PlayState.PLAY
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /**
     * true: only the thin progress line; false: the whole control bar.
     */
    public void setShadowStatue(boolean isShadow) {
        mBar.setVisibility(isShadow ? GONE : VISIBLE);
        mThinProgress.setVisibility(isShadow ? VISIBLE : GONE);
    }

    void setMediaControl(MediaControlImpl mediaControl) {
        mMediaControl = mediaControl;
    }

    /** An inline page offers to expand, a full-screen page to shrink. */
    void setPageType(PageType pageType) {
        showExpandButton(pageType != PageType.EXPAND);
    }

    /** Shows the expand button (true) or the shrink button (false). */
    void showExpandButton(boolean expand) {
        mExpandImg.setVisibility(expand ? VISIBLE : GONE);
        mShrinkImg.setVisibility(expand ? GONE : VISIBLE);
    }

    ImageView getExpandView() {
        return mExpandImg;
    }

    ImageView getShrinkView() {
        return mShrinkImg;
    }

    /** Play and buffer progress, 0 to MAX_PROGRESS; the seek bar keeps still while dragged. */
    void setProgressBar(int progress, int secondProgress) {
        // While the user drags the thumb, the seek bar keeps the finger's position. The buffer
        // part and the thin line still follow playback.
        if (!mTracking) {
            mProgressSeekBar.setProgress(progress);
        }
        mProgressSeekBar.setSecondaryProgress(secondProgress);
        mThinProgress.setProgress(progress);
        mThinProgress.setSecondaryProgress(secondProgress);
    }

    void setPlayProgressTxt(int nowMs, int allMs) {
        mTimeTxt.setText(formatTime(nowMs, allMs));
    }

    /** Back to the start: no progress, play button. */
    void reset() {
        // The flag is cleared first, so setProgressBar below really moves the seek bar to zero.
        mTracking = false;
        setProgressBar(0, 0);
        setPlayProgressTxt(0, 0);
        setPlayState(PlayState.PAUSE);
    }

    /** "mm:ss/mm:ss" of a position and a length in ms. */
    static String formatTime(int nowMs, int allMs) {
        return formatTime(nowMs) + "/" + formatTime(allMs);
    }

    private static String formatTime(int ms) {
        // Negative positions show as 00:00. Example: 125,400 ms is 125 s, shown as 02:05. Minutes
        // are not capped, so 6,000,000 ms shows as 100:00.
        int seconds = Math.max(0, ms) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onClick(View v) {
        // With no player attached (e.g. after it took its own controller back), taps do nothing.
        if (mMediaControl == null) {
            return;
        }
        if (v == mPlayImg) {
            mMediaControl.onPlayTurn();
        } else if (v == mExpandImg || v == mShrinkImg) {
            mMediaControl.onPageTurn();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user report DOING; progress set by playback updates reports nothing.
        if (fromUser && mMediaControl != null) {
            mMediaControl.onProgressTurn(ProgressState.DOING, progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The flag is set before START is reported, so updates arriving during the drag no longer
        // move the thumb.
        mTracking = true;
        if (mMediaControl != null) {
            mMediaControl.onProgressTurn(ProgressState.START, seekBar.getProgress());
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The flag is cleared before STOP, so the updates the player restarts there move the seek
        // bar again.
        mTracking = false;
        if (mMediaControl != null) {
            mMediaControl.onProgressTurn(ProgressState.STOP, seekBar.getProgress());
        }
    }

    /**
     * Full-screen button icon: four corner marks pointing outwards (expand) or inwards (shrink).
     */
    private static class FrameIconDrawable extends Drawable {

        private final boolean mExpand;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        FrameIconDrawable(boolean expand) {
            mExpand = expand;
            mPaint.setColor(Color.WHITE);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeCap(Paint.Cap.SQUARE);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            // Drawing uses the largest square centred in the bounds; empty bounds draw nothing.
            float size = Math.min(b.width(), b.height());
            if (size <= 0) {
                return;
            }
            // The stroke is a ninth of the side, at least 1 px: a 48 px side gives a 5.33 px line.
            mPaint.setStrokeWidth(Math.max(1f, size / 9f));
            // The square is inset by one stroke width on each side. Square caps reach half a
            // stroke past the line ends, so they stay inside the bounds.
            float l = b.exactCenterX() - size / 2f + mPaint.getStrokeWidth();
            float t = b.exactCenterY() - size / 2f + mPaint.getStrokeWidth();
            float r = l + size - 2 * mPaint.getStrokeWidth();
            float bottom = t + size - 2 * mPaint.getStrokeWidth();
            // Each arm is a third of the side, 16 px for 48 px.
            float arm = size / 3f;
            // Corner points; for shrink the marks sit a third inside, opening towards the edges.
            float[][] corners = {{l, t, 1, 1}, {r, t, -1, 1}, {l, bottom, 1, -1}, {r, bottom, -1, -1}};
            for (float[] c : corners) {
                float x = c[0];
                float y = c[1];
                float dx = c[2] * arm;
                float dy = c[3] * arm;
                // For shrink, the corner point moves to the inner end of both arms and the arms
                // turn back, so they still reach the same edges.
                if (!mExpand) {
                    x += dx;
                    y += dy;
                    dx = -dx;
                    dy = -dy;
                }
                canvas.drawLine(x, y, x + dx, y, mPaint);
                canvas.drawLine(x, y, x, y + dy, mPaint);
            }
        }

        @Override
        public int getIntrinsicWidth() {
            // This is the size used when the ImageView wraps its content; drawing scales to any
            // bounds.
            return 48;
        }

        @Override
        public int getIntrinsicHeight() {
            return 48;
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            // Only the corner lines are painted and the rest stays transparent, so the drawable is
            // translucent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}

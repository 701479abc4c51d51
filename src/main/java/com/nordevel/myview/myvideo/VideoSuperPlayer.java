package com.nordevel.myview.myvideo;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordevel.R;

/**
 * Video player view on the shared MediaPlayer of MediaHelp: a TextureView showing the video, a
 * loading spinner and a VideoMediaController (play/pause, time, seek, full-screen button).
 * <ul>
 * <li>loadAndPlay starts a URL; with isContinue it goes on with the shared player when that already
 * holds the same URL (a video moving to another page keeps playing), otherwise it loads it.</li>
 * <li>A tap on the video asks the page for a bigger view (onSwitchPageType) on a full-screen page
 * or when setCanExpen(true); otherwise it shows or hides the controller.</li>
 * <li>The full-screen button: on a full-screen page (PageType.EXPAND) onFullChange; while a page's
 * whole-screen controller drives the player (setMediaController(c, true)) onChangeExpan; inline
 * onSwitchPageType.</li>
 * <li>The end of the video is reported by onPlayFinish, a video that cannot be played by
 * onCloseVideo, pause and play from the controller by onPause.</li>
 * </ul>
 * The view showing the shared player is its owner (MediaHelp); a player whose page comes back
 * to the front takes the shared player back when it still holds its video.
 */
public class VideoSuperPlayer extends RelativeLayout {

    public interface VideoPlayCallbackImpl {
        /** The video could not be played; the page closes it. */
        void onCloseVideo();

        /** Full-screen button while a page's whole-screen controller drives the player. */
        void onChangeExpan();

        /** The inline player asks for a bigger view (full-screen button, or tap when allowed);
         * on a full-screen page, a tap on the video. */
        void onSwitchPageType();

        /** The video played to its end. */
        void onPlayFinish();

        /** Full-screen button on a full-screen page: switch between full and normal size. */
        void onFullChange(ImageView fullView, ImageView norView);

        /** Paused (true) or played again (false) from the controls. */
        void onPause(boolean isPause);
    }

    /**
     * Progress and time are refreshed every 500 ms while this view owns a playing video.
     */
    private static final int UPDATE_INTERVAL = 500;
    /** A continued video is moved only when the wanted position is this far off, in ms. */
    private static final int SEEK_TOLERANCE = 1000;

    /**
     * Bound to the main looper, so progress updates and error reports run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TextureView mSuperVideoView;
    private View mProgressBarView;
    private VideoMediaController mOwnController;
    private VideoMediaController mMediaController;
    /** True while a page's whole-screen controller drives this player. */
    private boolean mWholeController;
    private VideoPlayCallbackImpl mVideoPlayCallback;
    private TextView mTimeHome;
    private Surface mSurface;

    private MediaPlayer mPlayer;
    private String mUrl;
    /** Where the video starts once prepared, in ms. */
    private int mSeekTime;
    private int mLastPosition;
    private int mBufferPercent;
    private boolean mIsPause;
    private boolean mBuffering;
    private boolean mVolumeOn = true;
    private boolean mFromHandPick;
    private boolean mCanExpen;
    private boolean mControllerGone;
    private boolean mFirstPlay;
    private VideoMediaController.PageType mPageType = VideoMediaController.PageType.SHRINK;

    private final PlayerListener mPlayerListener = new PlayerListener();

    private final Runnable mUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop stops rescheduling itself once another view owns the player or it was
            // released.
            if (isOwner()) {
                updateProgress();
                mHandler.postDelayed(this, UPDATE_INTERVAL);
            }
        }
    };

    private final VideoMediaController.MediaControlImpl mMediaControl =
            new VideoMediaController.MediaControlImpl() {
                @Override
                public void onPlayTurn() {
                    if (isPlayIng()) {
                        pausePlay();
                    } else {
                        startPlayVideo();
                    }
                }

                @Override
                public void onPageTurn() {
                    if (mVideoPlayCallback == null) {
                        return;
                    }
                    if (mPageType == VideoMediaController.PageType.EXPAND) {
                        mVideoPlayCallback.onFullChange(mMediaController.getExpandView(),
                                mMediaController.getShrinkView());
                    } else if (mWholeController) {
                        mVideoPlayCallback.onChangeExpan();
                    } else {
                        mVideoPlayCallback.onSwitchPageType();
                    }
                }

                @Override
                public void onProgressTurn(VideoMediaController.ProgressState state, int progress) {
                    int duration = getDuration();
                    // The long math keeps progress * duration from overflowing int: 1000 times a
                    // 3-hour video (10,800,000 ms) is 1.08e10. Example: progress 250 of a 240,000
                    // ms video gives 60,000 ms.
                    int position = (int) ((long) progress * duration / VideoMediaController.MAX_PROGRESS);
                    switch (state) {
                        case START:
                            // No progress updates run while dragging, so the time text shows the
                            // dragged position.
                            mHandler.removeCallbacks(mUpdateRunnable);
                            break;
                        case DOING:
                            mMediaController.setPlayProgressTxt(position, duration);
                            break;
                        case STOP:
                            // The seek happens only when the shared player is prepared and holds
                            // this view's URL, so a video of another page is never moved.
                            if (MediaHelp.isPrepared(mPlayer) && MediaHelp.holds(mPlayer, mUrl)) {
                                try {
                                    mPlayer.seekTo(position);
                                } catch (IllegalStateException ignored) {
                                    // Left where it is.
                                }
                                // This becomes the last position, the start point if
                                // startPlayVideo has to load the video again.
                                mLastPosition = position;
                            }
                            // Updates stopped at START come back only for a playing video; a
                            // paused one keeps the dragged time shown.
                            if (isOwner() && isPlayIng()) {
                                startUpdates();
                            }
                            break;
                    }
                }
            };

    public VideoSuperPlayer(Context context) {
        super(context);
        init(context);
    }

    public VideoSuperPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoSuperPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_video_super_player, this, true);
        mSuperVideoView = (TextureView) findViewById(R.id.vsp_texture);
        mProgressBarView = findViewById(R.id.vsp_loading);
        mOwnController = (VideoMediaController) findViewById(R.id.vsp_controller);
        mMediaController = mOwnController;
        mMediaController.setMediaControl(mMediaControl);
        mSuperVideoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // A new Surface is made for each texture and released in
                // onSurfaceTextureDestroyed.
                mSurface = new Surface(surface);
                // The owner draws at once. Another view may take the player back if it still holds
                // this view's video.
                if (isOwner()) {
                    attachSurface();
                } else {
                    reclaimSharedPlayer();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // The player is detached before the surface is released, so it never draws into a
                // released surface.
                if (isOwner()) {
                    try {
                        mPlayer.setSurface(null);
                    } catch (RuntimeException ignored) {
                        // The player is in its error state; it draws nothing anyway.
                    }
                }
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                // true lets the TextureView free the texture; a new one comes with
                // onSurfaceTextureAvailable.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        mSuperVideoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onVideoTapped();
            }
        });
    }

    /**
     * Plays a video on the given (shared) player from seekTime ms. With isContinue and the player
     * already holding this URL, playback goes on without loading again.
     */
    public void loadAndPlay(MediaPlayer player, String videoUrl, int seekTime, boolean isContinue) {
        // Without a player nothing happens and no error is reported.
        if (player == null) {
            return;
        }
        mPlayer = player;
        mUrl = videoUrl;
        // Negative start times count as 0.
        mSeekTime = Math.max(0, seekTime);
        mLastPosition = mSeekTime;
        mIsPause = false;
        mBuffering = false;
        // Ownership is taken before loading: the previous owner hears onOwnershipLost, and this
        // view's listeners hear this load's prepare and errors.
        takeOwnership();
        // Continuing needs the shared player to hold exactly this URL. Otherwise the player is
        // reset and loaded again below, even with isContinue.
        if (isContinue && MediaHelp.holds(player, videoUrl)) {
            if (MediaHelp.isPrepared(player)) {
                try {
                    // Within SEEK_TOLERANCE the video plays on where it is: at 30,400 ms with
                    // 30,000 wanted nothing moves, at 32,000 it seeks.
                    if (Math.abs(player.getCurrentPosition() - mSeekTime) > SEEK_TOLERANCE) {
                        player.seekTo(mSeekTime);
                    }
                    // A video the page before paused goes on with that page's MediaHelp.resume().
                    if (!player.isPlaying() && !MediaHelp.isPaused()) {
                        player.start();
                    }
                } catch (IllegalStateException e) {
                    reportError();
                    return;
                }
                onSharedStateChanged();
            } else {
                // Still preparing: onPrepared starts it.
                showLoading(true);
            }
            return;
        }
        // An empty URL is reported as an unplayable video, after ownership was already taken.
        if (TextUtils.isEmpty(videoUrl)) {
            reportError();
            return;
        }
        try {
            // reset() comes first because setDataSource is only allowed on an idle player.
            player.reset();
            player.setDataSource(videoUrl);
            // The source is recorded before prepareAsync, so holds() knows the URL while it loads
            // and a continuing page waits for it.
            MediaHelp.setSource(player, videoUrl);
            player.prepareAsync();
        } catch (Exception e) {
            // IOException or a bad state or source: the video cannot be played.
            MediaHelp.setSource(player, null);
            reportError();
            return;
        }
        mMediaController.setProgressBar(0, 0);
        mMediaController.setPlayProgressTxt(mSeekTime, 0);
        // The controls show PLAY while loading; onPrepared starts the video unless
        // MediaHelp.pause() came first.
        mMediaController.setPlayState(VideoMediaController.PlayState.PLAY);
        showLoading(true);
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl videoPlayCallback) {
        mVideoPlayCallback = videoPlayCallback;
    }

    public boolean isPlayIng() {
        // Only a prepared player holding this view's URL counts, since the shared player may be
        // playing another page's video.
        if (!MediaHelp.isPrepared(mPlayer) || !MediaHelp.holds(mPlayer, mUrl)) {
            return false;
        }
        try {
            return mPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /**
     * Pauses a playing video and tells the page (onPause(true)).
     */
    public void pausePlay() {
        if (!isPlayIng()) {
            return;
        }
        try {
            mPlayer.pause();
        } catch (IllegalStateException ignored) {
            return;
        }
        // The pause is also marked in MediaHelp, so MediaHelp.resume() goes on with it.
        mIsPause = true;
        MediaHelp.setPaused(mPlayer, true);
        mMediaController.setPlayState(VideoMediaController.PlayState.PAUSE);
        stopUpdates();
        // One last refresh shows where the video stopped.
        updateProgress();
        if (mVideoPlayCallback != null) {
            mVideoPlayCallback.onPause(true);
        }
    }

    /**
     * Plays the video again: goes on from a pause, starts over after the end, or loads it again
     * when the shared player was released meanwhile or now holds another video.
     */
    public void startPlayVideo() {
        if (MediaHelp.isPrepared(mPlayer) && MediaHelp.holds(mPlayer, mUrl)) {
            // If another view showed the player meanwhile, this view takes it back so its events
            // come here.
            if (!isOwner()) {
                takeOwnership();
            }
            try {
                // After the end, start() plays from the beginning.
                mPlayer.start();
            } catch (IllegalStateException e) {
                reportError();
                return;
            }
            MediaHelp.setPaused(mPlayer, false);
            mIsPause = false;
            onStarted();
            if (mVideoPlayCallback != null) {
                mVideoPlayCallback.onPause(false);
            }
        } else if (mUrl != null && !isLoading()) {
            loadAndPlay(MediaHelp.getInstance(), mUrl, mLastPosition, false);
        }
    }

    /**
     * Stops showing the video: pauses it when this view has the shared player and puts the
     * controls back to the start. Releasing the shared player is left to the page (MediaHelp).
     */
    public void close() {
        stopUpdates();
        // Only the owner pauses, so a view that lost the player never stops the video another page
        // shows.
        if (isOwner()) {
            try {
                if (isPlayIng()) {
                    mPlayer.pause();
                }
                mPlayer.setSurface(null);
            } catch (RuntimeException ignored) {
                // Nothing playing any more.
            }
            // setOwner(null) calls this view's onOwnershipLost before the reset below.
            MediaHelp.setOwner(null);
        }
        // Once player and URL are forgotten, later surface and window events of this view leave
        // the shared player alone.
        mPlayer = null;
        mUrl = null;
        mIsPause = false;
        mBuffering = false;
        mSeekTime = 0;
        mLastPosition = 0;
        mBufferPercent = 0;
        showLoading(false);
        mMediaController.reset();
    }

    /** Position of the video in ms (the last known one when the player is not at hand). */
    public int getCurrentPosition() {
        if (MediaHelp.isPrepared(mPlayer) && MediaHelp.holds(mPlayer, mUrl)) {
            try {
                // The position is refreshed here, so a page handing it to another page passes the
                // current one.
                mLastPosition = mPlayer.getCurrentPosition();
            } catch (IllegalStateException ignored) {
                // Keep the last known position.
            }
        }
        return mLastPosition;
    }

    /** Sound on. */
    public void OpenVolume() {
        mVolumeOn = true;
        applyVolume();
    }

    /** Sound off; the video goes on playing. */
    public void closeVolume() {
        mVolumeOn = false;
        applyVolume();
    }

    /**
     * The player of the home feed card plays without sound; the video list it opens has sound.
     */
    public void setFromHandPick(boolean fromHandPick) {
        mFromHandPick = fromHandPick;
    }

    /** The view the video is drawn in; a disabled one takes no taps. */
    public View getSuperVideoView() {
        return mSuperVideoView;
    }

    /** The controller driving the player now: its own one or the one set by setMediaController. */
    public VideoMediaController getmMediaController() {
        return mMediaController;
    }

    /**
     * Lets another controller (e.g. a page's whole-screen one) drive this player; with isWhole its
     * full-screen button asks for onChangeExpan. The player's own controller is hidden meanwhile.
     */
    public void setMediaController(VideoMediaController controller, boolean isWhole) {
        // null is ignored and the current controller stays.
        if (controller == null) {
            return;
        }
        if (controller != mMediaController) {
            // The old controller is cut off, so its buttons no longer drive this player.
            mMediaController.setMediaControl(null);
        }
        if (controller != mOwnController) {
            mOwnController.setVisibility(GONE);
        }
        mMediaController = controller;
        mWholeController = isWhole;
        controller.setMediaControl(mMediaControl);
        // The new controller gets this view's page type and the current progress at once.
        controller.setPageType(mPageType);
        updateProgress();
    }

    /** Gives the player its own controller back after setMediaController. */
    public void restartMediaControllser() {
        if (mMediaController != mOwnController) {
            mMediaController.setMediaControl(null);
        }
        mMediaController = mOwnController;
        mWholeController = false;
        mOwnController.setMediaControl(mMediaControl);
        mOwnController.setPageType(mPageType);
        // A controller hidden for good by setGoneController stays hidden.
        if (!mControllerGone) {
            mOwnController.setVisibility(VISIBLE);
        }
        updateProgress();
    }

    /** Hides the player's own controller for good; a tap on the video does not bring it back. */
    public void setGoneController() {
        mControllerGone = true;
        mOwnController.setVisibility(GONE);
    }

    /** A text view outside the player that shows the time as the video plays. */
    public void setmTimeHome(TextView timeHome) {
        mTimeHome = timeHome;
    }

    public void setIsPause(boolean isPause) {
        mIsPause = isPause;
    }

    public boolean getisPause() {
        return mIsPause;
    }

    /** Whether a tap on the inline video asks the page for a bigger view (onSwitchPageType). */
    public void setCanExpen(boolean canExpen) {
        mCanExpen = canExpen;
    }

    /** True while the video is loading or buffering. */
    public boolean isUpdating() {
        return mBuffering || isLoading();
    }

    /** EXPAND on a full-screen page, SHRINK (the default) inline. */
    public void setPageType(VideoMediaController.PageType pageType) {
        // null counts as SHRINK.
        mPageType = pageType != null ? pageType : VideoMediaController.PageType.SHRINK;
        mMediaController.setPageType(mPageType);
    }

    /**
     * On a full-screen page: true while it shows the video at normal size (the button offers full
     * screen), false while full screen (the button offers to shrink).
     */
    public void setCurrPageType(boolean isNormal) {
        // This only swaps the buttons; mPageType stays as it is.
        mMediaController.showExpandButton(isNormal);
    }

    /** The controller shows as soon as the video plays (also right away if it plays already). */
    public void setFirstPlay(boolean firstPlay) {
        mFirstPlay = firstPlay;
        if (firstPlay && isPlayIng()) {
            onStarted();
        }
    }

    // ---- internals ----

    private boolean isOwner() {
        // All three checks are needed: a view keeps mPlayer after release() or after losing
        // ownership, so the reference alone proves nothing.
        return mPlayer != null && MediaHelp.getOwner() == this && MediaHelp.isCurrent(mPlayer);
    }

    private boolean isLoading() {
        // Loading means the shared player has this URL set but onPrepared has not come yet.
        return mPlayer != null && mUrl != null && MediaHelp.holds(mPlayer, mUrl)
                && !MediaHelp.isPrepared(mPlayer);
    }

    private int getDuration() {
        if (MediaHelp.isPrepared(mPlayer)) {
            try {
                // A duration the player cannot give (negative) counts as 0, so a seek then goes to
                // 0.
                return Math.max(0, mPlayer.getDuration());
            } catch (IllegalStateException ignored) {
                return 0;
            }
        }
        return 0;
    }

    /** Makes this view the one that shows the shared player and hears its events. */
    private void takeOwnership() {
        MediaHelp.setOwner(this);
        // Each player has one listener per event, so taking ownership moves every event from the
        // previous owner to this view.
        mPlayer.setOnPreparedListener(mPlayerListener);
        mPlayer.setOnCompletionListener(mPlayerListener);
        mPlayer.setOnErrorListener(mPlayerListener);
        mPlayer.setOnInfoListener(mPlayerListener);
        mPlayer.setOnBufferingUpdateListener(mPlayerListener);
        // The home card player is muted whenever it takes the player, even after OpenVolume().
        if (mFromHandPick) {
            mVolumeOn = false;
        }
        applyVolume();
        attachSurface();
    }

    /**
     * Takes the shared player back when it still holds this view's video, e.g. when the page comes
     * back from a full-screen page that played it on.
     */
    private void reclaimSharedPlayer() {
        // Only a visible view whose URL is still in the shared player takes it, so a hidden page
        // does not grab it from the one in front.
        if (!isOwner() && mPlayer != null && MediaHelp.holds(mPlayer, mUrl)
                && getWindowVisibility() == VISIBLE) {
            takeOwnership();
            onSharedStateChanged();
        }
    }

    /** Video output to this view's surface; sound only until the surface exists. */
    private void attachSurface() {
        try {
            // mSurface is null until the texture exists; the video then plays without a picture
            // until onSurfaceTextureAvailable.
            mPlayer.setSurface(mSurface);
        } catch (RuntimeException ignored) {
            // Error state or a surface already gone: the error listener reports a failed video.
        }
    }

    private void applyVolume() {
        // Volume goes only to the current shared player; otherwise mVolumeOn waits for the next
        // takeOwnership.
        if (MediaHelp.isCurrent(mPlayer)) {
            float volume = mVolumeOn ? 1f : 0f;
            try {
                mPlayer.setVolume(volume, volume);
            } catch (RuntimeException ignored) {
                // Error state: nothing plays.
            }
        }
    }

    private void onVideoTapped() {
        // A full-screen page always hands the tap to the page. An inline one does too when allowed
        // to expand and not driven by a whole-screen controller.
        if (mPageType == VideoMediaController.PageType.EXPAND
                || (mCanExpen && !mWholeController)) {
            if (mVideoPlayCallback != null) {
                mVideoPlayCallback.onSwitchPageType();
            }
        } else if (!mControllerGone || mWholeController) {
            mMediaController.setVisibility(mMediaController.getVisibility() == VISIBLE ? GONE : VISIBLE);
        }
    }

    /** Playback runs: pause button, progress updates, controller shown on a first play. */
    private void onStarted() {
        showLoading(false);
        mMediaController.setPlayState(VideoMediaController.PlayState.PLAY);
        startUpdates();
        // The controller shows only on the first start after setFirstPlay(true).
        if (mFirstPlay) {
            mFirstPlay = false;
            if (!mControllerGone || mWholeController) {
                mMediaController.setVisibility(VISIBLE);
            }
        }
    }

    /** MediaHelp paused or resumed the shared player, or this view took it back. */
    void onSharedStateChanged() {
        // mIsPause is cleared only while playing; otherwise it is left as it was.
        if (isPlayIng()) {
            mIsPause = false;
            onStarted();
        } else {
            mMediaController.setPlayState(VideoMediaController.PlayState.PAUSE);
            stopUpdates();
            updateProgress();
        }
    }

    /** Another view took the shared player, or it was released. */
    void onOwnershipLost() {
        stopUpdates();
        mBuffering = false;
        showLoading(false);
        mMediaController.setPlayState(VideoMediaController.PlayState.PAUSE);
    }

    private void startUpdates() {
        // Removing first means two starts never run two update loops at once.
        mHandler.removeCallbacks(mUpdateRunnable);
        mHandler.post(mUpdateRunnable);
    }

    private void stopUpdates() {
        mHandler.removeCallbacks(mUpdateRunnable);
    }

    private void updateProgress() {
        if (!MediaHelp.isPrepared(mPlayer)) {
            return;
        }
        int position;
        int duration;
        try {
            position = mPlayer.getCurrentPosition();
            duration = mPlayer.getDuration();
        } catch (IllegalStateException e) {
            return;
        }
        mLastPosition = position;
        // Example: 60,000 of 240,000 ms gives 250 of 1000; an unknown duration gives 0.
        int progress = duration > 0
                ? (int) ((long) position * VideoMediaController.MAX_PROGRESS / duration) : 0;
        // The buffer percent, 0 to 100, is scaled to 0 to 1000: 40 % gives 400.
        mMediaController.setProgressBar(progress, mBufferPercent * VideoMediaController.MAX_PROGRESS / 100);
        mMediaController.setPlayProgressTxt(position, duration);
        if (mTimeHome != null) {
            mTimeHome.setText(VideoMediaController.formatTime(position, duration));
        }
    }

    private void showLoading(boolean show) {
        mProgressBarView.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Reports a video that cannot be played. Posted, so that a page that sets its callback right
     * after loadAndPlay hears it.
     */
    private void reportError() {
        stopUpdates();
        mBuffering = false;
        showLoading(false);
        mMediaController.setPlayState(VideoMediaController.PlayState.PAUSE);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mVideoPlayCallback != null) {
                    mVideoPlayCallback.onCloseVideo();
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isOwner()) {
            // Moved to another parent by its page: the progress goes on.
            if (isPlayIng()) {
                startUpdates();
            }
        } else {
            // Back in a window, the view takes the shared player back if it still holds this
            // video.
            reclaimSharedPlayer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The loop stops while detached; onAttachedToWindow starts it again for a playing owner.
        stopUpdates();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            // The page is in front again, so the view takes the shared player back if it still
            // holds this video.
            reclaimSharedPlayer();
        }
    }

    /** Events of the shared player while this view owns it. */
    private final class PlayerListener implements MediaPlayer.OnPreparedListener,
            MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
            MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            // Events from a player other than the one this view uses are ignored.
            if (mp != mPlayer) {
                return;
            }
            // The player is marked prepared before it starts, so isPlayIng() and onStarted see a
            // ready player.
            MediaHelp.setPrepared(mp);
            boolean started = false;
            try {
                // The seek comes before start, so playback begins at mSeekTime and not at 0.
                if (mSeekTime > 0) {
                    mp.seekTo(mSeekTime);
                }
                // Paused while loading (MediaHelp.pause): MediaHelp.resume starts it.
                if (!MediaHelp.isPaused()) {
                    mp.start();
                    started = true;
                }
            } catch (IllegalStateException e) {
                reportError();
                return;
            }
            if (started) {
                onStarted();
            } else {
                showLoading(false);
                mMediaController.setPlayState(VideoMediaController.PlayState.PAUSE);
                updateProgress();
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (mp != mPlayer) {
                return;
            }
            stopUpdates();
            int duration = getDuration();
            mMediaController.setProgressBar(VideoMediaController.MAX_PROGRESS, VideoMediaController.MAX_PROGRESS);
            mMediaController.setPlayProgressTxt(duration, duration);
            mMediaController.setPlayState(VideoMediaController.PlayState.PAUSE);
            // After the end, a reload starts at 0.
            mLastPosition = 0;
            // An ended video is not paused, so MediaHelp.resume() never restarts it.
            MediaHelp.setPaused(mp, false);
            if (mVideoPlayCallback != null) {
                mVideoPlayCallback.onPlayFinish();
            }
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (mp == mPlayer) {
                // Clearing the source makes holds() false, so a retry loads again instead of
                // continuing a failed player.
                MediaHelp.setSource(mp, null);
                reportError();
            }
            // true marks the error handled, so the player does not also call onCompletion.
            return true;
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (mp != mPlayer) {
                return false;
            }
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                mBuffering = true;
                showLoading(true);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                mBuffering = false;
                showLoading(false);
            }
            return false;
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (mp == mPlayer) {
                // The percent of the stream buffered, 0 to 100, is read by updateProgress.
                mBufferPercent = percent;
            }
        }
    }
}

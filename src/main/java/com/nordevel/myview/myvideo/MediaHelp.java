package com.nordevel.myview.myvideo;

import android.media.MediaPlayer;

/**
 * The one MediaPlayer the app's video views share, so that a video keeps playing when it moves
 * from a list to a full-screen page and back. getInstance() gives the player (a new one after
 * release()); pause() and resume() go with a page's onPause/onResume and its play button: resume()
 * goes on with a paused video (paused here or from the player's controls), never restarts one that
 * ended or is not loaded. The VideoSuperPlayer that currently shows the player is its owner and
 * hears these changes.
 */
public class MediaHelp {

    private static MediaPlayer sPlayer;
    /** Data source set on sPlayer, null when none. */
    private static String sUrl;
    private static boolean sPrepared;
    /** The video is paused (or kept from starting while it loads) and resume() goes on with it. */
    private static boolean sPaused;
    private static VideoSuperPlayer sOwner;

    /**
     * A player is made on first use and after release(), with no source, not prepared and not
     * paused.
     */
    public static MediaPlayer getInstance() {
        if (sPlayer == null) {
            sPlayer = new MediaPlayer();
            sUrl = null;
            sPrepared = false;
            sPaused = false;
        }
        return sPlayer;
    }

    /**
     * Stops and frees the shared player; the next getInstance() makes a new one.
     */
    public static void release() {
        // The owner is told last, once every field is reset, and sOwner is already null when it
        // hears it.
        VideoSuperPlayer owner = sOwner;
        sOwner = null;
        if (sPlayer != null) {
            try {
                sPlayer.release();
            } catch (RuntimeException ignored) {
                // Already in the error state: nothing left to free.
            }
        }
        sPlayer = null;
        sUrl = null;
        sPrepared = false;
        sPaused = false;
        if (owner != null) {
            owner.onOwnershipLost();
        }
    }

    /**
     * Pauses a playing video (or keeps a loading one from starting) until resume().
     */
    public static void pause() {
        if (sPlayer == null || sUrl == null) {
            return;
        }
        if (sPrepared) {
            try {
                // Only a playing video is marked paused; an ended one stays unpaused, so resume()
                // leaves it alone.
                if (sPlayer.isPlaying()) {
                    sPlayer.pause();
                    sPaused = true;
                }
            } catch (IllegalStateException ignored) {
                return;
            }
        } else {
            // Not prepared yet: the flag alone keeps the owner's onPrepared from starting the
            // video.
            sPaused = true;
        }
        if (sOwner != null) {
            sOwner.onSharedStateChanged();
        }
    }

    /**
     * Goes on with a paused video.
     */
    public static void resume() {
        if (sPlayer == null || !sPaused) {
            return;
        }
        sPaused = false;
        // Not prepared yet: clearing the flag lets onPrepared start the video when loading ends.
        if (sPrepared) {
            try {
                sPlayer.start();
            } catch (IllegalStateException ignored) {
                return;
            }
        }
        if (sOwner != null) {
            sOwner.onSharedStateChanged();
        }
    }

    // State kept for VideoSuperPlayer.

    static boolean isCurrent(MediaPlayer player) {
        // This check guards every setter below, so calls for a player released meanwhile change
        // nothing.
        return player != null && player == sPlayer;
    }

    static boolean isPrepared(MediaPlayer player) {
        return isCurrent(player) && sPrepared;
    }

    /** True when the shared player has this URL as its source (loaded or loading). */
    static boolean holds(MediaPlayer player, String url) {
        return isCurrent(player) && url != null && url.equals(sUrl);
    }

    /** A new source was set on the player (null: the source failed); it is not prepared yet. */
    static void setSource(MediaPlayer player, String url) {
        if (isCurrent(player)) {
            sUrl = url;
            sPrepared = false;
            // A new source clears the pause, so a new video starts once prepared.
            sPaused = false;
        }
    }

    static void setPrepared(MediaPlayer player) {
        if (isCurrent(player)) {
            sPrepared = true;
        }
    }

    static boolean isPaused() {
        return sPaused;
    }

    /** Paused from the player's controls (true), or started or ended (false). */
    static void setPaused(MediaPlayer player, boolean paused) {
        if (isCurrent(player)) {
            sPaused = paused;
        }
    }

    static VideoSuperPlayer getOwner() {
        return sOwner;
    }

    /** Makes a view the owner; the one before it stops following the player. */
    static void setOwner(VideoSuperPlayer owner) {
        // Setting the same owner again does not tell it that it lost ownership.
        if (sOwner != owner) {
            VideoSuperPlayer old = sOwner;
            sOwner = owner;
            if (old != null) {
                old.onOwnershipLost();
            }
        }
    }
}

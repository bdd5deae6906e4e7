/*
 * Adapts the platform android.media.MediaPlayer to the XMediaPlayer contract. The constructor
 * creates one engine and registers this object for all seven engine callbacks, and each callback
 * forwards to the matching notify method of the base class. mPrepared tracks whether the engine
 * has finished preparing and gates play. release drops the engine for good, after which every
 * method returns a default or does nothing. Snapshots are not supported by this back end.
 */
package com.pelveren.xplayer.thirdparty;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.pelveren.xplayer.XMediaPlayer;

import java.io.IOException;

/**
 * <p>MediaPlayer实现</p>
 */
public class XAndroidMediaPlayer extends XMediaPlayer implements
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener {

    private final String TAG = XAndroidMediaPlayer.class.getSimpleName();

    private MediaPlayer mPlayer = null;
    /**
     * Set only by onPrepared and cleared by reset, stop and release. play checks it, so start is
     * never sent to an engine that has not reported prepared.
     */
    private boolean mPrepared = false;

    public XAndroidMediaPlayer(Context context) {
        init(context);
    }

    /**
     * Registers this object for all seven engine callbacks so that engine events reach the
     * base-class notify methods.
     */
    private void init(Context context) {
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnInfoListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnBufferingUpdateListener(this);
        mPlayer.setOnVideoSizeChangedListener(this);
        mPlayer.setOnSeekCompleteListener(this);
    }

    @Override
    public long getCurrentPosition() {
        // -1 signals a released player; the int from the engine is widened to long.
        return mPlayer == null ? -1 : mPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mPlayer == null ? -1 : mPlayer.getDuration();
    }

    @Override
    public int getVideoHeight() {
        return mPlayer == null ? -1 : mPlayer.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return mPlayer == null ? -1 : mPlayer.getVideoWidth();
    }

    @Override
    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        notifyOnBufferingUpdate(percent);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        notifyOnCompletion();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Logged before forwarding, so the error shows up even when no listener is set. The result
        // goes back to the engine and is false when there is no listener.
        Log.e(TAG, "On XAndroidMediaPlayer Error : what = " + what + ", extra = " + extra);
        return notifyOnError(what, extra);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return notifyOnInfo(what, extra);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The flag is set before notifying, so a listener that calls play from onPrepared
        // succeeds. Auto-start then goes through play, which checks mPrepared again.
        mPrepared = true;
        notifyOnPrepared();
        if (mStartOnPrepared) {
            play();
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        notifyOnSeekComplete();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // The platform callback carries no sample aspect ratio, so 0/0 is passed; a zero
        // denominator here means no ratio was given.
        notifyOnVideoSizeChanged(width, height, 0, 0);
    }

    @Override
    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    @Override
    public void play() {
        // A play call made before onPrepared is dropped, not queued for later.
        if (mPlayer != null && mPrepared) {
            mPlayer.start();
        }
    }

    @Override
    public void prepare() {
        // An IOException is printed and not rethrown, so the caller cannot tell from this method
        // that preparation failed.
        try {
            if (mPlayer != null) {
                mPlayer.prepare();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void prepareAsync() {
        // Only IllegalStateException is caught and logged; the outcome arrives later through
        // onPrepared or onError.
        if (mPlayer != null) {
            try {
                mPlayer.prepareAsync();
            } catch (IllegalStateException e) {
                Log.e(TAG, "Exception on prepareAsync : " + e.getMessage());
            }
        }
    }

    @Override
    public void release() {
        // The engine is released before the reference is nulled, and listeners are cleared last.
        // From then on the null checks turn every call into a no-op or a default value.
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = null;
        mPrepared = false;

        resetListeners();
    }

    @Override
    public void reset() {
        // mPrepared is cleared only when an engine exists; after release it is already false.
        if (mPlayer != null) {
            mPlayer.reset();
            mPrepared = false;
        }
    }

    @Override
    public void seekTo(long position) {
        if (mPlayer != null) {
            // The platform seekTo takes an int of milliseconds, so the cast narrows the long
            // position.
            mPlayer.seekTo((int) position);
        }
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        // An IOException is printed and not rethrown; the method returns normally either way.
        try {
            if (mPlayer != null) {
                mPlayer.setDataSource(context, uri);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        if (mPlayer != null) {
            mPlayer.setDisplay(surfaceHolder);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (mPlayer != null) {
            mPlayer.setSurface(surface);
        }
    }

    @Override
    public void stop() {
        if (mPlayer != null) {
            // The stop is followed by reset, which returns the engine to its idle state, so a new
            // data source must be set and prepared before playing again.
            mPlayer.stop();
            mPlayer.reset();
            mPrepared = false;
        }
    }

    @Override
    public void setDataSource(String path) {
        try {
            if (mPlayer != null) {
                mPlayer.setDataSource(path);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean snapshot(Bitmap outBitmap) {
        // Always false: this back end does not capture frames and does not write to outBitmap.
        return false;
    }

}

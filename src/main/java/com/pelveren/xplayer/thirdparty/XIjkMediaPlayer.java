/*
 * Adapts the ijkplayer engine to the XMediaPlayer contract. One IjkMediaPlayer is created,
 * configured with options, and wired so that all seven engine callbacks reach the base-class
 * notify methods. The realTime flag, fixed at construction, selects in config between a
 * low-latency option set and a buffered set that uses MediaCodec decoding. reset reapplies config,
 * while stop only stops the engine. Most engine calls catch IllegalStateException and log it
 * rather than throwing, and play waits for mPrepared.
 */
package com.pelveren.xplayer.thirdparty;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.pelveren.xplayer.XMediaPlayer;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class XIjkMediaPlayer extends XMediaPlayer implements IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnVideoSizeChangedListener {

    private final String TAG = XIjkMediaPlayer.class.getSimpleName();

    private IjkMediaPlayer mPlayer = null;
    /**
     * Set only by onPrepared and cleared by reset and release, but not by stop. play checks it
     * before calling start.
     */
    private boolean mPrepared = false;
    /**
     * Read by config on every call, so it must be assigned before config first runs; init assigns
     * it first.
     */
    private boolean mRealTime = false;

    /**
     * Uses the low-latency profile by default.
     */
    public XIjkMediaPlayer(Context context) {
        init(context, true);
    }

    /**
     * @param context
     * @param realTime 实时性要求
     */
    public XIjkMediaPlayer(Context context, boolean realTime) {
        init(context, realTime);
    }

    /**
     * Applies options to the current engine. init calls it on a freshly created engine and reset
     * calls it again after the engine reset, so both paths play with the same profile.
     */
    private void config() {
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 0);
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_frame", 5);
        // RTSP runs over UDP in both profiles.
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "udp");

        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1);
        // 0 keeps the engine from starting on its own. Auto-start is driven instead by
        // mStartOnPrepared in onPrepared, after mPrepared has been set.
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        // RV32
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", 842225234L);

        // The real-time profile turns MediaCodec decoding and packet buffering off, sets fflags to
        // nobuffer and enables frame dropping.
        if (mRealTime) {
            // 实时性要求高
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);

            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "min-frames", 2);
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "fast", 1);
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 1);
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "nobuffer");
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
        } else {
            // The buffered profile turns packet buffering on and enables MediaCodec for all
            // videos, with rotation and resolution changes handled on the codec path.
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 5);
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-all-videos", 1);
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 1);
        }
    }

    private void init(Context context, boolean realTime) {
        mRealTime = realTime;

        mPlayer = new IjkMediaPlayer();
        // A static call, so the log level is not tied to this instance.
        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT);

        // Options are applied before the audio stream, the screen flag and the listeners are set,
        // and before any data source.
        config();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setScreenOnWhilePlaying(true);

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
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
        notifyOnBufferingUpdate(percent);
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        notifyOnCompletion();
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        Log.e(TAG, "On XIjkMediaPlayer Error : what = " + what + ", extra = " + extra);
        return notifyOnError(what, extra);
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        return notifyOnInfo(what, extra);
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // Same order as the platform back end: the flag comes first so that play, whether called
        // by a listener or by auto-start, passes its check.
        mPrepared = true;
        notifyOnPrepared();
        if (mStartOnPrepared) {
            play();
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
        notifyOnSeekComplete();
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
        // Unlike the platform back end, this engine supplies the sample aspect ratio, which is
        // passed through unchanged.
        notifyOnVideoSizeChanged(width, height, sarNum, sarDen);
    }

    @Override
    public void pause() {
        if (mPlayer != null) {
            try {
                // IllegalStateException from the engine is logged, not thrown, so a pause in the
                // wrong state fails without an error reaching the caller.
                mPlayer.pause();
            } catch (IllegalStateException e) {
                Log.e(TAG, "Exception on pause : " + e.getMessage());
            }
        }
    }

    @Override
    public void play() {
        // A play call made before onPrepared is dropped. An engine-state error during start is
        // logged, not thrown.
        if (mPlayer != null && mPrepared) {
            try {
                mPlayer.start();
            } catch (IllegalStateException e) {
                Log.e(TAG, "Exception on play : " + e.getMessage());
            }
        }
    }

    @Override
    public void prepare() {
        // Delegates to prepareAsync, so prepare returns before the engine is ready; playback has
        // to wait for onPrepared.
        prepareAsync();
    }

    @Override
    public void prepareAsync() {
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
        if (mPlayer != null) {
            // Same teardown order as the platform back end: the engine is released, the reference
            // is dropped, and then the flag and the listeners are cleared.
            mPlayer.release();
        }
        mPlayer = null;
        mPrepared = false;

        resetListeners();
    }

    @Override
    public void reset() {
        if (mPlayer != null) {
            mPlayer.reset();
            // Options are reapplied after the engine reset so the next source uses the same
            // profile. mPrepared is cleared so that play waits for a new onPrepared.
            config();
            mPrepared = false;
        }
    }

    @Override
    public void seekTo(long position) {
        if (mPlayer != null) {
            try {
                // Unlike the platform back end, the long position reaches the engine without
                // narrowing.
                mPlayer.seekTo(position);
            } catch (IllegalStateException e) {
                Log.e(TAG, "Exception on seekTo : " + e.getMessage());
            }
        }
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        // Both IOException and IllegalStateException are logged and not rethrown; the method
        // returns normally in every case.
        try {
            if (mPlayer != null) {
                mPlayer.setDataSource(context, uri);
            }
        } catch (IOException e) {
            Log.e(TAG, "IOException on setDataSource : " + e.getMessage());
        } catch (IllegalStateException e) {
            Log.e(TAG, "IllegalStateException on setDataSource : " + e.getMessage());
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
    public boolean snapshot(Bitmap outBitmap) {
        // Delegates frame capture into the caller's bitmap to the engine; returns false once the
        // player has been released.
        return mPlayer != null && mPlayer.snapshot(outBitmap);
    }

    @Override
    public void stop() {
        if (mPlayer != null) {
            try {
                // Only stops the engine: mPrepared stays true and no reset follows, unlike the
                // platform back end, whose stop also resets.
                mPlayer.stop();
            } catch (IllegalStateException e) {
                Log.e(TAG, "Exception on stop : " + e.getMessage());
            }
        }
    }

    @Override
    public void setDataSource(String path) {
        try {
            if (mPlayer != null) {
                mPlayer.setDataSource(path);
            }
        } catch (IOException e) {
            Log.e(TAG, "IOException on setDataSource : " + e.getMessage());
        } catch (IllegalStateException e) {
            Log.e(TAG, "IllegalStateException on setDataSource : " + e.getMessage());
        }
    }
}

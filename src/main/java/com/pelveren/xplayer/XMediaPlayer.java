/*
 * Holds the listener registry shared by the player back ends. Callers register one listener per
 * event kind through the final setters, and subclasses report engine events through the protected
 * notify methods, which hand this wrapper rather than the engine to the listener. Each slot holds
 * at most one listener, so a second set replaces the first, and an empty slot makes the matching
 * notify do nothing. The start-on-prepared flag is stored here for subclasses to read when
 * preparation finishes.
 */
package com.pelveren.xplayer;

/**
 * <p>MediaPlayer抽象基类</p>
 */
public abstract class XMediaPlayer implements IXMediaPlayer {
    /**
     * MEDIA_ERROR_UNKNOWN and MEDIA_INFO_UNKNOWN both equal 1, so a bare code has to be read
     * together with the callback it arrives in, not by value alone.
     */
    static final int MEDIA_ERROR_IO = -1004;
    static final int MEDIA_ERROR_MALFORMED = -1007;
    static final int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;
    static final int MEDIA_ERROR_SERVER_DIED = 100;
    static final int MEDIA_ERROR_TIMED_OUT = -110;
    static final int MEDIA_ERROR_UNKNOWN = 1;
    static final int MEDIA_ERROR_UNSUPPORTED = -1010;

    static final int MEDIA_INFO_BAD_INTERLEAVING = 800;
    static final int MEDIA_INFO_BUFFERING_END = 702;
    static final int MEDIA_INFO_BUFFERING_START = 701;
    static final int MEDIA_INFO_METADATA_UPDATE = 802;
    static final int MEDIA_INFO_NETWORK_BANDWIDTH = 703;
    static final int MEDIA_INFO_NOT_SEEKABLE = 801;
    static final int MEDIA_INFO_STARTED_AS_NEXT = 2;
    static final int MEDIA_INFO_SUBTITLE_TIMED_OUT = 902;
    static final int MEDIA_INFO_TIMED_TEXT_ERROR = 900;
    static final int MEDIA_INFO_UNKNOWN = 1;
    static final int MEDIA_INFO_UNSUPPORTED_SUBTITLE = 901;
    static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    static final int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;

    private final String TAG = XMediaPlayer.class.getSimpleName();

    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnCompletionListener mOnCompletionListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;
    private OnPreparedListener mOnPreparedListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;

    /**
     * Protected so subclasses can read it in their prepared callback. It is false by default, so
     * in the shown back ends a prepared player waits for an explicit play.
     */
    protected boolean mStartOnPrepared = false;

    protected XMediaPlayer() {
    }

    /**
     * 是否自动开始播放
     */
    public boolean isStartOnPrepared() {
        return mStartOnPrepared;
    }

    protected final void notifyOnBufferingUpdate(int percent) {
        if (mOnBufferingUpdateListener != null) {
            mOnBufferingUpdateListener.onBufferingUpdate(this, percent);
        }
    }

    protected final void notifyOnCompletion() {
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(this);
        }
    }

    /**
     * Returns false when no error listener is set; otherwise it returns the listener's own answer,
     * which the back ends hand back to their engine callback.
     */
    protected final boolean notifyOnError(int what, int extra) {
        boolean ret = false;
        if (mOnErrorListener != null) {
            ret = mOnErrorListener.onError(this, what, extra);
        }
        return ret;
    }

    /**
     * Same contract as notifyOnError: false without a listener, otherwise whatever the listener
     * returns.
     */
    protected final boolean notifyOnInfo(int what, int extra) {
        boolean ret = false;
        if (mOnInfoListener != null) {
            ret = mOnInfoListener.onInfo(this, what, extra);
        }
        return ret;
    }

    protected final void notifyOnPrepared() {
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(this);
        }
    }

    protected final void notifyOnSeekComplete() {
        if (mOnSeekCompleteListener != null) {
            mOnSeekCompleteListener.onSeekComplete(this);
        }
    }

    /**
     * sarNum and sarDen are forwarded unchanged; a back end that has no aspect ratio passes 0 for
     * both.
     */
    protected final void notifyOnVideoSizeChanged(int width, int height, int sarNum, int sarDen) {
        if (mOnVideoSizeChangedListener != null) {
            mOnVideoSizeChangedListener.onVideoSizeChanged(this, width, height, sarNum, sarDen);
        }
    }

    /**
     * Clears all seven slots but leaves mStartOnPrepared as it was. The back ends call this from
     * release, after which every notify call finds an empty slot.
     */
    public void resetListeners() {
        mOnPreparedListener = null;
        mOnBufferingUpdateListener = null;
        mOnCompletionListener = null;
        mOnSeekCompleteListener = null;
        mOnVideoSizeChangedListener = null;
        mOnErrorListener = null;
        mOnInfoListener = null;
    }

    /**
     * Each setter overwrites its slot, so passing null detaches that one listener without touching
     * the others. The setters are final, so subclasses cannot change how registration works.
     */
    @Override
    public final void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    @Override
    public final void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public final void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public final void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    @Override
    public final void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public final void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    @Override
    public final void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    /**
     * 设置在准备就绪后自动播放
     */
    public void setStartOnPrepared(boolean startOnPrepared) {
        // Only stores the flag, which is read at the next prepared callback; setting it after
        // preparation has already finished does not start playback.
        mStartOnPrepared = startOnPrepared;
    }
}

package com.pelveren.xplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * <p>播放器接口: the calls that XMediaPlayer engines and the player views share. Times are in
 * milliseconds.</p>
 */
public interface IXMediaPlayer {

    long getCurrentPosition();

    long getDuration();

    int getVideoHeight();

    int getVideoWidth();

    boolean isPlaying();

    void pause();

    void play();

    void prepare();

    void prepareAsync();

    void release();

    void reset();

    void seekTo(long position);

    void setDataSource(Context context, Uri uri);

    void setDataSource(String path);

    void setDisplay(SurfaceHolder holder);

    void setSurface(Surface surface);

    boolean snapshot(Bitmap outBitmap);

    void stop();

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IXMediaPlayer mp, int percent);
    }

    interface OnCompletionListener {
        void onCompletion(IXMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IXMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IXMediaPlayer mp, int what, int extra);
    }

    interface OnPreparedListener {
        void onPrepared(IXMediaPlayer mp);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IXMediaPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IXMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }
}

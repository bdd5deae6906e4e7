/*
 * Shows live video in a layout that holds a full-size SurfaceView and forwards IXMediaPlayer calls
 * to an XMediaPlayer built as an XIjkMediaPlayer. Each forwarding method checks the player for
 * null and, when it is absent, as after release, returns 0 or false or does nothing. The
 * SurfaceHolder callbacks attach the player to the surface once it exists and detach it when the
 * surface is destroyed, so a player set up before the surface appears starts drawing on
 * surfaceCreated. The orientation callbacks resize the view itself: full screen in landscape, a
 * third of the screen height in portrait.
 */
package com.pelveren.xplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.pelveren.xplayer.thirdparty.XIjkMediaPlayer;

public class XLiveVideoView extends RelativeLayout implements SurfaceHolder.Callback, IOrientationChanged, IXMediaPlayer {
	private final String TAG = XLiveVideoView.class.getSimpleName();

	private Context mContext;
	private SurfaceView mSurfaceView;
	/**
	 * Replaced by recreatePlayer and set to null by release; every use goes through a null check.
	 */
	private XMediaPlayer mVideoPlayer;

	private int mHeightOnPortrait = 0;  //竖屏状态 高度默认为屏高的1/3

	public XLiveVideoView(Context context) {
		super(context);
		initView(context);
	}

	public XLiveVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public XLiveVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		mSurfaceView = new SurfaceView(mContext);
		mSurfaceView.getHolder().addCallback(this);
		addView(mSurfaceView);
		// addView without parameters gives the surface the layout's default parameters, which are
		// then widened to fill this view.
		LayoutParams params = (LayoutParams) mSurfaceView.getLayoutParams();
		params.width = LayoutParams.MATCH_PARENT;
		params.height = LayoutParams.MATCH_PARENT;
		mSurfaceView.setLayoutParams(params);

		// No display is set here; surfaceCreated attaches the holder once the surface is ready.
		mVideoPlayer = new XIjkMediaPlayer(mContext, true);


	}

	@Override
	public long getCurrentPosition() {
		if (mVideoPlayer != null) {
			return mVideoPlayer.getCurrentPosition();
		}

		return 0;
	}

	@Override
	public long getDuration() {
		if (mVideoPlayer != null) {
			return mVideoPlayer.getDuration();
		}

		return 0;
	}

	@Override
	public int getVideoHeight() {
		if (mVideoPlayer != null) {
			return mVideoPlayer.getVideoHeight();
		}

		return 0;
	}

	@Override
	public int getVideoWidth() {
		if (mVideoPlayer != null) {
			return mVideoPlayer.getVideoWidth();
		}

		return 0;
	}

	@Override
	public boolean isPlaying() {
		if (mVideoPlayer != null) {
			return mVideoPlayer.isPlaying();
		}

		return  false;
	}

	@Override
	public void onLandscapeOrientation() {
		getLayoutParams().width = LayoutParams.MATCH_PARENT;
		getLayoutParams().height = LayoutParams.MATCH_PARENT;
		// The existing params object is changed in place and then set back, so the layout is
		// requested again with the new size.
		setLayoutParams(getLayoutParams());
	}

	@Override
	public void onPortraitOrientation() {
		getLayoutParams().width = LayoutParams.MATCH_PARENT;
		if (mHeightOnPortrait == 0) {
			// Computed once and cached: a display 1920 pixels high gives 640.
			mHeightOnPortrait = mContext.getResources().getDisplayMetrics().heightPixels / 3;
		}
		getLayoutParams().height = mHeightOnPortrait;
		setLayoutParams(getLayoutParams());
	}

	@Override
	public void pause() {
		if (mVideoPlayer != null) {
			mVideoPlayer.pause();
		}
	}

	@Override
	public void play() {
		if (mVideoPlayer != null) {
			mVideoPlayer.play();
		}
	}

	@Override
	public void prepare() {
		if (mVideoPlayer != null) {
			mVideoPlayer.prepare();
		}
	}

	@Override
	public void prepareAsync() {
		if (mVideoPlayer != null) {
			mVideoPlayer.prepareAsync();
		}
	}

	/**
	 * Stops and releases the current player, then builds a new one with the given
	 * start-on-prepared flag, this view's surface holder and the path. Listeners set on the old
	 * player are not copied over, so callers must set them again afterwards.
	 */
	public void recreatePlayer(String path, boolean startOnPrepared) {
		if (mVideoPlayer != null) {
			mVideoPlayer.stop();
			mVideoPlayer.release();
		}

		mVideoPlayer = null;
		mVideoPlayer = new XIjkMediaPlayer(mContext);
		mVideoPlayer.setStartOnPrepared(startOnPrepared);
		mVideoPlayer.setDisplay(mSurfaceView.getHolder());
		mVideoPlayer.setDataSource(path);
	}

	@Override
	public void release() {
		if (mVideoPlayer != null) {
			mVideoPlayer.release();
			mVideoPlayer = null;
			mContext = null;
		}
	}

	@Override
	public void reset() {
		if (mVideoPlayer != null) {
			mVideoPlayer.reset();
			// The display is set again after reset so the player keeps drawing to this view's
			// surface.
			mVideoPlayer.setDisplay(mSurfaceView.getHolder());
		}
	}

	public void resetListeners() {
		if (mVideoPlayer != null) {
			mVideoPlayer.resetListeners();
		}
	}

	@Override
	public void seekTo(long seekTo) {
		if (mVideoPlayer != null) {
			mVideoPlayer.seekTo(seekTo);
		}
	}

	@Override
	public void setDataSource(Context context, Uri uri) {
		if (mVideoPlayer != null) {
			mVideoPlayer.setDataSource(context, uri);
		}
	}

	@Override
	public void setDisplay(SurfaceHolder holder) {
		if (mVideoPlayer != null) {
			mVideoPlayer.setDisplay(holder);
		}
	}

	@Override
	public void setOnBufferingUpdateListener(OnBufferingUpdateListener onBufferingUpdateListener) {
		if (mVideoPlayer != null) {
			mVideoPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener);
		}
	}

	@Override
	public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
		if (mVideoPlayer != null) {
			mVideoPlayer.setOnCompletionListener(onCompletionListener);
		}
	}

	@Override
	public void setOnErrorListener(OnErrorListener onErrorListener) {
		if (mVideoPlayer != null) {
			mVideoPlayer.setOnErrorListener(onErrorListener);
		}
	}

	@Override
	public void setOnInfoListener(OnInfoListener onInfoListener) {
		if (mVideoPlayer != null) {
			mVideoPlayer.setOnInfoListener(onInfoListener);
		}
	}

	@Override
	public void setOnPreparedListener(OnPreparedListener onPreparedListener) {
		if (mVideoPlayer != null) {
			mVideoPlayer.setOnPreparedListener(onPreparedListener);
		}
	}

	@Override
	public void setOnSeekCompleteListener(OnSeekCompleteListener onSeekCompleteListener) {
		if (mVideoPlayer != null) {
			mVideoPlayer.setOnSeekCompleteListener(onSeekCompleteListener);
		}
	}

	@Override
	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener onVideoSizeChangedListener) {
		if (mVideoPlayer != null) {
			mVideoPlayer.setOnVideoSizeChangedListener(onVideoSizeChangedListener);
		}
	}

	public void setStartOnPrepared (boolean start) {
		if (mVideoPlayer != null) {
			mVideoPlayer.setStartOnPrepared(start);
		}
	}

	@Override
	public void setSurface(Surface surface) {
		if (mVideoPlayer != null) {
			mVideoPlayer.setSurface(surface);
		}
	}

	@Override
	public boolean snapshot(Bitmap bitmap) {
		if (mVideoPlayer != null) {
			return mVideoPlayer.snapshot(bitmap);
		}

		return false;
	}

	@Override
	public void stop() {
		if (mVideoPlayer != null) {
			mVideoPlayer.stop();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (mVideoPlayer != null) {
			mVideoPlayer.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mVideoPlayer != null) {
			// Detaching here keeps the player from rendering to a surface that is being destroyed.
			mVideoPlayer.setDisplay(null);
		}
	}

	@Override
	public void setDataSource(String path) {
		// Only IllegalStateException is caught and logged, so a data source set in the wrong
		// player state is dropped without reaching the caller; other exceptions propagate.
		try {
			if (mVideoPlayer != null) {
				mVideoPlayer.setDataSource(path);
			}
		} catch (IllegalStateException e) {
			Log.e(TAG, "error state to set datasource");
		}
	}
}

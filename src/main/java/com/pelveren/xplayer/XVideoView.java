/*
 * Wraps a media player behind IXMediaPlayer as a layout with a SurfaceView and overlay controls:
 * back, play/pause, a fullscreen toggle, a seek bar, and landscape swipe gestures for brightness,
 * volume and seeking. The constructors inflate the layout and wire the touch, click, seek-bar and
 * device-orientation handlers; init() must then run before the surface appears or a data source is
 * set, since it creates the player and registers the surface callback. Player callbacks land in
 * this view, which updates the overlays and then forwards them to the listeners the caller set.
 * EventHandler, on the main looper, drives delayed hiding of overlays and a 100 ms progress poll.
 * The host calls release() from its own lifecycle.
 */
package com.pelveren.xplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelveren.xplayer.thirdparty.XAndroidMediaPlayer;
import com.pelveren.xplayer.thirdparty.XIjkMediaPlayer;
import com.pelveren.xplayer.util.Util;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 视频播放部件
 */
public class XVideoView extends RelativeLayout implements SurfaceHolder.Callback,
        SeekBar.OnSeekBarChangeListener, IOrientationChanged, IXMediaPlayer,
        IXMediaPlayer.OnBufferingUpdateListener, IXMediaPlayer.OnCompletionListener,
        IXMediaPlayer.OnErrorListener, IXMediaPlayer.OnInfoListener,
        IXMediaPlayer.OnPreparedListener, IXMediaPlayer.OnSeekCompleteListener,
        IXMediaPlayer.OnVideoSizeChangedListener {

    private final String TAG = XVideoView.class.getSimpleName();

    /**
     * Message codes for EventHandler; a hide message carries the view id in arg1 and that view's
     * tag string in obj.
     */
    private static final int EVENT_HIDE_VIEW = 1;
    private static final int EVENT_UPDATE_PROGRESS = 2;
    /**
     * How long, in milliseconds, the control bar stays visible before it is hidden automatically.
     */
    private static final long DEFAULT_DELAY_TIME = 3000L;
    /**
     * Tags are passed as the message obj so cancelHideView can remove only one view's pending
     * hide; Handler matches obj by reference, and getViewTagById always hands out these same
     * instances.
     */
    private final String VIEW_TAG_CTRL = "CTRL";
    private final String VIEW_TAG_BRIGHTNESS = "BRIGHTNESS";
    private final String VIEW_TAG_VOLUME = "VOLUME";
    private final String VIEW_TAG_SEEK = "SEEK";

    /**
     * Null until init(); replaced by recreatePlayer and cleared by release(), so most delegating
     * methods below require init() to have run first.
     */
    private XMediaPlayer mVideoPlayer = null;
    private View mContentView; //界面view
    private EventHandler mEventHandler; //事件处理handler
    /**
     * One shared lookup cursor: each id() call moves it, so every chain must start with id()
     * before any setter.
     */
    private Query viewQuery; //辅助查询类
    private Context mContext;
    private SurfaceView mSurfaceView;
    private SeekBar mSeekBar; //滑动条,用于进度控制
    /**
     * Holds the larger display dimension, i.e. the landscape width whatever the current
     * orientation, and is used to split swipes into left and right halves.
     */
    private int mScreenWidth = 0; //屏幕宽度
    /**
     * Captured when switching to landscape so onPortraitOrientation can restore the embedded
     * height.
     */
    private int mHeightOnPortrait = 0; //竖屏时控件高度
    /**
     * Changed only by onLandscapeOrientation/onPortraitOrientation, not by the force methods that
     * merely request a rotation.
     */
    private boolean mPortrait = true; //是否以竖屏方式显示
    private int mCurrentOrientation;
    private Activity mRef; //宿主Activity
    private OrientationListener mOrientationListener = null;
    private AudioManager mAudioManager;
    private int mMaxVolume; //最大音量
    /**
     * Set in onPrepared and cleared in reset(); gates the play button, taps and seek().
     */
    private boolean mHasPrepared = false; //是否已经完成播放准备
    /**
     * True while the seek bar thumb is held; it suppresses periodic progress updates and makes
     * seek() a no-op.
     */
    private boolean mIsDragging = false; //是否正在进行拖拽
    private GestureMode mGestureMode = GestureMode.NONE; //手势模式
    /**
     * -1 means "read the window brightness on the next brightness step"; endGesture resets it so
     * each gesture starts from the live value.
     */
    private float mCurrnetBrightness = -1.0f; //当前系统亮度
    /**
     * Target of a horizontal swipe in seconds, applied on finger up; -1 means no pending target.
     */
    private long mNewPosition = -1; //待跳转进度(gesture），单位:秒
    /**
     * -1 means "read the stream volume on the next volume step"; reset at the end of each volume
     * gesture.
     */
    private int mCurrnetVolume = -1; //当前音量
    private long mMediaDuration; //媒体播放时长,单位:毫秒
    /**
     * Kept so recreatePlayer can load the same source into a fresh player.
     */
    private Uri mUri = null; //视频源地址
    /**
     * Remembered so a recreated player gets the same start-on-prepared setting.
     */
    private boolean mStartOnPrepared = true;//准备完成后是否立即播放

    //用户设置
    private boolean mUseAndroidPlayer = false; //是否优先使用系统播放器
    private boolean mIsLive = false; //是否为直播(直播无法点击进度条)
    /**
     * Caller listeners: the seven IXMediaPlayer ones are invoked after this view's own handling of
     * the same callback.
     */
    private OnStopListener mOnStopListener;
    private OnPlayListener mOnPlayListener;
    private IXMediaPlayer.OnSeekCompleteListener mUserOnSeekCompleteListener;
    private IXMediaPlayer.OnBufferingUpdateListener mUserOnBufferingUpdateListener;
    private IXMediaPlayer.OnCompletionListener mUserOnCompletionListener;
    private IXMediaPlayer.OnPreparedListener mUserOnPreparedListener;
    private IXMediaPlayer.OnErrorListener mUserOnErrorListener;
    private IXMediaPlayer.OnInfoListener mUserOnInfoListener;
    private IXMediaPlayer.OnVideoSizeChangedListener mUserOnVideoSizeChangedListener;

    /**
     * Every constructor ends in initViews, which needs the context to be an Activity.
     */
    public XVideoView(Context context) {
        super(context);
        initViews(context);
    }

    public XVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public XVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * 视图初始化
     */
    private void initViews(Context context) {
        // The cast requires the inflating context to be an Activity; any other context throws
        // ClassCastException here.
        mRef = (Activity) context;
        // The application context is what the players receive and what the portrait fallback
        // height is read from.
        mContext = context.getApplicationContext();
        // Inflating with this as root attaches the layout as a child of this view, so the child
        // lookups below search inside it.
        mContentView = View.inflate(context, R.layout.view_x_player, this);
        mSurfaceView = mContentView.findViewById(R.id.video_surface);
        mScreenWidth = mRef.getResources().getDisplayMetrics().widthPixels;
        // Taking the maximum makes the value independent of the orientation at creation, e.g.
        // 1080x1920 gives 1920.
        mScreenWidth = Math.max(mRef.getResources().getDisplayMetrics().widthPixels, mRef.getResources().getDisplayMetrics().heightPixels);
        viewQuery = new Query();
        mAudioManager = (AudioManager) mRef.getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); //获取最大音量
        // Bound to the main looper so hide and progress messages touch views on the UI thread.
        mEventHandler = new EventHandler(this, mRef.getMainLooper());
        GestureDetector gestureDetector = new GestureDetector(mRef, new XPlayerGestureListener());

        View rootView = mContentView.findViewById(R.id.view_x_video_player);
        rootView.setClickable(true);
        rootView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_UP reaches endGesture only when the detector leaves it unconsumed; that
                // is what commits a swipe's seek target and schedules its overlay to hide.
                if (gestureDetector.onTouchEvent(event)) {
                    return true;
                }
                // 结束手势
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        endGesture();
                        break;
                }
                return false;
            }
        });

        // Initialize the progress
        mSeekBar = mContentView.findViewById(R.id.video_ctrl_progress);
        // Seek bar units are whole seconds; onPrepared sets its max from the media duration.
        mSeekBar.setOnSeekBarChangeListener(this);

        // The three buttons share one listener that dispatches on the view id.
        viewQuery.id(R.id.video_ctrl_back).clicked(onClickListener);
        viewQuery.id(R.id.video_ctrl_size).clicked(onClickListener);
        viewQuery.id(R.id.video_ctrl_play).clicked(onClickListener);

        // auto rotate screen orientation
        mOrientationListener = new OrientationListener(getContext(), 0);
        mOrientationListener.enable();
    }

    /**
     * 初始化播放器
     */
    public void init(boolean isLive, boolean useAndroidPlayer) {
        mIsLive = isLive; //针对直播模式的持殊处理
        mUseAndroidPlayer = useAndroidPlayer;
        // Devices whose model appears in Util.getModelList() fall back to the ijk player even when
        // the Android player was asked for.
        if (mUseAndroidPlayer) {
            List<String> list = Util.getModelList();
            int len = list.size();
            for (int i = 0; i < len; i++) {
                if (list.get(i).equals(Util.getSystemModel())) {
                    mUseAndroidPlayer = false;
                }
            }
        }
        // The player must exist before the callback is added, because surfaceCreated dereferences
        // mVideoPlayer.
        initPlayer();
        mSurfaceView.getHolder().addCallback(this);
    }

    private void initPlayer() {
        // Live streams always use the ijk player regardless of the caller's preference.
        if (mUseAndroidPlayer && !mIsLive) {
            Log.i(TAG, "use android mediaplayer!");
            mVideoPlayer = new XAndroidMediaPlayer(mContext);
        } else {
            Log.i(TAG, "use xijk mediaplayer!");
            mVideoPlayer = new XIjkMediaPlayer(mContext, false);
        }

        // This view is registered for every player callback; caller listeners are stored
        // separately and called from these handlers.
        mVideoPlayer.setOnPreparedListener(this);
        mVideoPlayer.setOnCompletionListener(this);
        mVideoPlayer.setOnInfoListener(this);
        mVideoPlayer.setOnErrorListener(this);
        mVideoPlayer.setOnBufferingUpdateListener(this);
        mVideoPlayer.setOnVideoSizeChangedListener(this);
        mVideoPlayer.setOnSeekCompleteListener(this);
    }

    /**
     * 清除外部事件监听器
     */
    public void resetListeners() {
        // Only the seven player listeners are cleared; the play and stop listeners stay set.
        mUserOnSeekCompleteListener = null;
        mUserOnVideoSizeChangedListener = null;
        mUserOnBufferingUpdateListener = null;
        mUserOnCompletionListener = null;
        mUserOnErrorListener = null;
        mUserOnInfoListener = null;
        mUserOnPreparedListener = null;
    }

    /**
     * 取得当前进度，毫秒
     */
    @Override
    public long getCurrentPosition() {
        // Milliseconds; like the other getters here it dereferences the player directly, so it
        // requires init() and must not run after release().
        return mVideoPlayer.getCurrentPosition();
    }

    /**
     * 取得总时长，毫秒
     */
    @Override
    public long getDuration() {
        return mVideoPlayer.getDuration();
    }

    /**
     * 取得视频原始高度
     */
    @Override
    public int getVideoHeight() {
        return mVideoPlayer.getVideoHeight();
    }

    /**
     * 取得视频原始宽度
     */
    @Override
    public int getVideoWidth() {
        return mVideoPlayer.getVideoWidth();
    }


    /**
     * 当前是否处于播放状态
     */
    @Override
    public boolean isPlaying() {
        return mVideoPlayer.isPlaying();
    }

    /**
     * 从界面中获取View引用
     */
    class Query {
        /**
         * Last view found by id(); null when the id is absent from the layout, which turns every
         * setter into a no-op.
         */
        private View view;

        public Query gone() {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            return this;
        }

        public Query id(int id) {
            // Searches the inflated content each time, so ids outside this layout yield null.
            view = mContentView.findViewById(id);
            return this;
        }

        public Query image(int resId) {
            if (view != null && view instanceof ImageView) {
                ((ImageView) view).setImageResource(resId);
            }
            return this;
        }

        public Query invisible() {
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }
            return this;
        }

        public Query text(CharSequence text) {
            if (view != null && view instanceof TextView) {
                ((TextView) view).setText(text);
            }
            return this;
        }

        public Query clicked(View.OnClickListener listener) {
            if (view != null && listener != null) {
                view.setOnClickListener(listener);
            }
            return this;
        }

        public Query visible() {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
            return this;
        }

        public Query visibility(int visibility) {
            if (view != null) {
                view.setVisibility(visibility);
            }
            return this;
        }
    }

    static class EventHandler extends Handler {
        /**
         * Weak so queued messages do not keep a discarded view alive.
         */
        private WeakReference<XVideoView> mParentRef;

        public EventHandler(XVideoView host, Looper looper) {
            super(looper);
            mParentRef = new WeakReference<>(host);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_HIDE_VIEW:
                    if ((mParentRef.get() != null)) {
                        mParentRef.get().setViewVisibility(msg.arg1, false);
                    }
                    break;
                case EVENT_UPDATE_PROGRESS:
                    // The poll is rescheduled even while dragging, so it keeps running every 100
                    // ms until doNoPlay or release removes the message.
                    if ((mParentRef.get() != null) && !mParentRef.get().mIsDragging) {
                        mParentRef.get().updatePlayProgress();
                    }
                    sendEmptyMessageDelayed(EVENT_UPDATE_PROGRESS, 100);
                    break;
            }
        }
    }

    /**
     * 控制按钮点击：返回、播放/暂停、横竖屏切换
     */
    private final OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.video_ctrl_back) {
                //点击了返回按钮，如果是横屏，则返回竖屏，如果是竖屏，则退出播放器
                if (!mPortrait) {
                    forceSetPortraitOrientation();
                } else {
                    mRef.finish();
                }
            } else if (id == R.id.video_ctrl_play) {
                //点击播放按钮，在播放和停止状态之间切换
                if (!mHasPrepared) {
                    return;
                }
                // doNoPlay/doPlay switch the icon, the progress poll and the caller's play/stop
                // listener before the player itself is told.
                if (mVideoPlayer.isPlaying()) {
                    doNoPlay();
                    mVideoPlayer.pause();
                } else {
                    doPlay();
                    mVideoPlayer.play();
                }

            } else if (id == R.id.video_ctrl_size) {
                // The icon is set immediately, and onLandscapeOrientation/onPortraitOrientation
                // set it again once the rotation lands.
                if (mPortrait) {
                    forceSetLandscapeOrientation();
                    viewQuery.id(R.id.video_ctrl_size).image(R.drawable.ic_narrow);
                } else {
                    forceSetPortraitOrientation();
                    viewQuery.id(R.id.video_ctrl_size).image(R.drawable.ic_enlarge);
                }
            }
        }
    };


    private void updatePlayProgress() {
        long position = getCurrentPosition();
        long duration = getDuration();
        if (duration > 0) {
            // Converts milliseconds to the seek bar's seconds, e.g. 65432 ms becomes 65; skipped
            // while the duration is unknown or zero, as for live streams.
            int progress = (int) (position / 1000);
            mSeekBar.setProgress(progress);
        }
    }

    /**
     * 格式化显示时间(毫秒): 00:00:00
     */
    private String formatTime(long msec) {
        // Example: 3725000 ms is 3725 s, giving 01:02:05; 65000 ms has no hours and gives 01:05.
        int seconds = (int) (msec / 1000);
        int second = seconds % 60;
        int minute = (seconds / 60) % 60;
        int hour = seconds / 3600;
        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, minute, second);
        }
        return String.format("%02d:%02d", minute, second);
    }

    /**
     * 手势处理：单击显示/隐藏控制栏，横屏滑动调节亮度、音量、进度
     */
    public class XPlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
        private int mTouchSlop;

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Each press resets the mode, so a swipe's mode stays fixed until the finger lifts;
            // returning true is what lets the detector deliver later scroll and tap events.
            mGestureMode = GestureMode.NONE;
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            // Taps do nothing before preparation and in live mode, where the control bar is never
            // shown by taps.
            if (!mHasPrepared || mIsLive) {
                return false;
            }
            // A visible bar is hidden at once and its pending hide cancelled; a hidden bar is
            // shown and scheduled to hide after DEFAULT_DELAY_TIME.
            if (isViewVisible(R.id.view_player_ctrl)) {
                cancelHideView(R.id.view_player_ctrl);
                setViewVisibility(R.id.view_player_ctrl, false);
            } else {
                setViewVisibility(R.id.view_player_ctrl, true);
                hideViewDelayed(R.id.view_player_ctrl, DEFAULT_DELAY_TIME);
            }
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Swipe gestures apply only in landscape.
            if (mPortrait) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
            // Offsets are measured from the press point e1, not from the previous event.
            float oldX = e1.getX();
            float oldY = e1.getY();
            float deltaX = e2.getX() - oldX;
            float deltaY = e2.getY() - oldY;
            // The first scroll event only picks the mode and applies nothing; horizontal-dominant
            // movement seeks, otherwise the press side chooses brightness (left half) or volume
            // (right half).
            if (mGestureMode == GestureMode.NONE) {
                if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                    mGestureMode = GestureMode.SEEK;
                } else {
                    if (oldX < mScreenWidth * 0.5f) {
                        mGestureMode = GestureMode.BRIGHTNESS;
                    } else {
                        mGestureMode = GestureMode.VOLUME;
                    }
                }
            } else {
                if (mGestureMode == GestureMode.BRIGHTNESS) {
                    // Fraction of the view height from the press point, positive upward: swiping
                    // up 270 px on a 1080 px view gives +0.25.
                    float distance = -deltaY / getHeight();
                    onBrightnessChanged(distance);
                } else if (mGestureMode == GestureMode.SEEK) {
                    if (!mIsLive) { //只在非直播模式下有效
                        // Fraction of the view width from the press point; swiping right is
                        // positive.
                        float distance = deltaX / getWidth();
                        onSeek(distance);
                    }
                } else if (mGestureMode == GestureMode.VOLUME) {
                    float distance = -deltaY / getHeight();
                    onVolumeChanged(distance);
                }
            }
            return true;
        }
    }

    /**
     * 手势模式
     */
    enum GestureMode {NONE, BRIGHTNESS, VOLUME, SEEK}

    /**
     * 显示隐藏的延迟调用
     */
    private void hideViewDelayed(int viewId, long delayMillis) {
        // Only views with a tag can be scheduled; arg1 tells the handler which view to hide.
        String tag = getViewTagById(viewId);
        if (tag == null) {
            return;
        }
        Message msg = mEventHandler.obtainMessage(EVENT_HIDE_VIEW, viewId, 0, tag);
        mEventHandler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * 取消隐藏控件
     */
    private void cancelHideView(int viewId) {
        String tag = getViewTagById(viewId);
        if (tag == null) {
            return;
        }
        // Removes only hide messages carrying this view's tag, leaving other overlays' timers
        // intact.
        mEventHandler.removeMessages(EVENT_HIDE_VIEW, tag);
    }

    /**
     * 根据viewId获取View的Tag
     */
    private String getViewTagById(int viewId) {
        if (viewId == R.id.view_player_ctrl) {
            return VIEW_TAG_CTRL;
        } else if (viewId == R.id.video_ctrl_display_brightness) {
            return VIEW_TAG_BRIGHTNESS;
        } else if (viewId == R.id.video_ctrl_display_seek) {
            return VIEW_TAG_SEEK;
        } else if (viewId == R.id.video_ctrl_display_volume) {
            return VIEW_TAG_VOLUME;
        }
        return null;
    }

    /**
     * 控制界面与播放逻辑同步：非播放状态下的界面
     */
    private void doNoPlay() {
        // Called by pause, stop, reset, completion, error and release; it also fires the caller's
        // stop listener each time.
        viewQuery.id(R.id.video_ctrl_play).image(R.drawable.ic_play);
        mEventHandler.removeMessages(EVENT_UPDATE_PROGRESS); //停止进度更新
        if (mOnStopListener != null) {
            mOnStopListener.onStop();
        }
    }

    /**
     * 同步播放界面
     */
    private void doPlay() {
        viewQuery.id(R.id.video_ctrl_play).image(R.drawable.ic_pause);
        // Runs the first progress update immediately; the handler then repeats it every 100 ms.
        mEventHandler.sendEmptyMessage(EVENT_UPDATE_PROGRESS); //启动进度更新
        if (mOnPlayListener != null) {
            mOnPlayListener.onPlay();
        }
    }

    /**
     * 获取是否显示
     */
    private boolean isViewVisible(int viewId) {
        return mContentView.findViewById(viewId).getVisibility() == View.VISIBLE;
    }

    /**
     * 设置控件的可见性
     */
    private void setViewVisibility(int viewId, boolean visible) {
        // INVISIBLE rather than GONE keeps the view's layout space, so showing it again does not
        // shift other views.
        if (visible) {
            viewQuery.id(viewId).visible();
        } else {
            viewQuery.id(viewId).invisible();
        }
    }

    /**
     * 结束手势
     */
    private void endGesture() {
        if (mGestureMode == GestureMode.BRIGHTNESS) {
            // Clears the baseline so the next brightness gesture re-reads the window value.
            mCurrnetBrightness = -1.0f;
            hideViewDelayed(R.id.video_ctrl_display_brightness, 300L);
        }
        if (mGestureMode == GestureMode.SEEK) {
            hideViewDelayed(R.id.video_ctrl_display_seek, 300L);
            // The seek is applied only if a target exists, differs from the current second and the
            // duration is known; the bar is moved first so the display matches, and seek() still
            // checks prepared and dragging.
            if (mNewPosition >= 0 && mNewPosition != getCurrentPosition() / 1000 && mMediaDuration > 0) {
                mSeekBar.setProgress((int) mNewPosition);
                seek(mNewPosition);
            }
            mNewPosition = -1;
        }
        if (mGestureMode == GestureMode.VOLUME) {
            mCurrnetVolume = -1;
            hideViewDelayed(R.id.video_ctrl_display_volume, 300L);
        }
    }

    /**
     * 滑动改变亮度
     */
    private void onBrightnessChanged(float distance) {
        // A negative window value means the system default, so the baseline becomes 0.5; small
        // positive values are raised to 0.01.
        if (mCurrnetBrightness < 0) {
            mCurrnetBrightness = mRef.getWindow().getAttributes().screenBrightness;
            if (mCurrnetBrightness <= 0.00f) {
                mCurrnetBrightness = 0.50f;
            } else if (mCurrnetBrightness < 0.01f) {
                mCurrnetBrightness = 0.01f;
            }
        }

        WindowManager.LayoutParams lpa = mRef.getWindow().getAttributes();

        // The baseline stays fixed for the whole gesture and distance is cumulative from the press
        // point: baseline 0.5 plus 0.25 gives 0.75, shown as 75%.
        lpa.screenBrightness = mCurrnetBrightness + distance;
        // Clamped to [0.01, 1.0], so a long downward swipe cannot drive the window brightness to
        // zero.
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0.01f;
        }
        // Only one gesture overlay shows at a time; the brightness overlay's pending hide is
        // cancelled so it stays up during the swipe.
        setViewVisibility(R.id.video_ctrl_display_seek, false);
        setViewVisibility(R.id.video_ctrl_display_volume, false);
        cancelHideView(R.id.video_ctrl_display_brightness);
        setViewVisibility(R.id.video_ctrl_display_brightness, true);
        viewQuery.id(R.id.video_ctrl_brightness_tv).text("" + ((int) (lpa.screenBrightness * 100)) + "%");
        mRef.getWindow().setAttributes(lpa);
    }

    /**
     * 滑动改变进度
     */
    private void onSeek(float distance) {
        // Works in seconds. The swipe span is the remaining time capped at 100 s: at 30 of 600 s a
        // half-width swipe right gives +50, target 80; at 595 of 600 s a full-width swipe left
        // reaches only -5.
        long currentPosition = getCurrentPosition() / 1000;
        long duration = getDuration() / 1000;

        long diff = Math.min(100, duration - currentPosition);
        long offsetSeconds = (long) (diff * distance);

        mNewPosition = currentPosition + offsetSeconds;
        // The target is clamped to [0, duration]; at the lower clamp the offset becomes zero, so
        // the overlay below is not refreshed for that step.
        if (mNewPosition > duration) {
            mNewPosition = duration;
        } else if (mNewPosition < 0) {
            mNewPosition = 0;
            offsetSeconds = -0;
        }

        if (offsetSeconds != 0) {
            setViewVisibility(R.id.video_ctrl_display_brightness, false);
            setViewVisibility(R.id.video_ctrl_display_volume, false);
            cancelHideView(R.id.video_ctrl_display_seek);
            setViewVisibility(R.id.video_ctrl_display_seek, true);
            String text;
            if (offsetSeconds > 0) {
                // Positive offsets get an explicit plus sign; negative ones already carry a minus.
                text = "+" + offsetSeconds;
            } else {
                text = "" + offsetSeconds;
            }
            viewQuery.id(R.id.app_video_fastForward).text(text + "s");
            viewQuery.id(R.id.video_ctrl_fastForward_target).text(formatTime(mNewPosition * 1000) + "/");
            viewQuery.id(R.id.video_ctrl_fastForward_all).text(formatTime(duration * 1000));
        }
    }

    /**
     * 滑动改变音量
     */
    private void onVolumeChanged(float distance) {
        // The baseline volume is read once per gesture and cleared in endGesture.
        if (mCurrnetVolume == -1) {
            mCurrnetVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mCurrnetVolume < 0) {
                mCurrnetVolume = 0;
            }
        }
        // Example with max 15 and baseline 6: distance 0.4 adds 6, giving 12 (80%); the int cast
        // truncates toward zero, so a step of -0.75 adds nothing.
        int volume = (int) (distance * mMaxVolume) + mCurrnetVolume;
        if (volume > mMaxVolume) {
            volume = mMaxVolume;
        } else if (volume < 0) {
            volume = 0;
        }
        // Flags 0 changes the music stream volume without asking for any system volume UI.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

        // Percent of the stream maximum; zero is shown as "off" with the muted icon.
        int volumePercent = (int) (volume * 1.0 / mMaxVolume * 100);
        String text = volumePercent + "%";
        if (volumePercent == 0) {
            text = "off";
        }
        setViewVisibility(R.id.video_ctrl_display_seek, false);
        setViewVisibility(R.id.video_ctrl_display_brightness, false);
        cancelHideView(R.id.video_ctrl_display_volume);
        setViewVisibility(R.id.video_ctrl_display_volume, true);
        viewQuery.id(R.id.video_ctrl_volume_icon).image(volumePercent == 0 ? R.drawable.ic_volume_off : R.drawable.ic_volume_up);
        viewQuery.id(R.id.video_ctrl_volume_tv).text(text);
    }


    @Override
    public void onLandscapeOrientation() {
        // Runs only on a portrait-to-landscape change; repeated calls are ignored.
        if (!mPortrait) {
            return;
        }

        // A zero height means the view is not laid out yet, so the previous saved height is kept.
        if (this.getHeight() != 0) {
            mHeightOnPortrait = this.getHeight();
        }
        Log.e(TAG, "mHeightOnPortrait = " + mHeightOnPortrait);
        this.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        this.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        this.setLayoutParams(this.getLayoutParams());
        mPortrait = false;
        viewQuery.id(R.id.video_ctrl_size).image(R.drawable.ic_narrow);
    }

    @Override
    public void onPortraitOrientation() {
        if (mPortrait) {
            return;
        }
        this.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Without a saved height, a third of the screen height is used, e.g. 1920 px gives 640.
        if (mHeightOnPortrait == 0) {
            mHeightOnPortrait = mContext.getResources().getDisplayMetrics().heightPixels / 3;
        }
        this.getLayoutParams().height = mHeightOnPortrait;
        this.setLayoutParams(this.getLayoutParams());
        mPortrait = true;

        viewQuery.id(R.id.video_ctrl_size).image(R.drawable.ic_enlarge);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void forceSetLandscapeOrientation() {
        // Only requests the rotation; mPortrait and the layout change when onLandscapeOrientation
        // is later invoked.
        mRef.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void forceSetPortraitOrientation() {
        mRef.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    /**
     * For the host's back handling: returns true when the press was consumed by leaving landscape.
     */
    public boolean onBackPressed() {
        if (!mPortrait) {//如果当前是横屏，切换为竖屏并消费返回事件
            forceSetPortraitOrientation();
            return true;
        }
        return false;
    }

    // Implement SurfaceHolder.Callback BEGIN
    @Override
    public void setDisplay(SurfaceHolder sh) {

    }

    @Override
    public void setSurface(Surface surface) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder sh, int format, int w, int h) {

    }

    /**
     * surface取得：如果进度已接近结尾，重新创建播放器并prepare，否则直接设置显示。
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) {
        // Near the end, within 4 seconds of the bar's max (as after onCompletion fills the bar), a
        // new surface gets a fresh, re-prepared player instead of the old one.
        if (mSeekBar.getMax() - mSeekBar.getProgress() < 4) {
            //播放接近结束，重新创建播放器
            recreatePlayer();
            return;
        }
        mVideoPlayer.setDisplay(surfaceholder);
    }

    /**
     * 重建播放器
     */
    private void recreatePlayer() {
        // Stops and releases the old player, then forces the ijk player for the new one.
        if (mVideoPlayer != null) {
            mVideoPlayer.stop();
            mVideoPlayer.release();
        }
        mVideoPlayer = null;
        if (mUseAndroidPlayer) {
            mUseAndroidPlayer = false;
        }
        initPlayer();
        // Reapplies the remembered start setting, attaches the current surface and reloads mUri,
        // so setDataSource must have run before any recreation.
        mVideoPlayer.setStartOnPrepared(mStartOnPrepared);
        mVideoPlayer.setDisplay(mSurfaceView.getHolder());
        mVideoPlayer.setDataSource(mContext, mUri);
        mVideoPlayer.prepareAsync();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        // Detaches the surface so the player holds no reference to it once it is gone; the null
        // check covers a player already released.
        if (mVideoPlayer != null) {
            mVideoPlayer.setDisplay(null);
        }
    }

    // Implement SurfaceHolder.Callback END

    // Implement OnPreparedListener BEGIN

    @Override
    public void onPrepared(IXMediaPlayer mp) {
        setViewVisibility(R.id.video_ctrl_display_tips_tv, false); //隐藏错误提示
        // Set before doPlay below so that play-button presses and taps work from now on.
        mHasPrepared = true;

        if (!mIsLive) { // 直播模式不需要显示进度控件
            setViewVisibility(R.id.view_player_ctrl, true);
            hideViewDelayed(R.id.view_player_ctrl, DEFAULT_DELAY_TIME);
        }

        mMediaDuration = getDuration();
        Log.e(TAG, "onPrepared: mMediaDuration = " + mMediaDuration);
        viewQuery.id(R.id.video_ctrl_current).text(formatTime(0));
        viewQuery.id(R.id.video_ctrl_total).text(formatTime(mMediaDuration));
        if (mMediaDuration > 0) {
            // Seek bar max in whole seconds, e.g. 125400 ms gives 125; an unknown duration leaves
            // the max untouched.
            mSeekBar.setMax((int) (mMediaDuration / 1000));
        }
        // Starts the progress poll only when the player is configured to begin playing on its own.
        if (mVideoPlayer.isStartOnPrepared()) {
            doPlay();
        }
        // 抛给外部处理
        if (mUserOnPreparedListener != null) {
            mUserOnPreparedListener.onPrepared(mp);
        }
    }
    // Implement OnPreparedListener END

    @Override
    public void onCompletion(IXMediaPlayer mp) {
        doNoPlay();
        // A full bar is what makes a later surfaceCreated recreate the player.
        mSeekBar.setProgress(mSeekBar.getMax());
        if (mUserOnCompletionListener != null) {
            mUserOnCompletionListener.onCompletion(mp);
        }
    }

    @Override
    public boolean onError(IXMediaPlayer mp, int what, int extra) {
        Log.e(TAG, "Error info : what = " + what + ", extra = " + extra);
        doNoPlay();
        switch (what) {
            case XMediaPlayer.MEDIA_ERROR_UNKNOWN: // 未知错误
                // Retries with a recreated player only while the Android player is in use;
                // recreatePlayer switches to ijk, so a second unknown error takes the ijk branch.
                if (mUseAndroidPlayer) {
                    Log.w(TAG, "播放失败(Android),正在重试...");
                    viewQuery.id(R.id.video_ctrl_display_tips_tv).text(getResources().getText(R.string.tips_retry_play)).visible();
                    recreatePlayer();
                } else if (!isPlaying()) {
                    Log.w(TAG, "播放失败(IJKPlayer)");
                    viewQuery.id(R.id.video_ctrl_display_tips_tv).text(getResources().getText(R.string.tips_unsupport_video)).visible();
                    setViewVisibility(R.id.view_player_ctrl, true);
                }
                break;
            default:
                // The unsupported-video tip and the controls are shown only when playback has
                // actually stopped.
                if (!isPlaying()) {
                    viewQuery.id(R.id.video_ctrl_display_tips_tv).text(getResources().getText(R.string.tips_unsupport_video)).visible();
                    setViewVisibility(R.id.view_player_ctrl, true);
                }
                break;
        }
        if (mUserOnErrorListener != null) {
            mUserOnErrorListener.onError(mp, what, extra);
        }
        // Always reports the error as handled, whatever the caller's listener returns.
        return true; //错误已处理
    }

    @Override
    public boolean onInfo(IXMediaPlayer mp, int what, int extra) {
        switch (what) {
            case XMediaPlayer.MEDIA_INFO_BUFFERING_START: // 开始缓冲
                setViewVisibility(R.id.video_ctrl_loading, true);
                break;
            case XMediaPlayer.MEDIA_INFO_BUFFERING_END: // 缓冲结束
                setViewVisibility(R.id.video_ctrl_loading, false);
                break;
        }
        // Returns true when no caller listener is set, otherwise the caller's result.
        return mUserOnInfoListener == null || mUserOnInfoListener.onInfo(mp, what, extra);
    }

    @Override
    public void onBufferingUpdate(IXMediaPlayer mp, int percent) {
        if (mUserOnBufferingUpdateListener != null) {
            mUserOnBufferingUpdateListener.onBufferingUpdate(mp, percent);
        }
    }

    @Override
    public void onVideoSizeChanged(IXMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        if (mUserOnVideoSizeChangedListener != null) {
            mUserOnVideoSizeChangedListener.onVideoSizeChanged(mp, width, height, sarNum, sarDen);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for both user and programmatic changes; 1000L makes the product a long, so long
        // durations cannot overflow int.
        viewQuery.id(R.id.video_ctrl_current).text(formatTime(progress * 1000L));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops periodic updates from moving the thumb and keeps the control bar from auto-hiding
        // mid-drag.
        mIsDragging = true;
        cancelHideView(R.id.view_player_ctrl);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Must be cleared before seek(), which returns early while dragging.
        mIsDragging = false;
        if (!mIsLive) { //非直播模式生效
            seek(seekBar.getProgress());
        }
        hideViewDelayed(R.id.view_player_ctrl, DEFAULT_DELAY_TIME); //重新开始倒计时
    }

    @Override
    public void onSeekComplete(IXMediaPlayer mp) {
        if (mUserOnSeekCompleteListener != null) {
            mUserOnSeekCompleteListener.onSeekComplete(mp);
        }
    }

    private void seek(long progress) {
        if (mIsDragging) {
            return;
        }
        if (!mHasPrepared) {
            return;
        }
        // Seek bar units are seconds, so the position is multiplied to milliseconds.
        mVideoPlayer.seekTo(progress * 1000);
    }

    //外部管理须在Activity生命周期中释放资源
    public void release() {
        // Must come before the handler is nulled, because doNoPlay removes messages through
        // mEventHandler.
        doNoPlay();
        if (mEventHandler != null) {
            mEventHandler.removeCallbacksAndMessages(null);
            mEventHandler = null;
        }
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
            mVideoPlayer = null;
        }

        if (mOrientationListener != null) {
            // Disabling stops sensor callbacks; release() then drops the listener's Activity
            // reference.
            mOrientationListener.disable();
            mOrientationListener.release();
            mOrientationListener = null;
        }
        mContext = null;
        mRef = null;
    }

    public void prepare() {
        // Delegates without a null check, so init() must have run first.
        mVideoPlayer.prepare();
    }

    public void prepareAsync() {
        mVideoPlayer.prepareAsync();
    }

    public void play() {
        // Ignored until onPrepared has run, keeping the UI and player state in step.
        if (mVideoPlayer != null && mHasPrepared) {
            doPlay();
            mVideoPlayer.play();
        }
    }

    public boolean snapshot(Bitmap bitmap) {
        // Returns false when no player exists.
        return mVideoPlayer != null && mVideoPlayer.snapshot(bitmap);
    }

    public void pause() {
        if (mVideoPlayer != null) {
            doNoPlay();
            mVideoPlayer.pause();
        }
    }

    public void reset() {
        if (mVideoPlayer != null) {
            doNoPlay();
            // Cleared so controls stay inert until the next onPrepared; the surface holder is then
            // attached to the reset player again.
            mHasPrepared = false;
            mVideoPlayer.reset();
            mVideoPlayer.setDisplay(mSurfaceView.getHolder());
        }
    }

    public void stop() {
        if (mVideoPlayer != null) {
            doNoPlay();
            mVideoPlayer.stop();
        }
    }

    @Override
    public void seekTo(long position) {
        // Takes milliseconds and skips the prepared and dragging checks that the internal seek()
        // applies.
        mVideoPlayer.seekTo(position);
    }

    @Override
    public void setOnBufferingUpdateListener(IXMediaPlayer.OnBufferingUpdateListener listener) {
        // Caller listeners are called after this view's own handling of the matching player
        // callback.
        mUserOnBufferingUpdateListener = listener;
    }

    @Override
    public void setOnCompletionListener(IXMediaPlayer.OnCompletionListener listener) {
        mUserOnCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(IXMediaPlayer.OnErrorListener listener) {
        mUserOnErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(IXMediaPlayer.OnInfoListener listener) {
        mUserOnInfoListener = listener;
    }

    @Override
    public void setOnPreparedListener(IXMediaPlayer.OnPreparedListener listener) {
        mUserOnPreparedListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(IXMediaPlayer.OnSeekCompleteListener listener) {
        mUserOnSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(IXMediaPlayer.OnVideoSizeChangedListener listener) {
        mUserOnVideoSizeChangedListener = listener;
    }

    public void setOnStopListener(OnStopListener listener) {
        mOnStopListener = listener;
    }

    public void setOnPlayListener(OnPlayListener listener) {
        mOnPlayListener = listener;
    }

    /**
     * 设置准备完成后是否立即播放
     */
    public void setStartOnPrepared(boolean startOnPrepared) {
        mStartOnPrepared = startOnPrepared;
        // Applied to the current player now and remembered for any player recreatePlayer builds.
        mVideoPlayer.setStartOnPrepared(startOnPrepared);
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        viewQuery.id(R.id.video_ctrl_title).text(title);
    }

    /**
     * Fires the caller's play listener without touching the player or the UI.
     */
    public void onPlay() {
        if (mOnPlayListener != null) {
            mOnPlayListener.onPlay();
        }
    }

    public void onStop() {
        if (mOnStopListener != null) {
            mOnStopListener.onStop();
        }
    }

    public interface OnPlayListener {
        void onPlay();
    }

    public interface OnStopListener {
        void onStop();
    }


    @Override
    public void setDataSource(String path) {
        // The null context is harmless because the other overload always passes mContext to the
        // player.
        setDataSource(null, Uri.parse(path));
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        // Saved so recreatePlayer can reload the same source.
        this.mUri = uri;
        mVideoPlayer.setDataSource(mContext, uri);
    }

    /**
     * 实现屏幕方向自适应
     */
    static class OrientationListener extends OrientationEventListener {

        /**
         * Last snapped angle (0, 90, 180, 270) or ORIENTATION_UNKNOWN; starts at 0.
         */
        private int currentOrientation;
        private Context context;

        public OrientationListener(Context context) {
            super(context);
            this.context = context;
        }

        public OrientationListener(Context context, int rate) {
            super(context, rate);
            this.context = context;
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // Sensor events are ignored while the host activity is finishing.
            if (context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    return;
                }
            }
            int oldOrientation = currentOrientation;
            if (orientation == ORIENTATION_UNKNOWN) {
                currentOrientation = ORIENTATION_UNKNOWN;
                return;
            }
            // Snaps readings within about 10 degrees of a right angle; readings in the gaps, e.g.
            // 45, keep the previous value.
            if (orientation > 350 || orientation < 10) {
                currentOrientation = 0;
            } else if (orientation > 80 && orientation < 100) {
                currentOrientation = 90;
            } else if (orientation > 170 && orientation < 190) {
                currentOrientation = 180;
            } else if (orientation > 260 && orientation < 280) {
                currentOrientation = 270;
            }

            // With auto-rotate off the method stops here; if the setting cannot be read, it
            // continues as if rotation were on.
            try { // 读取旋转开关状态
                if (Settings.System.getInt(context.getApplicationContext().getContentResolver(),
                        Settings.System.ACCELEROMETER_ROTATION) == 0) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // When the snapped angle changes, UNSPECIFIED lifts any earlier forced portrait or
            // landscape request so the system rotates with the device again.
            if (oldOrientation != currentOrientation) {
                if (context instanceof Activity) {
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            }
        }

        /**
         * 释放对 Context 的引用，防止内存泄露
         */
        public void release() {
            // After this the listener must stay disabled, because onOrientationChanged assumes a
            // non-null context for the settings lookup.
            context = null;
        }
    }
}

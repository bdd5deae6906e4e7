/*
 * A RelativeLayout that inflates a video player layout (surface, header, footer seek bar,
 * play/pause button, tip text and centre overlays) and wraps one XMediaPlayer. It forwards the
 * IXMediaPlayer calls to that player, and it registers itself for every player callback so it can
 * update its own controls before passing each event to the caller's listener. Callers set options
 * with the fluent setters, then call initPlayer, then set a data source and prepare. A
 * PlayerHandler on the main looper polls playback progress every 100 ms while playing and hides
 * overlays after a delay. In landscape, touch drags adjust seek position, brightness or volume.
 * The onLandscapeOrientation and onPortraitOrientation callbacks resize the view between full
 * screen and an embedded height.
 */
package com.pelveren.lercenker.common.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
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

import com.pelveren.android.base.logger.Logger;
import com.pelveren.lercenker.R;
import com.pelveren.xplayer.IOrientationChanged;
import com.pelveren.xplayer.IXMediaPlayer;
import com.pelveren.xplayer.XMediaPlayer;
import com.pelveren.xplayer.thirdparty.XAndroidMediaPlayer;
import com.pelveren.xplayer.thirdparty.XIjkMediaPlayer;
import com.pelveren.xplayer.util.Util;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The caller's listeners are kept in their own fields rather than set on the player, so they
 * survive the player being rebuilt by reloadMedia; each callback updates this view first and then
 * forwards.
 */
public class VideoView
        extends RelativeLayout
        implements IOrientationChanged, SurfaceHolder.Callback, IXMediaPlayer, IXMediaPlayer.OnPreparedListener,
        IXMediaPlayer.OnCompletionListener, IXMediaPlayer.OnInfoListener, IXMediaPlayer.OnErrorListener,
        IXMediaPlayer.OnBufferingUpdateListener, IXMediaPlayer.OnVideoSizeChangedListener,
        IXMediaPlayer.OnSeekCompleteListener, SeekBar.OnSeekBarChangeListener {
    static final int ERROR_TIMED_OUT = -110;
    static final int MODE_ONE = 1;
    static final int MODE_TWO = 2;
    static final int MODE_THREE = 3;
    /**
     * Values compared with the what argument of onInfo; 701 shows the centre loading spinner and
     * 702 hides it, after the caller's info listener has declined the event.
     */
    static final int INFO_VIDEO_TRACK_LAGGING = 700;
    static final int INFO_BUFFERING_START = 701;
    static final int INFO_BUFFERING_END = 702;
    static final int INFO_NETWORK_BANDWIDTH = 703;
    static final int INFO_BAD_INTERLEAVING = 800;
    static final int INFO_NOT_SEEKABLE = 801;
    static final int INFO_METADATA_UPDATE = 802;
    static final int INFO_TIMED_TEXT_ERROR = 900;
    static final int INFO_UNSUPPORTED_SUBTITLE = 901;
    static final int INFO_SUBTITLE_TIMED_OUT = 902;
    /**
     * Values compared with the what argument of onError; only ERROR_UNKNOWN takes a different path
     * there, and only when the Android player is in use.
     */
    static final int ERROR_UNKNOWN = 1;
    static final int ERROR_SERVER_DIED = 100;
    static final int ERROR_NOT_VALID_FOR_PROGRESSIVE = 200;
    static final int ERROR_IO = -1004;
    static final int ERROR_MALFORMED = -1007;
    static final int ERROR_UNSUPPORTED = -1010;
    /**
     * How long the header, footer and play/pause button stay up after being shown before a hide
     * message fires.
     */
    private static final long HIDE_DELAY_MS = 5000L;
    /**
     * Each tag is the obj of the delayed hide message for one overlay, so removeMessages(0, tag)
     * cancels only that overlay's pending hide; the same field instance is passed when sending and
     * when removing.
     */
    private final String headerTag = "HEADER";
    private final String brightnessTag = "BRIGHTNESS";
    private final String volumeTag = "VOLUME";
    private final String gestureSeekTag = "GESTURE_SEEK";
    private final String seekTag = "SEEK";
    private final String simpleCtrlTag = "SIMPLE_CTRL";
    /**
     * Null until initPlayer, set back to null by release, and replaced with a new instance by
     * reloadMedia.
     */
    private XMediaPlayer mediaPlayer = null;
    /**
     * Created in initPlayer and cleared in release; showViewDelayed and removeHideMessage use it
     * without a null check, so any path reaching them needs initPlayer to have run.
     */
    private PlayerHandler handler;
    private View rootView;
    /**
     * A single shared cursor: findView retargets it, so every chain must start with findView or it
     * acts on whatever view was found last.
     */
    private ViewHelper controls;
    private boolean showHeader = false;
    private boolean gestureEnabled = false;
    private boolean showFooter = false;
    private boolean showSimpleCtrl = false;
    private boolean useAndroidPlayer = false;
    /**
     * True while a finger is on the seek bar; it makes seekTo a no-op and stops the progress poll
     * from moving the bar under the finger.
     */
    private boolean userSeeking;
    /**
     * Whether the view has its embedded size; it changes only in onLandscapeOrientation and
     * onPortraitOrientation, which both return early when it already has the target value.
     */
    private boolean portrait = true;
    /**
     * Set in onPrepared and cleared in reset; play, seekTo, the play/pause button and single taps
     * do nothing while it is false.
     */
    private boolean prepared;
    private boolean reloadOnError;
    private boolean startOnPrepared;
    /**
     * The larger display dimension at inflate time; in landscape, a vertical drag starting left of
     * half this value adjusts brightness and one starting to the right adjusts volume.
     */
    private int screenSize = 0;
    /**
     * The embedded height remembered before going full screen; 0 means unknown, and
     * onPortraitOrientation then falls back to a third of the display height.
     */
    private int portraitHeight = 0;
    private int maxVolume;
    /**
     * -1 means no volume drag is in progress; otherwise it holds the stream volume captured at the
     * start of the drag, which each step offsets.
     */
    private int startVolume = -1;
    /**
     * -1 means no brightness drag is in progress; otherwise it holds the window brightness
     * captured at the start of the drag.
     */
    private float brightness = -1.0f;
    private AudioManager audioManager;
    /**
     * Milliseconds as reported in onPrepared; 0 or less is treated as a live stream, and seek-bar
     * seeking and drag seeking are then skipped.
     */
    private long duration;
    /**
     * Target in whole seconds computed by a horizontal drag, committed on finger up; -1 means
     * there is no pending target.
     */
    private long seekTarget = -1L;
    private SeekBar seekBar;
    private SurfaceView surfaceView;
    /**
     * Reset to NONE on every ACTION_DOWN and fixed by the first scroll event of the drag.
     */
    private GestureMode gestureMode = GestureMode.NONE;
    /**
     * Field initializers run after the RelativeLayout constructor, so getContext() is already
     * available here.
     */
    private GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureListener());
    /**
     * Created lazily by setAutoRotate and dropped by release.
     */
    private OrientationListener orientationListener = null;
    private OnPlayListener playListener;
    private OnStopListener stopListener;
    private IXMediaPlayer.OnPreparedListener preparedListener;
    private IXMediaPlayer.OnCompletionListener completionListener;
    private IXMediaPlayer.OnInfoListener infoListener;
    private IXMediaPlayer.OnErrorListener errorListener;
    private IXMediaPlayer.OnBufferingUpdateListener bufferingListener;
    private IXMediaPlayer.OnVideoSizeChangedListener videoSizeListener;
    private IXMediaPlayer.OnSeekCompleteListener seekCompleteListener;
    /**
     * Kept so reloadMedia can hand the same source to a freshly built player.
     */
    private Uri dataUri = null;
    private final OnClickListener clickListener = new OnClickListener() {
        public void onClick(View v) {
            final int id = v.getId();
            // The back button first leaves full screen by requesting portrait; only in portrait
            // does it finish the hosting activity, and it does nothing when the context is not an
            // Activity.
            if (id == R.id.videoview_header_back) {
                if (!portrait) {
                    setPortrait();
                } else {
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).finish();
                    }
                }
            } else if (id == R.id.videoview_simple_ctrl) {
                // Before onPrepared the player cannot be toggled, so taps on the button are
                // ignored.
                if (!prepared) {
                    return;
                }
                // The icon and progress polling are switched before the player call, so the button
                // reflects the new state immediately.
                if (mediaPlayer.isPlaying()) {
                    showPausedState();
                    mediaPlayer.pause();
                } else {
                    showPlayingState();
                    mediaPlayer.play();
                }
            } else if (id == R.id.videoview_footer_ctrl_size) {
                // This only requests an activity orientation and swaps the icon; the view is
                // resized later, when onLandscapeOrientation or onPortraitOrientation runs.
                if (portrait) {
                    setLandscape();
                    controls.findView(R.id.videoview_footer_ctrl_size).setImageRes(R.mipmap.ic_videoview_narrow);
                } else {
                    setPortrait();
                    controls.findView(R.id.videoview_footer_ctrl_size).setImageRes(R.mipmap.ic_videoview_enlarge);
                }
            } else if (id == R.id.videoview_tips) {
                // Tapping the tip retries playback, but reloadMedia returns at once unless
                // setReloadOnError(true) was called.
                reloadMedia();
            }
        }
    };

    /**
     * Each constructor chains to the three-argument one, which inflates the layout; no player
     * exists until initPlayer is called.
     */
    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * This getter and the ones below dereference mediaPlayer directly, so they are valid only
     * between initPlayer and release.
     */
    @Override
    public long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public void prepare() {
        mediaPlayer.prepare();
    }

    @Override
    public void prepareAsync() {
        mediaPlayer.prepareAsync();
    }

    /**
     * The paused state is applied first, while the handler and the stop listener still exist, so
     * progress polling stops and onStop is delivered before everything is torn down. The
     * orientation listener is disabled and loses its context, and the caller's listeners are
     * cleared last. A later initPlayer builds a new handler and player.
     */
    @Override
    public void release() {
        showPausedState();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener.release2();
            orientationListener = null;
        }
        clearListeners();
    }

    /**
     * Leaves prepared false, so play and seekTo are ignored until the next onPrepared; the current
     * surface holder is handed to the player again after the reset.
     */
    @Override
    public void reset() {
        if (mediaPlayer != null) {
            showPausedState();
            prepared = false;
            mediaPlayer.reset();
            mediaPlayer.setDisplay(surfaceView.getHolder());
        }
    }

    @Override
    public void seekTo(long msec) {
        // Ignored while the user is dragging the seek bar or before preparation;
        // onStopTrackingTouch clears userSeeking before it calls this.
        if (userSeeking || !prepared) {
            return;
        }
        mediaPlayer.seekTo(msec);
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        // The context argument is not used: the view's own context goes to the player, and the uri
        // is stored for reloadMedia.
        dataUri = uri;
        mediaPlayer.setDataSource(getContext(), uri);
    }

    @Override
    public void setDataSource(String path) {
        // Routed through the Uri overload so that dataUri is recorded for reloads as well.
        setDataSource(null, Uri.parse(path));
    }

    /**
     * The view attaches the display itself from the surface callbacks, so an external holder is
     * ignored.
     */
    @Override
    public void setDisplay(SurfaceHolder sh) {
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        this.bufferingListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        this.completionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        this.infoListener = listener;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        this.seekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        this.videoSizeListener = listener;
    }

    @Override
    public void setSurface(Surface surface) {
    }

    /**
     * Snapshots are not produced; this always reports failure.
     */
    @Override
    public boolean snapshot(Bitmap bitmap) {
        return false;
    }

    /**
     * The paused state is shown after the player call, and there is no effect before initPlayer or
     * after release.
     */
    @Override
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            showPausedState();
        }
    }

    @Override
    public void onBufferingUpdate(IXMediaPlayer mp, int percent) {
        // Buffering updates cause no UI change here; they are only forwarded.
        if (bufferingListener != null) {
            bufferingListener.onBufferingUpdate(mp, percent);
        }
    }

    @Override
    public void onCompletion(IXMediaPlayer mp) {
        // Pins the bar to its maximum; surfaceCreated reads that to detect a finished clip.
        showPausedState();
        seekBar.setProgress(seekBar.getMax());
        if (completionListener != null) {
            completionListener.onCompletion(mp);
        }
    }

    @Override
    public boolean onError(IXMediaPlayer mp, int what, int extra) {
        // Always returns true, so the error counts as handled. For example, what == 1 with the
        // Android player shows the retry tip and calls reloadMedia; with reloadOnError set,
        // reloadMedia hides the tip again right away and rebuilds the player. Any other code, or
        // code 1 with the ijk player, shows the unsupported-video tip. The caller's error listener
        // runs after the tip is set.
        Logger.t("Camplay").e("play error what: %d, extra: %d", what, extra);
        showPausedState();
        if (what == ERROR_UNKNOWN) {
            if (useAndroidPlayer) {
                controls.findView(R.id.videoview_tips).setTextRes(R.string.videoview_tip_retry).show();
                reloadMedia();
            } else {
                controls.findView(R.id.videoview_tips).setTextRes(R.string.videoview_tip_unsupport_video).show();
            }
        } else {
            controls.findView(R.id.videoview_tips).setTextRes(R.string.videoview_tip_unsupport_video).show();
        }
        if (errorListener != null) {
            errorListener.onError(mp, what, extra);
        }
        return true;
    }

    @Override
    public boolean onInfo(IXMediaPlayer mp, int what, int extra) {
        if (infoListener != null) {
            // The caller's info listener gets the first chance; when it returns true the loading
            // spinner is left untouched.
            if (infoListener.onInfo(mp, what, extra)) {
                return true;
            }
        }
        switch (what) {
            case INFO_BUFFERING_START:
                setViewVisible(R.id.videoview_center_loading, true);
                break;
            case INFO_BUFFERING_END:
                setViewVisible(R.id.videoview_center_loading, false);
                break;
        }
        return true;
    }

    @Override
    public void onLandscapeOrientation() {
        // Runs only on a portrait-to-landscape change, so repeated callbacks do not overwrite the
        // saved height.
        if (!portrait) {
            return;
        }
        // A height of 0 means the view is not laid out yet, so the previous saved value is kept
        // rather than being replaced by 0.
        if (getHeight() != 0) {
            portraitHeight = getHeight();
        }
        getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(getLayoutParams());
        portrait = false;
        // Each enabled overlay is shown and a hide is scheduled, so they fade out after
        // HIDE_DELAY_MS unless the user taps.
        if (showHeader) {
            controls.findView(R.id.videoview_header_container).show();
            showViewDelayed(R.id.videoview_header_container, HIDE_DELAY_MS);
        }
        if (showSimpleCtrl) {
            controls.findView(R.id.videoview_simple_ctrl).show();
            showViewDelayed(R.id.videoview_simple_ctrl, HIDE_DELAY_MS);
        }
        if (showFooter) {
            controls.findView(R.id.videoview_footer_container).show();
            showViewDelayed(R.id.videoview_footer_container, HIDE_DELAY_MS);
        }
        controls.findView(R.id.videoview_footer_ctrl_size).setImageRes(R.mipmap.ic_videoview_narrow);
    }

    @Override
    public void onPortraitOrientation() {
        if (portrait) {
            return;
        }
        getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Example: with no saved height on a display 1920 px tall, the embedded height becomes 640
        // px.
        if (portraitHeight == 0) {
            portraitHeight = getContext().getResources().getDisplayMetrics().heightPixels / 3;
        }
        getLayoutParams().height = portraitHeight;
        setLayoutParams(getLayoutParams());
        portrait = true;
        // Only the header is hidden on return to portrait; the footer and play/pause button keep
        // their current visibility and pending hides.
        if (showHeader) {
            controls.findView(R.id.videoview_header_container).hide();
        }
        controls.findView(R.id.videoview_footer_ctrl_size).setImageRes(R.mipmap.ic_videoview_enlarge);
    }

    @Override
    public void onPrepared(IXMediaPlayer mp) {
        // Clears any error tip from a previous failed attempt before the controls are set up.
        setViewVisible(R.id.videoview_tips, false);
        prepared = true;
        // getDuration goes to the player here, and the result is cached for the seek and gesture
        // code.
        duration = getDuration();
        if (duration > 0) {
            if (showHeader && !portrait) {
                setViewVisible(R.id.videoview_header_container, true);
                showViewDelayed(R.id.videoview_header_container, HIDE_DELAY_MS);
            }
            if (showFooter) {
                setViewVisible(R.id.videoview_footer_container, true);
                showViewDelayed(R.id.videoview_footer_container, HIDE_DELAY_MS);
                // The bar works in whole seconds: a duration of 125000 ms gives a max of 125 and a
                // total of "02:05".
                seekBar.setMax((int) (duration / 1000));
                controls.findView(R.id.videoview_footer_current).setText2(formatTime(0));
                controls.findView(R.id.videoview_footer_total).setText2(formatTime(duration));
            }
            if (showSimpleCtrl) {
                setViewVisible(R.id.videoview_simple_ctrl, true);
                showViewDelayed(R.id.videoview_simple_ctrl, HIDE_DELAY_MS);
            }
        } else {
            Logger.t("Camplay").g("maybe it's a live stream.");
        }
        if (preparedListener != null) {
            preparedListener.onPrepared(mp);
        }
        // The player was already told through setStartOnPrepared to start itself, so only the UI
        // switches to playing and progress polling begins here.
        if (startOnPrepared) {
            showPlayingState();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is in seconds and this fires for both user drags and updateProgress, so the
        // current-time label follows either one.
        controls.findView(R.id.videoview_footer_current).setText2(formatTime(progress * 1000L));
    }

    @Override
    public void onSeekComplete(IXMediaPlayer mp) {
        if (seekCompleteListener != null) {
            seekCompleteListener.onSeekComplete(mp);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        userSeeking = true;
        // Pending hides are cancelled so the footer and button stay up for the whole drag.
        removeHideMessage(R.id.videoview_footer_container);
        removeHideMessage(R.id.videoview_simple_ctrl);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        userSeeking = false;
        if (duration > 0) {
            // Example: releasing at progress 42 seeks to 42000 ms; live streams with no duration
            // are not seeked.
            seekTo(seekBar.getProgress() * 1000L);
        }
        showViewDelayed(R.id.videoview_footer_container, HIDE_DELAY_MS);
        showViewDelayed(R.id.videoview_simple_ctrl, HIDE_DELAY_MS);
    }

    @Override
    public void onVideoSizeChanged(IXMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        if (videoSizeListener != null) {
            videoSizeListener.onVideoSizeChanged(mp, width, height, sarNum, sarDen);
        }
    }

    @Override
    public void pause() {
        // Unlike play, this does not require prepared; it needs only a player instance.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            showPausedState();
        }
    }

    @Override
    public void play() {
        // A play request before onPrepared is dropped rather than queued; setStartOnPrepared
        // covers starting automatically.
        if (mediaPlayer != null && prepared) {
            mediaPlayer.play();
            showPlayingState();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface can appear before initPlayer or after release; there is nothing to attach
        // then.
        if (mediaPlayer == null) {
            return;
        }
        // A finished clip leaves the seek bar at its max, so fewer than 4 seconds left means the
        // player is rebuilt, when reload is enabled, instead of reattached to the new surface.
        // Before onPrepared the bar keeps its default max of 100 and progress 0, so this branch is
        // not taken.
        if (reloadOnError && seekBar.getMax() - seekBar.getProgress() < 4) {
            reloadMedia();
        } else {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The display is cleared when the surface goes away and set again in surfaceCreated.
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }

    /**
     * Clears both the player-event listeners and the play/stop listeners; the player itself keeps
     * reporting to this view.
     */
    public void clearListeners() {
        this.seekCompleteListener = null;
        this.videoSizeListener = null;
        this.bufferingListener = null;
        this.completionListener = null;
        this.errorListener = null;
        this.infoListener = null;
        this.preparedListener = null;
        this.playListener = null;
        this.stopListener = null;
    }

    /**
     * Must run after the option setters and before setDataSource, because it builds the player
     * from useAndroidPlayer and startOnPrepared as they stand at this point.
     */
    public VideoView initPlayer() {
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        handler = new PlayerHandler(this, Looper.getMainLooper());
        // The Android player is kept only when the device model is absent from
        // Util.getModelList(); on a listed model a request for it falls back to the ijk player,
        // and the field keeps that result for reloadMedia.
        if (useAndroidPlayer) {
            useAndroidPlayer = isModelUnlisted();
        }
        createPlayer();
        mediaPlayer.setStartOnPrepared(startOnPrepared);
        return this;
    }

    /**
     * Passing false only disables the listener, keeping the instance so a later true re-enables
     * it.
     */
    public VideoView setAutoRotate(boolean autoRotate) {
        if (autoRotate) {
            if (orientationListener == null) {
                orientationListener = new OrientationListener(getContext(), SensorManager.SENSOR_DELAY_FASTEST);
            }
            orientationListener.enable();
        } else {
            if (orientationListener != null) {
                orientationListener.disable();
            }
        }
        return this;
    }

    /**
     * Returns true when back was consumed by requesting portrait; the caller should run its
     * default back handling only on false.
     */
    public boolean handleBackPressed() {
        if (!portrait) {
            setPortrait();
            return true;
        }
        return false;
    }

    /**
     * Drag gestures are read in onScroll and act only in landscape.
     */
    public VideoView setGestureEnabled(boolean gestureEnabled) {
        this.gestureEnabled = gestureEnabled;
        return this;
    }

    public void setOnPlayListener(OnPlayListener listener) {
        this.playListener = listener;
    }

    public void setOnStopListener(OnStopListener listener) {
        this.stopListener = listener;
    }

    public VideoView setReloadOnError(boolean reloadOnError) {
        this.reloadOnError = reloadOnError;
        return this;
    }

    /**
     * The show flags are read when overlays are shown in onPrepared, in the orientation callbacks
     * and on taps, so they should be set before preparation.
     */
    public VideoView setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
        return this;
    }

    public VideoView setShowSimpleCtrl(boolean showSimpleCtrl) {
        this.showSimpleCtrl = showSimpleCtrl;
        return this;
    }

    public VideoView setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
        return this;
    }

    /**
     * Also passed to the player in initPlayer and in reloadMedia; a change after initPlayer
     * reaches the player only on the next reload.
     */
    public VideoView setStartOnPrepared(boolean startOnPrepared) {
        this.startOnPrepared = startOnPrepared;
        return this;
    }

    public void setTitle(String title) {
        controls.findView(R.id.videoview_header_title).setText2(title);
    }

    public VideoView setUseAndroidPlayer(boolean useAndroidPlayer) {
        this.useAndroidPlayer = useAndroidPlayer;
        return this;
    }

    /**
     * Returns null for views without a hide schedule, such as the tip and the loading spinner, so
     * showViewDelayed and removeHideMessage skip them.
     */
    private String viewTag(int viewId) {
        if (viewId == R.id.videoview_header_container) {
            return headerTag;
        } else if (viewId == R.id.videoview_center_brightness_container) {
            return brightnessTag;
        } else if (viewId == R.id.videoview_center_seek_container) {
            return gestureSeekTag;
        } else if (viewId == R.id.videoview_center_volume_container) {
            return volumeTag;
        } else if (viewId == R.id.videoview_simple_ctrl) {
            return simpleCtrlTag;
        } else if (viewId == R.id.videoview_footer_container) {
            return seekTag;
        }
        return null;
    }

    private void removeHideMessage(int viewId) {
        final String tag = viewTag(viewId);
        if (tag == null) {
            return;
        }
        // The what value 0 is MSG_HIDE_VIEW; matching on the tag leaves other overlays' hides and
        // the progress loop alone.
        handler.removeMessages(0, tag);
    }

    /**
     * Builds the player kind chosen by useAndroidPlayer and points all seven callbacks at this
     * view; setDataSource, display and prepare are left to the caller or to reloadMedia.
     */
    private void createPlayer() {
        if (useAndroidPlayer) {
            mediaPlayer = new XAndroidMediaPlayer(getContext());
        } else {
            mediaPlayer = new XIjkMediaPlayer(getContext(), false);
        }
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
    }

    private void showPlayingState() {
        controls.findView(R.id.videoview_simple_ctrl).setImageRes(R.mipmap.ic_videoview_pause);
        if (handler != null) {
            // Starts the self-rescheduling progress loop in PlayerHandler, which runs until
            // showPausedState removes the MSG_PROGRESS messages.
            handler.sendEmptyMessage(PlayerHandler.MessageType.MSG_PROGRESS);
        }
        notifyPlay();
    }

    /**
     * Reached from pause, stop, reset, release, completion and errors, so the stop listener hears
     * about every one of them.
     */
    private void showPausedState() {
        controls.findView(R.id.videoview_simple_ctrl).setImageRes(R.mipmap.ic_videoview_play);
        if (handler != null) {
            handler.removeMessages(PlayerHandler.MessageType.MSG_PROGRESS);
        }
        notifyStop();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews(Context context) {
        // Inflating with this as the parent attaches the layout directly under the view, and
        // rootView is this view itself.
        rootView = View.inflate(context, R.layout.view_videoview, this);
        surfaceView = rootView.findViewById(R.id.videoview_surface);
        seekBar = rootView.findViewById(R.id.videoview_footer_ctrl_progress);
        // Taken from the larger side, so the value does not depend on the orientation at creation
        // time.
        screenSize = Math.max(getContext().getResources().getDisplayMetrics().widthPixels, getContext().getResources().getDisplayMetrics().heightPixels);
        controls = new ViewHelper();
        controls.findView(R.id.videoview_header_back).setOnClick(clickListener);
        controls.findView(R.id.videoview_footer_ctrl_size).setOnClick(clickListener);
        controls.findView(R.id.videoview_simple_ctrl).setOnClick(clickListener);
        controls.findView(R.id.videoview_tips).setOnClick(clickListener);
        surfaceView.getHolder().addCallback(this);
        seekBar.setOnSeekBarChangeListener(this);
        // Making the root clickable lets it take the whole touch sequence, so drag events keep
        // arriving after ACTION_DOWN.
        rootView.setClickable(true);
        rootView.setOnTouchListener((v, event) -> handleTouch(v, event));
    }

    /**
     * Returns true when the current model equals none of the list entries, and also when the list
     * is empty.
     */
    private boolean isModelUnlisted() {
        List<String> models = Util.getModelList();
        int size = models.size();
        boolean match = true;
        for (int i = 0; i < size; i++) {
            if (models.get(i).equals(Util.getSystemModel())) {
                match = false;
            }
        }
        return match;
    }

    private boolean isViewShown(int viewId) {
        // Only VISIBLE counts, so an overlay hidden with INVISIBLE by setViewVisible reads as
        // hidden.
        return rootView.findViewById(viewId).getVisibility() == VISIBLE;
    }

    private boolean handleTouch(View view, MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        // When the detector does not consume ACTION_UP, the up falls through to endGesture, which
        // commits or clears the current drag.
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_UP:
                endGesture();
                break;
        }
        return false;
    }

    /**
     * The start brightness is read once per drag and each step is offset from it. A negative
     * window value means follow the system, so 0.5 is used as the base. Example: base 0.5 and a
     * drag up by 30% of the view height gives 0.8, shown as "80%". The result is kept between 0.01
     * and 1.0.
     */
    private void adjustBrightness(float diff) {
        if (!(getContext() instanceof Activity)) {
            return;
        }
        if (brightness < 0) {
            brightness = ((Activity) getContext()).getWindow().getAttributes().screenBrightness;
            if (brightness <= 0.0f) {
                brightness = 0.5f;
            } else if (brightness < 0.01f) {
                brightness = 0.01f;
            }
        }
        WindowManager.LayoutParams lp = ((Activity) getContext()).getWindow().getAttributes();
        lp.screenBrightness = brightness + diff;
        if (lp.screenBrightness > 1.0f) {
            lp.screenBrightness = 1.0f;
        } else if (lp.screenBrightness < 0.01f) {
            lp.screenBrightness = 0.01f;
        }
        // Only one centre overlay is shown at a time, and its pending hide is cancelled while the
        // drag goes on.
        setViewVisible(R.id.videoview_center_seek_container, false);
        setViewVisible(R.id.videoview_center_volume_container, false);
        removeHideMessage(R.id.videoview_center_brightness_container);
        setViewVisible(R.id.videoview_center_brightness_container, true);
        controls.findView(R.id.videoview_center_brightness_value).setText2((int) (lp.screenBrightness * 100) + "%");
        ((Activity) getContext()).getWindow().setAttributes(lp);
    }

    private void notifyPlay() {
        if (playListener != null) {
            playListener.onPlay();
        }
    }

    /**
     * Works in whole seconds, and the drag range is capped by the time left. Example: at 60 s of
     * 600 s, 540 s remain, so the cap is 100; half the width gives +50 and a target of 110. A
     * target past the end is clamped to the duration, and one below 0 becomes 0 with no overlay
     * update. The local duration shadows the millisecond field.
     */
    private void adjustSeek(float diff) {
        long position = getCurrentPosition() / 1000;
        long duration = getDuration() / 1000;
        long delta = (long) (diff * Math.min(100, duration - position));
        seekTarget = position + delta;
        if (seekTarget > duration) {
            seekTarget = duration;
        } else if (seekTarget < 0) {
            seekTarget = delta = 0;
        }
        if (delta != 0) {
            setViewVisible(R.id.videoview_center_brightness_container, false);
            setViewVisible(R.id.videoview_center_volume_container, false);
            removeHideMessage(R.id.videoview_center_seek_container);
            setViewVisible(R.id.videoview_center_seek_container, true);
            // Positive deltas get an explicit plus, so a forward drag shows "+50s" and a backward
            // one shows "-20s".
            String deltaString = (delta > 0 ? "+" : "") + delta + "s";
            controls.findView(R.id.videoview_center_seek_value).setText2(deltaString);
            controls.findView(R.id.videoview_center_seek_target).setText2(formatTime(seekTarget * 1000) + "/");
            controls.findView(R.id.videoview_center_seek_total).setText2(formatTime(duration * 1000));
        }
    }

    private void notifyStop() {
        if (stopListener != null) {
            stopListener.onStop();
        }
    }

    /**
     * Each step sets the volume from the captured start. Example: max 15, start 5, and a drag up
     * by 40% of the height gives 6 + 5 = 11, shown as "73%". The value is clamped to 0 to max, and
     * 0 shows "off" with the mute icon; flags 0 show no system volume UI.
     */
    private void adjustVolume(float diff) {
        if (startVolume == -1) {
            startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (startVolume < 0) {
                startVolume = 0;
            }
        }
        int newVolume = (int) (diff * maxVolume) + startVolume;
        if (newVolume > maxVolume) {
            newVolume = maxVolume;
        } else if (newVolume < 0) {
            newVolume = 0;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
        int percent = (int) (newVolume * 1.0 / maxVolume * 100.0);
        String value = percent + "%";
        if (percent == 0) {
            value = "off";
        }
        setViewVisible(R.id.videoview_center_seek_container, false);
        setViewVisible(R.id.videoview_center_brightness_container, false);
        removeHideMessage(R.id.videoview_center_volume_container);
        setViewVisible(R.id.videoview_center_volume_container, true);
        controls.findView(R.id.videoview_center_volume_icon).setImageRes(percent == 0 ? R.drawable.ic_volume_off : R.drawable.ic_volume_up);
        controls.findView(R.id.videoview_center_volume_value).setText2(value);
    }

    private void reloadMedia() {
        // All reloads, including those from errors, the tip and surface recreation, happen only
        // when setReloadOnError(true) was called.
        if (!reloadOnError) {
            return;
        }
        controls.findView(R.id.videoview_tips).hide();
        // The old player is stopped and released before the new one is built with the same kind,
        // start flag, surface and uri, and then prepared asynchronously; onPrepared then fires
        // again.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        mediaPlayer = null;
        createPlayer();
        mediaPlayer.setStartOnPrepared(startOnPrepared);
        mediaPlayer.setDisplay(surfaceView.getHolder());
        mediaPlayer.setDataSource(getContext(), dataUri);
        mediaPlayer.prepareAsync();
    }

    private void setViewVisible(int viewId, boolean visible) {
        // Hiding uses INVISIBLE, keeping layout space, whereas ViewHelper.hide uses GONE for the
        // tip and header.
        if (visible) {
            controls.findView(viewId).show();
        } else {
            controls.findView(viewId).setInvisible();
        }
    }

    private void updateProgress() {
        long position = getCurrentPosition();
        if (getDuration() > 0) {
            // The position is truncated to seconds for the bar; live streams with no duration
            // leave the bar alone.
            seekBar.setProgress((int) (position / 1000));
        }
    }

    /**
     * Example: 3725000 ms is 3725 s, giving "01:02:05"; 65000 ms gives "01:05". The hours field
     * appears only from one hour up.
     */
    private String formatTime(long timeMs) {
        int totalSeconds = (int) (timeMs / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }

    private void endGesture() {
        // Resetting the baseline makes the next brightness drag read the window again; the
        // brightness just set stays on the window.
        if (gestureMode == GestureMode.BRIGHTNESS) {
            brightness = -1;
            showViewDelayed(R.id.videoview_center_brightness_container, 300);
        }
        if (gestureMode == GestureMode.SEEK) {
            showViewDelayed(R.id.videoview_center_seek_container, 300);
            // Commits only a real change: the target must exist, differ from the current second
            // and belong to a file with a known duration; the bar is moved first and the target is
            // converted back to milliseconds.
            if (seekTarget >= 0 && seekTarget != getCurrentPosition() / 1000 && duration > 0) {
                seekBar.setProgress((int) seekTarget);
                seekTo(seekTarget * 1000);
            }
            seekTarget = -1;
        }
        if (gestureMode == GestureMode.VOLUME) {
            // Clears the captured start so the next volume drag reads the stream volume again.
            startVolume = -1;
            showViewDelayed(R.id.videoview_center_volume_container, 300);
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void setLandscape() {
        if ((getContext() instanceof Activity)) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void setPortrait() {
        if ((getContext() instanceof Activity)) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    /**
     * Despite its name, this schedules a hide: a MSG_HIDE_VIEW message carrying the view id in
     * arg1 and the tag in obj, so removeHideMessage can cancel it.
     */
    private void showViewDelayed(int viewId, long delayMs) {
        final String tag = viewTag(viewId);
        if (tag == null) {
            return;
        }
        final Message message = handler.obtainMessage(0, viewId, 0, tag);
        handler.sendMessageDelayed(message, delayMs);
    }

    /**
     * Chosen by the first scroll event after a down; endGesture acts on it when the finger lifts.
     */
    private enum GestureMode {NONE, BRIGHTNESS, VOLUME, SEEK}

    /**
     * Called from showPlayingState.
     */
    public interface OnPlayListener {
        /**
         * on play
         */
        void onPlay();
    }

    /**
     * Called from showPausedState.
     */
    public interface OnStopListener {
        /**
         * on stop
         */
        void onStop();
    }

    /**
     * Each setter silently does nothing when the last findView found no view or the view is the
     * wrong type.
     */
    class ViewHelper {
        private View targetView;

        public ViewHelper findView(int viewId) {
            targetView = rootView.findViewById(viewId);
            return this;
        }

        public ViewHelper hide() {
            if (targetView != null) {
                targetView.setVisibility(GONE);
            }
            return this;
        }

        public ViewHelper show() {
            if (targetView != null) {
                targetView.setVisibility(VISIBLE);
            }
            return this;
        }

        public ViewHelper setInvisible() {
            if (targetView != null) {
                targetView.setVisibility(INVISIBLE);
            }
            return this;
        }

        public ViewHelper setImageRes(int drawableRes) {
            if (targetView != null && targetView instanceof ImageView) {
                ((ImageView) targetView).setImageResource(drawableRes);
            }
            return this;
        }

        public ViewHelper setVisibility(int visibility) {
            if (targetView != null) {
                targetView.setVisibility(visibility);
            }
            return this;
        }

        public ViewHelper setOnClick(OnClickListener clickListener) {
            if (targetView != null && clickListener != null) {
                targetView.setOnClickListener(clickListener);
            }
            return this;
        }

        public ViewHelper setTextRes(int stringRes) {
            if (targetView != null && targetView instanceof TextView) {
                ((TextView) targetView).setText(stringRes);
            }
            return this;
        }

        public ViewHelper setText2(CharSequence text) {
            if (targetView != null && targetView instanceof TextView) {
                ((TextView) targetView).setText(text);
            }
            return this;
        }
    }

    /**
     * Holds the view weakly so queued messages do not keep it reachable. The progress message
     * reschedules itself every 100 ms whether or not the view is still reachable, so the loop ends
     * only when its messages are removed.
     */
    static class PlayerHandler extends Handler {
        private WeakReference<VideoView> viewRef;

        public PlayerHandler(VideoView view, Looper looper) {
            super(looper);
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MessageType.MSG_HIDE_VIEW:
                    if (viewRef.get() != null) {
                        viewRef.get().setViewVisible(msg.arg1, false);
                    }
                    break;
                case MessageType.MSG_PROGRESS:
                    // While the user drags the seek bar, the poll skips the update but keeps
                    // running.
                    if (viewRef.get() != null && !viewRef.get().userSeeking) {
                        viewRef.get().updateProgress();
                    }
                    sendEmptyMessageDelayed(MessageType.MSG_PROGRESS, 100);
                    break;
            }
        }

        /**
         * MSG_HIDE_VIEW equals the literal 0 used in showViewDelayed and removeHideMessage.
         */
        interface MessageType {
            int MSG_HIDE_VIEW = 0;
            int MSG_PROGRESS = 1;
        }
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private int touchSlop;

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true makes the touch listener consume ACTION_DOWN, so the later moves of
            // the same touch reach the detector.
            gestureMode = GestureMode.NONE;
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // In portrait or with gestures off, drags fall back to the default handling and
            // nothing is adjusted.
            if (portrait || !gestureEnabled) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
            final float x1 = e1.getX();
            final float y1 = e1.getY();
            // The differences are measured from the original down point, not per event, so each
            // adjustment is absolute from the values captured at the start of the drag.
            final float diffX = (e2.getX() - x1);
            final float diffY = (e2.getY() - y1);
            if (gestureMode == GestureMode.NONE) {
                // The first scroll event only picks the mode: a mostly horizontal move seeks, and
                // vertical moves split by side. Nothing is adjusted on this event.
                if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                    gestureMode = GestureMode.SEEK;
                } else if (x1 < screenSize * 0.5f) {
                    gestureMode = GestureMode.BRIGHTNESS;
                } else {
                    gestureMode = GestureMode.VOLUME;
                }
            } else if (gestureMode == GestureMode.BRIGHTNESS) {
                // Moving up gives a positive diff: a 216 px upward drag on a view 1080 px high
                // gives 0.2.
                float diff = -diffY / getHeight();
                adjustBrightness(diff);
            } else if (gestureMode == GestureMode.SEEK) {
                // Live streams have no duration, so horizontal drags do nothing.
                if (duration > 0) {
                    float diff = diffX / getWidth();
                    adjustSeek(diff);
                }
            } else if (gestureMode == GestureMode.VOLUME) {
                float diff = -diffY / getHeight();
                adjustVolume(diff);
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Taps before preparation do not toggle overlays.
            if (!prepared) {
                return false;
            }
            // The header is toggled only in landscape. Each enabled overlay flips on its own: a
            // visible one is hidden at once and its pending hide is cancelled, and a hidden one is
            // shown with a fresh hide scheduled.
            if (showHeader && !portrait) {
                if (isViewShown(R.id.videoview_header_container)) {
                    removeHideMessage(R.id.videoview_header_container);
                    setViewVisible(R.id.videoview_header_container, false);
                } else {
                    setViewVisible(R.id.videoview_header_container, true);
                    showViewDelayed(R.id.videoview_header_container, HIDE_DELAY_MS);
                }
            }
            if (showSimpleCtrl) {
                if (isViewShown(R.id.videoview_simple_ctrl)) {
                    removeHideMessage(R.id.videoview_simple_ctrl);
                    setViewVisible(R.id.videoview_simple_ctrl, false);
                } else {
                    setViewVisible(R.id.videoview_simple_ctrl, true);
                    showViewDelayed(R.id.videoview_simple_ctrl, HIDE_DELAY_MS);
                }
            }
            if (showFooter) {
                if (isViewShown(R.id.videoview_footer_container)) {
                    removeHideMessage(R.id.videoview_footer_container);
                    setViewVisible(R.id.videoview_footer_container, false);
                } else {
                    setViewVisible(R.id.videoview_footer_container, true);
                    showViewDelayed(R.id.videoview_footer_container, HIDE_DELAY_MS);
                }
            }
            // The default result is false, so handleTouch still passes ACTION_UP on to endGesture.
            return super.onSingleTapUp(e);
        }
    }

    /**
     * Listens to device tilt while enabled through setAutoRotate, and clears a locked activity
     * orientation when the device turns to another quadrant.
     */
    static class OrientationListener extends OrientationEventListener {
        private Context context;
        /**
         * Holds 0, 90, 180, 270 or ORIENTATION_UNKNOWN, and starts at 0.
         */
        private int lastOrientation;

        public OrientationListener(Context context) {
            super(context);
            this.context = context;
        }

        public OrientationListener(Context context, int rate) {
            super(context, rate);
            this.context = context;
        }

        /**
         * Drops the context reference; release calls it after disable.
         */
        public void release2() {
            context = null;
        }

        // Unlocks the requested orientation when the device settles into another quadrant.
        @Override
        public void onOrientationChanged(int orientation) {
            // A finishing activity is left alone.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            // The previous quadrant is saved before the update so a change can be detected below.
            int curOrientation = lastOrientation;
            if (orientation == ORIENTATION_UNKNOWN) {
                lastOrientation = ORIENTATION_UNKNOWN;
                return;
            }
            // Angles within 10 degrees of 0 count as 0. Other angles update only within 10 degrees
            // of 90, 180 or 270: for example, 45 leaves the previous value in place, and 85 sets
            // 90.
            if (orientation <= 350 && orientation >= 10) {
                if (orientation > 80 && orientation < 100) {
                    lastOrientation = 90;
                } else if (orientation > 170 && orientation < 190) {
                    lastOrientation = 180;
                } else if (orientation > 260 && orientation < 280) {
                    lastOrientation = 270;
                }
            } else {
                lastOrientation = 0;
            }
            try {
                // With system auto-rotate off, the method returns without unlocking, although the
                // quadrant was already updated; if the read throws, the trace is printed and the
                // check is skipped.
                int open = Settings.System.getInt(context.getApplicationContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
                if (open == 0) {
                    // rotation not allowed
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // On a quadrant change, the orientation requested earlier through setLandscape or
            // setPortrait is cleared to UNSPECIFIED, so the system picks the orientation again.
            if (curOrientation != lastOrientation) {
                if (context instanceof Activity) {
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            }
        }
    }
}

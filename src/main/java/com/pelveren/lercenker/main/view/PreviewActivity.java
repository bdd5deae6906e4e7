/*
 * Drives the live preview screen for a connected camera: it plays the device's live stream, shows
 * recording and card state, and lets the user switch work modes, record, capture and open the
 * device's files. User input from clicks, the mode carousel and the side drawer is checked here
 * and then passed to PreviewPresenter. The presenter answers through the PreviewContract
 * callbacks, which update buttons, the timer, the mode list and the menu fragment. Device
 * notifications and network loss arrive through the base activity and are turned into presenter
 * updates or a finish. Lifecycle order matters: views and helpers are built in onCreate, while the
 * tick timer and command observation exist only between onStart and onStop.
 */
package com.pelveren.lercenker.main.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.android.base.permission.ManifestPermission;
import com.pelveren.android.base.permission.RequestCallback;
import com.pelveren.android.base.permission.XPermission;
import com.pelveren.android.corebase.unifiedlink.constant.CommandConstant;
import com.pelveren.android.corebase.unifiedlink.entity.Command;
import com.pelveren.android.corebase.unifiedlink.entity.WorkMode;
import com.pelveren.android.corebase.unifiedlink.main.UnifiedLink;
import com.pelveren.lercenker.R;
import com.pelveren.lercenker.adapter.WorkModeListAdapter;
import com.pelveren.lercenker.base.BaseConnectableActivity;
import com.pelveren.lercenker.common.util.CenterSnapHelper;
import com.pelveren.lercenker.common.util.ScaleLayoutManager;
import com.pelveren.lercenker.common.util.TickTimer;
import com.pelveren.lercenker.common.util.WorkModeUtil;
import com.pelveren.lercenker.common.view.ViewClickListener;
import com.pelveren.lercenker.main.presenter.PreviewPresenter;
import com.pelveren.xplayer.IXMediaPlayer;
import com.pelveren.xplayer.XLiveVideoView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.DensityUtils;
import unnamed.PermissionUtils;
import unnamed.PreviewContract;
import unnamed.ToastUtils;
import unnamed.UserPreferences;

public class PreviewActivity extends BaseConnectableActivity<PreviewContract.PreviewView, PreviewPresenter> implements PreviewContract.PreviewView {

    /**
     * Intent extra keys. FORCE_MODE_EXTRA is read as a boolean that defaults to true, and
     * TARGET_MODE_EXTRA as a work-mode int that defaults to RECORDING. DeviceFileActivity is
     * launched with TARGET_MODE_EXTRA set to the current mode.
     */
    public static final String FORCE_MODE_EXTRA = "extra_force_work_mode";
    public static final String TARGET_MODE_EXTRA = "extra_target_work_mode";

    /**
     * Replaced in initMenuFragment; that later instance is the one added to the drawer container
     * and the one the callbacks below talk to.
     */
    private MenuFragment menuFragment = null;

    private DrawerLayout drawerLayout;
    private RelativeLayout mainLayout;
    private RelativeLayout titleContainer;
    private RelativeLayout playerContainer;

    private TextView resolutionText;
    private ImageView sdcardIcon;
    private TextView timerText;
    private TextView timedCaptureText;
    private LinearLayout hotkeyContainer;
    private ImageView audioButton;
    private ImageView pipButton;
    private ImageView snapshotButton;
    private ImageView playerFullButton;

    private XLiveVideoView playerView;
    private ImageView mediaFileButton;
    private ImageView recordButton;
    private RecyclerView modeListView;
    /**
     * Cleared only when leaving for DeviceFileActivity, so onDestroy keeps the device connection
     * open for that screen and disconnects in every other case.
     */
    private boolean shouldDisconnect = true;

    /**
     * Tracks which layout is applied. The orientation callbacks check it first and return early,
     * so applying the same orientation twice leaves the layout unchanged.
     */
    private boolean isPortrait = true;
    private ScaleLayoutManager layoutManager;
    private CenterSnapHelper snapHelper;
    private WorkModeListAdapter modeAdapter;

    /**
     * True while the mode list is being dragged or is settling; the click listener ignores all
     * clicks during that time.
     */
    private boolean scrolling;
    private SoundPool soundPool;
    private int startSoundId, stopSoundId, captureSoundId;

    private int portraitPlayerHeight;
    /**
     * Last sensor bucket (0, 90, 180, 270 or ORIENTATION_UNKNOWN). It starts at 0, so a first
     * reading near 0 degrees does not count as a change.
     */
    private int screenOrientation;
    private OrientationEventListener orientationListener = null;
    /**
     * Created in onStart and nulled in onStop, so it only exists while the activity is started.
     */
    private TickTimer timer = null;

    private String playbackUrl = "";
    /**
     * Counts consecutive player errors since the last successful prepare.
     */
    private int retryCount = 0;
    /**
     * Reused between snapshots while the video size stays the same; recycled in onDestroy.
     */
    private Bitmap snapshotBitmap = null;
    private AlphaAnimation blinkAnimation;

    /**
     * Blocks a second location request while one is pending; it is cleared only in onResult.
     */
    private boolean permissionRequested = false;


    private View.OnClickListener clickListener = new ViewClickListener() {
        @SuppressLint("NonConstantResourceId")
        @Override
        public void onViewClick(View view) {
            // A tap that lands while the carousel scrolls could act on a mode that is about to
            // change, so every button is ignored until the scroll goes idle.
            if (scrolling) {
                return;
            }

            switch (view.getId()) {
                case R.id.preview_title_back:
                    finish();
                    break;
                case R.id.preview_title_menu:
                    // The drawer may only open when nothing is running. A recording or a capture
                    // in progress shows a tip instead. Closing is always allowed.
                    if (drawerLayout.isDrawerOpen(Gravity.END)) {
                        drawerLayout.closeDrawers();
                    } else {
                        if (mPresenter.isRecording()) {
                            showTip(R.string.preview_tip_stop_rec);
                        } else if (mPresenter.isCapturing()) {
                            showTip(R.string.preview_tip_stop_photo);
                        } else {
                            drawerLayout.openDrawer(Gravity.END);
                        }
                    }
                    break;
                case R.id.preview_hotkey_audio:
                    // Audio only toggles in loop or lapse recording; in any other mode the tap
                    // does nothing.
                    if (WorkModeUtil.LOOP_RECORD.equals(mPresenter.getWorkMode()) || WorkModeUtil.LAPSE_RECORD.equals(mPresenter.getWorkMode())) {
                        mPresenter.toggleAudio();
                    }
                    break;
                case R.id.preview_hotkey_pip:
                    mPresenter.togglePip();
                    break;
                case R.id.preview_hotkey_snapshot:
                    // Taking a picture during recording only works while recording; otherwise the
                    // user is told that this is not a recording mode.
                    if (mPresenter.isRecording()) {
                        mPresenter.takePictureDuringRecording();
                    } else {
                        showTip(R.string.preview_tip_not_rec_mode);
                    }
                    break;
                case R.id.preview_hotkey_player_full:
                    if (isPortrait) {
                        setLandscape();
                    } else {
                        setPortrait();
                    }
                    break;
                case R.id.preview_operation_media_file:
                    // Same guards as the menu button, plus a check on the card, before leaving for
                    // the file browser.
                    if (mPresenter.isRecording()) {
                        showTip(R.string.preview_tip_stop_rec);
                        return;
                    }
                    if (mPresenter.isCapturing()) {
                        showTip(R.string.preview_tip_stop_photo);
                        return;
                    }
                    // An SD state of 1 is the same value that shows the "no card" tip in
                    // setCardState.
                    if (mPresenter.getSdcardState() == CommandConstant.ExternalCardStatus.REMOVED) {
                        showTip(R.string.preview_tip_sdcard_none);
                        return;
                    }
                    // Passes the current mode's int so the file screen knows it. shouldDisconnect
                    // is cleared before finish so the connection survives this screen's onDestroy.
                    Intent intent = new Intent(PreviewActivity.this, DeviceFileActivity.class);
                    intent.putExtra(PreviewActivity.TARGET_MODE_EXTRA, mPresenter.getWorkMode().getMode());
                    startActivity(intent);
                    shouldDisconnect = false;
                    finish();
                    break;
                case R.id.preview_operation_record:
                    // Mode scrolling is disabled before the toggle. It is re-enabled by
                    // onRecordStateChanged(false) or setCaptureEnabled.
                    layoutManager.setScrollEnabled(false);
                    mPresenter.checkExternalCardAndCapture();
                    break;
            }
        }
    };

    private DrawerLayout.SimpleDrawerListener drawerListener = new DrawerLayout.SimpleDrawerListener() {
        @Override
        public void onDrawerClosed(View drawerView) {
            super.onDrawerClosed(drawerView);
            // With the drawer closed the menu fragment is capped at STARTED, and it goes back to
            // RESUMED when the drawer opens. This ties the fragment's resumed state to whether the
            // drawer is visible.
            getSupportFragmentManager().beginTransaction().setMaxLifecycle(menuFragment, Lifecycle.State.STARTED).commit();
            // Device state is refreshed after every close, so any change made in the menu shows up
            // on the preview.
            mPresenter.refreshDeviceState();
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            super.onDrawerOpened(drawerView);
            getSupportFragmentManager().beginTransaction().setMaxLifecycle(menuFragment, Lifecycle.State.RESUMED).commit();
        }
    };

    private WorkModeListAdapter.OnWorkModeClickListener modeClickListener = new WorkModeListAdapter.OnWorkModeClickListener() {
        @Override
        public void onItemClick(int position, WorkMode workMode) {
            // Same recording/capture guard as the scroll listener. Tapping the current mode does
            // nothing, which avoids a needless switchWorkMode call.
            if (mPresenter.isRecording()) {
                showTip(R.string.preview_tip_stop_rec);
            } else if (mPresenter.isCapturing()) {
                showTip(R.string.preview_tip_stop_photo);
            } else {
                if (!workMode.equals(mPresenter.getWorkMode())) {
                    modeListView.scrollToPosition(position);
                    mPresenter.switchWorkMode(workMode, true);
                }
            }
        }
    };

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Mode selection happens only when the scroll comes to rest. Any other state
            // (dragging, settling) just marks scrolling, so clicks stay blocked until then.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (mPresenter.isRecording()) {
                    showTip(R.string.preview_tip_stop_rec);
                } else if (mPresenter.isCapturing()) {
                    showTip(R.string.preview_tip_stop_photo);
                } else {
                    // The centred item decides the mode. For example, if the carousel settles on
                    // index 1 of [LAPSE, LOOP, PHOTO] while the device is in LAPSE, LOOP is
                    // requested. If it settles on the current mode, nothing is sent.
                    int adapterPosition = layoutManager.getCurrentPosition();
                    if (modeAdapter != null && modeAdapter.getData() != null) {
                        WorkMode workMode = modeAdapter.getData().get(adapterPosition);
                        if (!workMode.equals(mPresenter.getWorkMode())) {
                            // The snap helper is attached here, at the first real switch, rather
                            // than in initModeList.
                            snapHelper.attachToRecyclerView(recyclerView);
                            mPresenter.switchWorkMode(workMode, true);
                        }
                    }
                }
                scrolling = false;
            } else {
                scrolling = true;
            }
        }
    };

    private IXMediaPlayer.OnPreparedListener preparedListener = new IXMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IXMediaPlayer iMediaPlayer) {
            // A successful prepare resets the budget, so each new failure streak gets three
            // retries again.
            retryCount = 0;
        }
    };

    private IXMediaPlayer.OnErrorListener errorListener = new IXMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IXMediaPlayer mp, int what, int extra) {
            // Allows three rebuilds per failure streak. Errors one to three recreate the player
            // from playbackUrl; the fourth and later only log. The steps are the same as in
            // playLiveStream: recreate, attach both listeners again, then prepareAsync.
            retryCount++;
            if (retryCount <= 3) {
                if (!TextUtils.isEmpty(playbackUrl)) {
                    playerView.recreatePlayer(playbackUrl, true);
                    playerView.setOnPreparedListener(preparedListener);
                    playerView.setOnErrorListener(errorListener);
                    playerView.prepareAsync();
                }
            } else {
                Logger.t("DashViewer").warn("player retry three times, will not retry again");
            }

            return true;
        }
    };

    private void readIntentExtras() {
        if (getIntent() != null) {
            // A missing extra means "force" and RECORDING. With a null intent only the target is
            // set, so the force flag keeps the presenter's own value.
            boolean forceMode = getIntent().getBooleanExtra(FORCE_MODE_EXTRA, true);
            int targetWorkMode = getIntent().getIntExtra(TARGET_MODE_EXTRA, CommandConstant.WorkMode.RECORDING);
            mPresenter.setForceWorkMode(forceMode);
            mPresenter.setTargetWorkMode(targetWorkMode);
        } else {
            mPresenter.setTargetWorkMode(CommandConstant.WorkMode.RECORDING);
            Logger.t("DashViewer").warn("preview activity page get null intent");
        }
    }

    private void initMenuFragment() {
        menuFragment = new MenuFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.preview_menu_container, menuFragment)
                .setMaxLifecycle(menuFragment, Lifecycle.State.RESUMED)
                .commit();
    }

    private void initModeList() {
        // Carousel setup. The adapter's click listener and the list's scroll listener both lead to
        // switchWorkMode, guarded the same way.
        layoutManager = new ScaleLayoutManager(this, DensityUtils.dp2px(this, 10), 1);
        snapHelper = new CenterSnapHelper();
        modeAdapter = new WorkModeListAdapter();
        modeAdapter.setOnItemClickListener(modeClickListener);

        modeListView.setLayoutManager(layoutManager);
        modeListView.addOnScrollListener(scrollListener);
        modeListView.setAdapter(modeAdapter);
    }

    private void initOrientationListener() {
        // The 220dp portrait player height is computed here, so onPortraitOrientation depends on
        // this method having run.
        portraitPlayerHeight = DensityUtils.dp2px(this, 220);
        orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_FASTEST) {
            @Override
            public void onOrientationChanged(int orientation) {
                int prevOrientation = screenOrientation;

                // Sensor degrees are bucketed into windows of about ±10°. Readings in the gaps
                // (for example 45) keep the previous bucket, so only a clear turn to a new quarter
                // counts as a change.
                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    // Stored as a sentinel so the next valid reading always differs and counts as
                    // a change.
                    screenOrientation = ORIENTATION_UNKNOWN;
                    return;
                } else if (orientation > 350 || orientation < 10) {
                    screenOrientation = 0;
                } else if (orientation > 80 && orientation < 100) {
                    screenOrientation = 90;
                } else if (orientation > 170 && orientation < 190) {
                    screenOrientation = 180;
                } else if (orientation > 260 && orientation < 280) {
                    screenOrientation = 270;
                }

                try {
                    // ACCELEROMETER_ROTATION equal to 0 means system auto-rotate is off, and then
                    // the listener never unlocks orientation. If the setting cannot be read, the
                    // trace is printed and the change check still runs.
                    boolean isRotateOpen = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 0;
                    if (isRotateOpen) {
                        return;
                    }
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }

                // Moving into a new bucket releases the lock set by setLandscape or setPortrait.
                // For example, after the full-screen button forces landscape, turning the phone
                // from the 90 bucket to the 0 bucket hands orientation back to the system.
                if (prevOrientation != screenOrientation) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            }
        };

        orientationListener.enable();
    }

    private void initSounds() {
        // Sounds are set up only on API 21+. On older versions soundPool stays null and the ids
        // stay 0, which playSound and onDestroy both handle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool.Builder().build();
            startSoundId = soundPool.load(this, R.raw.startrecord, 1);
            stopSoundId = soundPool.load(this, R.raw.stoprecord, 1);
            captureSoundId = soundPool.load(this, R.raw.captrue, 1);
        }
    }

    private void bindViews() {
        drawerLayout = findViewById(R.id.preview_root_container);
        mainLayout = findViewById(R.id.preview_main_layout);
        titleContainer = findViewById(R.id.preview_title_container);

        ImageView backButton = findViewById(R.id.preview_title_back);
        ImageView menuButton = findViewById(R.id.preview_title_menu);

        playerContainer = findViewById(R.id.preview_player_container);
        resolutionText = findViewById(R.id.preview_device_state_resolution);
        sdcardIcon = findViewById(R.id.preview_device_state_sdcard);
        timerText = findViewById(R.id.preview_recording_timer);
        timedCaptureText = findViewById(R.id.preview_timed_capture_state);

        hotkeyContainer = findViewById(R.id.preview_hotkey_container);
        audioButton = findViewById(R.id.preview_hotkey_audio);
        pipButton = findViewById(R.id.preview_hotkey_pip);
        snapshotButton = findViewById(R.id.preview_hotkey_snapshot);
        playerFullButton = findViewById(R.id.preview_hotkey_player_full);

        playerView = findViewById(R.id.preview_player_view);
        mediaFileButton = findViewById(R.id.preview_operation_media_file);
        recordButton = findViewById(R.id.preview_operation_record);
        modeListView = findViewById(R.id.preview_operation_mode_list);

        backButton.setOnClickListener(clickListener);
        menuButton.setOnClickListener(clickListener);

        // The player container gets the shared listener, but no case in the switch matches its id,
        // so its taps pass through the scroll guard and end there.
        playerContainer.setOnClickListener(clickListener);

        audioButton.setOnClickListener(clickListener);
        pipButton.setOnClickListener(clickListener);
        snapshotButton.setOnClickListener(clickListener);
        playerFullButton.setOnClickListener(clickListener);

        mediaFileButton.setOnClickListener(clickListener);
        recordButton.setOnClickListener(clickListener);

        drawerLayout.addDrawerListener(drawerListener);

        menuFragment = new MenuFragment();
    }

    private void playSound(int soundId) {
        // Does nothing when initSounds skipped the pool. Played at full volume on both channels,
        // with no loop and normal rate.
        if (soundPool != null) {
            soundPool.play(soundId, 1, 1, 0, 0, 1);
        }
    }

    private void startRecordTimer(long elapsedSecs) {
        // Refuses to run the timer when the presenter reports a negative loop length, or a lapse
        // interval of zero or less; a tip is shown instead.
        if (WorkModeUtil.LOOP_RECORD.equals(mPresenter.getWorkMode()) && mPresenter.getLoopRecordMinutes() < 0) {
            showTip(R.string.preview_tip_loop_rec_error);
            return;
        }

        if (WorkModeUtil.LAPSE_RECORD.equals(mPresenter.getWorkMode())) {
            if (mPresenter.getLoopRecordMinutes() < 0) {
                showTip(R.string.preview_tip_loop_rec_error);
                return;
            }

            if (mPresenter.getLapseInterval() <= 0) {
                showTip(R.string.preview_tip_lapse_rec_error);
                return;
            }
        }

        // unit: ms
        long elapsedMillis = elapsedSecs * 1000;
        // The loop segment length in ms. A value of 0 means no wrap in the callback.
        long recMax = mPresenter.getLoopRecordMinutes() * 60 * 1000;

        long currentInterval = 0;
        long nextInterval = 0;
        if (WorkModeUtil.LOOP_RECORD.equals(mPresenter.getWorkMode())) {
            // The timer shows the position inside the current loop segment. For example, with
            // 3-minute segments and elapsedSecs 200: 200 % 180 = 20, so it shows 00:20. The
            // callback then advances one second on every tick, with recMax 180000.
            elapsedMillis = mPresenter.getLoopRecordMinutes() != 0 ? (elapsedSecs % (mPresenter.getLoopRecordMinutes() * 60) * 1000) : elapsedMillis;
            currentInterval = 0;
            nextInterval = 1000;
        } else if (WorkModeUtil.LAPSE_RECORD.equals(mPresenter.getWorkMode())) {
            // in lapse recording one recorded second takes (interval * 30) real seconds
            if (mPresenter.getLoopRecordMinutes() > 0) {
                // With lapse interval 2 and 1-minute segments, one segment spans 1*60*2*30 = 3600
                // real seconds. elapsedSecs 150 stays 150, currentInterval = 150 % 60 * 1000 =
                // 30000, nextInterval = 60000, and elapsedMillis = 150000 / 60000 * 1000 = 2000,
                // so 00:02 is shown and 30 more ticks are needed before the next second.
                elapsedSecs %= (long) (mPresenter.getLoopRecordMinutes() * 60 * mPresenter.getLapseInterval() * 30);
            }
            currentInterval = elapsedSecs % (mPresenter.getLapseInterval() * 30) * 1000;
            nextInterval = mPresenter.getLapseInterval() * 30 * 1000;
            elapsedMillis = elapsedSecs * 1000 / nextInterval * 1000;
        }

        // Only loop and lapse modes set nextInterval, so in any other mode no timer is started and
        // the text is left as it was.
        if (nextInterval > 0) {
            timerText.setText(formatDuration(elapsedMillis));
            // The text already shows elapsedMillis, so the callback starts one second ahead and
            // its first tick shows the next second.
            RecordTimerCallback callback = new RecordTimerCallback(this, recMax, nextInterval, currentInterval, elapsedMillis + 1000);

            timer.start(1000, callback);
        }
    }

    /**
     * Whole seconds, with hours only when they are non-zero: 125000 gives "02:05" and 3725000
     * gives "01:02:05".
     */
    private static String formatDuration(long millis) {
        long seconds = millis / 1000;

        long secs = seconds % 60;
        long mins = (seconds / 60) % 60;
        long hours = seconds / 3600;

        String result;
        if (hours > 0) {
            result = String.format("%02d:%02d:%02d", hours, mins, secs);
        } else {
            result = String.format("%02d:%02d", mins, secs);
        }

        return result;
    }

    private void requestLocationPermission() {
        // In onForwardToSettings and onExplainReason the preference flag is set, which stops
        // onStart from asking again. Only onResult clears permissionRequested.
        XPermission.requestPermission(this, new RequestCallback() {
            @Override
            public void onResult(boolean all, List<String> granted, List<String> denied) {
                // When every requested permission is granted, the menu reloads its settings.
                if (all) {
                    ToastUtils.show(getString(R.string.get_permission_success));
                    if (menuFragment != null) {
                        menuFragment.refreshSettings();
                    }
                }
                permissionRequested = false;
            }

            @Override
            public void onForwardToSettings(List<String> forwardList) {
                UserPreferences.getInstance().putBoolean("first_apply_location_permission", true);
                ToastUtils.show(getString(R.string.get_permission_refuse));
            }

            @Override
            public void onExplainReason(List<String> explainList) {
                UserPreferences.getInstance().putBoolean("first_apply_location_permission", true);
                ToastUtils.show(getString(R.string.get_permission_fail));
            }
        }, ManifestPermission.Group.LOCATION);
    }

    /**
     * Advances the on-screen recording time. The activity is reached only through a WeakReference,
     * so the callback itself does not keep the activity reachable.
     */
    private static class RecordTimerCallback implements TickTimer.TickListener<Long> {

        /**
         * The activity being updated; may be cleared once nothing else holds the activity.
         */
        private WeakReference<PreviewActivity> activityRef;
        /**
         * currentInterval counts the ms gathered toward the next displayed second; nextInterval is
         * how many ms make one second (1000 in loop mode, interval*30*1000 in lapse mode).
         */
        private long currentInterval, nextInterval;
        /**
         * recMax is the segment length at which the display wraps (0 means never); elapsedMillis
         * is the value shown on the next tick.
         */
        private long recMax, elapsedMillis;

        RecordTimerCallback(PreviewActivity activity, long recMax, long nextInterval, long currentInterval, long elapsedMillis) {
            activityRef = new WeakReference<>(activity);
            this.recMax = recMax;
            this.nextInterval = nextInterval;
            this.currentInterval = currentInterval;
            this.elapsedMillis = elapsedMillis;
        }

        @Override
        public void accept(Long aLong) {
            // The value is shown before it advances, so the text always lags the internal counter
            // by one tick.
            if (activityRef.get() != null) {
                activityRef.get().timerText.setText(formatDuration(elapsedMillis));
            }

            // Adds 1000 on each tick, matching the 1000 passed to timer.start.
            currentInterval += 1000;

            if (currentInterval >= nextInterval) {
                currentInterval = 0;

                elapsedMillis += 1000;
                // When a segment ends, the display wraps and a thumbnail is taken. For example,
                // with recMax 180000, reaching 180000 resets to 0 and the next tick shows 00:00.
                if (elapsedMillis >= recMax && recMax != 0) {
                    elapsedMillis = 0;
                    activityRef.get().takeSnapshot();
                }
            }
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void setLandscape() {
        // Locks the sensor to landscape; the orientation listener releases the lock after the next
        // bucket change.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void setPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    private void initBlinkAnimation() {
        // Pulses alpha from full to 40% over 1.7 s and back, forever. It runs on the record button
        // while a capture is in progress.
        blinkAnimation = new AlphaAnimation(1.0f, 0.4f);
        blinkAnimation.setDuration(1700);
        blinkAnimation.setInterpolator(new LinearInterpolator());
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
    }

    public void reloadDeviceState() {
        // Only the NOVATEK protocol can reload in place. For any other protocol the screen closes.
        if (UnifiedLink.getInstance().protocolType() == UnifiedLink.Protocol.NOVATEK) {
            mPresenter.loadDeviceStatus(this, false);
            mPresenter.refreshDeviceState();
        } else {
            finish();
        }
    }

    /* Handle Callback Start */

    @Override
    public void onRecordStateChanged(boolean isRecording, boolean playSound) {
        // Menu state is set first, so the drawer content matches before the drawer is locked or
        // unlocked.
        menuFragment.setRecording(isRecording);

        if (isRecording) {
            if (playSound) {
                playSound(startSoundId);
            }
            // The reply comes back through onRecordTime, which starts the timer. The drawer stays
            // closed and the carousel is frozen while recording.
            mPresenter.requestRecordingTime();
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
            layoutManager.setScrollEnabled(false);
            recordButton.setImageResource(R.mipmap.ic_preview_record_stop);
            timerText.setVisibility(View.VISIBLE);
        } else {
            // Sound and thumbnail come only when playSound is set. The forced stops in
            // onDeviceNotification pass false and skip both.
            if (playSound) {
                playSound(stopSoundId);
                takeSnapshot();
            }
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.END);
            layoutManager.setScrollEnabled(true);
            recordButton.setImageResource(R.mipmap.ic_preview_record_start);
            // The timer is stopped and the text reset to 00:00 before it is hidden, so the next
            // recording starts from a clean display.
            timer.stop();
            timerText.setText(formatDuration(0));
            timerText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCommandsLoaded(Map<String, Command> supportedCommands) {
        // menu commands
        if (menuFragment != null) {
            menuFragment.updateCommands(supportedCommands);
        }

        // audio button
        if (supportedCommands.containsKey(String.valueOf(1004))) {
            Command command = supportedCommands.get(String.valueOf(1004));
            if (command == null) return;

            // Reads the label of the active option. Only "ON" and "OFF" change the button; any
            // other value leaves the audio state and icon as they are.
            String value = command.getOptions().get(command.getActive()).getValue();
            if ("ON".equals(value)) {
                mPresenter.setAudioOn(true);
                audioButton.setImageResource(R.mipmap.ic_preview_audio_on);
            } else if ("OFF".equals(value)) {
                mPresenter.setAudioOn(false);
                audioButton.setImageResource(R.mipmap.ic_preview_audio_off);
            }
        }

        // show or hide pip button
        if (supportedCommands.containsKey(String.valueOf(1006))) {
            pipButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the button keeps its space in the hotkey row.
            pipButton.setVisibility(View.INVISIBLE);
        }

        //work modes
        List<WorkMode> supportedModes = new ArrayList<>();

        if (supportedCommands.containsKey(String.valueOf(1007))) {
            supportedModes.add(WorkModeUtil.LAPSE_RECORD);
        }

        supportedModes.add(WorkModeUtil.LOOP_RECORD);

        if (supportedCommands.containsKey(String.valueOf(2000))) {
            supportedModes.add(WorkModeUtil.PHOTO);

            if (supportedCommands.containsKey(String.valueOf(2001))) {
                supportedModes.add(WorkModeUtil.TIMED_PHOTO);
            }
        }

        modeAdapter.setData(supportedModes);
        modeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAudioStateChanged(boolean isAudioOn) {
        if (isAudioOn) {
            audioButton.setImageResource(R.mipmap.ic_preview_audio_on);
        } else {
            audioButton.setImageResource(R.mipmap.ic_preview_audio_off);
        }
    }

    @Override
    public void setCaptureEnabled(boolean enabled) {
        // Also re-enables scrolling after the record button disabled it.
        layoutManager.setScrollEnabled(enabled);
    }

    @Override
    public void onRecordTime(int duration) {
        // The duration is taken as seconds, as startRecordTimer expects.
        startRecordTimer(duration);
    }

    @Override
    public void onResolutionChanged(String resolution) {
        resolutionText.setText(resolution);
    }

    @Override
    public void setCardState(int errCode) {
        switch (errCode) {
            // Only OK shows the icon and only REMOVED hides it. FULL and the error codes just show
            // a tip, and unknown codes do nothing.
            case CommandConstant.ExternalCardStatus.OK:
                sdcardIcon.setVisibility(View.VISIBLE);
                break;
            case CommandConstant.ExternalCardStatus.REMOVED:
                sdcardIcon.setVisibility(View.GONE);
                showTip(R.string.preview_tip_sdcard_none);
                break;
            case CommandConstant.ExternalCardStatus.FULL:
                showTip(R.string.preview_tip_sdcard_full);
                break;
            case CommandConstant.ExternalCardStatus.UNFORMATTED:
            case CommandConstant.ExternalCardStatus.UNKNOWN_FORMAT:
            case CommandConstant.ExternalCardStatus.BAD:
            case CommandConstant.ExternalCardStatus.ERROR:
                showTip(R.string.preview_tip_sdcard_error);
                break;
        }
    }

    @Override
    public void showWorkMode(WorkMode currMode) {
        mPresenter.refreshDeviceState();
        // Snapshot and audio hotkeys appear only for the recording mode or a mode whose parent is
        // recording.
        if (currMode.getMode() == CommandConstant.WorkMode.RECORDING || currMode.getParent() == CommandConstant.WorkMode.RECORDING) {
            snapshotButton.setVisibility(View.VISIBLE);
            audioButton.setVisibility(View.VISIBLE);
        } else {
            snapshotButton.setVisibility(View.INVISIBLE);
            audioButton.setVisibility(View.INVISIBLE);
        }
        // Keeps the carousel centred on the device's actual mode, including after a switch the
        // device made itself.
        modeListView.scrollToPosition(modeAdapter.getData().indexOf(currMode));
        recordButton.setImageResource(R.mipmap.ic_preview_record_start);
        currMode.getMode();

        menuFragment.applyWorkMode(currMode);
    }

    @Override
    public void playLiveStream(String url) {
        if (!TextUtils.isEmpty(url)) {
            // The URL is kept for the error listener's retries. An empty URL is ignored and the
            // previous stream stays. retryCount is not reset here; only a successful prepare
            // resets it.
            this.playbackUrl = url;
            playerView.recreatePlayer(playbackUrl, true);
            playerView.setOnPreparedListener(preparedListener);
            playerView.setOnErrorListener(errorListener);
            playerView.prepareAsync();
        }
    }

    @Override
    public void onCaptureStateChanged(boolean isCapturing) {
        menuFragment.setCapturingPhoto(isCapturing);
        // While a capture runs, the carousel is frozen and the record button blinks. When it ends,
        // a shutter sound plays and a fresh thumbnail is taken.
        if (isCapturing) {
            layoutManager.setScrollEnabled(false);
            timedCaptureText.setVisibility(View.VISIBLE);
            recordButton.startAnimation(blinkAnimation);
        } else {
            playSound(captureSoundId);
            takeSnapshot();
            layoutManager.setScrollEnabled(true);
            timedCaptureText.setVisibility(View.GONE);
            recordButton.clearAnimation();
        }
    }

    /* Handle Callback End */

    @Override
    public void onBackPressed() {
        // In landscape, back first returns to portrait; only a second press closes the screen.
        if (!isPortrait) {
            setPortrait();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: bindViews must come before initModeList, and initOrientationListener sets
        // the portrait height the layout callbacks use. Intent extras are read last.
        setContentView(R.layout.activity_preview);
        initBlinkAnimation();
        bindViews();
        initModeList();
        initOrientationListener();
        initSounds();
        initMenuFragment();
        readIntentExtras();
    }


    @Override
    protected void onDestroy() {
        // Disconnects unless the file browser was opened; see shouldDisconnect.
        mPresenter.onDestroy(this);
        if (shouldDisconnect) {
            UnifiedLink.getInstance().disconnect(this);
        }

        super.onDestroy();
        // Nulling the player makes takeSnapshot do nothing from here on.
        playerView = null;
        orientationListener.disable();
        orientationListener = null;

        // Uses the same version check as initSounds, so soundPool is non-null inside this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool.unload(captureSoundId);
            soundPool.unload(startSoundId);
            soundPool.unload(stopSoundId);
            soundPool.release();
            soundPool = null;
        }

        if (snapshotBitmap != null) {
            snapshotBitmap.recycle();
            snapshotBitmap = null;
        }
    }

    @Override
    public void onLandscapeOrientation() {
        super.onLandscapeOrientation();
        // Returns early when already landscape. Otherwise the title is hidden, the player fills
        // the screen, and the hotkey row is re-added aligned to the bottom of the player.
        if (!isPortrait) {
            return;
        }

        titleContainer.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerContainer.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        playerContainer.setLayoutParams(params);

        // The row is removed and added back so the new RelativeLayout rule takes effect in place
        // of the old one.
        mainLayout.removeView(hotkeyContainer);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 26));
        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.preview_player_container);
        hotkeyContainer.setLayoutParams(params);
        mainLayout.addView(hotkeyContainer);

        isPortrait = false;
        playerFullButton.setImageResource(R.mipmap.ic_videoview_narrow);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The force flag from the intent applies only until the first pause; later resumes call
        // loadDeviceStatus with it cleared.
        mPresenter.setForceWorkMode(false);
    }

    @Override
    public void onPortraitOrientation() {
        super.onPortraitOrientation();
        // Mirror of onLandscapeOrientation: the title comes back, the player returns to the stored
        // 220dp height, and the hotkey row moves below the player.
        if (isPortrait) {
            return;
        }

        titleContainer.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerContainer.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = portraitPlayerHeight;
        playerContainer.setLayoutParams(params);

        mainLayout.removeView(hotkeyContainer);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 26));
        params.addRule(RelativeLayout.BELOW, R.id.preview_player_container);
        hotkeyContainer.setLayoutParams(params);
        mainLayout.addView(hotkeyContainer);

        isPortrait = true;
        playerFullButton.setImageResource(R.mipmap.ic_videoview_enlarge);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The device status is reloaded on every resume, not only the first.
        refreshOrientation();
        mPresenter.loadDeviceStatus(this, false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mPresenter.observeCommands(this);
        // A new timer on each start, paired with stop-and-null in onStop.
        timer = new TickTimer();

        boolean hasPermission = PermissionUtils.hasLocationPermission(this);
        boolean firstApply = UserPreferences.getInstance().getBooleanWithDefault("first_apply_location_permission", false);
        // Asks for location only if it is missing, no earlier denial set the preference flag, and
        // no request is pending.
        if (!hasPermission && !firstApply && !permissionRequested) {
            permissionRequested = true;
            requestLocationPermission();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the timer, command observation and player while the activity is stopped;
        // onStart and onResume rebuild what is needed.
        timer.stop();
        timer = null;
        mPresenter.stopObservingCommands(this);
        playerView.release();
    }

    @Override
    protected void onDeviceNotification(int code) {
        super.onDeviceNotification(code);

        Logger.t("DashViewer").debug("onDeviceNotification cmd: %s", code);

        switch (code) {
            case CommandConstant.NotificationCode.RECORDING_START:
                // Normal and emergency recording share the same "1"/"0" state strings.
                mPresenter.updateRecordingState(String.valueOf(1));
                break;
            case CommandConstant.NotificationCode.RECORDING_STOP:
                mPresenter.updateRecordingState(String.valueOf(0));
                break;
            case CommandConstant.NotificationCode.EMER_RECORDING_START:
                mPresenter.updateRecordingState(String.valueOf(1));
                break;
            case CommandConstant.NotificationCode.EMER_RECORDING_STOP:
                mPresenter.updateRecordingState(String.valueOf(0));
                break;
            case CommandConstant.NotificationCode.WIFI_DISCONNECT:
                showTip(R.string.wifi_disconnected);
                finish();
                break;
            case CommandConstant.NotificationCode.MIC_ON:
                // Microphone notifications update command 1004, the same key onCommandsLoaded
                // reads for the audio button.
                mPresenter.updateCommandValue(1004, String.valueOf(1));
                break;
            case CommandConstant.NotificationCode.MIC_OFF:
                mPresenter.updateCommandValue(1004, String.valueOf(0));
                break;
            case CommandConstant.NotificationCode.POWER_OFF:
                finish();
                break;
            case CommandConstant.NotificationCode.REMOVE_BY_USER:
                finish();
                break;
            case CommandConstant.NotificationCode.SENSOR_NUM_CHANGED:
                mPresenter.loadDeviceStatus(this, true);
                // Each forced stop sets the presenter flag first, then updates the UI with no
                // sound or snapshot, then refreshes device state.
                mPresenter.setRecording(false);
                onRecordStateChanged(false, false);
                mPresenter.refreshDeviceState();
                break;
            case CommandConstant.NotificationCode.CARD_INSERT:
                mPresenter.refreshExternalCard(true, false);
                mPresenter.refreshDeviceState();
                break;
            case CommandConstant.NotificationCode.CARD_REMOVE:
                mPresenter.setSdcardState(CommandConstant.ExternalCardStatus.REMOVED);
                mPresenter.setRecording(false);
                onRecordStateChanged(false, false);
                mPresenter.refreshDeviceState();
                break;
            case CommandConstant.NotificationCode.PARKING_GUARD_ON:
                // Parking guard notifications update command 4003 with "1"/"0".
                mPresenter.updateCommandValue(4003, String.valueOf(1));
                break;
            case CommandConstant.NotificationCode.PARKING_GUARD_OFF:
                mPresenter.updateCommandValue(4003, String.valueOf(0));
                break;
            case CommandConstant.NotificationCode.CHANGE_VIDEO_MODE:
                mPresenter.switchWorkMode(WorkModeUtil.LOOP_RECORD, true);
                break;
            case CommandConstant.NotificationCode.CHANGE_PHOTO_MODE:
                mPresenter.switchWorkMode(WorkModeUtil.PHOTO, true);
                break;
            case CommandConstant.NotificationCode.CHANGE_PLAYBACK_MODE:
                mPresenter.switchWorkMode(WorkModeUtil.NORMAL, true);
                break;
            case CommandConstant.NotificationCode.START_DO_CAPTURE:
                mPresenter.onSnapshotNotified();
                break;
            case CommandConstant.NotificationCode.NOCYCLIC_RETIME:
                // The timer is stopped first, so the restart from 0 does not run alongside the old
                // callback.
                timer.stop();
                onRecordTime(0);
                break;
            case CommandConstant.NotificationCode.SYS_RESET:
                // Same protocol split as reloadDeviceState, but without the extra
                // refreshDeviceState call.
                if (UnifiedLink.getInstance().protocolType() == UnifiedLink.Protocol.NOVATEK) {
                    mPresenter.loadDeviceStatus(this, false);
                } else {
                    finish();
                }
                break;
            case CommandConstant.NotificationCode.MOVIE_WR_ERROR:
                showTip(R.string.preview_tip_sdcard_error);
                mPresenter.setSdcardState(CommandConstant.ExternalCardStatus.ERROR);
                mPresenter.setRecording(false);
                onRecordStateChanged(false, false);
                mPresenter.refreshDeviceState();
                break;
            case CommandConstant.NotificationCode.MOVIE_SLOW:
                showTip(R.string.preview_tip_sdcard_slow);
                mPresenter.setRecording(false);
                onRecordStateChanged(false, false);
                mPresenter.refreshDeviceState();
                break;
            case CommandConstant.NotificationCode.STORAGE_FULL:
                showTip(R.string.preview_tip_sdcard_full);
                mPresenter.setSdcardState(CommandConstant.ExternalCardStatus.FULL);
                mPresenter.setRecording(false);
                onRecordStateChanged(false, false);
                mPresenter.refreshDeviceState();
                break;
            case CommandConstant.NotificationCode.MOVIE_CAPTURE:
                showTip(R.string.preview_tip_capture_ok);
                break;
            case CommandConstant.NotificationCode.MOVIE_LOCK:
                showTip(R.string.preview_tip_lock);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNetworkChanged(boolean available) {
        super.onNetworkChanged(available);
        // Losing the network closes the screen with the same tip as a Wi-Fi disconnect
        // notification.
        if (!available) {
            showTip(R.string.wifi_disconnected);
            finish();
        }
    }

    @NonNull
    @Override
    protected PreviewPresenter createPresenter() {
        return new PreviewPresenter(this);
    }

    public void takeSnapshot() {
        // Needs a live player that is playing with a known size; otherwise nothing happens and the
        // last thumbnail stays.
        if (playerView != null) {
            if (playerView.isPlaying()) {
                int videoWidth = playerView.getVideoWidth();
                int videoHeight = playerView.getVideoHeight();

                if (videoWidth > 0 && videoHeight > 0) {
                    if (snapshotBitmap != null) {
                        if (!snapshotBitmap.isRecycled()) {
                            // The bitmap is rebuilt when the video size changes (for example
                            // 1920x1080 to 1280x720) or when it was recycled; otherwise it is
                            // reused.
                            if (snapshotBitmap.getWidth() != videoWidth || snapshotBitmap.getHeight() != videoHeight) {
                                snapshotBitmap.recycle();
                                snapshotBitmap = null;
                            }
                        } else {
                            snapshotBitmap = null;
                        }
                    }

                    if (snapshotBitmap == null) {
                        snapshotBitmap = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.ARGB_8888);
                    }

                    // The button shows the frame only when the player reports a successful
                    // snapshot.
                    if (playerView.snapshot(snapshotBitmap)) {
                        mediaFileButton.setImageBitmap(snapshotBitmap);
                    }
                }
            }
        }
    }

    @Override
    public void showTip(int messageRes) {
        ToastUtils.show(getString(messageRes));
    }

}

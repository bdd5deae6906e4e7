/*
 * Lets the user pick a time window of a local video, loop playback inside it and cut it to a new
 * file. A horizontal strip of one thumbnail per second sits under a range seek bar. The strip's
 * scroll, converted to milliseconds, is added to the bar's selected values to give startTime and
 * endTime, and every listener recomputes them this way. Once the player is prepared, setupTimeline
 * sizes the window to at most 15 s, builds the bar and starts frame extraction. A 16 ms polling
 * runnable keeps playback looping inside the window while a ValueAnimator slides the indicator.
 */
package com.pelveren.lercenker.main.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.android.corebase.share.ShareIntents;
import com.pelveren.lercenker.R;
import com.pelveren.lercenker.adapter.VideoTrimmerAdapter;
import com.pelveren.lercenker.base.BaseMVPActivity;
import com.pelveren.lercenker.common.constant.PathConstants;
import com.pelveren.lercenker.common.view.RangeSeekBarView;
import com.pelveren.lercenker.common.view.SpacesItemDecoration;
import com.pelveren.lercenker.common.view.VideoView;
import com.pelveren.lercenker.common.view.ViewClickListener;
import com.pelveren.lercenker.main.presenter.DefaultPresenter;
import com.pelveren.media2.trim.FrameExtractor;
import com.pelveren.media2.trim.XTrim;
import com.pelveren.xplayer.IXMediaPlayer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import unnamed.DeviceFileContract;
import unnamed.FileUtils2;

/**
 * description: 本地录像裁剪
 */
public class VideoTrimActivity extends BaseMVPActivity<DeviceFileContract.DeviceFileView, DefaultPresenter>
        implements DeviceFileContract.DeviceFileView {
    //Intent参数独立Key
    private static final String EXTRA_PATH = "PATH";
    private static final String EXTRA_NAME = "NAME";
    private static final String EXTRA_DATETIME = "DATETIME";

    /**
     * Request code that launch passes to startActivityForResult.
     */
    public static final int REQUEST_TRIM = 1;

    private String videoPath; //视频文件路径

    /**
     * Window bounds in milliseconds of the whole video. setupTimeline resets them to 0 and the
     * initial end, and the scroll and range listeners keep them at bar value plus scrollOffset.
     */
    private long startTime;
    private long endTime;
    /**
     * Starts as the display width in pixels. setupTimeline shrinks it for videos under 15 s, and
     * both ratios below are derived from that final value.
     */
    private int screenWidth;
    /**
     * Used only by startIndicatorAnimation, to turn window-relative milliseconds into the
     * indicator's left margin.
     */
    private float pixelsPerMs; //range seekbar滑动距离和实际毫秒数比例
    /**
     * Fixed at 15000 ms over screenWidth, so scrolling the strip by one screen width moves the
     * window by 15 s.
     */
    private float msPerPixel; //缩略图列表滑动距离和实际毫秒数比例
    /**
     * Strip scroll in milliseconds. It stays 0 until the strip scrolls and is added to both bar
     * values.
     */
    private long scrollOffset = 0L;

    //创建手机Handler
    private Handler uiHandler = new Handler();

    private VideoView player;
    private TextView titleView;
    private TextView dateTimeView;

    //播放指示器
    private FrameLayout thumbnailContainer;
    private ImageView seekIndicator;
    private ValueAnimator indicatorAnimator;
    /**
     * A single instance, so that removeCallbacks in stopIndicatorAnimation matches exactly what
     * was posted.
     */
    private Runnable progressRunnable = this::checkLoopPoint;

    /**
     * Holds the activity weakly and carries the tick, frame-added and scroll messages.
     */
    private MessageHandler handler; //InnerClass内部静态内

    private LinearLayout rangeSeekBarContainer; //rangeSeekBar容器
    private RangeSeekBarView rangeSeekBar;
    private RecyclerView thumbnailList;
    private FrameExtractor frameExtractor; //缩略图抽帧类
    private VideoTrimmerAdapter thumbnailAdapter; //缩略图适配器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_trim);

        screenWidth = getResources().getDisplayMetrics().widthPixels;

        handler = new MessageHandler(this);

        initViews();

        frameExtractor = new FrameExtractor();

        loadIntentData();

    }

    private View.OnClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            switch (view.getId()) {
                case R.id.video_trim_header_back:
                    VideoTrimActivity.this.finish();
                    break;
                case R.id.video_trim_header_cut:
                    // The file keeps the lowercased segment after the last dot of the source name
                    // as its extension, behind a local-time stamp and "_cut".
                    String fileName = buildCutFileName(videoPath);
                    String outputPath = PathConstants.TRIM_DIR + File.separator + fileName;
                    // The millisecond window reaches XTrim as whole seconds by integer division,
                    // so 12500 to 27900 ms becomes 12 to 27 s.
                    if (XTrim.trim(videoPath, outputPath, (int) startTime / 1000, (int) endTime / 1000)) {
                        Toast.makeText(VideoTrimActivity.this, R.string.video_trim_success, Toast.LENGTH_SHORT).show();
                        // On success the new file is first registered with the media scanner, then
                        // shared through ShareIntents using the FileProvider authority given here.
                        FileUtils2.scanFile(VideoTrimActivity.this, new File(outputPath));
                        ShareIntents.shareFile(VideoTrimActivity.this, outputPath, "com.pelveren.lightstarP9.fileprovider", fileName);
                    } else {
                        Toast.makeText(VideoTrimActivity.this, R.string.video_trim_fail, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE: {
                    int scrollXDistance = getScrollOffset();

                    // Pixels become milliseconds: with screenWidth 1080, msPerPixel is about 13.9,
                    // so 236 px of scroll gives an offset of about 3277 ms.
                    scrollOffset = (long) (msPerPixel * scrollXDistance);
                    startTime = rangeSeekBar.getSelectedMinValue() + scrollOffset;
                    endTime = rangeSeekBar.getSelectedMaxValue() + scrollOffset;

                    // Once the strip settles, playback restarts at the new window start.
                    if (player != null) {
                        player.pause();
                        player.seekTo(startTime);
                        player.play();
                    }

                    // The floor is applied after the seek, so it affects only endTime and the
                    // labels, never where playback starts.
                    if (endTime < 3000L) {
                        endTime = 3000L;
                    }

                    rangeSeekBar.setTimeLabels(startTime, endTime);
                    rangeSeekBar.invalidate();
                    break;
                }
                case RecyclerView.SCROLL_STATE_DRAGGING:
                case RecyclerView.SCROLL_STATE_SETTLING: {
                    // While the strip moves, the indicator is hidden and its animation and polling
                    // are stopped, because its pixel mapping depends on scrollOffset.
                    if (seekIndicator.getVisibility() == View.VISIBLE) {
                        seekIndicator.setVisibility(View.GONE);
                        stopIndicatorAnimation();
                    }
                    if (player != null && player.isPlaying()) {
                        player.pause();
                    }
                    break;
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Runs on every scroll step and only refreshes the window and labels; playback is left
            // alone until the idle state.
            scrollOffset = (long) (msPerPixel * getScrollOffset());
            startTime = rangeSeekBar.getSelectedMinValue() + scrollOffset;
            endTime = rangeSeekBar.getSelectedMaxValue() + scrollOffset;
            rangeSeekBar.setTimeLabels(startTime, endTime);
            rangeSeekBar.invalidate();
        }
    };

    //计算RecyclerView滑动的距离
    private int getScrollOffset() {
        // Estimates horizontal scroll in pixels from the first visible item, assuming all items
        // are equally wide: position 3, width 72 and left -20 give 3*72+20 = 236. With no layout
        // manager or view found, the result is 0.
        LinearLayoutManager layoutManager = (LinearLayoutManager) thumbnailList.getLayoutManager();

        int position = layoutManager != null ? layoutManager.findFirstVisibleItemPosition() : 0;

        View v = layoutManager != null ? layoutManager.findViewByPosition(position) : null;

        int width = v != null ? v.getWidth() : 0;
        int left = v != null ? v.getLeft() : 0;

        return position * width - left;
    }

    private RangeSeekBarView.OnRangeSeekBarChangeListener rangeChangeListener = new RangeSeekBarView.OnRangeSeekBarChangeListener() {
        @Override
        public void onRangeSeekBarValuesChanged(RangeSeekBarView bar, long minValue,
                                                long maxValue, int action, boolean isBlocked, RangeSeekBarView.Thumb pressedThumb) {
            // Bar values are window-relative, so scrollOffset shifts them onto the video's own
            // timeline.
            startTime = minValue + scrollOffset;
            endTime = maxValue + scrollOffset;

            // Keeps the window end at 3000 ms or more, matching the minimum length set on the bar.
            if (endTime < 3000L) {
                endTime = 3000L;
            }

            // ACTION_MOVE only pauses and hides the indicator. ACTION_UP restarts playback from the
            // new start. Other actions change only the labels.
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    if (seekIndicator.getVisibility() == View.VISIBLE) {
                        seekIndicator.setVisibility(View.GONE);
                    }
                    if (player != null && player.isPlaying()) {
                        player.pause();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (player != null) {
                        player.pause();
                        player.seekTo(startTime);
                        player.play();
                    }
                    break;
            }

            rangeSeekBar.setTimeLabels(startTime, endTime);
        }
    };

    //播放视频初始化
    private void loadIntentData() {
        // Reads the extras written by launch. If the intent or its extras are missing, the player
        // is never prepared, so setupTimeline never runs.
        if (getIntent() == null) {
            return;
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        videoPath = bundle.getString(EXTRA_PATH);

        String name = bundle.getString(EXTRA_NAME);
        String datatime = bundle.getString(EXTRA_DATETIME);

        if (!TextUtils.isEmpty(videoPath)) {
            // Auto-start on prepare means onVideoPrepared and then playback follow from
            // prepareAsync without an explicit play call.
            player.setShowHeader(false)
                    .setShowSimpleCtrl(true)
                    .setShowFooter(false)
                    .setGestureEnabled(false)
                    .setAutoRotate(false)
                    .setStartOnPrepared(true)
                    .setReloadOnError(true)
                    .initPlayer();
            // The play and stop listeners start and stop the indicator animation and the tick
            // messages.
            player.setOnPlayListener(this::startPlayback);
            player.setOnStopListener(this::stopPlayback);
            player.setDataSource(videoPath);
            player.prepareAsync();
        }

        if (!TextUtils.isEmpty(name)) {
            titleView.setText(name);
        }

        if (!TextUtils.isEmpty(datatime)) {
            dateTimeView.setText(datatime);
        }
    }

    /**
     * Must run before loadIntentData, which uses player, titleView and dateTimeView assigned here.
     */
    private void initViews() {
        ImageView backImg = findViewById(R.id.video_trim_header_back);
        titleView = findViewById(R.id.video_trim_header_title);
        ImageView cutImg = findViewById(R.id.video_trim_header_cut);
        player = findViewById(R.id.video_trim_player);
        dateTimeView = findViewById(R.id.video_trim_file_datetime);
        thumbnailList = findViewById(R.id.video_trim_thumbnail_list);
        seekIndicator = findViewById(R.id.video_trim_thumbnail_seekbar);
        rangeSeekBarContainer = findViewById(R.id.video_trim_rangeseekbar_container);
        thumbnailContainer = findViewById(R.id.video_trim_thumbnail_container);
        // setupTimeline runs from this callback because it needs the player's duration.
        player.setOnPreparedListener(this::onVideoPrepared);
        player.setOnCompletionListener(this::onVideoCompleted);
        player.setOnInfoListener(VideoTrimActivity::onVideoInfo);
        backImg.setOnClickListener(clickListener);
        cutImg.setOnClickListener(clickListener);
        // A horizontal layout manager is what getScrollOffset casts to.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        thumbnailList.setLayoutManager(layoutManager);
        thumbnailAdapter = new VideoTrimmerAdapter(this);
        thumbnailList.setAdapter(thumbnailAdapter);
        thumbnailList.addOnScrollListener(scrollListener);
    }

    public static void launch(Activity activity, String videoPath) {
        // Returns without starting anything if the path is empty or names no regular file, logging
        // the reason.
        if (TextUtils.isEmpty(videoPath)) {
            Logger.t("Lercenker").e("文件路径为空");
            return;
        }
        File videoFile = new File(videoPath);
        if (!videoFile.exists() || videoFile.isDirectory()) {
            Logger.t("Lercenker").e("文件不存在或者文件是一个目录");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PATH, videoFile.getAbsolutePath());
        bundle.putString(EXTRA_NAME, videoFile.getName());
        // Label, name and modified time are derived here so the trim screen does not need to read
        // the file for its header.
        bundle.putString(EXTRA_DATETIME, FileUtils2.formatTimestamp(videoFile.lastModified()));
        Intent intent = new Intent(activity, VideoTrimActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, REQUEST_TRIM);
    }

    /**
     * Restarts the indicator and polling, then sends the first tick, which re-sends itself each
     * second.
     */
    private void startPlayback() {
        startPlaybackFromBeginning();
        Message message = handler.obtainMessage();
        message.what = MessageHandler.MessageWhat.MSG_TICK;
        message.obj = 0;
        handler.sendMessage(message);
    }

    private void stopPlayback() {
        stopIndicatorAnimation();
        // Pending messages are matched by their obj against the boxed 0 that tick messages carry;
        // frame-added messages carry 1.
        handler.removeCallbacksAndMessages(0);
    }

    /**
     * Consumes every info event by returning true.
     */
    private static boolean onVideoInfo(IXMediaPlayer iMediaPlayer, int what, int extra) {
        return true;
    }

    private void onVideoPrepared(IXMediaPlayer iMediaPlayer) {
        setupTimeline();
    }

    private void onVideoCompleted(IXMediaPlayer iMediaPlayer) {
        // On completion, playback goes back to startTime rather than stopping.
        restartPlayback();
    }

    private void addThumbnail(long duration, Bitmap newBitmap) {
        // Adds a frame only while fewer thumbnails exist than whole seconds of video: a 9500 ms
        // video holds at most 9. The adapter is refreshed through the handler, so the refresh runs
        // on the main looper.
        int count = thumbnailAdapter.getItemCount();
        if (duration > 0 && count < duration / 1000) {
            thumbnailAdapter.addBitmap(newBitmap);
            Message message = handler.obtainMessage();
            message.what = MessageHandler.MessageWhat.MSG_FRAME_ADDED;
            message.obj = 1;
            handler.sendMessage(message);
        }
    }

    private void updateIndicatorPosition(FrameLayout.LayoutParams layoutParams,
                                         ValueAnimator valueAnimator) {
        // The animator yields an int pixel offset, and it is applied as the indicator's left
        // margin.
        layoutParams.leftMargin = (Integer) valueAnimator.getAnimatedValue();
        seekIndicator.setLayoutParams(layoutParams);
    }

    private void stopIndicatorAnimation() {
        seekIndicator.clearAnimation();
        // Polling is removed only while the animator is running, so the two are stopped together.
        if (indicatorAnimator != null && indicatorAnimator.isRunning()) {
            uiHandler.removeCallbacks(progressRunnable);
            indicatorAnimator.cancel();
        }
    }

    private void restartPlayback() {
        // Clears the tick messages before seeking back, so the next play starts a fresh tick
        // chain.
        stopIndicatorAnimation();
        handler.removeCallbacksAndMessages(0);
        if (player != null) {
            player.pause();
            player.seekTo(startTime);
            player.play();
        }
    }

    private void setupTimeline() {
        // startTime is reset to 0 and the initial window covers the first 15 s, or the whole video
        // if it is shorter.
        long duration = player.getDuration();
        startTime = 0; //毫秒
        if (duration < 15000L) {
            endTime = duration;
            int length = (int) (duration / 1000);

            // Container width scales with whole seconds, dividing first: width 1080 and a 9500 ms
            // video give 1080/15 = 72, times 9 = 648 px.
            int newScreenWidth = screenWidth / 15 * length;
            screenWidth = newScreenWidth;
            ViewGroup.LayoutParams params = thumbnailContainer.getLayoutParams();
            params.width = newScreenWidth;

        } else {
            endTime = 15000L;
        }

        // Adds the strip's item spacing once, because this runs once per prepare.
        thumbnailList.addItemDecoration(new SpacesItemDecoration(0, 15));

        // The bar's full range is the initial window; later offsets come from scrolling the strip.
        rangeSeekBar = new RangeSeekBarView(this.getBaseContext(), startTime, endTime);
        rangeSeekBar.setSelectedMinValue(startTime);
        rangeSeekBar.setSelectedMaxValue(endTime);
        rangeSeekBar.setTimeLabels(startTime, endTime);
        // Keeps the bar's minimum window equal to the 3000 ms floor the listeners apply.
        rangeSeekBar.setMinShootTime(3000L);
        rangeSeekBar.setNotifyWhileDragging(true);
        rangeSeekBar.setOnRangeSeekBarChangeListener(rangeChangeListener);
        rangeSeekBarContainer.addView(rangeSeekBar);
        // With width 1080 and a 15000 ms window, msPerPixel is 15000/1080 ≈ 13.9 and pixelsPerMs
        // is 1080/15000 = 0.072.
        msPerPixel = 15000.0f / screenWidth;
        pixelsPerMs = (screenWidth * 1.0f) / (endTime - startTime);
        // Each extracted frame goes through addThumbnail together with the duration read above,
        // which caps the thumbnail count.
        frameExtractor.getFrame(videoPath, (newBitmap) -> addThumbnail(duration, newBitmap));
    }

    private void startIndicatorAnimation() {
        if (seekIndicator.getVisibility() == View.GONE) {
            seekIndicator.setVisibility(View.VISIBLE);
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) seekIndicator.getLayoutParams();
        // Animates from the current position to the window end, both mapped to pixels: at 2000 ms
        // with end 15000, offset 0 and 0.072 px/ms, it moves from 144 to 1080 px over 13000 ms.
        indicatorAnimator = ValueAnimator.ofInt((int) ((player.getCurrentPosition() - scrollOffset) * pixelsPerMs),
                (int) ((endTime - scrollOffset) * pixelsPerMs));
        indicatorAnimator.setDuration((endTime - scrollOffset) - (player.getCurrentPosition() - scrollOffset));
        indicatorAnimator.setInterpolator(new LinearInterpolator());
        indicatorAnimator.addUpdateListener((valueAnimator) -> updateIndicatorPosition(params, valueAnimator));
        indicatorAnimator.start();
    }

    private void startPlaybackFromBeginning() {
        // Cancels any running animation before creating a new one, so only one animator moves the
        // indicator.
        stopIndicatorAnimation();
        startIndicatorAnimation();
        uiHandler.post(progressRunnable);
    }

    private void checkLoopPoint() {
        // This re-posts itself every frame (16 ms) until the end is reached; re-posting with no
        // delay kept the main thread busy. It then seeks back to the start and stops polling.
        if (player == null) {
            return;
        }
        if (player.getCurrentPosition() >= endTime) {
            if (player != null) {
                player.pause();
                player.seekTo(startTime);
                player.play();
            }
        } else {
            uiHandler.postDelayed(progressRunnable, 16);
        }
    }

    /**
     * Holds the activity through a WeakReference so that queued messages do not keep it alive, and
     * checks it before every use.
     */
    static class MessageHandler extends Handler {

        private WeakReference<VideoTrimActivity> activityRef;

        /**
         * Message codes stored in msg.what; RESERVED is handled as a no-op.
         */
        interface MessageWhat {
            int MSG_TICK = 0;
            int MSG_FRAME_ADDED = 1;
            int MSG_RESERVED = 2;
            int MSG_SCROLL = 3;
        }

        MessageHandler(VideoTrimActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MessageWhat.MSG_FRAME_ADDED:
                    if (activityRef != null && activityRef.get() != null) {
                        activityRef.get().thumbnailAdapter.notifyDataSetChanged();
                    }
                    break;
                case MessageWhat.MSG_RESERVED:
                    break;
                // Re-sends itself every 1000 ms for as long as the activity is reachable; only
                // removeCallbacksAndMessages ends the chain.
                case MessageWhat.MSG_TICK:
                    if (activityRef != null && activityRef.get() != null) {
                        Message message = obtainMessage();
                        message.what = MessageWhat.MSG_TICK;
                        message.obj = 0;
                        sendMessageDelayed(message, 1000);
                    }
                    break;
                // Scrolls the strip to the thumbnail of the current second, one item per second.
                case MessageWhat.MSG_SCROLL:
                    if (activityRef != null && activityRef.get() != null) {
                        long currentPosition = activityRef.get().player.getCurrentPosition();
                        activityRef.get().thumbnailList.scrollToPosition((int) (currentPosition / 1000));
                    }
                    break;
            }
        }
    }

    @NonNull
    @Override
    protected DefaultPresenter createPresenter() {
        return new DefaultPresenter(this);
    }

    /**
     * 构建一个裁切文件名
     *
     * @param filePath 原始文件名
     * @return 裁切文件名
     */
    protected String buildCutFileName(String filePath) {

        // Returns null for an empty path or a file that does not exist.
        if (TextUtils.isEmpty(filePath)) return null;

        File mediaFile = new File(filePath);
        if (!mediaFile.exists()) return null;

        // Stays empty only if the block below throws; split always yields at least one element.
        String[] strings = new String[0];
        String fileName = mediaFile.getName().toLowerCase();
        try {
            int dot = fileName.lastIndexOf('.');
            fileName = dot < 0 ? "" : fileName.substring(dot + 1);
            // Keeps only the text before any line separator, so "clip.MP4" yields "mp4" and a name
            // with no dot yields an empty extension.
            strings = fileName.split(System.getProperty("line.separator"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String timeStr = new SimpleDateFormat("yyyy_MMdd_HHmmss", Locale.getDefault()).format(Calendar.getInstance().getTime());
        return timeStr + "_cut." + strings[0];
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses with the activity and resumes in onResume.
        player.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.play();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Nulling player after release makes checkLoopPoint return early if it is still posted.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }

        if (frameExtractor != null) {
            frameExtractor.cancel();
        }

        if (thumbnailAdapter != null) {
            thumbnailAdapter.recycleBitmaps();
        }
    }
}

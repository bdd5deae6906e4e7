/*
 * Plays one recorded video from its URL and offers download, share, trim and delete actions that
 * depend on where the file exists. Once the player is prepared, GPS points are parsed from the
 * local file on a task posted to a UiHandler. That task starts a message sequence: 0 shows the map
 * panel and loads a map fragment, 1 (sent when the map is ready) draws the track and markers, and
 * 2 repeats every second to move the playback marker. The latitude and longitude lists are read by
 * whole seconds of playback, and every exit passes through finishWithResult to report back to the
 * caller.
 */
package com.pelveren.lercenker.main.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelveren.android.androidfit.MediaFiles;
import com.pelveren.android.base.gpsparser.GPSParser;
import com.pelveren.android.base.gpsparser.RMCInfo;
import com.pelveren.android.base.logger.Logger;
import com.pelveren.android.corebase.download.Task;
import com.pelveren.android.corebase.download.XDownload;
import com.pelveren.android.corebase.share.ShareIntents;
import com.pelveren.android.corebase.unifiedlink.main.UnifiedLink;
import com.pelveren.lercenker.R;
import com.pelveren.lercenker.base.BaseConnectableActivity;
import com.pelveren.lercenker.common.constant.PathConstants;
import com.pelveren.lercenker.common.dialog.ConfirmDialog;
import com.pelveren.lercenker.common.dialog.DownloadDialog;
import com.pelveren.lercenker.common.view.SegmentView;
import com.pelveren.lercenker.common.view.VideoView;
import com.pelveren.lercenker.common.view.ViewClickListener;
import com.pelveren.lercenker.main.presenter.DefaultPresenter;
import com.pelveren.map.base.IXMap;
import com.pelveren.map.base.XMarker;
import com.pelveren.xplayer.IXMediaPlayer;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceFileContract;
import unnamed.DownloadItem;
import unnamed.ActivityTracker;
import unnamed.UiHandler;
import unnamed.ToastUtils;
import unnamed.FileDetail;
import unnamed.FileUtils2;
import unnamed.NonNull2;

public class VideoPlaybackActivity
        extends BaseConnectableActivity<DeviceFileContract.DeviceFileView, DefaultPresenter>
        implements DeviceFileContract.DeviceFileView, UiHandler.HandlerCallback {

    /**
     * Passed as arg1 of message 0 by GpsParseTask, so the map panel opens on this map type by
     * default.
     */
    public static final int BAIDU_MAP_TYPE = 0;

    public static final int GOOGLE_MAP_TYPE = 1;

    /**
     * Values match the positions of mapLabels, so a segment position can be passed straight to
     * switchMap; THIRD_PARTY has no branch there and leaves no fragment loaded.
     */
    interface MapType {

        int BAIDU = 0;

        int GOOGLE = 1;

        int THIRD_PARTY = 2;
    }

    private RelativeLayout headerContainer;

    private TextView headerTitle;

    private ImageView headerCutButton;

    private TextView fileTimeText;

    private ImageView downloadButton;

    private ImageView shareButton;

    private ImageView deleteButton;

    private RelativeLayout mapPanel;

    /**
     * Read from the launching intent and returned unchanged as "position" in the result, so the
     * caller can find the entry it opened.
     */
    private int currentPosition;

    /**
     * Order must match MapType: segment 0 selects BAIDU and segment 1 selects GOOGLE through
     * onSegmentSelected.
     */
    public final int[] mapLabels = new int[]{
        R.string.video_playback_map_baidu,
        R.string.video_playback_map_google};

    private VideoView videoView = null;

    private FileDetail fileInfo = null;

    private ConfirmDialog deleteDialog = null;

    private DownloadDialog downloadDialog = null;

    /**
     * Starts at -1 so the first switchMap call never matches and always loads a fragment.
     */
    private int mapType = -1;

    private Fragment mapFragment = null;

    /**
     * Set only after handleMessage case 1 has added all three markers; until then play and stop
     * events must not start or stop the marker loop, because playbackMarker would still be null.
     */
    private boolean markersReady = false;

    /**
     * Created lazily by startGpsParse; it carries the GPS task and all map messages, and being
     * non-null also marks that parsing has already been started.
     */
    private UiHandler uiHandler = null;

    /**
     * Filled by GpsParseTask with one entry per parsed record; entry i is used as the position at
     * i seconds of playback.
     */
    private List<Double> latitudes = new ArrayList<>();

    private List<Double> longitudes = new ArrayList<>();

    private XMarker startMarker = null;

    private XMarker endMarker = null;

    private XMarker playbackMarker = null;

    /**
     * Kept so onDestroy can dispose a device delete that is still pending, which stops onComplete
     * from finishing an activity that is already destroyed.
     */
    private DisposableObserver<Boolean> deleteObserver = null;

    /**
     * True while the app is in the background; it stops the dismiss listener and the prepared
     * callback from resuming playback.
     */
    private boolean paused = false;

    /**
     * Reported as "download_event" by finishWithResult so the caller knows a download was started
     * from this page.
     */
    private boolean downloadEvent = false;

    private final IXMap.OnMapReadyCallback mapReadyCallback =
            this::onMapReady;

    private DownloadDialog.DismissListener dismissListener =
            new DownloadDialog.DismissListener() {
                @Override
                public void onDismissed(boolean cancel) {
                    // Playback was paused when the download dialog opened, so it resumes here
                    // unless the app has gone to the background.
                    if (!paused && videoView != null && !videoView.isPlaying()) {
                        videoView.play();
                    }
                    // A dismissal that is not a cancel means the download went ahead, so the
                    // button is hidden to stop a second download of the same file.
                    if (!cancel) {
                        downloadEvent = true; // 表示已经触发下载
                        downloadButton.setVisibility(View.GONE);
                    }
                }
            };

    @SuppressLint("NonConstantResourceId")
    private ViewClickListener clickListener =
            new ViewClickListener() {
                @Override
                protected void onViewClick(View v) {
                    switch (v.getId()) {
                        case R.id.video_playback_header_back:
                            finishWithResult(false, currentPosition);
                            break;
                        case R.id.video_playback_header_cut:
                            VideoTrimActivity.launch(VideoPlaybackActivity.this,
                                    fileInfo.getLocalPath());
                            break;
                        case R.id.video_playback_file_download:
                            if (videoView != null) {
                                videoView.pause();
                            }
                            if (downloadDialog == null) {
                                downloadDialog = new DownloadDialog(VideoPlaybackActivity.this);
                                downloadDialog.setDismissListener(dismissListener);
                            }
                            // The target name gets the current time inserted at every dot, for
                            // example "clip.mp4" becoming "clip_tmp_1700000000000.mp4", so
                            // repeated downloads do not clash; a null task ends the click without
                            // showing the dialog.
                            Task task = XDownload.getInstance().buildTask(
                                    fileInfo.getName(),
                                    fileInfo.getUrl(),
                                    // 在文件名中插入时间戳
                                    PathConstants.recordDir + File.separator
                                            + fileInfo.getName()
                                            .replace(".", "_tmp_"
                                                    + System.currentTimeMillis() + "."), null);
                            if (task == null) {
                                return;
                            }
                            List<DownloadItem> list = new ArrayList<>();
                            list.add(new DownloadItem(task, fileInfo.getSize()));
                            downloadDialog.setDownloadItems(list);
                            downloadDialog.show();
                            break;
                        case R.id.video_playback_file_share:
                            ShareIntents.shareFile(VideoPlaybackActivity.this,
                                    fileInfo.getLocalPath(),
                                    "com.pelveren.lightstarP9.fileprovider",
                                    fileInfo.getName());
                            break;
                        // The dialog is built once and reused; confirming resets the player before
                        // deleting so it no longer holds the file.
                        case R.id.video_playback_file_delete:
                            if (deleteDialog == null) {
                                deleteDialog = new ConfirmDialog(VideoPlaybackActivity.this);
                                deleteDialog.setTitle(R.string.video_playback_tip_delete);
                                deleteDialog.setOnConfirmListener(this::resetAndDelete);
                            }
                            deleteDialog.show();
                            break;
                        case R.id.video_playback_map_location:
                            // Playback milliseconds divided by 1000 give the GPS index, so 12,500
                            // ms centres the map on entry 12; positions past the end of the track
                            // are ignored.
                            int i = (int) (videoView.getCurrentPosition() / 1000);
                            if (i >= Math.min(latitudes.size(), longitudes.size())) {
                                return;
                            }
                            ((IXMap) mapFragment).setMapStatus(
                                    latitudes.get(i), longitudes.get(i));
                            break;
                        default:
                            break;
                    }
                }

                private void resetAndDelete() {
                    if (videoView != null) {
                        videoView.reset();
                    }
                    deleteOrOpenFile();
                }
            };

    private SegmentView.OnSegmentViewClickListener segmentListener =
            this::onSegmentSelected;

    /**
     * Does nothing when the same type is picked again. Otherwise it clears pending handler
     * messages, so a map-ready or marker tick queued for the old fragment cannot run against the
     * new one, then replaces the fragment in the map container.
     */
    private void switchMap(int type) {
        if (mapType == type) {
            return;
        }
        uiHandler.removeCallbacksAndMessages(null);
        mapType = type;
        if (mapFragment != null) {
            getSupportFragmentManager()
                    .beginTransaction().remove(mapFragment).commit();
            mapFragment = null;
        }
        if (type == MapType.BAIDU) {
            mapFragment = new BaiduMapFragment(mapReadyCallback);
        } else if (type == MapType.GOOGLE) {
            mapFragment = new GoogleMapFragment(mapReadyCallback);
        }
        if (mapFragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.video_playback_map_container, mapFragment)
                    .commit();
        }
    }

    /**
     * Extras "current_position" and "file_info" are read here; with no intent, fileInfo stays null
     * and onCreate stops before any binding.
     */
    private void readIntent() {
        if (getIntent() != null) {
            currentPosition = getIntent().getIntExtra("current_position", 0);
            fileInfo = (FileDetail) getIntent().getSerializableExtra("file_info");
        } else {
            Logger.t("CamViewer").g("video play page get null intent");
        }
    }

    /**
     * Three states. If the file is on both the device and the phone, only delete is offered. If it
     * is only on the device, download is offered. If it is only local, share is offered. Device
     * files show the time formatted from the file name, while local-only files show the file's
     * last-modified time.
     */
    private void bindFileInfo() {
        headerTitle.setText(fileInfo.getName());
        deleteButton.setVisibility(View.VISIBLE);
        if (fileInfo.isExistsInDevice() && fileInfo.isExistsInLocal()) {
            downloadButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            fileTimeText.setText(FileUtils2.formatNameTime(fileInfo.getName()));
        } else if (fileInfo.isExistsInDevice()) {
            downloadButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.GONE);
            fileTimeText.setText(FileUtils2.formatNameTime(fileInfo.getName()));
        } else {
            downloadButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.VISIBLE);
            fileTimeText.setText(FileUtils2.formatTimestamp(new File(fileInfo.getLocalPath()).lastModified()));
        }
    }

    private void showMapPanel() {
        mapPanel.setVisibility(View.VISIBLE);
    }

    /**
     * An empty URL leaves the player uninitialised, so no prepared callback fires and GPS parsing
     * never starts.
     */
    private void setupPlayer() {
        if (TextUtils.isEmpty(fileInfo.getUrl())) {
            return;
        }
        videoView.setShowSimpleCtrl(true)
                .setShowHeader(true).setShowFooter(true)
                .setAutoRotate(true).setGestureEnabled(true)
                .setReloadOnError(true).initPlayer();
        videoView.setTitle(fileInfo.getName());
        videoView.setOnErrorListener(this::onPlayerError);
        videoView.setOnPreparedListener(this::onPlayerPrepared);
        videoView.setOnPlayListener(this::onPlayStarted);
        videoView.setOnStopListener(this::onPlayStopped);
        videoView.setDataSource(fileInfo.getUrl());
        videoView.prepareAsync();
    }

    private void bindViews() {
        headerContainer = findViewById(R.id.video_playback_header_container);

        ImageView backIcon = findViewById(R.id.video_playback_header_back);
        headerTitle = findViewById(R.id.video_playback_header_title);
        headerCutButton = findViewById(R.id.video_playback_header_cut);

        videoView = findViewById(R.id.video_playback_videoview);

        fileTimeText = findViewById(R.id.video_playback_file_time);
        downloadButton = findViewById(R.id.video_playback_file_download);
        shareButton = findViewById(R.id.video_playback_file_share);
        deleteButton = findViewById(R.id.video_playback_file_delete);

        mapPanel = findViewById(R.id.video_playback_map_panel);
        SegmentView mapSegment = findViewById(R.id.video_playback_map_switch);
        // Builds the map switch from mapLabels, so its segment positions line up with the MapType
        // values.
        mapSegment.setSegments(mapLabels, 20, 0);
        ImageView location = findViewById(R.id.video_playback_map_location);

        backIcon.setOnClickListener(clickListener);
        headerCutButton.setOnClickListener(clickListener);
        downloadButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
        mapSegment.setOnSegmentViewClickListener(segmentListener);
        location.setOnClickListener(clickListener);
    }

    /**
     * Hides trim and share when playback fails; returning false leaves error handling to the
     * player, which was set to reload on error.
     */
    private boolean onPlayerError(IXMediaPlayer mp, int what, int extra) {
        headerCutButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        return false;
    }

    /**
     * Autoplay is skipped while backgrounded or while the download dialog is open. Trimming is
     * offered only for local-only files longer than 5,000 ms.
     */
    private void onPlayerPrepared(IXMediaPlayer mp) {
        if (!paused &&
                !(downloadDialog != null && downloadDialog.isShowing())) {
            videoView.play();
        }
        startGpsParse();
        if (fileInfo.isExistsInLocal() && !fileInfo.isExistsInDevice()) {
            if (videoView.getDuration() > 1000 * 5) {
                headerCutButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Restarts the once-per-second marker loop when playback resumes, but only after the markers
     * exist.
     */
    private void onPlayStarted() {
        if (markersReady && uiHandler != null) {
            uiHandler.sendEmptyMessage(2);
        }
    }

    /**
     * Clears every pending message, which stops the marker loop until the next play event.
     */
    private void onPlayStopped() {
        if (markersReady && uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Called by the map fragment; message 1 draws the track on the map that has just loaded.
     */
    private void onMapReady() {
        uiHandler.sendEmptyMessage(1);
    }

    private void onSegmentSelected(View view, int position) {
        switchMap(position);
    }

    /**
     * For a device file, the player is stopped and the delete goes through the device link, and
     * onComplete finishes with a delete result. For a local file, MediaFiles handles the delete,
     * and the result comes back through onActivityResult with REQUEST_CODE_DELETE.
     */
    public void deleteOrOpenFile() {
        if (fileInfo.isExistsInDevice()) {
            if (videoView != null) {
                videoView.stop();
            }
            UnifiedLink.getInstance().proxy().deleteFile(
                    new String[]{fileInfo.getRemotePath()},
                    deleteObserver = new DisposableObserver<Boolean>() {
                        @Override
                        public void onNext(@NonNull2 Boolean aBoolean) {
                            // 结果在 onComplete 中处理
                        }

                        @Override
                        public void onError(@NonNull2 Throwable e) {
                            ToastUtils.showCharSequence(
                                    getString(R.string.delete_failed));
                        }

                        @Override
                        public void onComplete() {
                            ToastUtils.showCharSequence(
                                    getString(R.string.delete_completed));
                            finishWithResult(true, currentPosition);
                        }
                    });
        } else {
            MediaFiles.deleteFiles(this, fileInfo.getLocalPath());
        }
    }

    public void startGpsParse() {
        // Runs only once per activity and only when getDataSource() returns 0; a second prepared
        // callback finds uiHandler already set and skips.
        if (fileInfo.getDataSource() == 0 && uiHandler == null) {
            uiHandler = new UiHandler(VideoPlaybackActivity.this);
            uiHandler.post(new GpsParseTask());
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                int defaultMapType = msg.arg1;
                showMapPanel();
                switchMap(defaultMapType);
                break;
            case 1:
                // The track is limited to the shorter of the two lists. The map centres on the
                // current second, clamped to the last point: with 60 points at 75,000 ms, index 75
                // is clamped to 59.
                int size = Math.min(longitudes.size(), latitudes.size());
                int startIndex = 0;
                if (videoView != null) {
                    long current = videoView.getCurrentPosition();
                    if (current > 0) {
                        startIndex = (int) current / 1000;
                    }
                }
                ((IXMap) mapFragment).drawPolyline(latitudes, longitudes, 6, Color.GREEN);
                ((IXMap) mapFragment).setMapStatus(
                        latitudes.get(startIndex >= size ? (size - 1) : startIndex),
                        longitudes.get(startIndex >= size ? (size - 1) : startIndex));
                int startDrawableId;
                int endDrawableId;
                // Language value 1 selects the English start and end marker images; any other
                // value selects the Chinese ones.
                if (ActivityTracker.getInstance().getLanguage() == 1) {
                    startDrawableId = R.drawable.ic_map_marker_start_en;
                    endDrawableId = R.drawable.ic_map_marker_end_en;
                } else {
                    startDrawableId = R.drawable.ic_map_marker_start_zh;
                    endDrawableId = R.drawable.ic_map_marker_end_zh;
                }
                // The playback marker and the start marker both begin at the first point, and the
                // end marker uses the last latitude index.
                playbackMarker = (XMarker) ((IXMap) mapFragment).addMarker(
                                latitudes.get(0), longitudes.get(0), R.mipmap.ic_map_marker);
                startMarker = (XMarker) ((IXMap) mapFragment).addMarker(latitudes.get(0),
                        longitudes.get(0), startDrawableId);
                endMarker = (XMarker) ((IXMap) mapFragment).addMarker(latitudes.get(latitudes.size() - 1),
                        longitudes.get(latitudes.size() - 1), endDrawableId);
                markersReady = true;
                // Starts the marker loop right away instead of waiting for the next play event.
                uiHandler.sendEmptyMessage(2);
                break;
            case 2:
                // Same seconds-to-index mapping as case 1. Once the index passes the end of the
                // track, the loop stops because the message is not sent again.
                long pos = videoView.getCurrentPosition();
                int index = 0;
                if (pos > 0) {
                    index = (int) pos / 1000;
                }
                if (index >= Math.min(latitudes.size(), longitudes.size())) {
                    return;
                }
                playbackMarker.move(latitudes.get(index), longitudes.get(index));
                // Posts itself again after 1,000 ms, so the marker moves one GPS point for each
                // second played.
                uiHandler.sendEmptyMessageDelayed(2, 1000);
                break;
            default:
                break;
        }
    }

    /**
     * Picks a parser type from the file extension and skips parsing for any other extension. It
     * fills both coordinate lists from the parsed records, then sends message 0 only if at least
     * two points exist, because a track needs a start and an end.
     */
    class GpsParseTask implements Runnable {

        @Override
        public void run() {
            String localPath = fileInfo.getLocalPath();
            int type = 0;
            // The check ignores case, so ".MP4" and ".mp4" both match.
            if (localPath.toLowerCase().endsWith(".mp4")) {
                type = 0;
            } else if (localPath.toLowerCase().endsWith(".mov")) {
                type = 2;
            } else if (localPath.toLowerCase().endsWith(".ts")) {
                type = 4;
            } else {
                return;
            }
            List<RMCInfo> list = GPSParser.parse(fileInfo.getLocalPath(), type);
            if (list.isEmpty()) {
                Logger.t("CamViewer").g("parse gpsinfo from file failed");
            } else {
                for (RMCInfo item : list) {
                    longitudes.add(item.getLongitude());
                    latitudes.add(item.getLatitude());
                }
                if (longitudes.isEmpty() || latitudes.isEmpty() ||
                        Math.min(latitudes.size(), longitudes.size()) <= 1) {
                    return;
                }
                Message message = uiHandler.obtainMessage();
                message.what = 0;
                message.arg1 = BAIDU_MAP_TYPE;
                uiHandler.sendMessage(message);
            }
        }
    }

    @Override
    @NonNull
    protected DefaultPresenter createPresenter() {
        return new DefaultPresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Logger.t("CamViewer").b("onActivityResult requestCode: %s, resultCode: %s", requestCode, resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Completes the local delete started by deleteOrOpenFile: the file is removed and the
        // caller is told it was deleted.
        if (requestCode == MediaFiles.REQUEST_CODE_DELETE && resultCode == RESULT_OK) {
            FileUtils2.deleteLocalFile(
                    this, new File(fileInfo.getLocalPath()));
            ToastUtils.showCharSequence(getString(R.string.delete_completed));
            finishWithResult(true, currentPosition);
        }
    }

    @Override
    public void onBackPressed() {
        // The video view handles back first, for example to leave full screen; only when it does
        // not handle it does the page close.
        if (videoView == null || !videoView.handleBackPressed()) {
            finishWithResult(false, currentPosition);
        }
    }

    /**
     * Sets the result with "download_event", "delete_event" and "position", always with RESULT_OK,
     * before finishing.
     */
    private void finishWithResult(boolean isDeletedOrNot, int pos) {
        Intent intent = new Intent();
        intent.putExtra("download_event", downloadEvent);
        intent.putExtra("delete_event", isDeletedOrNot);
        intent.putExtra("position", pos);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_playback);
        // Views are bound before the intent is read, so the layout and listeners exist even when
        // fileInfo is null and setup stops early.
        bindViews();
        readIntent();
        if (fileInfo == null) {
            return;
        }
        bindFileInfo();
        setupPlayer();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshOrientation();
        // Resuming does not start playback over an open download dialog; the dialog's dismiss
        // listener resumes it later.
        if (!(downloadDialog != null && downloadDialog.isShowing())) {
            videoView.play();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Clears queued GPS and marker messages before dropping the handler, so none of them run after
     * destroy.
     */
    private void releaseHandler() {
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
    }

    /**
     * Removes the map markers, disposes any pending device delete, releases the player and cancels
     * the download dialog, so nothing calls back into this activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseHandler();
        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
        if (playbackMarker != null) {
            playbackMarker.remove();
            playbackMarker = null;
        }
        if (deleteObserver != null && !deleteObserver.isDisposed()) {
            deleteObserver.dispose();
            deleteObserver = null;
        }
        videoView.stop();
        videoView.release();
        videoView = null;
        if (downloadDialog != null) {
            downloadDialog.cancel();
            downloadDialog = null;
        }
    }

    /**
     * In landscape the header bar is hidden so the video can use the screen; portrait shows it
     * again.
     */
    @Override
    public void onLandscapeOrientation() {
        super.onLandscapeOrientation();
        if (videoView != null) {
            videoView.onLandscapeOrientation();
        }
        headerContainer.setVisibility(View.GONE);
    }

    @Override
    public void onPortraitOrientation() {
        super.onPortraitOrientation();
        if (videoView != null) {
            videoView.onPortraitOrientation();
        }
        headerContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onAppStateChanged(boolean appState) {
        super.onAppStateChanged(appState);
        // The paused flag follows the app's foreground state, and going to the background also
        // pauses playback right away.
        paused = !appState;
        if (!appState) {
            if (videoView != null) {
                videoView.pause();
            }
        }
    }

    @Override
    protected void onNetworkChanged(boolean isConnected) {
        super.onNetworkChanged(isConnected);
        // Losing the connection closes the page for files that exist on the device, because their
        // playback and actions depend on the device.
        if (!isConnected && fileInfo.isExistsInDevice()) {
            finish();
        }
    }
}

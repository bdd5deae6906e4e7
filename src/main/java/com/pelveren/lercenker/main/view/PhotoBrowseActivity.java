/*
 * Shows one photo at a time from a list passed in the launching Intent, with back, delete,
 * download and share controls whose visibility depends on where the current file exists. onCreate
 * binds the views and hands the list and start position to PhotoBrowsePresenter. showFileDetail
 * renders whichever file is current, and horizontal swipes ask the presenter to move to the
 * previous or next file. Deletion goes through a confirm dialog and the presenter, and its result
 * arrives in onDeleteResult or onActivityResult. Every exit goes through finishWithResult, which
 * reports whether a download finished and whether and where a delete happened.
 */
package com.pelveren.lercenker.main.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelveren.android.androidfit.MediaFiles;
import com.pelveren.android.base.logger.Logger;
import com.pelveren.android.corebase.download.Task;
import com.pelveren.android.corebase.download.XDownload;
import com.pelveren.lercenker.R;
import com.pelveren.lercenker.base.BaseConnectableActivity;
import com.pelveren.lercenker.common.constant.PathConstants;
import com.pelveren.lercenker.common.dialog.ConfirmDialog;
import com.pelveren.lercenker.common.dialog.DialogManager;
import com.pelveren.lercenker.common.dialog.DownloadDialog;
import com.pelveren.lercenker.common.view.TouchImageView;
import com.pelveren.lercenker.common.view.ViewClickListener;
import com.pelveren.lercenker.main.presenter.PhotoBrowsePresenter;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.DownloadItem;
import unnamed.DrawableTarget;
import unnamed.EdgeSwipeListener;
import unnamed.FileDetail;
import unnamed.FileUtils2;
import unnamed.GlideRequestManager;
import unnamed.PhotoBrowseContract;
import unnamed.ToastUtils;

/**
 * 图片浏览页面
 *
 */
public class PhotoBrowseActivity extends BaseConnectableActivity<PhotoBrowseContract.PhotoBrowseView, PhotoBrowsePresenter>
        implements PhotoBrowseContract.PhotoBrowseView {

    private TextView nameText;
    private ImageView downloadButton;
    private ImageView shareButton;
    private TouchImageView photoView;
    private ConfirmDialog deleteDialog = null;
    private DownloadDialog downloadDialog = null;
    /**
     * Set once a download finishes without being cancelled, and reported as download_event on
     * every finish, so the caller learns of it even if the user then just goes back.
     */
    private boolean downloadDone = false;
    /**
     * Index of the shown file in fileList, found with indexOf. It is sent as event_position when a
     * delete completes through onActivityResult.
     */
    private int currentPosition;
    /**
     * Same list that is handed to the presenter; here it is used only to find the index of the
     * current file.
     */
    private List<FileDetail> fileList;

    /**
     * A dismiss that was not a cancel marks the current file as stored locally and hides the
     * download button, so the same file is not offered for download again.
     */
    private DownloadDialog.DismissListener downloadDialogListener = new DownloadDialog.DismissListener() {
        @Override
        public void onDismissed(boolean cancel) {
            if (!cancel) {
                mPresenter.getCurrentFile().setExistsInLocal(true);
                downloadDone = true;
                downloadButton.setVisibility(View.GONE);
            }
        }
    };

    private ViewClickListener clickListener = new ViewClickListener() {

        @Override
        protected void onViewClick(View v) {
            switch (v.getId()) {
                case R.id.photo_browse_back:
                    finishWithResult(false, 0);
                    break;
                case R.id.photo_browse_delete:
                    // The dialog is created on first use and then reused. Its confirm action
                    // always deletes whatever file is current at confirm time.
                    if (deleteDialog == null) {
                        deleteDialog = new ConfirmDialog(PhotoBrowseActivity.this);
                        deleteDialog.setTitle(R.string.video_playback_tip_delete);
                        deleteDialog.setOnConfirmListener(() -> deleteConfirmed());
                    }
                    deleteDialog.show();
                    break;
                case R.id.photo_browse_download:
                    // Created on first use; the dismiss listener is attached once, and each click
                    // replaces the download items.
                    if (downloadDialog == null) {
                        downloadDialog = new DownloadDialog(PhotoBrowseActivity.this);
                        downloadDialog.setDismissListener(downloadDialogListener);
                    }
                    FileDetail detail = mPresenter.getCurrentFile();
                    if (detail == null) {
                        return;
                    }
                    // Saves to the download directory under a temporary name: the current
                    // millisecond time is inserted before every dot. For example, IMG.JPG at time
                    // 1000 becomes IMG_tmp_1000.JPG, and a name without a dot gets no marker.
                    Task downloadTask = XDownload.getInstance()
                            .buildTask(detail.getName(), detail.getUrl(),
                                    PathConstants.downloadDir + File.separator + detail.getName()
                                            .replace(".", "_tmp_" + System.currentTimeMillis() + "."), null);
                    // A null task ends the click without showing the dialog.
                    if (downloadTask == null) {
                        return;
                    }
                    List<DownloadItem> downloadItems = new ArrayList<>();
                    downloadItems.add(new DownloadItem(downloadTask, detail.getSize()));
                    downloadDialog.setDownloadItems(downloadItems);
                    downloadDialog.show();
                    break;
                case R.id.photo_browse_share:
                    mPresenter.share(PhotoBrowseActivity.this,"");
                    break;
            }
        }

        private void deleteConfirmed() {
            mPresenter.deleteCurrentFile(PhotoBrowseActivity.this);
        }
    };

    private EdgeSwipeListener touchListener = new EdgeSwipeListener(getBaseContext()) {
        @Override
        public boolean onSwipeRight() {
            // Turns to the previous photo unless the zoomed photo is dragged instead; the toast
            // says there is none. Swipe handling still goes on to the base class.
            if (!photoView.isAtStart && !mPresenter.movePrevious()) {
                ToastUtils.showCharSequence(getString(R.string.photo_browse_no_more_data));
            }
            return super.onSwipeRight();
        }

        @Override
        public boolean onSwipeLeft() {
            // Mirror of onSwipeRight for the next photo, skipped while photoView reports isAtEnd
            // instead of isAtStart.
            if (!photoView.isAtEnd && !mPresenter.moveNext()) {
                ToastUtils.showCharSequence(getString(R.string.photo_browse_no_more_data));
            }
            return super.onSwipeLeft();
        }
    };

    /**
     * A missing current_position defaults to 0. onCreate calls this after bindViews, so any view
     * callback that setPhotos triggers finds the views already bound.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            @SuppressWarnings("unchecked")
            List<FileDetail> fileList = (List<FileDetail>) intent.getSerializableExtra("file_list");
            int position = intent.getIntExtra("current_position", 0);
            this.fileList = fileList;
            mPresenter.setPhotos(position, fileList);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindViews() {
        photoView = findViewById(R.id.photo_browse_display);
        ImageView backButton = findViewById(R.id.photo_browse_back);
        ImageView deleteButton = findViewById(R.id.photo_browse_delete);
        nameText = findViewById(R.id.photo_browse_name);
        downloadButton = findViewById(R.id.photo_browse_download);
        shareButton = findViewById(R.id.photo_browse_share);
        backButton.setOnClickListener(clickListener);
        downloadButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
        // Touches on the photo go to the swipe listener, which drives paging between files.
        photoView.setOnTouchListener(touchListener);
    }

    /**
     * Every exit returns RESULT_OK with download_event, delete_event and event_position; exits
     * that are not deletes pass position 0.
     */
    private void finishWithResult(boolean isDeleteEvent, int deletePosition) {
        Intent intent = new Intent();
        intent.putExtra("download_event", downloadDone);
        intent.putExtra("delete_event", isDeleteEvent);
        intent.putExtra("event_position", deletePosition);
        setResult(RESULT_OK, intent);
        finish();
    }

    @NonNull
    @Override
    protected PhotoBrowsePresenter createPresenter() {
        return new PhotoBrowsePresenter(this);
    }

    @Override
    public void showFileDetail(FileDetail file) {
        nameText.setText(file.getName());
        // indexOf relies on FileDetail equality and gives -1 for a file that is not in the list.
        currentPosition = fileList.indexOf(file);

        // Download shows only for a file that is on the device but not local, share only for a
        // local-only file, and both hide when the file is in both places. A file in neither place
        // leaves both buttons as they were.
        if (file.isExistsInDevice() && !file.isExistsInLocal()) {
            downloadButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.GONE);
        } else if (file.isExistsInDevice() && file.isExistsInLocal()) {
            downloadButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
        } else if (!file.isExistsInDevice() && file.isExistsInLocal()) {
            downloadButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(file.getUrl())) {
            // The loading dialog is hidden only by the Glide callbacks below, so it is shown only
            // when a request is made.
            DialogManager.getInstance().showLoading();
            // Caches both the fetched data and the decoded result on disk, so showing the same URL
            // again can be served from disk.
            GlideRequestManager.with(this)
                    .load(file.getUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new DrawableTarget<Drawable>() {

                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // Zoom is reset before the new drawable is set, so the next photo does
                            // not keep the previous photo's scale.
                            photoView.resetZoom();
                            photoView.setImageDrawable(resource);
                            DialogManager.getInstance().hideLoading();
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            DialogManager.getInstance().hideLoading();
                        }

                        @Override
                        public void onLoadStarted(@Nullable Drawable placeHolderDrawable) {
                            super.onLoadStarted(placeHolderDrawable);
                            // The placeholder image fills the view until onResourceReady swaps in
                            // the photo.
                            photoView.setImageResource(R.mipmap.img_file_list_placeholder);
                            DialogManager.getInstance().hideLoading();
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Logger.t("Lercenker").log("onActivityResult requestCode: %s, resultCode: %s", requestCode, resultCode);
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 110 with RESULT_OK counts as a finished delete. currentPosition is the
        // list position of the photo shown.
        if (requestCode == MediaFiles.REQUEST_CODE_DELETE && resultCode == RESULT_OK) {
            FileUtils2.scanFile(this, new File(mPresenter.getCurrentFile().getLocalPath()));
            ToastUtils.showCharSequence(getString(R.string.delete_completed));
            finishWithResult(true, currentPosition);
        }
    }

    /**
     * Hardware back reports no delete, the same as the back icon.
     */
    @Override
    public void onBackPressed() {
        finishWithResult(false, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_browse);
        bindViews();
        readIntentExtras();
    }

    @Override
    public void onDeleteResult(int position, boolean success) {
        // Keeps the position the presenter reports; on success it is returned as event_position,
        // and on failure the screen stays open after the toast.
        this.currentPosition = position;
        if (success) {
            // The media rescan is done only when the current file is not on the device.
            if (!mPresenter.getCurrentFile().isExistsInDevice()) {
                FileUtils2.scanFile(this, new File(mPresenter.getCurrentFile().getLocalPath()));
            }
            ToastUtils.showCharSequence(getString(R.string.delete_completed));
            finishWithResult(true, position);
        } else {
            ToastUtils.showCharSequence(getString(R.string.delete_failed));
        }
    }

    @Override
    protected void onNetworkChanged(boolean connected) {
        super.onNetworkChanged(connected);
        // Losing the connection closes the screen only while a file on the device is shown;
        // local-only files stay open offline.
        if (!connected) {
            FileDetail fileDetail = mPresenter.getCurrentFile();
            if (fileDetail != null && fileDetail.isExistsInDevice()) {
                finishWithResult(false, 0);
            }
        }
    }
}

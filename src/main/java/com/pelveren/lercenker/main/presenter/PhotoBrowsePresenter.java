/*
 * Holds a photo list and a current index for a photo viewer. setPhotos, moveNext and movePrevious
 * change the index and send the photo at that index to the view. Delete and share act on the
 * current index. A photo stored on the device is deleted by its remote path through UnifiedLink,
 * and the result is reported by index. A local photo is deleted through MediaFiles, and no result
 * is sent to the view.
 */
package com.pelveren.lercenker.main.presenter;

import android.app.Activity;

import com.pelveren.android.androidfit.MediaFiles;
import com.pelveren.android.corebase.share.ShareIntents;
import com.pelveren.android.corebase.unifiedlink.main.UnifiedLink;
import com.pelveren.lercenker.base.DisposablePresenter;

import java.util.List;

import unnamed.BaseObserver;
import unnamed.FileDetail;
import unnamed.PhotoBrowseContract;

/**
 * 照片查看器的 presenter 类。
 */
public class PhotoBrowsePresenter extends DisposablePresenter<PhotoBrowseContract.PhotoBrowseView>
        implements PhotoBrowseContract.Presenter {
    /**
     * The caller's list is kept by reference and may be null, in which case the move methods
     * return false.
     */
    private List<FileDetail> photos;
    //当前显示的图片索引
    private int currentIndex;

    public PhotoBrowsePresenter(PhotoBrowseContract.PhotoBrowseView view) {
        super(view);
    }

    /**
     * The index is stored even when out of range; nothing is shown then, and getCurrentFile, deleteCurrentFile
     * and share throw until a valid index is set.
     */
    @Override
    public void setPhotos(int index, List<FileDetail> photos) {
        // Stored before checking. With size 3 and index 3, nothing is shown, but currentIndex
        // stays 3.
        this.photos = photos;
        currentIndex = index;
        if (this.photos != null && !this.photos.isEmpty()) {
            // 查看有效的 index
            if (currentIndex < 0 || currentIndex > this.photos.size() - 1) {
                return;
            }
            FileDetail photo = photos.get(index);
            getView().showFileDetail(photo);
        }
    }

    @Override
    public boolean moveNext() {
        // Returns false at the last index. With size 4 and index 2, the index becomes 3 and that
        // photo is shown.
        if (photos == null || photos.isEmpty() || currentIndex == photos.size() - 1) {
            return false;
        }
        currentIndex++;
        FileDetail photo = photos.get(currentIndex);
        // Skips null entries forward. If every entry up to the end is null, the last entry, which
        // is null, is still passed to the view.
        while (photo == null && currentIndex != photos.size() - 1) {
            currentIndex++;
            photo = photos.get(currentIndex);
        }
        getView().showFileDetail(photo);
        return true;
    }

    @Override
    public boolean movePrevious() {
        // Returns false once the index is 1, so moving back stops at index 1 and does not go to 0.
        if (photos == null || photos.isEmpty() || currentIndex == 1) {
            return false;
        }
        currentIndex--;
        FileDetail photo = photos.get(currentIndex);
        // Skips null entries backward but stops at index 1, and the view then gets whatever entry
        // is there, null included.
        while (photo == null) {
            if (currentIndex == 1) {
                break;
            }
            currentIndex--;
            photo = photos.get(currentIndex);
        }
        getView().showFileDetail(photo);
        return true;
    }

    @Override
    public FileDetail getCurrentFile() {
        // There is no range check, so an index left out of range by setPhotos makes get throw.
        return photos.get(currentIndex);
    }

    @Override
    public void deleteCurrentFile(Activity activity) {
        // 进行删除动作
        final int index = currentIndex;
        FileDetail photo = photos.get(index);
        if (photo.isExistsInDevice()) {
            // 在设备上删除
            UnifiedLink.getInstance()
                    .proxy()
                    .deleteFile(
                            new String[]{photo.getRemotePath()},
                            new BaseObserver<Boolean>() {
                                @Override
                                public void onNext(Boolean aBoolean) {
                                    // empty
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // The result may arrive after the view is detached, so the
                                    // null check skips the report in that case.
                                    if (getView() != null) {
                                        getView().onDeleteResult(index, false);
                                    }
                                }

                                @Override
                                public void onComplete() {
                                    if (getView() != null) {
                                        getView().onDeleteResult(index, true);
                                    }
                                }
                            }
                            .subscribe(getDisposables())
                    );
        } else {
            // 在本地删除
            MediaFiles.deleteFiles(activity, photo.getLocalPath());
        }
    }

    @Override
    public void share(Activity activity, String authorities) {
        // Shares the local file and name of the current photo, so a photo that exists only on the
        // device has no local path to share here.
        ShareIntents.shareFile(activity,
                photos.get(currentIndex).getLocalPath(),
                "com.pelveren.lightstarP9.fileprovider",
                photos.get(currentIndex).getName());
    }
}

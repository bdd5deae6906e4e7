/*
 * Drives a container view of file categories. A tab position change produces a map of category
 * names, either built locally or built from the device's directory list. Loaded items become
 * download tasks, and item actions either open files or delete them on the device. File events
 * from the shared LiveData holder are forwarded to the view. observeFileChanges and
 * stopObservingFiles must be called with the same LifecycleOwner.
 */
package com.pelveren.lercenker.main.presenter;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.pelveren.android.corebase.unifiedlink.main.UnifiedLink;
import com.pelveren.lercenker.base.DisposablePresenter;
import com.pelveren.lercenker.common.util.RequestObserver;
import com.pelveren.lercenker.main.liveData.EventLiveDataHolder;
import com.pelveren.lercenker.main.model.FileRepository;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.DataSourceListeners;
import unnamed.DownloadItem;
import unnamed.FileEvent;
import unnamed.FileItem;
import unnamed.FileUtils2;

public class FileManagerContainerPresenter extends DisposablePresenter<DataSourceListeners.StateListener>
        implements DataSourceListeners.ItemsListener {
    public FileManagerContainerPresenter(DataSourceListeners.StateListener view) {
        super(view);
    }


    @Override
    public void onPositionChanged(int newPosition) {
        // Positions 0 and 1 build their names locally from the position itself. For example,
        // position 1 gives buildNameMap(1). Position 2 asks the device for directory names. Any
        // other position changes nothing.
        switch (newPosition) {
            case 0:
            case 1:
                showNameMap(FileUtils2.buildNameMap(newPosition));

                break;
            case 2:
                // 名称来自设备上的目录列表
                UnifiedLink.getInstance().proxy().getDirList(new RequestObserver<String[]>(true) {
                    @Override
                    protected void onSuccess(String[] names) {
                        showNameMap(FileUtils2.buildDirNameMap(names));                    }

                    @Override
                    protected void onFailure(Throwable e) {

                    }
                }.subscribe(getDisposables()));
                break;
            default:
                break;
        }

    }

    /**
     * 显示 view 中的所有类型名称。
     *
     * @param nameMap 要显示的类型名称Map
     */
    private void showNameMap(Map<Integer, String> nameMap) {
        getView().onMetadataUpdated(nameMap);
    }

    @Override
    public void onItemsLoaded(List<FileItem> fileItems) {
        // FileRepository turns each loaded item list into download tasks, and the view receives
        // the tasks and not the items.
        List<DownloadItem> downloadTasks = FileRepository.getInstance()
                .buildDownloadTasks(fileItems);
        getView().onBlocksLoaded(downloadTasks);
    }

    @Override
    public void onItemsAdded(
            Context context, int type, int actionMode, List<FileItem> items) {
        // Subscribed before the switch, but only the delete branch hands it to a request. The
        // view's loading flag follows the boolean result, and a failure sets it to false.
        DisposableObserver<Boolean> callback = new RequestObserver<Boolean>(true) {
            @Override
            protected void onFailure(Throwable e) {
                getView().onLoadingChanged(false);
            }

            @Override
            protected void onSuccess(Boolean result) {
                getView().onLoadingChanged(result);
            }
        }.subscribe(getDisposables());
                // Modes 0 and 1 both open the items locally, mode 2 deletes them on the device,
                // and any other mode does nothing.
                switch (actionMode) {
            case 0:
            case 1:
                FileRepository.getInstance().openFiles(context, type, items);
                break;
            case 2:
                // Paths are collected in the same order as items, so the delete request lists them
                // in that order.
                List<String> paths = new ArrayList<>();
                for (FileItem item : items) {
                    paths.add(item.getFilePath());
                }
                UnifiedLink.getInstance().proxy().deleteFile(
                        paths, callback
                );
                break;
            default:
                break;
        }
    }

    /**
     * 订阅文件更新。
     *
     * @param lifecycleOwner 可以用来订阅更新的 owner。
     */
    public void observeFileChanges(LifecycleOwner lifecycleOwner) {
        // LiveData sends events only while the owner is active, and it removes this observer by
        // itself when the owner is destroyed.
        EventLiveDataHolder.getInstance()
                .getLiveData()
                .observe(
                        lifecycleOwner,
                        new Observer<FileEvent>() {
                            @Override
                            public void onChanged(FileEvent event) {
                                getView().onStatusChanged(event);
                            }
                        });
    }

    public void stopObservingFiles(LifecycleOwner lifecycleOwner) {
        // Removes every observer of this owner on the shared LiveData, including any added
        // elsewhere with the same owner.
        EventLiveDataHolder.getInstance().getLiveData().removeObservers(lifecycleOwner);
    }
}

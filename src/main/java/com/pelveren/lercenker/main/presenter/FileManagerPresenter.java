/*
 * Loads device file lists for a paged file view. A range change calls checkExternalCard, which
 * starts a chain: ExternalCardStateCallback, then WorkModeCallback, then loadFileList.
 * FileRepository converts and groups the result by type for the view. loadFilesFromPath is a
 * separate path that reads a fixed local directory. File events reach the view through the shared
 * LiveData holder while an owner is registered.
 */
package com.pelveren.lercenker.main.presenter;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.pelveren.android.corebase.unifiedlink.entity.FileInfo;
import com.pelveren.android.corebase.unifiedlink.main.UnifiedLink;
import com.pelveren.lercenker.base.DisposablePresenter;
import com.pelveren.lercenker.common.constant.PathConstants;
import com.pelveren.lercenker.common.util.RequestObserver;
import com.pelveren.lercenker.main.liveData.EventLiveDataHolder;
import com.pelveren.lercenker.main.model.FileRepository;

import java.util.List;

import unnamed.FileEvent;
import unnamed.FileItem;
import unnamed.FileUtils2;
import unnamed.PagingListeners;

public class FileManagerPresenter extends DisposablePresenter<PagingListeners.ItemListener>
        implements PagingListeners.RangeListener {

    public FileManagerPresenter(PagingListeners.ItemListener view) {
        super(view);
    }
    /**
     * currentRange is not used. Every change restarts the chain of card state, then work mode,
     * then file list, for the camera folder of this type.
     */
    @Override
    public void onRangeChanged(int currentRange, final int type) {
        // 无论如何都需要加载文件列表。
        checkExternalCard(FileUtils2.getDirNames(type), type);
    }

    /**
     * <p/>加载内部文件（{@link PathConstants#INTERNAL_PATH}）或者外部文件（{@link PathConstants#EXTERNAL_PATH}）
     * <p/>根据传递的参数 type 进行参数选择。
     *
     * @param type                指定文件类型
     */
    public void loadFilesFromPath(final int type) {
        // Type 1 selects the external path; any other value, such as 0 or 2, selects the internal
        // path.
        String path = type == 1 ? PathConstants.EXTERNAL_PATH
                : PathConstants.INTERNAL_PATH;
        FileRepository.getInstance().loadFilesAsync(path, new RequestObserver<List<FileItem>>(true) {
            @Override
            protected void onSuccess(List<FileItem> fileItems) {
                // The same type picks both the path and the grouping, so the view gets items
                // grouped for the category it asked for.
                getView().onItemsLoaded(FileRepository.getInstance().getGroupedFiles(type, fileItems));
            }
                    // Failures are not reported, so the view keeps its previous list.
                    @Override
            protected void onFailure(Throwable e) {

            }
        }.subscribe(getDisposables()));
    }

    /**
     * 按目录加载设备中的文件列表。
     */
    final void loadFileList(String[] pathParams,
                            final int type) {
        // Package-private so that WorkModeCallback can call it at the end of the chain. Device
        // FileInfo entries become FileItem objects before they are grouped by type.
        UnifiedLink.getInstance().proxy().getFileListByDir(pathParams,
                new RequestObserver<List<FileInfo>>(true) {
                    @Override
                    protected void onFailure(Throwable e) {
             }
                    @Override
                    protected void onSuccess(List<FileInfo> fileInfos) {
                        List<FileItem> fileItems = FileRepository.getInstance().convertFileInfos(fileInfos);
                        getView().onItemsLoaded(FileRepository.getInstance().getGroupedFiles(type, fileItems));
                    }
                }.subscribe(getDisposables())
        );
    }

    /**
     * 检测外部卡状态
     */
    private void checkExternalCard(final String[] pathParams, final int type) {
        // The card check runs without a loading indicator; only the final list request in
        // loadFileList shows one.
        UnifiedLink.getInstance().proxy().getExternalCardState(new ExternalCardStateCallback(this, false, pathParams, type).subscribe(getDisposables()));
    }

    /**
     * 订阅文件更新。
     *
     * @param lifecycleOwner 可以用来订阅更新的 owner。
     */
    public void observeFileChanges(LifecycleOwner lifecycleOwner) {
        EventLiveDataHolder.getInstance()
                .getLiveData()
                .observe(
                        lifecycleOwner,
                        new Observer<FileEvent>() {
                            @Override
                            public void onChanged(FileEvent event) {
                                // Every event is forwarded unchanged; the view decides how an
                                // event affects the page.
                                getView().onStatusChanged(event);
                            }
                        });
    }

    public void stopObservingFiles(LifecycleOwner lifecycleOwner) {
        // Removes all observers this owner holds on the shared LiveData, not only the one added
        // above.
        EventLiveDataHolder.getInstance().getLiveData().removeObservers(lifecycleOwner);
    }
}

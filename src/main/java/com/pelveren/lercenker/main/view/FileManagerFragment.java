/*
 * Shows one list of files, picked by the data source and file type stored in its arguments, as a
 * two-column grid, and opens a photo or video viewer when an item is tapped. The presenter fills
 * the list through onItemsLoaded. Sources 0 and 1 load on every start, and source 2 loads once
 * when the view is built and again on pull-to-refresh. Selection and deletion are driven by
 * FileEvent messages that arrive in onStatusChanged, and the fragment answers by posting new
 * FileEvents to the shared EventLiveDataHolder. Viewer results come back through the two launchers
 * and remove or redraw rows in the adapter.
 */
package com.pelveren.lercenker.main.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelveren.lercenker.R;
import com.pelveren.lercenker.adapter.FileListAdapter;
import com.pelveren.lercenker.base.BaseMVPFragment;
import com.pelveren.lercenker.common.constant.PathConstants;
import com.pelveren.lercenker.common.view.CustomRecyclerView;
import com.pelveren.lercenker.main.contract.PhotoBrowseResultContract;
import com.pelveren.lercenker.main.contract.VideoPlaybackResultContract;
import com.pelveren.lercenker.main.liveData.EventLiveDataHolder;
import com.pelveren.lercenker.main.presenter.FileManagerPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.BrowseOutput;
import unnamed.FileDetail;
import unnamed.FileEvent;
import unnamed.FileItem;
import unnamed.FileUtils2;
import unnamed.PagingListeners;
import unnamed.PhotoBrowseRequest;
import unnamed.VideoPlaybackInput;

public class FileManagerFragment extends BaseMVPFragment<PagingListeners.ItemListener, FileManagerPresenter>
        implements PagingListeners.ItemListener, SwipeRefreshLayout.OnRefreshListener,
        FileListAdapter.ItemClickListener, FileListAdapter.SelectionListener {
    /**
     * Bundle keys written by newInstance; onCreate reads back the same strings.
     */
    private static final String dataSourceKey = "data_source";
    private static final String fileTypeKey = "file_type";
    private SwipeRefreshLayout refreshLayout;
    private CustomRecyclerView recyclerView;
    private FileListAdapter adapter;
    private ActivityResultLauncher<PhotoBrowseRequest> photoBrowseLauncher;
    private ActivityResultLauncher<VideoPlaybackInput> videoPlaybackLauncher;
    private View rootView;
    /**
     * Together with fileType, this picks which list this instance shows. Both stay 0 when no
     * arguments were set, and onStatusChanged drops every event whose pair differs.
     */
    private int dataSource;
    private int fileType;

    /**
     * Sends the clicked adapter position with the item's resolved details to the video screen.
     */
    private void openVideoPlayback(int index, FileItem item) {
        VideoPlaybackInput input = new VideoPlaybackInput(index, buildFileItem(item));
        videoPlaybackLauncher.launch(input);
    }

    private void initViews() {
        refreshLayout = rootView.findViewById(R.id.swiper_refresh_layout);
        refreshLayout.setOnRefreshListener(this);

        recyclerView = rootView.findViewById(R.id.recycler_file_list);
        // Uses two columns. Data rows take one span each so two sit side by side, while every
        // other view type, and any position past the end, takes the full width. Example: a
        // non-data row at position 0 gets 2 and fills its row, then data rows at 1 and 2 get 1
        // each and share the next row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position < adapter.getItemCount() && adapter.getItemViewType(position) == FileListAdapter.TYPE_DATA ? 1 : 2;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * A null output is ignored. A delete result removes the row at the returned position, and a
     * download result redraws the whole list, unlike handleVideoResult, which redraws only that
     * row.
     */
    private void handlePhotoResult(BrowseOutput output) {
        if (output == null) {
            return;
        }
        if (output.isDeleteEvent()) {
            adapter.removeItem(output.getPosition());
        } else if (output.isDownloadEvent()) {
            adapter.notifyDataSetChanged();
        }
    }

    private void handleVideoResult(BrowseOutput output) {
        if (output == null) {
            return;
        }
        if (output.isDeleteEvent()) {
            adapter.removeItem(output.getPosition());
        } else if (output.isDownloadEvent()) {
            adapter.notifyItemChanged(output.getPosition());
        }
    }

    /**
     * Sources 0 and 1 load from storage by file type, and source 2 goes through onRangeChanged
     * with both values. Any other source loads nothing.
     */
    private void reloadFiles() {
        if (dataSource == 0 || dataSource == 1) {
            mPresenter.loadFilesFromPath(fileType);
        } else if (dataSource == 2) {
            mPresenter.onRangeChanged(dataSource, fileType);
        }
    }

    /**
     * Both values are kept in the arguments Bundle, which the framework hands back when it
     * recreates the fragment.
     */
    static FileManagerFragment newInstance(int dataSource, int fileType) {
        FileManagerFragment fragment = new FileManagerFragment();
        Bundle args = new Bundle();
        args.putInt(dataSourceKey, dataSource);
        args.putInt(fileTypeKey, fileType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called from onCreateView. Each result is passed to its handler above, which updates the
     * adapter.
     */
    private void registerLaunchers() {
        photoBrowseLauncher = registerForActivityResult(
                new PhotoBrowseResultContract(),
                result -> handlePhotoResult(result)
        );

        videoPlaybackLauncher = registerForActivityResult(
                new VideoPlaybackResultContract(),
                result -> handleVideoResult(result)
        );
    }

    private void initAdapter() {
        adapter = new FileListAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds the viewer description. For source 2 the item's path is the remote url, and a local
     * copy is looked up by file name in a folder chosen by file type: types 0 and 2 in VIDEO_DIR
     * (2 is also marked processed), 1 in PHOTO_DIR, and 3 in EXTRA_VIDEO_DIR. Any other type finds
     * no copy. Other sources count as local, with the item's url as the local path and no remote
     * url.
     */
    private FileDetail buildFileItem(FileItem item) {
        String remoteUrl = null;
        String localUrl = null;
        boolean hasLocal = false;
        boolean isProcessed = false;
        boolean isRemote = false;

        if (item.getDataSource() == 2) {
            isRemote = true;
            remoteUrl = item.getFilePath();
            File savePath = null;
            switch (item.getFileType()) {
                case 0:
                    savePath = new File(PathConstants.VIDEO_DIR, item.getFileName());
                    break;
                case 2:
                    savePath = new File(PathConstants.VIDEO_DIR, item.getFileName());
                    isProcessed = true;
                    break;
                case 1:
                    savePath = new File(PathConstants.PHOTO_DIR, item.getFileName());
                    break;
                case 3:
                    savePath = new File(PathConstants.EXTRA_VIDEO_DIR, item.getFileName());
                    break;
            }
            // A downloaded copy is used when present, otherwise the item's own url
            hasLocal = savePath != null && savePath.exists();
            localUrl = hasLocal ? savePath.getPath() : null;
        } else {
            localUrl = item.getUrl();
            hasLocal = true;
        }

        // The sixth value is the path to show or play. Example: a remote type-1 item whose file
        // already exists in PHOTO_DIR gets that file path; without the file it gets its own url.
        return new FileDetail(
                item.getFileName(),
                isRemote,
                remoteUrl,
                hasLocal,
                localUrl,
                hasLocal ? localUrl : item.getUrl(),
                isProcessed,
                item.getSize(),
                item.getDataSource()
        );
    }

    /**
     * Does nothing on an empty list. targetIndex is the adapter position of the tapped row.
     */
    private void launchPhotoBrowse(int targetIndex) {
        if (adapter.getItems().isEmpty()) {
            return;
        }

        // Non-file entries (item type other than 1) keep their position as null
        List<FileDetail> details = new ArrayList<>();
        for(FileItem item : adapter.getItems()) {
            details.add(item.getItemType() == FileListAdapter.TYPE_DATA ? buildFileItem(item) : null);
        }

        PhotoBrowseRequest request = new PhotoBrowseRequest(targetIndex, details);
        photoBrowseLauncher.launch(request);
    }

    @Override
    public void onItemClick(int position, FileItem item) {
        switch (item.getFileType()) {
            case 0:
                openVideoPlayback(position, item);
                return;
            case 1:
                launchPhotoBrowse(position);
                return;
            case 2:
            case 3:
                openVideoPlayback(position, item);
                return;
        }
    }

    @Override
    public void onItemsLoaded(List<FileItem> fileList) {
        if (fileList == null) {
            return;
        }
        adapter.setItems(fileList);
        adapter.setItemClickListener(this);
        adapter.setSelectionListener(this);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStatusChanged(FileEvent event) {
        int eventType;
        if (dataSource != event.getDataSource() || fileType != event.getFileType()) {
            return;
        }

        eventType = event.getEventType();
        if (eventType != 1 && eventType != 2) {
            // Type 3 switches selection mode by the event flag and replies with type 9. When the
            // adapter holds exactly one item, the mode is forced off, refresh is enabled again and
            // the reply flag is true. Otherwise pull-to-refresh is disabled while selecting and
            // the reply flag is false.
            if (eventType == 3) {
                FileEvent emptyEvent;
                if (adapter.getItemCount() != 1) {
                    emptyEvent = new FileEvent(fileType, dataSource, 9, false);
                    refreshLayout.setEnabled(!event.getFlag());
                    adapter.setSelectionMode(event.getFlag());
                } else {
                    emptyEvent = new FileEvent(fileType, dataSource, 9, true);
                    refreshLayout.setEnabled(true);
                    adapter.setSelectionMode(false);
                }

                EventLiveDataHolder.getInstance().postEvent(emptyEvent);
                return;
            } else if (eventType == 4) {
                adapter.selectAllItems(event.getFlag());
                return;
            } else if (eventType == 7) {
                if (event.getFlag() && dataSource != 2) {
                    List<FileItem> selectedItems = adapter.getSelectedItems();
                    Object[] paths = new Object[selectedItems.size()];
                    for (int i = 0; i < paths.length; ++i) {
                        paths[i] = selectedItems.get(i).getUrl();
                    }
                    FileUtils2.deleteFiles(getContext(), paths);
                }

                adapter.deleteSelected(event.getFlag());
                FileEvent deleteEvent = new FileEvent(fileType, dataSource, 8);
                EventLiveDataHolder.getInstance().postEvent(deleteEvent);
                return;
            } else {
                return;
            }
        } else {
            FileEvent countEvent = new FileEvent(fileType, dataSource, 6, adapter.getSelectedItems());
            EventLiveDataHolder.getInstance().postEvent(countEvent);
        }
    }

    @Override
    public void onSelectionChanged(boolean selected) {
        FileEvent event = new FileEvent(fileType, dataSource, 5, selected);
        EventLiveDataHolder.getInstance().postEvent(event);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            dataSource = getArguments().getInt("data_source");
            fileType = getArguments().getInt("file_type");
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_file_manager, container, false);
        initViews();
        initAdapter();
        registerLaunchers();
        if (dataSource == 2) {
            reloadFiles();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(false);
        reloadFiles();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenter.observeFileChanges(requireActivity());
        if (dataSource == 0 || dataSource == 1) {
            reloadFiles();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        mPresenter.stopObservingFiles(requireActivity());
    }

    @Override
    @NonNull
    protected FileManagerPresenter createPresenter() {
        return new FileManagerPresenter(this);
    }
}

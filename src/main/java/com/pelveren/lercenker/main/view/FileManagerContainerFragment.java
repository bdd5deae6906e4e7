/*
 * Hosts a tabbed pager of FileManagerFragment pages for one data source, 0, 1 or 2, taken from the
 * arguments. It drives the pages' shared edit mode, select-all, download and delete by posting
 * FileEvent objects on EventLiveDataHolder. The presenter answers through the StateListener
 * methods: onMetadataUpdated rebuilds one page per category key and reattaches the tab mediator,
 * onStatusChanged handles events whose data source and category match the current ones, and
 * onBlocksLoaded shows the download dialog. A footer click first stores pendingAction and asks for
 * the selection; the matching type 6 reply then uses that stored action. File observation runs
 * between onStart and onStop.
 */
package com.pelveren.lercenker.main.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager2.widget.ViewPager2;

import com.pelveren.android.androidfit.MediaFiles;
import com.pelveren.android.base.logger.Logger;
import com.pelveren.lercenker.R;
import com.pelveren.lercenker.adapter.ViewPager2FragmentStateAdapter;
import com.pelveren.lercenker.base.BaseMVPFragment;
import com.pelveren.lercenker.common.dialog.ConfirmDialog;
import com.pelveren.lercenker.common.dialog.DownloadDialog;
import com.pelveren.lercenker.common.view.ViewClickListener;
import com.pelveren.lercenker.main.liveData.EventLiveDataHolder;
import com.pelveren.lercenker.main.presenter.FileManagerContainerPresenter;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.DataSourceListeners;
import unnamed.DownloadItem;
import unnamed.FileEvent;
import unnamed.ToastUtils;

public class FileManagerContainerFragment extends BaseMVPFragment<DataSourceListeners.StateListener, FileManagerContainerPresenter>
        implements DataSourceListeners.StateListener {
    private static final String DATA_SOURCE_KEY = "data_source";

    /**
     * Set once in onCreate; it stays 0 when the fragment has no arguments.
     */
    private int dataSource;
    /**
     * The category that events are addressed to. It is updated only when the edit checkbox
     * changes, from the selected tab's tag, so it is 0 until then.
     */
    private int category;
    private CheckBox editCheckBox;
    private LinearLayout footerLayout;
    private AppCompatTextView selectAllText;
    private RelativeLayout downloadLayout;
    private RelativeLayout deleteLayout;
    private ImageView cropButton;
    private ImageView backButton;
    private AppCompatTextView titleText;

    private ViewPager2 viewPager;
    private TabLayout tabLayout;
    private View rootView;
    /**
     * Given to the pager adapter in setupViews; onMetadataUpdated clears and refills this list and
     * then notifies the adapter.
     */
    private List<FileManagerFragment> fragments = new ArrayList<>();
    private TabLayoutMediator tabMediator;
    /**
     * Download and delete store pendingAction before posting, so the later type 6 reply knows what
     * to do with the selected files.
     */
    @SuppressLint("NonConstantResourceId")
    private final ViewClickListener clickHandler = new ViewClickListener() {
        @Override
        protected void onViewClick(View v) {
            FileEvent event;
            switch (v.getId()) {
                case R.id.iv_file_header_crop:
                    // Navigates only when hosted by HomeActivity; in other hosts the crop click
                    // does nothing.
                    if (getActivity() != null && getActivity() instanceof HomeActivity)
                        ((HomeActivity) getActivity()).navigateTo("ProcessedFragment");
                    break;
                case R.id.rl_file_footer_download:
                    pendingAction = 1;
                    event = new FileEvent(category, dataSource, pendingAction);
                    EventLiveDataHolder.getInstance().postEvent(event);
                    break;
                case R.id.rl_file_footer_delete:
                    pendingAction = 2;
                    event = new FileEvent(category, dataSource, pendingAction);
                    EventLiveDataHolder.getInstance().postEvent(event);
                    break;
                case R.id.rl_file_footer_all:
                    // The label currently shown decides the direction. For example, while it reads
                    // select all, the click posts type 4 with true and switches the label to
                    // unselect all.
                    if (selectAllText.getText().toString().equals(getString(R.string.file_footer_select_all))) {
                        event = new FileEvent(category, dataSource, 4, true);
                        selectAllText.setText(R.string.file_footer_unselect_all);
                    } else {
                        event = new FileEvent(category, dataSource, 4, false);
                        selectAllText.setText(R.string.file_footer_select_all);
                    }
                    EventLiveDataHolder.getInstance().postEvent(event);
                    break;
                case R.id.iv_file_header_back:
                    requireActivity().onBackPressed();
                    break;
            }
        }

    };
    /**
     * Edit mode applies to the tab selected when the box changes: that tab's tag becomes the
     * category, and type 3 is posted with the checked state. A tab with no tag, for example before
     * the tabs are built, posts nothing.
     */
    private final CompoundButton.OnCheckedChangeListener checkedListener = (buttonView, isChecked) -> {
        TabLayout.Tab tab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
        if (tab != null && tab.getTag() != null) {
            category = (int) tab.getTag();
            FileEvent event = new FileEvent(category, dataSource, 3, isChecked);
            EventLiveDataHolder.getInstance().postEvent(event);
        } else {
            Logger.t("Lercenker").e("get null tab view or tag");
        }
    };

    private DownloadDialog downloadDialog;
    /**
     * Any dismissal posts type 8, which onStatusChanged answers by unchecking edit mode.
     */
    private DownloadDialog.DismissListener downloadDialogListener = new DownloadDialog.DismissListener() {
        @Override
        public void onDismissed(boolean confirm) {
            FileEvent event = new FileEvent(category, dataSource, 8);
            EventLiveDataHolder.getInstance().postEvent(event);
        }
    };
    private ConfirmDialog confirmDialog;
    /**
     * 1 means download and 2 means delete; it keeps its value after the action and is 0 before any
     * footer click.
     */
    private int pendingAction;
    private SelectionListener selectionListener;

    /**
     * Must run after rootView is inflated. It binds the views and wires every header and footer
     * click to clickHandler and the edit box to checkedListener.
     */
    private void initViews() {
        confirmDialog = new ConfirmDialog(requireContext());
        cropButton = rootView.findViewById(R.id.iv_file_header_crop);
        backButton = rootView.findViewById(R.id.iv_file_header_back);
        titleText = rootView.findViewById(R.id.tv_file_header_title);
        editCheckBox = rootView.findViewById(R.id.cb_file_header_edit);
        tabLayout = rootView.findViewById(R.id.tl_file_tabs);
        tabLayout.setTabTextColors(Color.GRAY, Color.WHITE);
        viewPager = rootView.findViewById(R.id.viewpager_file);
        footerLayout = rootView.findViewById(R.id.ll_file_footer);
        RelativeLayout selectAllLayout = rootView.findViewById(R.id.rl_file_footer_all);
        downloadLayout = rootView.findViewById(R.id.rl_file_footer_download);
        deleteLayout = rootView.findViewById(R.id.rl_file_footer_delete);
        selectAllText = rootView.findViewById(R.id.btn_file_footer_all);

        cropButton.setOnClickListener(clickHandler);
        backButton.setOnClickListener(clickHandler);
        editCheckBox.setOnCheckedChangeListener(checkedListener);
        selectAllLayout.setOnClickListener(clickHandler);
        downloadLayout.setOnClickListener(clickHandler);
        deleteLayout.setOnClickListener(clickHandler);
    }

    /**
     * Runs as the confirm action of the delete dialog, handing the selected files to the presenter
     * under the current category and data source.
     */
    private void performFooterAction(FileEvent event) {
        mPresenter.onItemsAdded(requireActivity(), category, dataSource, event.getFiles());
    }

    /**
     * Maps the category key at the tab's position to a title: 0 video, 1 photo, 2 evideo, 3 cut.
     * An unknown key leaves the tab with no text and no tag, so turning on edit mode while that
     * tab is selected posts nothing.
     */
    private void setTabTitle(List list, TabLayout.Tab tab, int position) {
        int type = (int) list.get(position);
        String title;
        switch (type) {
            case 0:
                title = getString(R.string.file_tab_title_video);
                break;
            case 1:
                title = getString(R.string.file_tab_title_photo);
                break;
            case 2:
                title = getString(R.string.file_tab_title_evideo);
                break;
            case 3:
                title = getString(R.string.file_tab_title_cut);
                break;
            default:
                title = null;
        }
        if (!TextUtils.isEmpty(title)) {
            tab.setText(title);
            tab.setTag(list.get(position));
        }
    }

    /**
     * The source goes into the arguments, so it survives recreation and is read back in onCreate.
     */
    static FileManagerContainerFragment newInstance(int source) {
        FileManagerContainerFragment instance = new FileManagerContainerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(DATA_SOURCE_KEY, source);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Each source shows its own controls: 0 is local normal with crop and delete, 1 is processed
     * with back and delete and no tabs, 2 is device with back and download. Any other value only
     * sets the adapter.
     */
    private void setupViews() {
        ViewPager2FragmentStateAdapter adapter = new ViewPager2FragmentStateAdapter(this, fragments);
        viewPager.setAdapter(adapter);
        switch (dataSource) {
            case 0:
                titleText.setText(getString(R.string.file_head_title_local_normal));
                cropButton.setVisibility(View.VISIBLE);
                deleteLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                titleText.setText(getString(R.string.file_head_title_local_processed));
                backButton.setVisibility(View.VISIBLE);
                deleteLayout.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.GONE);
                break;
            case 2:
                titleText.setText(getString(R.string.file_head_title_device));
                backButton.setVisibility(View.VISIBLE);
                downloadLayout.setVisibility(View.VISIBLE);
                break;
            default:
        }
    }

    /**
     * Used to lock or unlock tab switching as edit mode turns on or off.
     */
    private void setTabsEnabled(boolean enabled) {
        int count = tabLayout.getTabCount();
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.view.setEnabled(enabled);
            }
        }
    }

    /**
     * Returns true only when edit mode was on and is now off, so the host can consume a back
     * press. Unchecking also runs checkedListener, which posts its own type 3 event.
     */
    public boolean cancelEditMode() {
        if (editCheckBox != null && editCheckBox.isChecked()) {
            editCheckBox.setChecked(false);
            FileEvent event = new FileEvent(category, dataSource, 3, false);
            EventLiveDataHolder.getInstance().postEvent(event);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Does nothing until onMetadataUpdated has produced at least one page; after that it refreshes
     * only the first page.
     */
    public void refreshFirstFragment() {
        if (fragments != null && fragments.size() > 0) {
            fragments.get(0).onRefresh();
        }
    }

    public interface SelectionListener {
        void onEditModeChanged(boolean enable);
    }

    @Override
    @NonNull
    protected FileManagerContainerPresenter createPresenter() {
        return new FileManagerContainerPresenter(this);
    }

    void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    /**
     * The dialog is created once and reused with each new item list; a null or empty list shows a
     * toast instead. Type 10 is posted in both cases.
     */
    @Override
    public void onBlocksLoaded(List<DownloadItem> results) {
        if (results != null && results.size() != 0) {
            if (downloadDialog == null) {
                downloadDialog = new DownloadDialog(getContext());
                downloadDialog.setDismissListener(downloadDialogListener);
            }
            downloadDialog.setDownloadItems(results);
            downloadDialog.show();
        } else {
            ToastUtils.showCharSequence(getString(R.string.download_no_task));
        }
        FileEvent event = new FileEvent(category, dataSource, 10);
        EventLiveDataHolder.getInstance().postEvent(event);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            dataSource = getArguments().getInt(DATA_SOURCE_KEY);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_file_manager_container, container, false);
        initViews();
        setupViews();
        // Asks the presenter for this source's data only after the pager and tabs exist, since the
        // replies rebuild them.
        mPresenter.onPositionChanged(dataSource);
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
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with stopObservingFiles in onStop, so observation runs only while the fragment is
        // started.
        mPresenter.observeFileChanges(requireActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        mPresenter.stopObservingFiles(requireActivity());
    }

    /**
     * The host forwards activity results here; only an OK result for the media delete request
     * posts type 7 with true.
     */
    public void onFileActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == MediaFiles.REQUEST_CODE_DELETE && resultCode == Activity.RESULT_OK) {
            FileEvent event = new FileEvent(category, dataSource, 7, true);
            EventLiveDataHolder.getInstance().postEvent(event);
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        FileEvent event = new FileEvent(category, dataSource, 7, isLoading);
        EventLiveDataHolder.getInstance().postEvent(event);
    }

    /**
     * Builds one page per map key in the map's iteration order and keeps the keys in that same
     * order for the tab titles, so tab i shows the key of page i. For example, keys {0, 1} give a
     * Video page and a Photo page. The old mediator is detached before the adapter is notified,
     * and a new one is attached to rebuild the tabs.
     */
    @Override
    public void onMetadataUpdated(Map<Integer, String> map) {
        fragments.clear();
        for (Map.Entry<Integer, String> entry : map.entrySet()) {
            Integer key = entry.getKey();
            fragments.add(FileManagerFragment.newInstance(dataSource, key));
        }
        if (tabMediator != null) {
            tabMediator.detach();
        }
        viewPager.getAdapter().notifyDataSetChanged();
        List list = new ArrayList(map.keySet());
        tabMediator = new TabLayoutMediator(tabLayout, viewPager, (tab, position)
                -> setTabTitle(list, tab, position));
        tabMediator.attach();
    }

    @Override
    public void onStatusChanged(FileEvent event) {
        // Events from pages for any other source or category are ignored.
        if (dataSource == event.getDataSource() && category == event.getFileType()) {
            switch (event.getEventType()) {
                case 9:
                    // If the flag reports an empty page while edit mode is on, edit mode is turned
                    // off with a toast. Otherwise the screen switches into or out of editing to
                    // match the checkbox.
                    if (event.getFlag() && editCheckBox.isChecked()) {
                        ToastUtils.showCharSequence(getString(R.string.file_empty));
                        editCheckBox.setChecked(false);
                    } else {
                        boolean enable = editCheckBox.isChecked();
                        if (selectionListener != null) {
                            selectionListener.onEditModeChanged(enable);
                        }
                        setTabsEnabled(!enable);
                        cropButton.setEnabled(!enable);
                        viewPager.setUserInputEnabled(!enable);
                        footerLayout.setVisibility(enable ? View.VISIBLE : View.GONE);
                        selectAllText.setText(getString(R.string.file_footer_select_all));
                        // On device files, delete is hidden for category 2 and shown for every
                        // other category.
                        if (dataSource == 2) {
                            if (category == 2) {
                                deleteLayout.setVisibility(View.GONE);
                            } else {
                                deleteLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
                case 6:
                    // Type 6 carries the selected files. Delete asks for confirmation before
                    // performFooterAction runs; download passes the files straight to the
                    // presenter. An empty selection only shows a toast.
                    if (event.getFiles().size() > 0) {
                        if (pendingAction == 2) {
                            confirmDialog.setMessage(getString(R.string.dialog_confirm_message_delete));
                            confirmDialog.setOnConfirmListener(() -> performFooterAction(event));
                            confirmDialog.show();
                        } else if (pendingAction == 1) {
                            mPresenter.onItemsLoaded(event.getFiles());
                        }
                    } else {
                        ToastUtils.showCharSequence(getString(R.string.file_no_selected));
                    }
                    break;
                case 5:
                    // Type 5 reports whether every item is selected, and the label is set to
                    // match.
                    if (event.getFlag()) {
                        selectAllText.setText(getString(R.string.file_footer_unselect_all));
                    } else {
                        selectAllText.setText(getString(R.string.file_footer_select_all));
                    }
                    break;
                case 8:
                    editCheckBox.setChecked(false);
                    break;
                default:
            }
        }
    }
}

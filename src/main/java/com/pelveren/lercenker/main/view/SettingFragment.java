/*
 * Builds the settings menu. Menu rows open other screens through HomeActivity.navigateTo using
 * string keys, the cache row shows the combined internal and external cache size and clears both
 * after confirmation, and the version row shows a fixed string. Both labels are refreshed in
 * onResume, so coming back from another screen shows current values. Five taps on the title run a
 * check against a log path under public Downloads and toast either that path or the text false.
 */
package com.pelveren.lercenker.main.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.pelveren.lercenker.R;
import com.pelveren.lercenker.base.BaseMVPFragment;
import com.pelveren.lercenker.common.dialog.ConfirmDialog;
import com.pelveren.lercenker.common.view.MenuItemView;
import com.pelveren.lercenker.common.view.ViewClickListener;
import com.pelveren.lercenker.main.presenter.DefaultPresenter;

import java.io.File;

import unnamed.DeviceFileContract;
import unnamed.FileUtils2;
import unnamed.StorageUtils;
import unnamed.ToastUtils;

/**
 * 系统设置页面
 *
 */
public class SettingFragment extends BaseMVPFragment<DeviceFileContract.DeviceFileView, DefaultPresenter>
        implements DeviceFileContract.DeviceFileView, View.OnClickListener {

    /**
     * Created once in onCreateView and reused; the title and confirm action are set again on each
     * clear-cache click.
     */
    private ConfirmDialog confirmDialog;
    private MenuItemView clearCacheItem;
    private MenuItemView appVersionItem;
    /**
     * Internal cache directory captured in onCreateView; the external cache directory is looked up
     * again on each use.
     */
    private File cacheDir;
    private final int tapThreshold = 5;
    /**
     * Counts down from tapThreshold on each title tap and is reset to it when it reaches zero.
     */
    private int tapCount = tapThreshold;

    private ViewClickListener clearCacheListener = new ViewClickListener() {
        private void onConfirmClear() {
            // The label refreshes only when both deletes succeed. && skips the external delete
            // when the internal one fails, and the label then keeps its old value.
            if (FileUtils2.deleteDirectory(getContext().getCacheDir()) && FileUtils2
                    .deleteDirectory(requireActivity().getExternalCacheDir())) {
                clearCacheItem.setContentText(getCacheSize());
            }
        }

        @Override
        protected void onViewClick(View v) {
            if (v.getId() == R.id.miv_menu_item_clear_cache) {
                confirmDialog.setTitle(getString(R.string.set_confirm_dialog_message_clear_cache));
                confirmDialog.setOnConfirmListener(() -> onConfirmClear());
                confirmDialog.show();
            }
        }
    };

    /**
     * Adds the internal and external cache directory sizes, then formats the sum with
     * FileUtils2.formatSize.
     */
    private String getCacheSize() {
        return FileUtils2.formatSize(
                FileUtils2.getDirSize(cacheDir) + FileUtils2.getDirSize(requireActivity().getExternalCacheDir()));
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.miv_menu_item_privacy_policy:
                ((HomeActivity) requireActivity()).navigateTo("PolicyFragment");
                break;
            case R.id.miv_menu_item_user_agreement:
                ((HomeActivity) requireActivity()).navigateTo("UserFragment");
                break;
            case R.id.miv_menu_item_faq:
                ((HomeActivity) requireActivity()).navigateTo("FaqFragment");
                break;
            case R.id.miv_menu_item_muit_language:
                ((HomeActivity) requireActivity()).navigateTo("MuitLanguageFragment");
                break;
            case R.id.tv_setting:
                // Tapping the title five times exports the error logs to Downloads
                tapCount--;
                // Example: taps one to four bring the count from 5 down to 1, and the fifth tap
                // reaches 0, resets the count to 5 and runs the check, so the next five taps fire
                // again.
                if (tapCount == 0) {
                    tapCount = tapThreshold;
                    if (getContext() != null) {
                        // The toast shows the path relative to Downloads when canAccess succeeds
                        // for the storage root and the full path under public Downloads; otherwise
                        // it shows the text false.
                        String internalPath = File.separator + "GMXP9/Log/Error";
                        ToastUtils.showCharSequence((FileUtils2.canAccess(
                                StorageUtils.getStorageRoot(getContext()),
                                Environment.getExternalStoragePublicDirectory(
                                        Environment
                                                .DIRECTORY_DOWNLOADS).getAbsolutePath()
                                        + internalPath)
                                ? Environment.DIRECTORY_DOWNLOADS + internalPath
                                : "false"));
                    }
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentSetting = inflater.inflate(R.layout.fragment_setting, container, false);
        confirmDialog = new ConfirmDialog(requireActivity());
        appVersionItem = fragmentSetting.findViewById(R.id.miv_menu_item_app_version);
        clearCacheItem = fragmentSetting.findViewById(R.id.miv_menu_item_clear_cache);
        fragmentSetting.findViewById(R.id.miv_menu_item_muit_language).setOnClickListener(this);
        View userAgreementButton = fragmentSetting.findViewById(R.id.miv_menu_item_user_agreement);
        View faqButton = fragmentSetting.findViewById(R.id.miv_menu_item_faq);
        View privacyPolicyButton = fragmentSetting.findViewById(R.id.miv_menu_item_privacy_policy);
        View logExportBtn = fragmentSetting.findViewById(R.id.tv_setting);
        userAgreementButton.setOnClickListener(this);
        faqButton.setOnClickListener(this);
        privacyPolicyButton.setOnClickListener(this);
        logExportBtn.setOnClickListener(this);

        // Stored here so getCacheSize can run from onResume and again after a clear.
        cacheDir = getContext().getCacheDir();
        clearCacheItem.setOnClickListener(clearCacheListener);
        return fragmentSetting;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on every resume, since the cache can change while other screens are shown.
        clearCacheItem.setContentText(getCacheSize());
        appVersionItem.setContentText("1.0.5");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @NonNull
    @Override
    protected DefaultPresenter createPresenter() {
        return new DefaultPresenter(this);
    }
}

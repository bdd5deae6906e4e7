/*
 * Shows the device's files through a FileManagerContainerFragment with data source 2. Going back
 * returns to PreviewActivity in the work mode this screen was opened with. The mode comes from the
 * starting intent and defaults to recording. A back press first leaves the container's edit mode
 * if it is on; only a later back press navigates away. Losing the network connection shows a toast
 * and closes the screen.
 */
package com.pelveren.lercenker.main.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.android.corebase.unifiedlink.constant.CommandConstant;
import com.pelveren.lercenker.R;
import com.pelveren.lercenker.base.BaseConnectableActivity;
import com.pelveren.lercenker.main.presenter.DefaultPresenter;

import unnamed.DeviceFileContract;
import unnamed.ToastUtils;

public class DeviceFileActivity extends BaseConnectableActivity<DeviceFileContract.DeviceFileView, DefaultPresenter> implements DeviceFileContract.DeviceFileView {
    /**
     * Default used when no intent extra is present; it is sent back to PreviewActivity on back
     * press.
     */
    private int workMode = CommandConstant.WorkMode.RECORDING;
    private FileManagerContainerFragment fileContainer;

    @NonNull
    @Override
    protected DefaultPresenter createPresenter() {
        return new DefaultPresenter(this);
    }

    @Override
    public void onBackPressed() {
        // cancelEditMode returns true when it has just turned edit mode off, and that consumes
        // this back press.
        if (!fileContainer.cancelEditMode()) {
            Intent intent = new Intent(DeviceFileActivity.this, PreviewActivity.class);
            intent.putExtra("extra_force_work_mode", true);
            intent.putExtra("extra_target_work_mode", workMode);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_file);
        // Looks for an existing container first, so that after recreation the fragment restored by
        // the fragment manager is reused instead of a second one being added.
        fileContainer = (FileManagerContainerFragment) getSupportFragmentManager().findFragmentById(R.id.fl_device_file_page_container);
        if (fileContainer == null) {
            // Source 2 makes the container show the device-file title, the back button and the
            // download footer.
            fileContainer = FileManagerContainerFragment.newInstance(2);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_device_file_page_container, fileContainer).commit();
        }
        readWorkModeExtra();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onNetworkChanged(boolean connected) {
        super.onNetworkChanged(connected);
        if (!connected) {
            ToastUtils.showCharSequence(getString(R.string.wifi_disconnected));
            finish();
        }
    }

    private void readWorkModeExtra() {
        if (getIntent() != null) {
            // With no extra present, the recording default is kept.
            workMode = getIntent().getIntExtra("extra_target_work_mode", CommandConstant.WorkMode.RECORDING);
        } else {
            Logger.t("Lercenker").warn("device file activity page get null intent");
        }
    }
}

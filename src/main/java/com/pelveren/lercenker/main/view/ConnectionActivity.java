/*
 * Shows a spinning Wi-Fi image while the presenter connects to the device. On success it opens
 * PreviewActivity forced into recording mode; on failure it shows a toast. Both outcomes close
 * this screen. A connection attempt starts every time the activity resumes, and the activity
 * finishes itself whenever it is stopped, so it never stays in the back stack.
 */
package com.pelveren.lercenker.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.pelveren.android.corebase.unifiedlink.constant.CommandConstant;
import com.pelveren.lercenker.R;
import com.pelveren.lercenker.base.BaseMVPActivity;
import com.pelveren.lercenker.main.presenter.ConnectionPresenter;

import unnamed.ConnectionContract;
import unnamed.ToastUtils;

public class ConnectionActivity extends BaseMVPActivity<ConnectionContract.ConnectionView, ConnectionPresenter> implements ConnectionContract.ConnectionView {
    private ImageView wifiBgImage;

    @NonNull
    @Override
    protected ConnectionPresenter createPresenter() {
        return new ConnectionPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connection);
        wifiBgImage = findViewById(R.id.connection_wifi_bg_img);
        //添加wifi背景图片动画
        Animation mRotation = AnimationUtils.loadAnimation(this, R.anim.rotation);
        // A linear interpolator keeps the rotation at constant speed instead of easing at the
        // start and end of each cycle.
        mRotation.setInterpolator(new LinearInterpolator());
        wifiBgImage.setAnimation(mRotation);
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
        // Restarts the animation attached in onCreate, so the image spins again before each new
        // connection attempt.
        wifiBgImage.getAnimation().start();
        mPresenter.connectDevice(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        wifiBgImage.getAnimation().cancel();
        wifiBgImage.clearAnimation();
        // Finishing on stop means that leaving the screen abandons the connection screen instead
        // of returning to it later.
        finish();
    }

    @Override
    public void onConnectSuccess() {
        wifiBgImage.getAnimation().cancel();
        Intent intent = new Intent(ConnectionActivity.this, PreviewActivity.class);
        // These extras tell PreviewActivity to force the device's work mode to recording.
        intent.putExtra("extra_force_work_mode", true);
        intent.putExtra("extra_target_work_mode", CommandConstant.WorkMode.RECORDING);
        startActivity(intent);
        finish();
    }

    @Override
    public void onConnectionError(Throwable exception) {
        // Cancelled before finishing so the spinner stops with the failure toast.
        wifiBgImage.getAnimation().cancel();
        ToastUtils.showCharSequence(getString(R.string.connect_fail));
        finish();
    }
}

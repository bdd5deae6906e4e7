/*
 * Shows a splash layout and opens HomeActivity after 2 s. The timer is created in onStart and torn
 * down in onStop, which also finishes this screen, so the splash never returns to the back stack.
 */
package com.pelveren.lercenker.main.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.pelveren.lercenker.R;
import com.pelveren.lercenker.base.BaseMVPActivity;
import com.pelveren.lercenker.main.presenter.DefaultPresenter;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.DeviceFileContract;

public class WelcomeActivity extends BaseMVPActivity<DeviceFileContract.DeviceFileView, DefaultPresenter> implements DeviceFileContract.DeviceFileView {
    private Timer timer;
    private TimerTask timerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        /*避免从桌面启动重复创建实例*/
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        setContentView(R.layout.activity_welcome);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // A new Timer is made on each start because onStop cancels the previous one.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread.
                startActivity(new Intent(WelcomeActivity.this, HomeActivity.class));
            }
        };
        timer.schedule(timerTask, 2000);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Cancelling here stops a pending launch if the user leaves within the 2 s.
        timer.cancel();
        timer = null;
        timerTask.cancel();
        timerTask = null;
        // Finishing on stop removes the splash once HomeActivity covers it or the app is left.
        finish();
    }

    @Override
    public void onBackPressed() {
        //闪屏时，不能退出
    }

    @NonNull
    @Override
    protected DefaultPresenter createPresenter() {
        return new DefaultPresenter(this);
    }
}

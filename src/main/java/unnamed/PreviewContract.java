/*
 * Declares the two sides of the live preview screen. The presenter methods are what the screen
 * calls to load the stream, read device status, take pictures, record and switch work modes. The
 * view methods are the callbacks through which results come back, such as record state,
 * resolution, card state and tips.
 */
package unnamed;

import android.content.Context;

import com.pelveren.android.corebase.unifiedlink.entity.Command;
import com.pelveren.android.corebase.unifiedlink.entity.WorkMode;

import java.util.Map;

/**
 * The live preview: PreviewActivity (PreviewView) and PreviewPresenter.
 */
public interface PreviewContract {

    interface PreviewView {
        void onRecordStateChanged(boolean isRecording, boolean playSound);

        void onCommandsLoaded(Map<String, Command> supportedCommands);

        void onAudioStateChanged(boolean isAudioOn);

        void setCaptureEnabled(boolean enabled);

        void onRecordTime(int duration);

        void onResolutionChanged(String resolution);

        void setCardState(int errCode);

        void showWorkMode(WorkMode currMode);

        void playLiveStream(String url);

        void onCaptureStateChanged(boolean isCapturing);

        void showTip(int messageRes);

        /**
         * Has the same signature as Activity.finish, so an Activity that implements this view
         * satisfies it with no extra method.
         */
        void finish();
    }

    interface Presenter {
        void attachContext(Context context);

        void loadLiveStream(boolean error);

        void loadDeviceStatus(Context context, boolean isSilent);

        void requestRecordingTime();

        void takePicture();

        void switchWorkMode(WorkMode targetWorkMode, boolean showLoading);

        void syncWorkMode(boolean updateDateAndTime);

        void refreshWorkModeFromDevice(boolean updateDateAndTime);

        void refreshRecordingState();

        void refreshExternalCard(boolean isSilent, boolean forceRefresh);

        void setRecordingState2(String state);

        /**
         * time is a boxed Long, so a caller may pass null.
         */
        void syncDateAndTime(Long time, boolean updateDateAndTime);

        void togglePip();

        void takePictureDuringRecording();

        void toggleAudio();
    }
}

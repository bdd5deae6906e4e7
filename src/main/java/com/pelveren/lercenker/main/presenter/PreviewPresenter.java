/*
 * Drives a camera preview screen by sending requests through UnifiedLink's proxy and pushing the
 * results to a PreviewContract view. Each request gets a RequestObserver subscribed with
 * getDisposables(), and many success handlers start the next request. A device status load
 * therefore runs commands, card state, stream URLs, work mode, clock and recording state in turn.
 * The fields mirror device state, chiefly workMode, which selects the stream URL and decides what
 * the capture path does. Moves between a parent mode and its child mode are built from chained
 * requests, and a socket timeout anywhere leads to a version probe.
 */
package com.pelveren.lercenker.main.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.android.corebase.unifiedlink.constant.Code;
import com.pelveren.android.corebase.unifiedlink.constant.CommandConstant;
import com.pelveren.android.corebase.unifiedlink.entity.Command;
import com.pelveren.android.corebase.unifiedlink.entity.Option;
import com.pelveren.android.corebase.unifiedlink.entity.WorkMode;
import com.pelveren.android.corebase.unifiedlink.exception.UnifiedLinkException;
import com.pelveren.android.corebase.unifiedlink.main.UnifiedLink;
import com.pelveren.lercenker.R;
import com.pelveren.lercenker.base.DisposablePresenter;
import com.pelveren.lercenker.common.dialog.DialogManager;
import com.pelveren.lercenker.common.util.RequestObserver;
import com.pelveren.lercenker.common.util.WorkModeUtil;

import io.reactivex.observers.DisposableObserver;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.PreviewContract;
import unnamed.SsidUtils;
import unnamed.UserPreferences;

/**
 * Each observer built here is passed to subscribe(getDisposables()) before the proxy request that
 * uses it is sent.
 */
public class PreviewPresenter extends DisposablePresenter<PreviewContract.PreviewView> implements PreviewContract.Presenter {

    /**
     * When true, a finished stream load pushes the locally held mode to the device with
     * syncWorkMode. When false, it reads the device's mode with refreshWorkModeFromDevice. Only
     * setForceWorkMode changes it.
     */
    private boolean preferWorkModeSync = true;
    /**
     * Derived from command 1001 by updateLoopRecordMinutes: 0 means off or no usable command, and
     * -1 means the value carried no number.
     */
    private int loopRecordMinutes = 0;
    /**
     * Derived from command 1007. It starts at -1 and becomes 0 for an "OFF" value. Only a value
     * above 0 makes refreshWorkModeFromDevice restore the time-lapse child mode.
     */
    private int timeLapseValue = -1;
    /**
     * Derived from command 2001. When true, refreshWorkModeFromDevice turns a reported photo mode
     * into timed photo.
     */
    private boolean timedPhotoEnabled = false;
    /**
     * Last external card state read from the device or given to setSdcardState; -1 until either
     * happens.
     */
    private int cardState = -1;
    /**
     * Live stream URLs keyed by parent mode number. loadLiveStream replaces the whole content on
     * each success, and updateModeLabel looks up the entry for the current mode's parent.
     */
    private Map<Integer, String> streamUrls = new HashMap<>();
    /**
     * Mode handlers replace this reference with WorkModeUtil.fromMode results, while
     * setTargetWorkMode changes the object in place.
     */
    private WorkMode workMode = new WorkMode();
    /**
     * Set from device replies and notifications. The capture path reads it to send stop or start,
     * and failures re-enable the capture control with its negation.
     */
    private boolean recording = false;
    /**
     * Mirrors the active option of command 1004. toggleAudio flips it only after the device
     * accepts the change.
     */
    private boolean audioEnabled = false;
    /**
     * Flipped only by a successful capture in timed photo mode; other paths just report it to the
     * view.
     */
    private boolean capturing = false;

    public PreviewPresenter(PreviewContract.PreviewView view) {
        super(view);
    }

    @Override
    public void attachContext(Context context) {
    }

    /**
     * Fetches the stream URL map and then, unless error is true, continues the startup chain into
     * the work mode step. A failure with an empty response or a parse error continues the chain
     * the same way. A timeout only probes the version, and any other failure ends the chain. With
     * error true the URLs are refreshed and nothing else is sent.
     */
    @Override
    public void loadLiveStream(final boolean error) {
        final DisposableObserver<Map<Integer, String>> observer = new RequestObserver<Map<Integer, String>>(false) {
            @Override
            protected void onSuccess(Map<Integer, String> urls) {
                // Clearing before copying means a mode missing from the new reply loses its old
                // URL.
                streamUrls.clear();
                streamUrls.putAll(urls);
                if (!error) {
                    if (preferWorkModeSync) {
                        syncWorkMode(false);
                    } else {
                        refreshWorkModeFromDevice(false);
                    }
                }
            }

            @Override
            protected void onFailure(Throwable e) {
                if (isSocketTimeout(e)) {
                    checkVersion();
                } else if (isUnifiedLinkError(e)) {
                    int errorCode = ((UnifiedLinkException) e).getCode();
                    if (isRetryableError(errorCode)) {
                        if (!error) {
                            if (preferWorkModeSync) {
                                syncWorkMode(false);
                            } else {
                                refreshWorkModeFromDevice(false);
                            }
                        }
                    }
                }
            }
        }.subscribe(getDisposables());

        UnifiedLink.getInstance().proxy().getLiveStreamUrl(observer);
    }

    /**
     * Loads the command map and derives the loop, time-lapse and timed photo fields from commands
     * 1001, 1007 and 2001. It then starts the card check that leads on to stream and mode loading.
     * The fields are set first because refreshWorkModeFromDevice later uses timeLapseValue and
     * timedPhotoEnabled to restore a child mode. isSilent only adds a refreshDeviceState call; the
     * card refresh here always runs with both of its flags false.
     */
    @Override
    public void loadDeviceStatus(Context context, final boolean isSilent) {
        final DisposableObserver<Map<String, Command>> commandMapObserver =
                new RequestObserver<Map<String, Command>>(true) {
                    @Override
                    protected void onSuccess(Map<String, Command> data) {
                        getView().onCommandsLoaded(data);
                        // Keys are command codes as decimal strings. A missing code yields null,
                        // which each update method treats as absent and resets its field for.
                        Command loopRecordCommand = data.get(String.valueOf(1001));
                        updateLoopRecordMinutes(loopRecordCommand);
                        Command timeLapseCommand = data.get(String.valueOf(1007));
                        updateTimeLapseFromCommand(timeLapseCommand);
                        Command timedCommand = data.get(String.valueOf(2001));
                        updateTimedFromCommand(timedCommand);
                        refreshExternalCard(false, false);
                        if (isSilent) {
                            refreshDeviceState();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        if (isSocketTimeout(e)) {
                            checkVersion();
                        } else if (isUnifiedLinkError(e)) {
                            int errorCode = ((UnifiedLinkException) e).getCode();
                            // An empty or unparsable command reply still runs the card step and
                            // the optional status refresh, so the chain does not stop there.
                            if (isRetryableError(errorCode)) {
                                refreshExternalCard(false, false);
                                if (isSilent) {
                                    refreshDeviceState();
                                }
                            }
                        }
                    }
                }.subscribe(getDisposables());

        UnifiedLink.getInstance().proxy().loadCommands(context, commandMapObserver);
    }

    public WorkMode getWorkMode() {
        return workMode;
    }

    public int getLoopRecordMinutes() {
        return loopRecordMinutes;
    }

    /**
     * Forwards the device's recording time to the view as received. Only a timeout gets any
     * failure handling.
     */
    @Override
    public void requestRecordingTime() {
        DisposableObserver<Integer> recordingTimeObserver = new RequestObserver<Integer>(true) {
            @Override
            protected void onSuccess(Integer time) {
                getView().onRecordTime(time);
            }

            @Override
            protected void onFailure(Throwable e) {
                if (isSocketTimeout(e)) {
                    checkVersion();
                }
            }
        }.subscribe(getDisposables());
        UnifiedLink.getInstance().proxy().getRecordingTime(recordingTimeObserver);
    }

    /**
     * Sends one capture request. On failure the capture control is re-enabled from capturing, and
     * a full external card shows a tip; other error codes show nothing.
     */
    @Override
    public void takePicture() {
        DisposableObserver<Boolean> observer = new RequestObserver<Boolean>(true) {
            @Override
            protected void onSuccess(Boolean result) {
                // Passes the current mode's stream URL to playLiveStream again after the capture.
                updateModeLabel();
                // In TIMED_PHOTO mode each success flips capturing (a tap starts, the next stops). In
                // other modes capturing keeps its value but is still pushed to the view.
                if (WorkModeUtil.TIMED_PHOTO.equals(workMode)) {
                    capturing = !capturing;
                }
                getView().onCaptureStateChanged(capturing);
            }

            @Override
            protected void onFailure(Throwable e) {
                // A failed capture leaves capturing as it was, and the control's enabled state is
                // set to its negation.
                getView().setCaptureEnabled(!capturing);
                if (isSocketTimeout(e)) {
                    checkVersion();
                } else if (isUnifiedLinkError(e) && ((UnifiedLinkException) e).getCode() == Code.Status.EXTERNAL_CARD_FULL) {
                    getView().showTip(R.string.preview_tip_sdcard_full);
                }
            }
        }.subscribe(getDisposables());
        UnifiedLink.getInstance().proxy().takePic(observer);
    }

    /**
     * Reads the card state before any capture action. With the card OK, or on a camera with dual
     * memory, the action follows workMode: the recording modes send "0" to stop when recording and
     * "1" to start otherwise, and the photo modes call takePicture. A mode outside these four does
     * nothing.
     */
    public void checkExternalCardAndCapture() {
        DisposableObserver<Integer> stateObserver = new RequestObserver<Integer>(false) {
            @Override
            protected void onSuccess(Integer state) {
                cardState = state;
                boolean dualCardCamera = UnifiedLink.getInstance().hasDualMemoryFunction();
                if (cardState == CommandConstant.ExternalCardStatus.OK || dualCardCamera) { // 卡状态为 0 || 双卡摄像头
                    int mode = workMode.getMode();
                    switch (mode) {
                        case CommandConstant.WorkMode.RECORDING:
                            setRecordingState2(recording ? "0" : "1");
                            break;

                        case CommandConstant.WorkMode.PHOTO:
                        case CommandConstant.ExtensionWorkMode.TIMED_PHOTO:
                            takePicture();
                            break;

                        case CommandConstant.ExtensionWorkMode.TIME_LAPSE_RECORDING:
                            setRecordingState2(recording ? "0" : "1");
                            break;
                    }
                } else {
                    // A bad card is shown on the view and then handed to this observer's onError
                    // as a plain Throwable. That Throwable is not a SocketTimeoutException, so if
                    // it reaches onFailure the control is re-enabled but no version probe follows.
                    getView().setCardState(state);
                    onError(new Throwable());
                }
            }

            @Override
            protected void onFailure(Throwable e) {
                // Re-enables the capture control from the flag that matters for the mode:
                // recording for the two recording modes, capturing for the two photo modes.
                switch (workMode.getMode()) {
                    case CommandConstant.WorkMode.RECORDING:
                        getView().setCaptureEnabled(!recording);
                        break;

                    case CommandConstant.WorkMode.PHOTO:
                        getView().setCaptureEnabled(!capturing);
                        break;

                    case CommandConstant.ExtensionWorkMode.TIMED_PHOTO:
                        getView().setCaptureEnabled(!capturing);
                        break;

                    case CommandConstant.ExtensionWorkMode.TIME_LAPSE_RECORDING:
                        getView().setCaptureEnabled(!recording);
                        break;
                }
                if (isSocketTimeout(e)) {
                    checkVersion();
                }
            }
        }.subscribe(getDisposables());

        UnifiedLink.getInstance().proxy().getExternalCardState(stateObserver);
    }

    /**
     * Chooses a request sequence from whether the target and current modes are child modes and how
     * their parents relate. For example, going from a child whose parent is P to the top-level
     * mode P only clears the child's parameter. Going from that child to another top-level mode Q
     * clears the parameter and then sets mode Q.
     */
    @Override
    public void switchWorkMode(WorkMode targetWorkMode, boolean showLoading) {
        // Top level to top level: a single setWorkMode.
        if (!targetWorkMode.isChild() && !workMode.isChild()) {
            applyWorkMode(targetWorkMode.getMode(), showLoading);
        } else if (targetWorkMode.isChild() && !workMode.isChild() && targetWorkMode.getParent() != workMode.getMode()) {
            enterChildMode(targetWorkMode.getParent(), targetWorkMode.getMode(), showLoading);
        } else if (targetWorkMode.isChild() && !workMode.isChild() && targetWorkMode.getParent() == workMode.getMode()) {
            applyModeParam(targetWorkMode.getMode(), showLoading);
        } else if (!targetWorkMode.isChild() && workMode.isChild() && targetWorkMode.getMode() != workMode.getParent()) {
            leaveChildMode(workMode.getMode(), targetWorkMode.getMode(), showLoading);
        } else if (!targetWorkMode.isChild() && workMode.isChild() && targetWorkMode.getMode() == workMode.getParent()) {
            setChildModeParam(workMode.getMode(), targetWorkMode.getMode(), showLoading);
        } else if (targetWorkMode.isChild() && workMode.isChild() && targetWorkMode.getParent() == workMode.getParent()) {
            handleEmptyMode(workMode.getMode(), targetWorkMode.getMode(), showLoading);
        } else if (targetWorkMode.isChild() && workMode.isChild() && targetWorkMode.getParent() != workMode.getParent()) {
            switchWorkModeViaParent(workMode.getMode(), targetWorkMode.getParent(),
                    targetWorkMode.getMode(), showLoading);
        }
    }

    /**
     * Pushes the local mode number to the device. Unless updateDateAndTime is true, it then
     * re-applies the stream URL and continues with clock sync and recording state. Retryable
     * failures continue the same way without touching workMode.
     */
    @Override
    public void syncWorkMode(final boolean updateDateAndTime) {
        // The number sent is read here. The success handler rebuilds from workMode.getMode() as it
        // stands when the reply arrives.
        String modeValue = String.valueOf(workMode.getMode());

        final DisposableObserver<Boolean> modeChangeObserver = new RequestObserver<Boolean>(false) {
            @Override
            protected void onSuccess(Boolean value) {
                // Rebuilds workMode from the mode number just sent, replacing the object. A
                // reference taken earlier from getWorkMode keeps pointing at the old instance.
                workMode = WorkModeUtil.fromMode(workMode.getMode());
                getView().showWorkMode(workMode);
                if (!updateDateAndTime) {
                    updateModeLabel();
                    // The yyyyMMddHHmmss pattern turns local time into a 14-digit decimal number,
                    // year first, which exceeds the int range, so it travels as a Long.
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                    String time = format.format(new Date());
                    syncDateAndTime(Long.valueOf(time), false);
                }
            }

            @Override
            protected void onFailure(Throwable e) {
                if (isSocketTimeout(e)) {
                    checkVersion();
                } else if (isUnifiedLinkError(e)) {
                    int errorCode = ((UnifiedLinkException) e).getCode();
                    if (isRetryableError(errorCode)) {
                        if (!updateDateAndTime) {
                            updateModeLabel();
                            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                            String time = format.format(new Date());
                            syncDateAndTime(Long.valueOf(time), false);
                        }
                    }
                }
            }
        }.subscribe(getDisposables());

        UnifiedLink.getInstance().proxy().setWorkMode(modeValue, modeChangeObserver);
    }

    /**
     * Reads the device's mode. Playback is not kept as the local mode; the local mode is pushed
     * back with syncWorkMode instead.
     */
    @Override
    public void refreshWorkModeFromDevice(final boolean updateDateAndTime) {
        DisposableObserver<Integer> modeObserver = new RequestObserver<Integer>(false) {
            @Override
            protected void onSuccess(Integer mode) {
                if (mode.intValue() == CommandConstant.WorkMode.PLAYBACK) {
                    // Passes false whatever updateDateAndTime was, so after playback the clock
                    // step always follows.
                    syncWorkMode(false);
                } else {
                    // 设备只报告父模式，按本地记录的参数还原子模式
                    if (mode.intValue() == CommandConstant.WorkMode.PHOTO) {
                        if (timedPhotoEnabled) {
                            mode = CommandConstant.ExtensionWorkMode.TIMED_PHOTO;
                        }
                    } else if (mode.intValue() == CommandConstant.WorkMode.RECORDING && timeLapseValue > 0) {
                        mode = CommandConstant.ExtensionWorkMode.TIME_LAPSE_RECORDING;
                    }
                    // For example, a reported recording mode with timeLapseValue 5 becomes
                    // TIME_LAPSE_RECORDING. With timeLapseValue 0 or -1 it stays recording.
                    workMode = WorkModeUtil.fromMode(mode);
                    getView().showWorkMode(workMode);
                    if (!updateDateAndTime) {
                        updateModeLabel();
                        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                        String time = format.format(new Date());
                        syncDateAndTime(Long.valueOf(time), false);
                    }
                }
            }

            @Override
            protected void onFailure(Throwable e) {
                if (isSocketTimeout(e)) {
                    checkVersion();
                } else if (isUnifiedLinkError(e)) {
                    int errorCode = ((UnifiedLinkException) e).getCode();
                    if (isRetryableError(errorCode) && !updateDateAndTime) {
                        updateModeLabel();
                        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                        String time = format.format(new Date());
                        syncDateAndTime(Long.valueOf(time), false);
                    }
                }
            }
        }.subscribe(getDisposables());

        UnifiedLink.getInstance().proxy().getWorkMode(modeObserver);
    }

    public int getSdcardState() {
        return cardState;
    }

    public int getLapseInterval() {
        return timeLapseValue;
    }

    /**
     * Takes the device's recording flag as is and reports it with false as the second argument,
     * the same as updateRecordingState. This is the last step of the startup chain.
     */
    @Override
    public void refreshRecordingState() {
        DisposableObserver<Boolean> observer = new RequestObserver<Boolean>(true) {
            @Override
            protected void onSuccess(Boolean result) {
                recording = result;
                getView().onRecordStateChanged(recording, false);
            }

            @Override
            protected void onFailure(Throwable e) {
                if (isSocketTimeout(e)) {
                    checkVersion();
                }
            }
        }.subscribe(getDisposables());
        UnifiedLink.getInstance().proxy().getRecordingState(observer);
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isCapturing() {
        return capturing;
    }

    /**
     * Registers onCommandsChanged for command changes tied to the owner; stopObservingCommands is
     * the matching removal for the same owner.
     */
    public void observeCommands(LifecycleOwner owner) {
        UnifiedLink.getInstance().observeCommandState(owner, this::onCommandsChanged);
    }

    /**
     * Stores and shows the card state, then loads the stream URLs only when isSilent and
     * forceRefresh are both false. The same two flags decide whether a retryable failure
     * continues, so a silent or forced refresh never starts the chain. isSilent is also the flag
     * given to RequestObserver.
     */
    @Override
    public void refreshExternalCard(boolean isSilent, boolean forceRefresh) {
        DisposableObserver<Integer> stateObserver = new RequestObserver<Integer>(isSilent) {
            @Override
            protected void onSuccess(Integer state) {
                cardState = state;
                getView().setCardState(state);
                if (isSilent) return;
                if (!forceRefresh) {
                    loadLiveStream(false);
                }
            }

            @Override
            protected void onFailure(Throwable e) {
                if (isSocketTimeout(e)) {
                    checkVersion();
                } else if (isUnifiedLinkError(e)) {
                    int errorCode = ((UnifiedLinkException) e).getCode();
                    if (isRetryableError(errorCode)) {
                        if (isSilent) return;
                        if (!forceRefresh) {
                            loadLiveStream(false);
                        }
                    }
                }
            }
        }.subscribe(getDisposables());

        UnifiedLink.getInstance().proxy().getExternalCardState(stateObserver);
    }

    /**
     * A parent of -1 marks a top-level mode, which uses its own number. A child uses its parent's
     * number, so a child whose parent is P plays streamUrls.get(P). A mode without an entry passes
     * null to playLiveStream.
     */
    public void updateModeLabel() {
        int mode = workMode.getParent() == -1 ? workMode.getMode() : workMode.getParent();
        String stream = streamUrls.get(mode);
        getView().playLiveStream(stream);
    }

    public void stopObservingCommands(LifecycleOwner owner) {
        UnifiedLink.getInstance().removeObservers(owner);
    }

    /**
     * Changes the locally held value of a command through resetCommand; this method makes no proxy
     * request.
     */
    public void updateCommandValue(int commandCode, String value) {
        UnifiedLink.getInstance().resetCommand(commandCode, value);
    }

    /**
     * Sends the start ("1") or stop ("0") state, but only when workMode equals
     * WorkModeUtil.TIME_LAPSE or VIDEO; in any other mode nothing is sent. recording changes only
     * after the device accepts. The view is then told with true as the second argument, unlike
     * device-driven updates.
     */
    @Override
    public void setRecordingState2(String state) {
        if (WorkModeUtil.TIME_LAPSE.equals(getWorkMode()) || WorkModeUtil.VIDEO.equals(getWorkMode())) {
            DisposableObserver<Boolean> observer = new RequestObserver<Boolean>(true) {
                @Override
                protected void onSuccess(Boolean result) {
                    // Any state other than "1" counts as stopped.
                    recording = "1".equals(state);
                    getView().onRecordStateChanged(recording, true);
                }

                @Override
                protected void onFailure(Throwable e) {
                    getView().setCaptureEnabled(!recording);
                    if (isSocketTimeout(e)) {
                        checkVersion();
                    } else if (isUnifiedLinkError(e) && ((UnifiedLinkException) e).getCode() == Code.Status.EXTERNAL_CARD_FULL) {
                        getView().showTip(R.string.preview_tip_sdcard_full);
                    }
                }
            }.subscribe(getDisposables());

            UnifiedLink.getInstance().proxy().setRecordingState(state, observer);
        }
    }

    /**
     * Sets the cached flag only; nothing is sent, and toggleAudio picks its target from this
     * value.
     */
    public void setAudioOn(boolean enabled) {
        audioEnabled = enabled;
    }

    /**
     * Sets the device clock to time, the 14-digit local timestamp built by the mode steps. On
     * success or a retryable failure, recording state is refreshed unless updateDateAndTime is
     * true.
     */
    @Override
    public void syncDateAndTime(Long time, final boolean updateDateAndTime) {
        DisposableObserver<Boolean> updateTimeObserver = new RequestObserver<Boolean>(false) {
            @Override
            protected void onSuccess(Boolean value) {
                // Records value "1" for command 4011 through resetCommand once the device has
                // accepted the time.
                UnifiedLink.getInstance().resetCommand(4011, String.valueOf(1));
                if (!updateDateAndTime) {
                    refreshRecordingState();
                }
            }

            @Override
            protected void onFailure(Throwable e) {
                if (isSocketTimeout(e)) {
                    checkVersion();
                } else if (isUnifiedLinkError(e)) {
                    int errorCode = ((UnifiedLinkException) e).getCode();
                    if (isRetryableError(errorCode)) {
                        if (!updateDateAndTime) {
                            refreshRecordingState();
                        }
                    }
                }
            }
        }.subscribe(getDisposables());
        UnifiedLink.getInstance().proxy().setDateAndTime(time, updateTimeObserver);
    }

    public void setForceWorkMode(boolean sync) {
        this.preferWorkModeSync = sync;
    }

    /**
     * Cycles command 1006 to the option after the active one, wrapping at the end. With three
     * options, active 0 sends option 1's param, and active 2 wraps to option 0. A missing command
     * or an empty option list sends nothing. No field changes here; success only re-applies the
     * stream URL.
     */
    @Override
    public void togglePip() {
        Command pipCommand = UnifiedLink.getInstance().commands().get(String.valueOf(1006));
        if (pipCommand == null || pipCommand.getOptions() == null || pipCommand.getOptions().isEmpty()) {
            return;
        }

        int currentIndex = pipCommand.getActive();
        if (currentIndex >= pipCommand.getOptions().size() - 1) {
            currentIndex = 0;
        } else {
            currentIndex++;
        }

        String param = pipCommand.getOptions().get(currentIndex).getParam();

        DisposableObserver<Boolean> observer = new RequestObserver<Boolean>(true) {
            @Override
            protected void onSuccess(Boolean result) {
                updateModeLabel();
            }

            @Override
            protected void onFailure(Throwable e) {
                if (isSocketTimeout(e)) {
                    checkVersion();
                }
            }
        }.subscribe(getDisposables());

        UnifiedLink.getInstance().proxy().setPIPState(param, observer);
    }

    /**
     * Sets recording without telling the view, unlike updateRecordingState, and logs the new value
     * through Logger.
     */
    public void setRecording(boolean isRecording) {
        this.recording = isRecording;
        Logger.t("Lercenker").b("setRecordingState mIsRecording: %s", recording);
    }

    /**
     * The device reports that recording started ("1") or stopped ("0") on its own, for example
     * from its button; the screen follows without a sound.
     */
    public void updateRecordingState(String state) {
        recording = "1".equals(state);
        getView().onRecordStateChanged(recording, false);
    }

    /**
     * The device reports a photo it took on its own: the screen shows the capture as ended.
     */
    public void onSnapshotNotified() {
        getView().onCaptureStateChanged(capturing);
    }

    /**
     * Overwrites the cached card state without a device read or a view update.
     */
    public void setSdcardState(int state) {
        cardState = state;
    }

    /**
     * Requests a still while recording. Unlike takePicture it leaves capturing untouched and only
     * shows a confirmation tip on success.
     */
    @Override
    public void takePictureDuringRecording() {
        DisposableObserver<Boolean> observer = new RequestObserver<Boolean>(true) {
            @Override
            protected void onSuccess(Boolean result) {
                getView().showTip(R.string.preview_tip_capture_ok);
            }

            @Override
            protected void onFailure(Throwable e) {
                if (isSocketTimeout(e)) {
                    checkVersion();
                }
            }
        }.subscribe(getDisposables());
        UnifiedLink.getInstance().proxy().takePicDuringRecording("", observer);
    }

    /**
     * Changes the mode number on the current WorkMode object in place, so a reference from
     * getWorkMode sees it too. syncWorkMode then sends that number.
     */
    public void setTargetWorkMode(int mode) {
        workMode.setMode(mode);
    }

    /**
     * Builds the status text for the current mode family from command 2000 for photo or 1000 for
     * recording, matching either the mode itself or its parent. The active option's display text
     * gets its extra in parentheses when present, so display X with extra Y gives "X(Y)". With no
     * matching command the dialog is dismissed and empty text is sent; null options also give
     * empty text.
     */
    public void refreshDeviceState() {
        Command statusCommand = null;
        if (workMode.getMode() == CommandConstant.WorkMode.PHOTO || workMode.getParent() == CommandConstant.WorkMode.PHOTO) {
            statusCommand = UnifiedLink.getInstance().commands().get(String.valueOf(2000));
        } else if (workMode.getMode() == CommandConstant.WorkMode.RECORDING || workMode.getParent() == CommandConstant.WorkMode.RECORDING) {
            statusCommand = UnifiedLink.getInstance().commands().get(String.valueOf(1000));
        }

        String text = "";
        if (statusCommand == null) {
            DialogManager.getInstance().dismiss();
        } else {
            List<Option> options = statusCommand.getOptions();
            if (options != null) {
                String size = options.get(statusCommand.getActive()).getExtra();
                text = TextUtils.isEmpty(size) ? options.get(statusCommand.getActive()).getDisplay()
                        : options.get(statusCommand.getActive()).getDisplay() + "(" + size + ")";
            }
        }
        getView().onResolutionChanged(text);
    }

    /**
     * Looks up the option of command 1004 whose value is the opposite of audioEnabled, "ON" when
     * off and "OFF" when on, and sends its param. No matching option, or an empty param, sends
     * nothing. audioEnabled flips only after the device accepts. The method expects command 1004
     * in the command store.
     */
    @Override
    public void toggleAudio() {
        String targetValue = audioEnabled ? "OFF" : "ON";
        String param = null;
        int index = -1;
        List<Option> options = UnifiedLink.getInstance().commands().get(String.valueOf(1004)).getOptions();
        if (options == null || options.isEmpty()) {
            return;
        }
        // The first option with the matching value wins; index only marks that a match was found.
        for (int i = 0; i < options.size(); i++) {
            Option option = options.get(i);
            if (targetValue.equals(option.getValue())) {
                param = option.getParam();
                index = i;
                break;
            }
        }
        if (index < 0 || TextUtils.isEmpty(param)) {
            return;
        }

        DisposableObserver<Boolean> observer = new RequestObserver<Boolean>(true) {
            @Override
            protected void onSuccess(Boolean result) {
                audioEnabled = !audioEnabled;
            }

            @Override
            protected void onFailure(Throwable e) {
                if (isSocketTimeout(e)) {
                    checkVersion();
                }
            }
        }.subscribe(getDisposables());

        UnifiedLink.getInstance().proxy().setRecordingAudio(param, observer);
    }

    /**
     * The three requests run in reverse order of their declaration. First the current child's
     * command is set to its option 0. modeChangeObserver3 then sets the new parent mode, and
     * modeChangeObserver2 sets the target child's parameter. modeChangeObserver finally stores the
     * target in workMode. Only that last step uses showLoading, and its failure redisplays the
     * unchanged workMode. A current mode that is neither child mode sends nothing.
     */
    private void switchWorkModeViaParent(int currentMode, int parentMode, final int targetChildMode,
            boolean showLoading) {
        final DisposableObserver<Boolean> modeChangeObserver = new RequestObserver<Boolean>(showLoading) {
            @Override
            protected void onSuccess(Boolean value) {
                workMode = WorkModeUtil.fromMode(targetChildMode);
                getView().showWorkMode(workMode);
                updateModeLabel();
            }

            @Override
            protected void onFailure(Throwable e) {
                getView().showWorkMode(workMode);
            }
        }.subscribe(getDisposables());

        final DisposableObserver<Boolean> modeChangeObserver2 = new RequestObserver<Boolean>(false) {
            @Override
            protected void onSuccess(Boolean value) {
                switch (targetChildMode) {
                    case CommandConstant.ExtensionWorkMode.TIMED_PHOTO:
                        // A stored "timed_capture" param wins. Without one, option 1 of command
                        // 2001 is sent, the first option past the index 0 that leaving a child
                        // mode uses.
                        String timedCapture = UserPreferences.getInstance()
                                .getStringWithDefault("timed_capture", null);
                        if (TextUtils.isEmpty(timedCapture)) {
                            Option option = UnifiedLink.getInstance()
                                    .commands()
                                    .get(String.valueOf(2001))
                                    .getOptions()
                                    .get(1);
                            timedCapture = option.getParam();
                        }
                        UnifiedLink.getInstance().proxy().setTimedPhoto(timedCapture, modeChangeObserver);
                        break;
                    case CommandConstant.ExtensionWorkMode.TIME_LAPSE_RECORDING:
                        String timeLapse = UserPreferences.getInstance()
                                .getStringWithDefault("time_lapse_recording", null);
                        if (TextUtils.isEmpty(timeLapse)) {
                            Option option = UnifiedLink.getInstance()
                                    .commands()
                                    .get(String.valueOf(1007))
                                    .getOptions()
                                    .get(1);
                            timeLapse = option.getParam();
                        }
                        UnifiedLink.getInstance().proxy().setTimeLapseRecordingParam(timeLapse, modeChangeObserver);
                        break;
                    default:
                        break;
                }
            }

            @Override
            protected void onFailure(Throwable e) {
                if (isSocketTimeout(e)) {
                    checkVersion();
                }
            }
        }.subscribe(getDisposables());

        final DisposableObserver<Boolean> modeChangeObserver3 = new RequestObserver<Boolean>(false) {
            @Override
            protected void onSuccess(Boolean value) {
                UnifiedLink.getInstance().proxy().setWorkMode(String.valueOf(parentMode), modeChangeObserver2);
            }

            @Override
            protected void onFailure(Throwable e) {
                if (isSocketTimeout(e)) {
                    checkVersion();
                }
            }
        }.subscribe(getDisposables());

        // The first request of the chain goes out here; workMode stays unchanged until the last
        // step succeeds.
        switch (currentMode) {
            case CommandConstant.ExtensionWorkMode.TIMED_PHOTO:
                String off = UnifiedLink.getInstance()
                        .commands()
                        .get(String.valueOf(2001))
                        .getOptions()
                        .get(0)
                        .getParam();
                UnifiedLink.getInstance().proxy().setTimedPhoto(off, modeChangeObserver3);
                break;
            case CommandConstant.ExtensionWorkMode.TIME_LAPSE_RECORDING:
                String timeLapseOff = UnifiedLink.getInstance()
                        .commands()
                        .get(String.valueOf(1007))
                        .getOptions()
                        .get(0)
                        .getParam();
                UnifiedLink.getInstance().proxy().setTimeLapseRecordingParam(timeLapseOff, modeChangeObserver3);
                break;
            default:
                break;
        }
    }

    /**
     * Two steps: option 0 of the current child's command, then setWorkMode with targetMode, after
     * which workMode becomes the target. If the first step fails, the chain stops with workMode
     * unchanged and only a timeout is handled. If the second fails, the current mode is shown
     * again.
     */
    private void leaveChildMode(int currentChildMode, final int targetMode, boolean showLoading) {
        // 关闭子模式参数后切换到其他模式
        final DisposableObserver<Boolean> modeChangeObserver = new RequestObserver<Boolean>(showLoading) {
            @Override
            protected void onSuccess(Boolean value) {
                workMode = WorkModeUtil.fromMode(targetMode);
                getView().showWorkMode(workMode);
                updateModeLabel();
            }

            @Override
            protected void onFailure(Throwable e) {
                getView().showWorkMode(workMode);
            }
        }.subscribe(getDisposables());

        final DisposableObserver<Boolean> modeChangeObserver2 = new RequestObserver<Boolean>(false) {
            @Override
            protected void onSuccess(Boolean value) {
                UnifiedLink.getInstance().proxy().setWorkMode(String.valueOf(targetMode), modeChangeObserver);
            }

            @Override
            protected void onFailure(Throwable e) {
                if (isSocketTimeout(e)) {
                    checkVersion();
                }
            }
        }.subscribe(getDisposables());

        switch (currentChildMode) {
            case CommandConstant.ExtensionWorkMode.TIMED_PHOTO:
                String off = UnifiedLink.getInstance()
                        .commands()
                        .get(String.valueOf(2001))
                        .getOptions()
                        .get(0)
                        .getParam();
                UnifiedLink.getInstance().proxy().setTimedPhoto(off, modeChangeObserver2);
                break;
            case CommandConstant.ExtensionWorkMode.TIME_LAPSE_RECORDING:
                String timeLapseOff = UnifiedLink.getInstance()
                        .commands()
                        .get(String.valueOf(1007))
                        .getOptions()
                        .get(0)
                        .getParam();
                UnifiedLink.getInstance().proxy().setTimeLapseRecordingParam(timeLapseOff, modeChangeObserver2);
                break;
            default:
                break;
        }
    }

    /**
     * The mode number sent first is the parent passed in, which switchWorkMode takes from the
     * target child. The child parameter is sent only after the device accepts it, and only that
     * last reply updates workMode.
     */
    private void enterChildMode(final int currentParentMode, final int targetChildMode, boolean showLoading) {
        // 先切换到父模式，再设置子模式参数
        final DisposableObserver<Boolean> modeChangeObserver = new RequestObserver<Boolean>(showLoading) {
            @Override
            protected void onSuccess(Boolean value) {
                workMode = WorkModeUtil.fromMode(targetChildMode);
                getView().showWorkMode(workMode);
                updateModeLabel();
            }

            @Override
            protected void onFailure(Throwable e) {
                getView().showWorkMode(workMode);
            }
        }.subscribe(getDisposables());

        final DisposableObserver<Boolean> modeChangeObserver2 = new RequestObserver<Boolean>(false) {
            @Override
            protected void onSuccess(Boolean value) {
                switch (targetChildMode) {
                    case CommandConstant.ExtensionWorkMode.TIMED_PHOTO:
                        String timedCapture = UserPreferences.getInstance()
                                .getStringWithDefault("timed_capture", null);
                        if (TextUtils.isEmpty(timedCapture)) {
                            Option option = UnifiedLink.getInstance()
                                    .commands()
                                    .get(String.valueOf(2001))
                                    .getOptions()
                                    .get(1);
                            timedCapture = option.getParam();
                        }
                        UnifiedLink.getInstance().proxy().setTimedPhoto(timedCapture, modeChangeObserver);
                        break;
                    case CommandConstant.ExtensionWorkMode.TIME_LAPSE_RECORDING:
                        String timeLapse = UserPreferences.getInstance()
                                .getStringWithDefault("time_lapse_recording", null);
                        if (TextUtils.isEmpty(timeLapse)) {
                            Option option = UnifiedLink.getInstance()
                                    .commands()
                                    .get(String.valueOf(1007))
                                    .getOptions()
                                    .get(1);
                            timeLapse = option.getParam();
                        }
                        UnifiedLink.getInstance().proxy().setTimeLapseRecordingParam(timeLapse, modeChangeObserver);
                        break;
                    default:
                        break;
                }
            }

            @Override
            protected void onFailure(Throwable e) {
                if (isSocketTimeout(e)) {
                    checkVersion();
                }
            }
        }.subscribe(getDisposables());

        UnifiedLink.getInstance().proxy().setWorkMode(String.valueOf(currentParentMode), modeChangeObserver2);
    }

    /**
     * A single request sets the current child's command to option 0. On success workMode becomes
     * targetWorkMode, the parent, with no separate setWorkMode call.
     */
    private void setChildModeParam(int currentChildMode, final int targetWorkMode, boolean showLoading) {
        // 关闭子模式参数，回到父模式
        final DisposableObserver<Boolean> modeChangeObserver = new RequestObserver<Boolean>(showLoading) {
            @Override
            protected void onSuccess(Boolean value) {
                workMode = WorkModeUtil.fromMode(targetWorkMode);
                getView().showWorkMode(workMode);
                updateModeLabel();
            }

            @Override
            protected void onFailure(Throwable e) {
                getView().showWorkMode(workMode);
            }
        }.subscribe(getDisposables());

        switch (currentChildMode) {
            case CommandConstant.ExtensionWorkMode.TIMED_PHOTO:
                String off = UnifiedLink.getInstance()
                        .commands()
                        .get(String.valueOf(2001))
                        .getOptions()
                        .get(0)
                        .getParam();
                UnifiedLink.getInstance().proxy().setTimedPhoto(off, modeChangeObserver);
                break;
            case CommandConstant.ExtensionWorkMode.TIME_LAPSE_RECORDING:
                String timeLapseOff = UnifiedLink.getInstance()
                        .commands()
                        .get(String.valueOf(1007))
                        .getOptions()
                        .get(0)
                        .getParam();
                UnifiedLink.getInstance().proxy().setTimeLapseRecordingParam(timeLapseOff, modeChangeObserver);
                break;
            default:
                break;
        }
    }

    private void handleEmptyMode(int currentMode, int targetMode, boolean showLoading) {
    }

    /**
     * A single setWorkMode, for moves between top-level modes. Recording state is refreshed
     * afterwards only when fromMode returned the very WorkModeUtil.TIME_LAPSE object, because the
     * check compares references.
     */
    private void applyWorkMode(final int targetMode, boolean showLoading) {
        final DisposableObserver<Boolean> modeChangeObserver = new RequestObserver<Boolean>(showLoading) {
            @Override
            protected void onSuccess(Boolean value) {
                workMode = WorkModeUtil.fromMode(targetMode);
                getView().showWorkMode(workMode);
                updateModeLabel();
                if (workMode == WorkModeUtil.TIME_LAPSE) {
                    refreshRecordingState();
                }
            }

            @Override
            protected void onFailure(Throwable e) {
                getView().showWorkMode(workMode);
            }
        }.subscribe(getDisposables());

        UnifiedLink.getInstance().proxy().setWorkMode(String.valueOf(targetMode), modeChangeObserver);
    }

    /**
     * Enters a child of the current mode by sending only the child's parameter, since the device
     * is already in the parent mode. A target other than the two child modes sends nothing and
     * leaves workMode as it is.
     */
    private void applyModeParam(final int targetMode, boolean showLoading) {
        final DisposableObserver<Boolean> modeChangeObserver = new RequestObserver<Boolean>(showLoading) {
            @Override
            protected void onSuccess(Boolean value) {
                workMode = WorkModeUtil.fromMode(targetMode);
                getView().showWorkMode(workMode);
                updateModeLabel();
            }

            @Override
            protected void onFailure(Throwable e) {
                getView().showWorkMode(workMode);
            }
        }.subscribe(getDisposables());

        switch (targetMode) {
            case CommandConstant.ExtensionWorkMode.TIMED_PHOTO:
                // Reuses the last non-zero choice that onCommandsChanged saved under
                // "timed_capture"; option 1 of command 2001 is the fallback.
                String timedCapture = UserPreferences.getInstance().getStringWithDefault("timed_capture",
                        null);
                if (TextUtils.isEmpty(timedCapture)) {
                    Option option = UnifiedLink.getInstance()
                            .commands()
                            .get(String.valueOf(2001))
                            .getOptions()
                            .get(1);
                    timedCapture = option.getParam();
                }
                UnifiedLink.getInstance().proxy().setTimedPhoto(timedCapture, modeChangeObserver);
                break;
            case CommandConstant.ExtensionWorkMode.TIME_LAPSE_RECORDING:
                // Same rule for time-lapse: the saved "time_lapse_recording" param, else option 1
                // of command 1007.
                String timeLapse = UserPreferences.getInstance()
                        .getStringWithDefault("time_lapse_recording", null);
                if (TextUtils.isEmpty(timeLapse)) {
                    Option option = UnifiedLink.getInstance()
                            .commands()
                            .get(String.valueOf(1007))
                            .getOptions()
                            .get(1);
                    timeLapse = option.getParam();
                }
                UnifiedLink.getInstance().proxy().setTimeLapseRecordingParam(timeLapse, modeChangeObserver);
                break;
            default:
                break;
        }
    }

    /**
     * Probes the device with a version request after a timeout. The reply itself is ignored. A
     * second timeout finishes the view, and other failures do nothing.
     */
    private void checkVersion() {
        DisposableObserver<String> versionObserver = new RequestObserver<String>(true) {
            @Override
            protected void onSuccess(String version) {
            }

            @Override
            protected void onFailure(Throwable e) {
                if (isSocketTimeout(e)) {
                    getView().finish();
                }
            }
        }.subscribe(getDisposables());

        UnifiedLink.getInstance().proxy().getVersion(versionObserver);
    }

    /**
     * Matches an empty response or a parse error. Callers treat these as enough to carry on their
     * chain, not as a reason to resend; any other code stops the chain.
     */
    private boolean isRetryableError(int errorCode) {
        return errorCode == Code.Response.EMPTY || errorCode == Code.Parse.ERROR;
    }

    private boolean isSocketTimeout(Throwable e) {
        return e instanceof SocketTimeoutException;
    }

    private boolean isUnifiedLinkError(Throwable e) {
        return e instanceof UnifiedLinkException;
    }

    /**
     * Applies each changed command by its numeric mapped code. The code must parse as an int and
     * the active index must fall inside the options list, since both are read before the switch.
     * Codes not listed are ignored.
     */
    private void onCommandsChanged(List<Command> commands) {
        for (Command command : commands) {
            int cmd = Integer.parseInt(command.getMappedCmd());
            String param = command.getOptions().get(command.getActive()).getParam();
            switch (cmd) {
                case 1000:
                case 2000:
                    refreshDeviceState();
                    updateModeLabel();
                    break;

                case 1004:
                    // A value other than "ON" or "OFF" keeps audioEnabled as it was, yet the view
                    // still receives it.
                    String audio = command.getOptions().get(command.getActive()).getValue();
                    if ("ON".equals(audio)) {
                        audioEnabled = true;
                    } else if ("OFF".equals(audio)) {
                        audioEnabled = false;
                    }
                    getView().onAudioStateChanged(audioEnabled);
                    break;

                case 1001:
                    // Recomputes loopRecordMinutes before re-applying the stream URL.
                    updateLoopRecordMinutes(command);
                    updateModeLabel();
                    break;

                case 1005:
                case 1006:
                    // Only the stream URL is re-applied for these codes; 1006 is the list that
                    // togglePip cycles.
                    updateModeLabel();
                    break;

                case 1007:
                    // A non-zero active index saves its param for later entries into the child
                    // mode. Index 0 in time-lapse shows the parent video mode instead of saving,
                    // so the preference keeps the last non-zero choice.
                    if (command.getActive() > 0) {
                        UserPreferences.getInstance().putString("time_lapse_recording", param);
                    } else if (command.getActive() == 0 && WorkModeUtil.TIME_LAPSE.equals(workMode)) {
                        workMode = WorkModeUtil.VIDEO;
                        getView().showWorkMode(workMode);
                        updateModeLabel();
                    }
                    // Runs after the branch, so timeLapseValue follows the new option whether or
                    // not it was saved.
                    updateTimeLapseFromCommand(command);
                    break;

                case 2001:
                    // Same rule as 1007. A non-zero index is saved under "timed_capture", and
                    // index 0 in timed photo shows the parent photo mode.
                    if (command.getActive() > 0) {
                        UserPreferences.getInstance().putString("timed_capture", param);
                    } else if (command.getActive() == 0 && WorkModeUtil.TIMED_PHOTO.equals(workMode)) {
                        workMode = WorkModeUtil.PHOTO;
                        getView().showWorkMode(workMode);
                        updateModeLabel();
                    }
                    updateTimedFromCommand(command);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * loopRecordMinutes is 0 for a missing command, no options, or a value containing "OFF". It is
     * -1 for an empty value or a value with no number. Otherwise it is the number found in the
     * value.
     */
    private void updateLoopRecordMinutes(Command command) {
        if (command == null || command.getOptions() == null || command.getOptions().isEmpty()) {
            loopRecordMinutes = 0;
            return;
        }
        String value = command.getOptions().get(command.getActive()).getValue();
        if (TextUtils.isEmpty(value)) {
            loopRecordMinutes = -1;
        } else if (value.contains("OFF")) {
            loopRecordMinutes = 0;
        } else {
            String number = SsidUtils.extractNumber(value);
            loopRecordMinutes = !TextUtils.isEmpty(number) ? Integer.parseInt(number) : -1;
        }
    }

    /**
     * A missing command or no options gives -1, and a value containing "OFF" gives 0. Otherwise it
     * is the number found in the value, or -1 when none is found.
     */
    private void updateTimeLapseFromCommand(Command command) {
        if (command == null || command.getOptions() == null || command.getOptions().isEmpty()) {
            timeLapseValue = -1;
            return;
        }
        String value = command.getOptions().get(command.getActive()).getValue();
        // An empty value leaves timeLapseValue unchanged, unlike loopRecordMinutes, which becomes
        // -1.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (value.contains("OFF")) {
            timeLapseValue = 0;
        } else {
            String number = SsidUtils.extractNumber(value);
            timeLapseValue = !TextUtils.isEmpty(number) ? Integer.parseInt(number) : -1;
        }
    }

    /**
     * Timed photo counts as on for any non-empty value containing neither "OFF" nor "Single"; both
     * checks are case-sensitive substring matches.
     */
    private void updateTimedFromCommand(Command command) {
        if (command == null || command.getOptions() == null || command.getOptions().isEmpty()) {
            timedPhotoEnabled = false;
            return;
        }
        String value = command.getOptions().get(command.getActive()).getValue();
        if (TextUtils.isEmpty(value)) {
            timedPhotoEnabled = false;
        } else if (value.contains("OFF") || value.contains("Single")) {
            timedPhotoEnabled = false;
        } else {
            timedPhotoEnabled = true;
        }
    }

}

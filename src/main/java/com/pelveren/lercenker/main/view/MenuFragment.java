/*
 * Shows and edits the settings of a connected device as a scrolling list of menu rows, each row
 * tied to a numeric command key. Command state comes in through updateCommands and onCommandList,
 * which pick each row's text from the command's active option and decide whether the row is shown.
 * Groups are then shown or hidden by whether any of their rows are visible. Tapping an option row
 * opens a picker filled from the cached command in UnifiedLink, and the chosen option's param goes
 * to the matching presenter setter. The Wi-Fi password, format and reset rows open dialogs
 * instead. Two flags, recording and capturingPhoto, block every change while either is set.
 */
package com.pelveren.lercenker.main.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelveren.android.corebase.unifiedlink.constant.CommandConstant;
import com.pelveren.android.corebase.unifiedlink.entity.Command;
import com.pelveren.android.corebase.unifiedlink.entity.Option;
import com.pelveren.android.corebase.unifiedlink.entity.WorkMode;
import com.pelveren.android.corebase.unifiedlink.main.UnifiedLink;
import com.pelveren.lercenker.R;
import com.pelveren.lercenker.base.BaseMVPFragment;
import com.pelveren.lercenker.common.dialog.ConfirmDialog;
import com.pelveren.lercenker.common.dialog.InputDialog;
import com.pelveren.lercenker.common.view.MenuExpandLayout;
import com.pelveren.lercenker.common.view.MenuItemView;
import com.pelveren.lercenker.main.presenter.MenuPresenter;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.OptionsPicker;
import unnamed.OptionsPickerBuilder;
import unnamed.ToastUtils;
import unnamed.StorageSpaceInfo;
import unnamed.UnifiedLinkCallbacks;
import unnamed.SsidUtils;

/**
 * 设置的fragment
 */
public class MenuFragment extends BaseMVPFragment<UnifiedLinkCallbacks.CommandListListener, MenuPresenter>
        implements UnifiedLinkCallbacks.CommandListListener {

    /**
     * Collapsible container for the video rows; it is never shown or hidden directly, only through
     * updateGroupVisibility, which reads its children.
     */
    private MenuExpandLayout videoGroup;
    private MenuItemView videoResolutionItem;
    private MenuItemView loopRecItem;
    private MenuItemView motionDetectionItem;
    private MenuItemView micItem;
    private MenuItemView datePrintItem;
    private MenuItemView pipItem;
    private MenuItemView lapseRecItem;
    private MenuItemView parkLapseFpsItem;
    private MenuItemView parkLapseTimeItem;
    private MenuItemView wdrItem;
    private MenuItemView codecTypeItem;
    private MenuItemView mirrorItem;
    private MenuItemView flipItem;
    private MenuItemView ldcItem;
    private MenuItemView lightFrequencyItem;

    private MenuExpandLayout photoGroup;
    private MenuItemView photoResolutionItem;
    private MenuItemView timedPhotoItem;
    private MenuItemView continuePhotoItem;
    private MenuItemView photoQualityItem;

    private MenuExpandLayout qualityGroup;
    private MenuItemView evItem;
    private MenuItemView whiteBalanceItem;
    private MenuItemView sharpnessItem;
    private MenuItemView isoItem;

    /**
     * Display-only row: it gets text from onWifiSsid and has no click listener.
     */
    private MenuItemView ssidItem;
    private MenuItemView wifiPwdItem;

    private MenuItemView tvFormatItem;
    private MenuItemView languageItem;
    private MenuItemView screenOffDelayItem;
    private MenuItemView parkingGuardItem;
    private MenuItemView gsensorItem;
    private MenuItemView volumeItem;
    private MenuItemView screenBrightnessItem;
    private MenuItemView keyToneItem;
    private MenuItemView bootSoundItem;
    private MenuItemView usbModeItem;
    private MenuItemView autoShutdownItem;

    /**
     * Display-only row filled by onStorageSpace each time storage info arrives.
     */
    private MenuItemView cardSpaceItem;
    private MenuItemView formatCardItem;
    private MenuItemView resetItem;
    /**
     * Display-only row filled by onFirmwareVersion.
     */
    private MenuItemView versionItem;

    /**
     * One dialog shared by the format and reset actions; its title and confirm listener are
     * replaced before each show, so the last row tapped decides what a confirm does.
     */
    private ConfirmDialog confirmDialog;
    /**
     * Shared by the Wi-Fi password action; its positive button handler is attached each time the
     * dialog is opened.
     */
    private InputDialog inputDialog;
    /**
     * Rebuilt on every row tap in showOptionPicker; kept in a field only so setRecording can close
     * it if it is still open.
     */
    private OptionsPicker<String> optionsPicker;
    private BasePickerView pickerMain;
    private BasePickerView timePicker;

    /**
     * Inflated in onCreateView and used by initViews for every row lookup, so initViews must not
     * run before inflation.
     */
    private View rootView;

    /**
     * Set through setRecording; while true, onOptionSelected and actionClickListener show a toast
     * instead of sending any change.
     */
    private boolean recording = false;
    /**
     * Checked after recording in both gates, so when both flags are set the user sees the
     * stop-recording message.
     */
    private boolean capturingPhoto = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The dialogs are created once per fragment instance, before any view exists, and are
        // reused for every later tap.
        super.onCreate(savedInstanceState);
        confirmDialog = new ConfirmDialog(getContext());
        inputDialog = new InputDialog(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_menu, container, false);
        initViews();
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
        // Storage space is requested again on every resume; the answer is shown by onStorageSpace.
        mPresenter.loadStorageSpaces();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here is undone in onStop, so command callbacks reach this fragment only
        // between start and stop.
        mPresenter.observeCommands(this);
        // Version and phone SSID are requested on every start, not once, so they refresh each time
        // the screen becomes visible again.
        mPresenter.getVersion();
        mPresenter.readPhoneSsid(getContext());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with observeCommands in onStart; removing it would leave this fragment registered
        // after it stops.
        mPresenter.stopObservingCommands(this);
    }

    @NonNull
    @Override
    protected MenuPresenter createPresenter() {
        // Returns a presenter that receives this fragment as its listener for command, message and
        // device callbacks.
        return new MenuPresenter(this);
    }

    private void initViews() {
        // Looks up every row once. Option rows get itemClickListener, which opens a picker; the
        // Wi-Fi password, format and reset rows get actionClickListener, which opens a dialog. The
        // SSID, card space, version and group views get no listener.
        videoGroup = rootView.findViewById(R.id.menu_group_video);
        videoResolutionItem = rootView.findViewById(R.id.menu_item_video_resolution);
        loopRecItem = rootView.findViewById(R.id.menu_item_loop_rec);
        motionDetectionItem = rootView.findViewById(R.id.menu_item_motion_detection);
        micItem = rootView.findViewById(R.id.menu_item_mic);
        datePrintItem = rootView.findViewById(R.id.menu_item_date_print);
        pipItem = rootView.findViewById(R.id.menu_item_pip);
        lapseRecItem = rootView.findViewById(R.id.menu_item_lapse_rec);
        parkLapseFpsItem = rootView.findViewById(R.id.menu_item_park_lapse_fps);
        parkLapseTimeItem = rootView.findViewById(R.id.menu_item_park_lapse_time);
        wdrItem = rootView.findViewById(R.id.menu_item_wdr);
        codecTypeItem = rootView.findViewById(R.id.menu_item_codec_type);
        mirrorItem = rootView.findViewById(R.id.menu_item_mirror);
        flipItem = rootView.findViewById(R.id.menu_item_flip);
        ldcItem = rootView.findViewById(R.id.menu_item_ldc);
        lightFrequencyItem = rootView.findViewById(R.id.menu_item_light_frequency);

        photoGroup = rootView.findViewById(R.id.menu_group_photo);
        photoResolutionItem = rootView.findViewById(R.id.menu_item_photo_resolution);
        timedPhotoItem = rootView.findViewById(R.id.menu_item_timed_photo);
        continuePhotoItem = rootView.findViewById(R.id.menu_item_continue_photo);
        photoQualityItem = rootView.findViewById(R.id.menu_item_photo_quality);

        qualityGroup = rootView.findViewById(R.id.menu_group_quality);
        evItem = rootView.findViewById(R.id.menu_item_ev);
        whiteBalanceItem = rootView.findViewById(R.id.menu_item_white_balance);
        sharpnessItem = rootView.findViewById(R.id.menu_item_sharpness);
        isoItem = rootView.findViewById(R.id.menu_item_iso);

        ssidItem = rootView.findViewById(R.id.menu_item_ssid);
        wifiPwdItem = rootView.findViewById(R.id.menu_item_wifi_pwd);

        tvFormatItem = rootView.findViewById(R.id.menu_item_tv_format);
        languageItem = rootView.findViewById(R.id.menu_item_language);
        screenOffDelayItem = rootView.findViewById(R.id.menu_item_screen_off_delay);
        parkingGuardItem = rootView.findViewById(R.id.menu_item_parking_guard);
        gsensorItem = rootView.findViewById(R.id.menu_item_gsensor);
        volumeItem = rootView.findViewById(R.id.menu_item_volume);
        screenBrightnessItem = rootView.findViewById(R.id.menu_item_screen_brightness);
        keyToneItem = rootView.findViewById(R.id.menu_item_key_tone);
        bootSoundItem = rootView.findViewById(R.id.menu_item_boot_sound);
        usbModeItem = rootView.findViewById(R.id.menu_item_usb_mode);
        autoShutdownItem = rootView.findViewById(R.id.menu_item_auto_shutdown);

        cardSpaceItem = rootView.findViewById(R.id.menu_item_card_space);
        formatCardItem = rootView.findViewById(R.id.menu_item_format_card);
        resetItem = rootView.findViewById(R.id.menu_item_reset);
        versionItem = rootView.findViewById(R.id.menu_item_version);

        //binding listener
        videoResolutionItem.setOnClickListener(itemClickListener);
        loopRecItem.setOnClickListener(itemClickListener);
        motionDetectionItem.setOnClickListener(itemClickListener);
        micItem.setOnClickListener(itemClickListener);
        datePrintItem.setOnClickListener(itemClickListener);
        pipItem.setOnClickListener(itemClickListener);
        lapseRecItem.setOnClickListener(itemClickListener);
        parkLapseFpsItem.setOnClickListener(itemClickListener);
        parkLapseTimeItem.setOnClickListener(itemClickListener);
        wdrItem.setOnClickListener(itemClickListener);
        codecTypeItem.setOnClickListener(itemClickListener);
        mirrorItem.setOnClickListener(itemClickListener);
        flipItem.setOnClickListener(itemClickListener);
        ldcItem.setOnClickListener(itemClickListener);
        lightFrequencyItem.setOnClickListener(itemClickListener);

        photoResolutionItem.setOnClickListener(itemClickListener);
        timedPhotoItem.setOnClickListener(itemClickListener);
        continuePhotoItem.setOnClickListener(itemClickListener);
        photoQualityItem.setOnClickListener(itemClickListener);

        evItem.setOnClickListener(itemClickListener);
        whiteBalanceItem.setOnClickListener(itemClickListener);
        sharpnessItem.setOnClickListener(itemClickListener);
        isoItem.setOnClickListener(itemClickListener);

        // The password row uses actionClickListener so that the recording and capture gates apply
        // before the input dialog even opens.
        wifiPwdItem.setOnClickListener(actionClickListener);

        tvFormatItem.setOnClickListener(itemClickListener);
        languageItem.setOnClickListener(itemClickListener);
        screenOffDelayItem.setOnClickListener(itemClickListener);
        parkingGuardItem.setOnClickListener(itemClickListener);
        gsensorItem.setOnClickListener(itemClickListener);
        volumeItem.setOnClickListener(itemClickListener);
        screenBrightnessItem.setOnClickListener(itemClickListener);
        keyToneItem.setOnClickListener(itemClickListener);
        bootSoundItem.setOnClickListener(itemClickListener);
        usbModeItem.setOnClickListener(itemClickListener);
        autoShutdownItem.setOnClickListener(itemClickListener);

        // Format and reset are confirmation actions, so they share actionClickListener and the
        // confirm dialog rather than a picker.
        formatCardItem.setOnClickListener(actionClickListener);
        resetItem.setOnClickListener(actionClickListener);
    }

    void refreshSettings() {
        // Only the phone SSID is re-read here; command rows are left as they are.
        mPresenter.readPhoneSsid(getContext());
    }

    void applyWorkMode(WorkMode workMode) {
        // Shows the group that belongs to the mode and hides the other group. The switch has no
        // default, so a mode value not listed leaves every row unchanged. For example, PHOTO hides
        // videoGroup, the reset row and the timed-photo row, then shows photoGroup only if one of
        // its rows is still visible.
        switch (workMode.getMode()) {
            case CommandConstant.WorkMode.PHOTO: {
                videoGroup.setVisibility(View.GONE);
                resetItem.setVisibility(View.GONE);
                timedPhotoItem.setVisibility(View.GONE);
                // Must run after the child rows change, because it decides from their current
                // visibility.
                updateGroupVisibility(photoGroup);
                break;
            }
            case CommandConstant.WorkMode.RECORDING: {
                photoGroup.setVisibility(View.GONE);
                lapseRecItem.setVisibility(View.GONE);
                resetItem.setVisibility(View.VISIBLE);
                updateGroupVisibility(videoGroup);
                break;
            }
            case CommandConstant.ExtensionWorkMode.TIMED_PHOTO: {
                videoGroup.setVisibility(View.GONE);
                resetItem.setVisibility(View.GONE);
                timedPhotoItem.setVisibility(View.VISIBLE);
                // Reads command 2001 from the UnifiedLink cache, not from a callback. When the
                // cache has no such command the row stays visible with whatever text it already
                // had.
                String timedCapDisplay = getCommandDisplay(2001);
                if (!TextUtils.isEmpty(timedCapDisplay)) {
                    timedPhotoItem.setVisibility(View.VISIBLE);
                    timedPhotoItem.setContentText(timedCapDisplay);
                }
                updateGroupVisibility(photoGroup);
                break;
            }
            case CommandConstant.ExtensionWorkMode.TIME_LAPSE_RECORDING: {
                photoGroup.setVisibility(View.GONE);
                resetItem.setVisibility(View.VISIBLE);
                lapseRecItem.setVisibility(View.VISIBLE);
                // Same pattern as the timed-photo mode, using cached command 1007 for the lapse
                // row.
                String lapseRecDisplay = getCommandDisplay(1007);
                if (!TextUtils.isEmpty(lapseRecDisplay)) {
                    lapseRecItem.setVisibility(View.VISIBLE);
                    lapseRecItem.setContentText(lapseRecDisplay);
                }
                updateGroupVisibility(videoGroup);
                break;
            }
        }
    }

    void setRecording(boolean recording) {
        // On a change to recording, every picker and dialog that is showing is closed so that no
        // edit stays open. A change back to false closes nothing.
        this.recording = recording;
        if (recording) {
            if (optionsPicker != null && optionsPicker.isShowing()) {
                optionsPicker.dismiss();
            }
            if (pickerMain != null && pickerMain.isShowing()) {
                pickerMain.dismiss();
            }
            if (timePicker != null && timePicker.isShowing()) {
                timePicker.dismiss();
            }
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            if (inputDialog != null && inputDialog.isShowing()) {
                inputDialog.dismiss();
            }
        }
    }

    void setCapturingPhoto(boolean capturing) {
        // Only stores the flag; unlike setRecording it does not close open pickers or dialogs.
        this.capturingPhoto = capturing;
    }

    void updateCommands(Map<String, Command> commandMap) {
        // Makes the fixed rows visible and hides pip until a usable 1006 command shows it again.
        // Option rows are never hidden here, so a row keeps the visibility it had before when its
        // command is absent from the map.
        Iterator<String> iterator = commandMap.keySet().iterator();
        List<Command> validCommands = new ArrayList<>();
        ssidItem.setVisibility(View.VISIBLE);
        wifiPwdItem.setVisibility(View.VISIBLE);
        cardSpaceItem.setVisibility(View.VISIBLE);
        formatCardItem.setVisibility(View.VISIBLE);
        resetItem.setVisibility(View.VISIBLE);
        versionItem.setVisibility(View.VISIBLE);
        pipItem.setVisibility(View.GONE);
        while (iterator.hasNext()) {
            Command command = commandMap.get(iterator.next());
            // skip commands without a usable active option
            if (command == null || command.getActive() < 0 || command.getOptions() == null
                    || command.getOptions().isEmpty()) {
                continue;
            }
            // Each valid command is appended and the whole list so far is handed to onCommandList.
            // Earlier rows are therefore set again with the same values, and the end state matches
            // a single pass over the filtered list. Example: a map holding 1001 and 1003 leads to
            // calls with [1001], then with [1001, 1003].
            validCommands.add(command);
            onCommandList(validCommands);
        }
        // Groups are recomputed only after every row has been updated, since each group's
        // visibility depends on its rows.
        updateGroupVisibility(videoGroup);
        updateGroupVisibility(photoGroup);
        updateGroupVisibility(qualityGroup);
    }

    @Override
    public void onMessage(int messageRes) {
        // The presenter passes a string resource id, which is resolved and shown as a toast.
        ToastUtils.showCharSequence(getString(messageRes));
    }

    @Override
    public void onCommandList(List<Command> commands) {
        for (Command command : commands) {
            int commandId = Integer.parseInt(command.getMappedCmd());
            String display = command.getOptions().get(command.getActive()).getDisplay();
            switch (commandId) {
                case 1000:
                    // For the resolution key, a non-empty extra is appended in parentheses:
                    // display "A" with extra "B" gives "A(B)". This matches the entry format
                    // showOptionPicker builds, so the row text equals the picker entry.
                    String extra = command.getOptions().get(command.getActive()).getExtra();
                    if (!TextUtils.isEmpty(extra)) {
                        display = command.getOptions().get(command.getActive()).getDisplay()
                                + "(" + extra + ")";
                    }
                    videoResolutionItem.setVisibility(View.VISIBLE);
                    videoResolutionItem.setContentText(display);
                    break;
                case 1001:
                    loopRecItem.setVisibility(View.VISIBLE);
                    loopRecItem.setContentText(display);
                    break;
                case 1003:
                    motionDetectionItem.setVisibility(View.VISIBLE);
                    motionDetectionItem.setContentText(display);
                    break;
                case 1004:
                    micItem.setVisibility(View.VISIBLE);
                    micItem.setContentText(display);
                    break;
                case 1005:
                    datePrintItem.setVisibility(View.VISIBLE);
                    datePrintItem.setContentText(display);
                    break;
                case 1006:
                    pipItem.setVisibility(View.VISIBLE);
                    pipItem.setContentText(display);
                    break;
                case 1007:
                    // Active index 0 hides the lapse row, and any other index shows it with its
                    // text. The 2001 case below uses the same rule for the timed-photo row.
                    if (command.getActive() == 0) {
                        lapseRecItem.setVisibility(View.GONE);
                    } else {
                        lapseRecItem.setVisibility(View.VISIBLE);
                        lapseRecItem.setContentText(display);
                    }
                    break;
                case 1008:
                    parkLapseFpsItem.setVisibility(View.VISIBLE);
                    parkLapseFpsItem.setContentText(display);
                    break;
                case 1009:
                    parkLapseTimeItem.setVisibility(View.VISIBLE);
                    parkLapseTimeItem.setContentText(display);
                    break;
                case 1010:
                    wdrItem.setVisibility(View.VISIBLE);
                    wdrItem.setContentText(display);
                    break;
                case 1011:
                    codecTypeItem.setVisibility(View.VISIBLE);
                    codecTypeItem.setContentText(display);
                    break;
                case 1012:
                    mirrorItem.setVisibility(View.VISIBLE);
                    mirrorItem.setContentText(display);
                    break;
                case 1013:
                    flipItem.setVisibility(View.VISIBLE);
                    flipItem.setContentText(display);
                    break;
                case 1014:
                    ldcItem.setVisibility(View.VISIBLE);
                    ldcItem.setContentText(display);
                    break;
                case 1015:
                    lightFrequencyItem.setVisibility(View.VISIBLE);
                    lightFrequencyItem.setContentText(display);
                    break;
                case 2000:
                    photoResolutionItem.setVisibility(View.VISIBLE);
                    photoResolutionItem.setContentText(display);
                    break;
                case 2001:
                    if (command.getActive() == 0) {
                        timedPhotoItem.setVisibility(View.GONE);
                    } else {
                        timedPhotoItem.setVisibility(View.VISIBLE);
                        timedPhotoItem.setContentText(display);
                    }
                    break;
                case 2002:
                    continuePhotoItem.setVisibility(View.VISIBLE);
                    continuePhotoItem.setContentText(display);
                    break;
                case 2003:
                    photoQualityItem.setVisibility(View.VISIBLE);
                    photoQualityItem.setContentText(display);
                    break;
                case 3000:
                    evItem.setVisibility(View.VISIBLE);
                    evItem.setContentText(display);
                    break;
                case 3001:
                    whiteBalanceItem.setVisibility(View.VISIBLE);
                    whiteBalanceItem.setContentText(display);
                    break;
                case 3002:
                    sharpnessItem.setVisibility(View.VISIBLE);
                    sharpnessItem.setContentText(display);
                    break;
                case 3003:
                    isoItem.setVisibility(View.VISIBLE);
                    isoItem.setContentText(display);
                    break;
                case 4000:
                    tvFormatItem.setVisibility(View.VISIBLE);
                    tvFormatItem.setContentText(display);
                    break;
                case 4001:
                    languageItem.setVisibility(View.VISIBLE);
                    languageItem.setContentText(display);
                    break;
                case 4002:
                    screenOffDelayItem.setVisibility(View.VISIBLE);
                    screenOffDelayItem.setContentText(display);
                    break;
                case 4003:
                    parkingGuardItem.setVisibility(View.VISIBLE);
                    parkingGuardItem.setContentText(display);
                    break;
                case 4004:
                    gsensorItem.setVisibility(View.VISIBLE);
                    gsensorItem.setContentText(display);
                    break;
                case 4005:
                    volumeItem.setVisibility(View.VISIBLE);
                    volumeItem.setContentText(display);
                    break;
                case 4006:
                    screenBrightnessItem.setVisibility(View.VISIBLE);
                    screenBrightnessItem.setContentText(display);
                    break;
                case 4007:
                    keyToneItem.setVisibility(View.VISIBLE);
                    keyToneItem.setContentText(display);
                    break;
                case 4008:
                    bootSoundItem.setVisibility(View.VISIBLE);
                    bootSoundItem.setContentText(display);
                    break;
                case 4009:
                    usbModeItem.setVisibility(View.VISIBLE);
                    usbModeItem.setContentText(display);
                    break;
                case 4010:
                    autoShutdownItem.setVisibility(View.VISIBLE);
                    autoShutdownItem.setContentText(display);
                    break;
            }
        }
    }

    @Override
    public void onWifiSsid(String text) {
        // Replaces the SSID row text with the given string.
        ssidItem.setContentText(text);
    }

    @Override
    public void onWifiPassphrase(String text) {
        // Replaces the Wi-Fi password row text with the given string.
        wifiPwdItem.setContentText(text);
    }

    @Override
    public void onStorageSpace(StorageSpaceInfo spaceInfo, int slot) {
        // A null result is ignored, so the row keeps its previous text.
        if (spaceInfo == null) {
            return;
        }
        long usedSize = spaceInfo.getUsedSize();
        long remainingSize = spaceInfo.getRemainingSize();
        // Used and remaining sizes are both passed to SsidUtils.formatSpace, which builds the row
        // text.
        cardSpaceItem.setContentText(SsidUtils.formatSpace(getContext(), usedSize, remainingSize));
    }

    @Override
    public void onFirmwareVersion(String version) {
        // The firmware version is shown in the version row, replacing whatever it held.
        versionItem.setContentText(version);
    }

    @Override
    public void onDeviceReset() {
        // Reload is only requested when the host activity is a PreviewActivity; under any other
        // host a reset notice does nothing here.
        if (getActivity() != null && getActivity() instanceof PreviewActivity) {
            ((PreviewActivity) getActivity()).reloadDeviceState();
        }
    }

    //-----------------------------------------------------分割线-------------------------------------------------------//

    private void updateGroupVisibility(ViewGroup group) {
        // A group is visible only if at least one direct child is a visible MenuItemView. Other
        // child types, such as a header, are not counted, and nested views are not searched.
        // Example: three rows that are all GONE under a header leave the group GONE.
        if (group == null) {
            return;
        }
        // The loop stops at the first visible row, because one row is enough to show the group.
        int childCount = group.getChildCount();
        boolean visible = false;
        for (int i = 0; i < childCount; i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && child instanceof MenuItemView) {
                visible = true;
                break;
            }
        }
        group.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private String getCommandDisplay(int cmd) {
        // Cache keys are the decimal string of the command number, so 2001 becomes "2001".
        String cmdKey = String.valueOf(cmd);
        Command command = UnifiedLink.getInstance().commands().get(cmdKey);
        // Returns null when the cache has no such command; callers treat null and empty the same
        // way through TextUtils.isEmpty.
        if (command == null) {
            return null;
        }
        // Expects the options list to be non-null and the active index to be inside it, since
        // neither is checked here.
        return command.getOptions().get(command.getActive()).getDisplay();
    }

    /**
     * Maps the tapped row's view id to its command key string, using the same numbers
     * onCommandList uses, and opens the picker with the row's title.
     */
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String cmd = null;
            // The cast holds because only MenuItemView rows are registered with this listener.
            String title = ((MenuItemView) v).getTitleText();
            switch (v.getId()) {
                case R.id.menu_item_video_resolution:
                    cmd = String.valueOf(1000);
                    break;
                case R.id.menu_item_loop_rec:
                    cmd = String.valueOf(1001);
                    break;
                case R.id.menu_item_motion_detection:
                    cmd = String.valueOf(1003);
                    break;
                case R.id.menu_item_mic:
                    cmd = String.valueOf(1004);
                    break;
                case R.id.menu_item_date_print:
                    cmd = String.valueOf(1005);
                    break;
                case R.id.menu_item_pip:
                    cmd = String.valueOf(1006);
                    break;
                case R.id.menu_item_lapse_rec:
                    cmd = String.valueOf(1007);
                    break;
                case R.id.menu_item_park_lapse_fps:
                    cmd = String.valueOf(1008);
                    break;
                case R.id.menu_item_park_lapse_time:
                    cmd = String.valueOf(1009);
                    break;
                case R.id.menu_item_wdr:
                    cmd = String.valueOf(1010);
                    break;
                case R.id.menu_item_codec_type:
                    cmd = String.valueOf(1011);
                    break;
                case R.id.menu_item_mirror:
                    cmd = String.valueOf(1012);
                    break;
                case R.id.menu_item_flip:
                    cmd = String.valueOf(1013);
                    break;
                case R.id.menu_item_ldc:
                    cmd = String.valueOf(1014);
                    break;
                case R.id.menu_item_light_frequency:
                    cmd = String.valueOf(1015);
                    break;

                case R.id.menu_item_photo_resolution:
                    cmd = String.valueOf(2000);
                    break;
                case R.id.menu_item_timed_photo:
                    cmd = String.valueOf(2001);
                    break;
                case R.id.menu_item_continue_photo:
                    cmd = String.valueOf(2002);
                    break;
                case R.id.menu_item_photo_quality:
                    cmd = String.valueOf(2003);
                    break;

                case R.id.menu_item_ev:
                    cmd = String.valueOf(3000);
                    break;
                case R.id.menu_item_white_balance:
                    cmd = String.valueOf(3001);
                    break;
                case R.id.menu_item_sharpness:
                    cmd = String.valueOf(3002);
                    break;
                case R.id.menu_item_iso:
                    cmd = String.valueOf(3003);
                    break;

                case R.id.menu_item_tv_format:
                    cmd = String.valueOf(4000);
                    break;
                case R.id.menu_item_language:
                    cmd = String.valueOf(4001);
                    break;
                case R.id.menu_item_screen_off_delay:
                    cmd = String.valueOf(4002);
                    break;
                case R.id.menu_item_parking_guard:
                    cmd = String.valueOf(4003);
                    break;
                case R.id.menu_item_gsensor:
                    cmd = String.valueOf(4004);
                    break;
                case R.id.menu_item_volume:
                    cmd = String.valueOf(4005);
                    break;
                case R.id.menu_item_screen_brightness:
                    cmd = String.valueOf(4006);
                    break;
                case R.id.menu_item_key_tone:
                    cmd = String.valueOf(4007);
                    break;
                case R.id.menu_item_boot_sound:
                    cmd = String.valueOf(4008);
                    break;
                case R.id.menu_item_usb_mode:
                    cmd = String.valueOf(4009);
                    break;
                case R.id.menu_item_auto_shutdown:
                    cmd = String.valueOf(4010);
                    break;
            }
            // An id with no case leaves cmd null, and a row with an empty title is skipped, so
            // neither opens a picker.
            if (!TextUtils.isEmpty(cmd) && !TextUtils.isEmpty(title)) {
                showOptionPicker(cmd, title);
            }
        }

    };

    private void showOptionPicker(final String cmdKey, String title) {
        // The key is parsed before the emptiness check, so it must already be a numeric string
        // when this is called.
        final int commandId = Integer.parseInt(cmdKey);
        if (TextUtils.isEmpty(cmdKey)) {
            return;
        }
        Command command = UnifiedLink.getInstance().commands().get(cmdKey);
        // Nothing opens when the command is missing from the cache or has no options list.
        if (command == null || command.getOptions() == null) {
            return;
        }
        // A new picker is built on every tap. The lambda captures this call's key and id, so a
        // selection always goes to the command whose row was tapped.
        optionsPicker = new OptionsPickerBuilder(getContext(), (option1, option2, option3, v) ->
                onOptionSelected(cmdKey, commandId, option1, option2, option3, v))
                .setVisibleItemCount(5)
                .build();
        // Entries are added in option-list order, so the picker index equals the option index.
        // onOptionSelected relies on this when it reads option1.
        List<String> items = new ArrayList<>();
        for (Option option : command.getOptions()) {
            // The resolution entries get the same "display(extra)" form as the row text in
            // onCommandList.
            if (commandId == 1000) {
                String extra = option.getExtra();
                if (!TextUtils.isEmpty(extra)) {
                    items.add(option.getDisplay() + "(" + extra + ")");
                } else {
                    items.add(option.getDisplay());
                }
            } else {
                items.add(option.getDisplay());
            }
        }
        optionsPicker.setTitleText(title);
        optionsPicker.setPicker(items);
        // The picker opens at the command's current active index, so confirming without scrolling
        // re-sends the current value.
        optionsPicker.setSelectOptions(command.getActive());
        optionsPicker.show();
    }

    private void onOptionSelected(String commandKey, int commandId, int option1, int option2, int option3, View v) {
        // The gates are checked at selection time, not at open time, so a recording that starts
        // while the picker is open still blocks the change.
        if (recording) {
            ToastUtils.showCharSequence(getString(R.string.preview_tip_stop_rec));
        } else if (capturingPhoto) {
            ToastUtils.showCharSequence(getString(R.string.preview_tip_stop_photo));
        } else {
            // The command is fetched again from the cache, so the option list used is the one
            // current when the user confirms.
            Command command = UnifiedLink.getInstance().commands().get(commandKey);
            if (command == null || command.getOptions() == null) {
                return;
            }
            // option1 is the picker index, which equals the option index because showOptionPicker
            // built the list in order.
            String param = command.getOptions().get(option1).getParam();
            // An option with an empty param sends nothing.
            if (TextUtils.isEmpty(param)) {
                return;
            }
            // Each key goes to its own presenter setter, and keys with no case are ignored. The
            // row text is not changed here; it changes only when updated commands come back
            // through onCommandList.
            switch (commandId) {
                case 1000:
                    mPresenter.setRecordingResolution(param);
                    break;
                case 1001:
                    mPresenter.setLoopRecordingParam(param);
                    break;
                case 1003:
                    mPresenter.setMotionDetectionState(param);
                    break;
                case 1004:
                    mPresenter.setRecordingAudio(param);
                    break;
                case 1005:
                    mPresenter.setDateWaterMarkState(param);
                    break;
                case 1006:
                    mPresenter.setPIPState(param);
                    break;
                case 1007:
                    mPresenter.setTimeLapseRecordingParam(param);
                    break;
                case 1008:
                    mPresenter.setParkingTimeLapseRecordingFPS(param);
                    break;
                case 1009:
                    mPresenter.setParkingTimeLapseRecordingDuration(param);
                    break;
                case 1010:
                    mPresenter.setWDRHDRState(param);
                    break;
                case 1011:
                    mPresenter.setVideoCodecType(param);
                    break;
                case 1012:
                    mPresenter.setMirrorState(param);
                    break;
                case 1013:
                    mPresenter.setFlipState(param);
                    break;
                case 1014:
                    mPresenter.setLDCState(param);
                    break;
                case 1015:
                    mPresenter.setLightFrequency(param);
                    break;
                case 2000:
                    mPresenter.setPhotoResolution(param);
                    break;
                case 2001:
                    mPresenter.setTimedPhoto(param);
                    break;
                case 2002:
                    mPresenter.setContinueShot(param);
                    break;
                case 2003:
                    mPresenter.setPhotoQuality(param);
                    break;
                case 2004:
                    mPresenter.setPhotoColor(param);
                    break;
                case 3000:
                    mPresenter.setEV(param);
                    break;
                case 3001:
                    mPresenter.setWhiteBalance(param);
                    break;
                case 3002:
                    mPresenter.setSharpness(param);
                    break;
                case 3003:
                    mPresenter.setISO(param);
                    break;
                case 4000:
                    mPresenter.setTVFormat(param);
                    break;
                case 4001:
                    mPresenter.setDeviceLanguage(param);
                    break;
                case 4002:
                    mPresenter.setScreenOffDelay(param);
                    break;
                case 4003:
                    mPresenter.setParkingGuardParam(param);
                    break;
                case 4004:
                    mPresenter.setGSensorSensitivity(param);
                    break;
                case 4005:
                    mPresenter.setVolume(param);
                    break;
                case 4006:
                    mPresenter.setScreenBrightness(param);
                    break;
                case 4007:
                    mPresenter.setKeyTone(param);
                    break;
                case 4008:
                    mPresenter.setBootSound(param);
                    break;
                case 4009:
                    mPresenter.setUSBMode(param);
                    break;
                case 4010:
                    mPresenter.setPowerOff(param);
                    break;
            }
        }
    }

    private final View.OnClickListener actionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Both gates run before any dialog opens, so no dialog can even start while recording
            // or capturing.
            if (recording) {
                ToastUtils.showCharSequence(getString(R.string.preview_tip_stop_rec));
            } else if (capturingPhoto) {
                ToastUtils.showCharSequence(getString(R.string.preview_tip_stop_photo));
            } else {
                switch (v.getId()) {
                    case R.id.menu_item_wifi_pwd:
                        inputDialog.setTitle(getString(R.string.menu_input_dialog_title_password));
                        inputDialog.setMessage(getString(R.string.menu_input_dialog_message_password));
                        // The input is pre-filled with the presenter's current passphrase, and
                        // submitPassword compares the entry against that same value.
                        inputDialog.setInputText(mPresenter.getWifiPassphrase());
                        inputDialog.show();
                        // The handler is attached after show() and reattached on every open.
                        // submitPassword dismisses the dialog only on its accepting branches.
                        inputDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(this::submitPassword);
                        break;
                    case R.id.menu_item_format_card:
                        confirmDialog.setTitle(getString(R.string.menu_confirm_dialog_message_format_sdcard));
                        // The confirm listener is swapped before show(), so this dialog formats
                        // the card and not a reset left over from an earlier tap.
                        confirmDialog.setOnConfirmListener(this::formatSdcard);
                        confirmDialog.show();
                        break;
                    case R.id.menu_item_reset:
                        confirmDialog.setTitle(getString(R.string.menu_confirm_dialog_message_reset));
                        confirmDialog.setOnConfirmListener(this::resetDevice);
                        confirmDialog.show();
                        break;
                }
            }
        }

        private void submitPassword(View view) {
            // Accepts 8 to 24 characters inclusive. Example: "abc" (3) gets the too-short toast, 8
            // characters pass, and 25 get the too-long toast. An empty entry gets its own toast
            // first.
            if (TextUtils.isEmpty(inputDialog.getInputText())) {
                ToastUtils.showCharSequence(getString(R.string.menu_input_dialog_no_input));
            } else if (inputDialog.getInputText().length() < 8) {
                ToastUtils.showCharSequence(getString(R.string.menu_input_dialog_less_input));
            } else if (inputDialog.getInputText().length() > 24) {
                ToastUtils.showCharSequence(getString(R.string.menu_input_dialog_more_input));
            } else {
                // A value equal to the current passphrase sends nothing; the dialog is closed and
                // a no-change toast is shown.
                if (inputDialog.getInputText().equals(mPresenter.getWifiPassphrase())) {
                    ToastUtils.showCharSequence(getString(R.string.menu_input_dialog_no_change));
                    inputDialog.dismiss();
                } else {
                    mPresenter.setWiFiPassphrase(inputDialog.getInputText());
                    inputDialog.dismiss();
                }
            }
        }

        private void resetDevice() {
            // Runs only from the confirm dialog, after the recording and capture gates have
            // passed.
            mPresenter.resetDevice();
        }

        private void formatSdcard() {
            // Sends the string "1" as the argument to formatMemoryCard.
            mPresenter.formatMemoryCard(String.valueOf(1));
        }

    };

}

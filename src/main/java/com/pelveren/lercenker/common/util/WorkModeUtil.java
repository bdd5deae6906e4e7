package com.pelveren.lercenker.common.util;

import com.pelveren.android.corebase.unifiedlink.constant.CommandConstant;
import com.pelveren.android.corebase.unifiedlink.entity.WorkMode;

/**
 * The app's work modes, one shared object each, so modes may be compared with ==. Timed photo runs
 * inside photo mode and time-lapse inside recording; loop recording is plain recording.
 */
public final class WorkModeUtil {

    public static final WorkMode PHOTO = new WorkMode(CommandConstant.WorkMode.PHOTO, -1);
    public static final WorkMode VIDEO = new WorkMode(CommandConstant.WorkMode.RECORDING, -1);
    public static final WorkMode LOOP_RECORD = VIDEO;
    /** Playback: the camera shows its files; nothing records. */
    public static final WorkMode NORMAL = new WorkMode(CommandConstant.WorkMode.PLAYBACK, -1);
    public static final WorkMode TIMED_PHOTO = new WorkMode(CommandConstant.ExtensionWorkMode.TIMED_PHOTO,
            CommandConstant.WorkMode.PHOTO);
    public static final WorkMode TIME_LAPSE = new WorkMode(CommandConstant.ExtensionWorkMode.TIME_LAPSE_RECORDING,
            CommandConstant.WorkMode.RECORDING);
    public static final WorkMode LAPSE_RECORD = TIME_LAPSE;

    public static final WorkModeUtil INSTANCE = new WorkModeUtil();

    private WorkModeUtil() {
    }

    /**
     * The mode the camera is put in before its files are listed: playback.
     */
    public int getMode() {
        return NORMAL.getMode();
    }

    /**
     * The shared object of a mode number; an unknown number gets a new top-level mode.
     */
    public static WorkMode fromMode(int mode) {
        switch (mode) {
            case CommandConstant.WorkMode.PHOTO:
                return PHOTO;
            case CommandConstant.WorkMode.RECORDING:
                return VIDEO;
            case CommandConstant.WorkMode.PLAYBACK:
                return NORMAL;
            case CommandConstant.ExtensionWorkMode.TIMED_PHOTO:
                return TIMED_PHOTO;
            case CommandConstant.ExtensionWorkMode.TIME_LAPSE_RECORDING:
                return TIME_LAPSE;
            default:
                return new WorkMode(mode, -1);
        }
    }
}

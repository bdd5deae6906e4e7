package com.pelveren.android.corebase.unifiedlink.entity;

import com.pelveren.android.corebase.unifiedlink.constant.CommandConstant;

import java.util.Objects;

/**
 * A work mode of the device ({@code CommandConstant.WorkMode} / {@code ExtensionWorkMode}). A child
 * mode (timed photo, time-lapse) runs inside its parent mode; a top mode has parent -1.
 */
public class WorkMode {
    private int mode = CommandConstant.WorkMode.RECORDING;
    private int parent = -1;

    public WorkMode() {
    }

    public WorkMode(int mode, int parent) {
        this.mode = mode;
        this.parent = parent;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getParent() {
        return parent;
    }

    public boolean isChild() {
        return parent != -1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WorkMode)) return false;
        WorkMode that = (WorkMode) o;
        return mode == that.mode && parent == that.parent;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mode, parent);
    }
}

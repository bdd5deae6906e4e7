package com.pelveren.android.corebase.unifiedlink.entity;

import java.io.Serializable;

/**
 * The current value of one device setting: the app's command key, the device's own command and
 * its status text.
 */
public class CommandState implements Serializable {
    private final String key;
    private final String cmd;
    private final String status;

    public CommandState(String key, String cmd, String status) {
        this.key = key;
        this.cmd = cmd;
        this.status = status;
    }

    public String getKey() {
        return key;
    }

    public String getCmd() {
        return cmd;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "CommandState{key='" + key + "', cmd='" + cmd + "', status='" + status + "'}";
    }
}

package com.pelveren.android.corebase.unifiedlink.entity.hisnet;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Generic HiSNet reply: the command, its status (a result or a current value) and an optional
 * value.
 */
@XStreamAlias(value = "Function", impl = HiStatus.class)
public class HiStatus {
    @XStreamAlias(value = "Cmd")
    private String cmd;

    @XStreamAlias(value = "Status")
    private String status;

    @XStreamAlias(value = "Value")
    private String value;

    public HiStatus() {
    }

    public HiStatus(String cmd, String status) {
        this.cmd = cmd;
        this.status = status;
    }

    public String getCmd() {
        return cmd;
    }

    public String getStatus() {
        return status;
    }

    public String getValue() {
        return value;
    }
}

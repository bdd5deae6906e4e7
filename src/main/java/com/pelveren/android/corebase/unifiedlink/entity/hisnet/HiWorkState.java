/*
 * Maps a Function XML reply with Cmd, Status, Mode, Recording and Erecording elements onto five
 * string fields through XStream aliases. Values are kept as the received text; nothing here reads
 * them as flags or numbers. equals and hashCode both use all five fields, so the two stay
 * consistent.
 */
package com.pelveren.android.corebase.unifiedlink.entity.hisnet;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Objects;

/**
 * Shares the root name Function with HiDirs and HiExternalCard in this package.
 */
@XStreamAlias(value = "Function", impl = HiWorkState.class)
public class HiWorkState {
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof HiWorkState)) {
            return false;
        }

        HiWorkState that = (HiWorkState) o;

        // Each field is compared with Objects.equals, so a state with Mode absent only equals
        // another state where it is also absent.
        return Objects.equals(cmd, that.cmd)
                && Objects.equals(status, that.status)
                && Objects.equals(mode, that.mode)
                && Objects.equals(recording, that.recording)
                && Objects.equals(eRecording, that.eRecording);
    }

    public String getCmd() {
        return cmd;
    }

    public String getMode() {
        return mode;
    }

    public String getRecording() {
        return recording;
    }

    public String getStatus() {
        return status;
    }

    public String geteRecording() {
        return eRecording;
    }

    @Override
    public int hashCode() {
        return Objects.hash(cmd, status, mode, recording, eRecording);
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setRecording(String recording) {
        this.recording = recording;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void seteRecording(String eRecording) {
        this.eRecording = eRecording;
    }

    @Override
    public String toString() {
        return "HiWorkState{" + "cmd='" + cmd + '\'' + ", status='" + status + '\'' + ", mode='"
                + mode + '\'' + ", recording='" + recording + '\'' + ", eRecording='" + eRecording
                + '\'' + '}';
    }

    @XStreamAlias(value = "Cmd")
    private String cmd;

    @XStreamAlias(value = "Status")
    private String status;

    @XStreamAlias(value = "Mode")
    private String mode;

    @XStreamAlias(value = "Recording")
    private String recording;

    /**
     * The alias Erecording differs in case from the Java field name; XStream matches on the alias,
     * so this string must match the XML exactly.
     */
    @XStreamAlias(value = "Erecording")
    private String eRecording;
}

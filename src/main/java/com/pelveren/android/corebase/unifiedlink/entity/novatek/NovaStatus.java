/*
 * Carries a Function XML reply of Cmd, Status, Value, String, Chip and Total elements as six
 * string fields. It can be filled by XStream or built in code with the two and three argument
 * constructors, which set only cmd, status and value; string, chip and total then stay null until
 * their setters run. equals and hashCode cover all six fields.
 */
package com.pelveren.android.corebase.unifiedlink.entity.novatek;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Objects;

@XStreamAlias(value = "Function", impl = NovaStatus.class)
public class NovaStatus {
    /**
     * Leaves every field null, for callers that fill the object through setters.
     */
    public NovaStatus() {
    }

    /**
     * Sets cmd and status only; value, string, chip and total remain null.
     */
    public NovaStatus(String cmd, String status) {
        this.cmd = cmd;
        this.status = status;
    }

    public NovaStatus(String cmd, String status, String value) {
        this.cmd = cmd;
        this.status = status;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof NovaStatus)) {
            return false;
        }

        NovaStatus that = (NovaStatus) o;

        // Because all six fields take part, a NovaStatus built with two arguments equals a parsed
        // one only if the reply also lacked Value, String, Chip and Total.
        return Objects.equals(cmd, that.cmd)
                && Objects.equals(status, that.status)
                && Objects.equals(value, that.value)
                && Objects.equals(string, that.string)
                && Objects.equals(chip, that.chip)
                && Objects.equals(total, that.total);
    }

    public String getChip() {
        return chip;
    }

    public String getCmd() {
        return cmd;
    }

    public String getStatus() {
        return status;
    }

    public String getString() {
        return string;
    }

    public String getTotal() {
        return total;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        return Objects.hash(cmd, status, value, string, chip, total);
    }

    public void setChip(String chip) {
        this.chip = chip;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setString(String string) {
        this.string = string;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "NovaStatus{" + "cmd='" + cmd + '\'' + ", status='" + status + '\'' + ", value='"
                + value + '\'' + ", string='" + string + '\'' + ", chip='" + chip + '\''
                + ", total='" + total + '\'' + '}';
    }

    @XStreamAlias(value = "Cmd")
    private String cmd;

    @XStreamAlias(value = "Status")
    private String status;

    @XStreamAlias(value = "Value")
    private String value;

    /**
     * Read from an element literally named String.
     */
    @XStreamAlias(value = "String")
    private String string;

    @XStreamAlias(value = "Chip")
    private String chip;

    @XStreamAlias(value = "Total")
    private String total;
}

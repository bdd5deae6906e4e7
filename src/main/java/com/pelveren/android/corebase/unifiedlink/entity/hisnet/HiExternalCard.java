/*
 * Binds a Function XML reply carrying Cmd, Status, Card, Num, Total and Free elements to string
 * fields through XStream aliases. Every value stays as raw text, so any numeric use of Num, Total
 * or Free needs parsing by the caller. equals and hashCode cover all six fields, which keeps the
 * two consistent for use in sets and maps.
 */
package com.pelveren.android.corebase.unifiedlink.entity.hisnet;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Objects;

@XStreamAlias(value = "Function", impl = HiExternalCard.class)
public class HiExternalCard {

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // instanceof rejects null and other types, and lets a subclass with equal values compare
        // equal.
        if (!(o instanceof HiExternalCard)) {
            return false;
        }

        HiExternalCard that = (HiExternalCard) o;

        // Fields are compared in the same order they are hashed below; a null field only equals
        // another null.
        return Objects.equals(cmd, that.cmd)
                && Objects.equals(status, that.status)
                && Objects.equals(card, that.card)
                && Objects.equals(num, that.num)
                && Objects.equals(total, that.total)
                && Objects.equals(free, that.free);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cmd, status, card, num, total, free);
    }

    public String getCard() {
        return card;
    }

    public String getCmd() {
        return cmd;
    }

    public String getFree() {
        return free;
    }

    public String getNum() {
        return num;
    }

    public String getStatus() {
        return status;
    }

    public String getTotal() {
        return total;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "HiSDCard{" + "cmd='" + cmd + '\'' + ", status='" + status + '\'' + ", card='" + card
                + '\'' + ", num='" + num + '\'' + ", total='" + total + '\'' + ", free='" + free
                + '\'' + '}';
    }

    @XStreamAlias(value = "Cmd")
    private String cmd;

    @XStreamAlias(value = "Status")
    private String status;

    @XStreamAlias(value = "Card")
    private String card;

    @XStreamAlias(value = "Num")
    private String num;

    /**
     * Total and Free arrive as text, and nothing here gives them a default, so a reply without the
     * element leaves null rather than zero; callers must check before parsing.
     */
    @XStreamAlias(value = "Total")
    private String total;

    @XStreamAlias(value = "Free")
    private String free;
}

/*
 * Maps a Function reply that repeats Cmd and Status elements into two string lists. Both lists are
 * implicit, so each element becomes one entry in the order read. The lists are kept apart, so
 * pairing the nth Cmd with the nth Status is left to the caller, and nothing here checks that
 * their sizes match.
 */
package com.pelveren.android.corebase.unifiedlink.entity.novatek;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;
import java.util.Objects;

@XStreamAlias("Function")
public class NovaMenuState {
    @XStreamAlias("Cmd")
    @XStreamImplicit
    private List<String> cmdList;
    @XStreamAlias("Status")
    @XStreamImplicit
    private List<String> statusList;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NovaMenuState)) return false;
        NovaMenuState that = (NovaMenuState) o;
        // Comparison is order-sensitive, so the same commands in another order make two states
        // unequal.
        return Objects.equals(cmdList, that.cmdList) &&
                Objects.equals(statusList, that.statusList);
    }

    public List<String> getCmdList() {
        return cmdList;
    }

    public List<String> getStatusList() {
        return statusList;
    }

    @Override
    public int hashCode() {
        return Objects.hash(cmdList, statusList);
    }

    public void setCmdList(List<String> cmdList) {
        this.cmdList = cmdList;
    }

    public void setStatusList(List<String> statusList) {
        this.statusList = statusList;
    }

    @Override
    public String toString() {
        return "NovaMenuState{" +
                "cmdList=" + cmdList +
                ", statusList=" + statusList +
                '}';
    }
}

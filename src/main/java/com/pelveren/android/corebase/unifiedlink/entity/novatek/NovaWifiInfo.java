/*
 * Maps a LIST reply into the SSID, PASSPHRASE and Expand strings, with Expand stored in the extra
 * field. Beyond that it only provides equality, hashing and printing by value over those three
 * fields.
 */
package com.pelveren.android.corebase.unifiedlink.entity.novatek;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Objects;

@XStreamAlias("LIST")
public class NovaWifiInfo {
    @XStreamAlias("SSID")
    private String ssid;
    @XStreamAlias("PASSPHRASE")
    private String passphrase;
    /**
     * The element name is Expand while the Java field, getter and setter use extra, so search for
     * both names when tracing this value.
     */
    @XStreamAlias("Expand")
    private String extra;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NovaWifiInfo)) return false;
        NovaWifiInfo info = (NovaWifiInfo) o;
        // Compares the same three fields that hashCode uses, so equal infos hash alike.
        return Objects.equals(getSsid(), info.getSsid()) &&
                Objects.equals(getExtra(), info.getExtra()) &&
                Objects.equals(getPassphrase(), info.getPassphrase());
    }

    public String getExtra() {
        return extra;
    }

    public String getPassphrase() {
        return passphrase;
    }

    public String getSsid() {
        return ssid;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getSsid(), getExtra(), getPassphrase());
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setPassphrase(String passphrase) {
        this.passphrase = passphrase;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    @Override
    public String toString() {
        return "NovaWifiInfo{" +
                "ssid='" + ssid + '\'' +
                ", extra='" + extra + '\'' +
                ", passphrase='" + passphrase + '\'' +
                '}';
    }
}

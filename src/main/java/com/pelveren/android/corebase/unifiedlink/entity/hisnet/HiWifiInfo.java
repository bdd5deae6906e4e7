/*
 * Maps the Wi-Fi settings reply with XStream: the WifiSSID and WifiPassword elements under
 * Function become the two strings the getters return.
 */
package com.pelveren.android.corebase.unifiedlink.entity.hisnet;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Reply of the Wi-Fi settings request (cmd 1206, act=get).
 */
@XStreamAlias(value = "Function", impl = HiWifiInfo.class)
public class HiWifiInfo {
    @XStreamAlias(value = "WifiSSID")
    private String ssid;

    @XStreamAlias(value = "WifiPassword")
    private String password;

    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }
}

/*
 * Maps the version reply with XStream, reading the Version element under the Function root as
 * plain text.
 */
package com.pelveren.android.corebase.unifiedlink.entity.hisnet;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Reply of the version request (cmd 1200).
 */
@XStreamAlias(value = "Function", impl = HiVersion.class)
public class HiVersion {
    @XStreamAlias(value = "Version")
    private String version;

    public String getVersion() {
        return version;
    }
}

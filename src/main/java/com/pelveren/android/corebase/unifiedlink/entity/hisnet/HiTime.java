package com.pelveren.android.corebase.unifiedlink.entity.hisnet;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Reply of the device time request (cmd 1202).
 */
@XStreamAlias(value = "Function", impl = HiTime.class)
public class HiTime {
}

package com.pelveren.android.corebase.unifiedlink.entity.hisnet;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Reply of the file information request (cmd 1210).
 */
@XStreamAlias(value = "Function", impl = HiVideoFileInfo.class)
public class HiVideoFileInfo {
}

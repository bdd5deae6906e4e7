/*
 * Maps the current-values reply with XStream into two separate lists, one of Type texts and one of
 * Value texts.
 */
package com.pelveren.android.corebase.unifiedlink.entity.hisnet;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * Current values of the menus (cmd 1101, type 99): Type and Value elements paired by position.
 */
@XStreamAlias(value = "Function", impl = HiMenuState.class)
public class HiMenuState {
    /**
     * Each repeated Type element becomes one string; the two lists are kept apart, so matching
     * them relies on both keeping document order.
     */
    @XStreamAlias(value = "Type")
    @XStreamImplicit(itemFieldName = "Type")
    private List<String> typeList;

    @XStreamAlias(value = "Value")
    @XStreamImplicit(itemFieldName = "Value")
    private List<String> valueList;

    public List<String> getTypeList() {
        return typeList;
    }

    public List<String> getValueList() {
        return valueList;
    }
}

/*
 * Maps a HiSNet menu reply read with XStream: the Function root holds Menu elements, each with a
 * Type and its Option elements, and each option pairs an Index with a Value text.
 */
package com.pelveren.android.corebase.unifiedlink.entity.hisnet;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * Menu definitions (cmd 1101, type 98, or one type): each menu has its type and its options.
 */
@XStreamAlias(value = "Function", impl = HiMenuList.class)
public class HiMenuList {
    /**
     * Implicit list: Menu elements sit straight under Function with no wrapper element, and all of
     * them gather here in document order.
     */
    @XStreamAlias(value = "Menu")
    @XStreamImplicit
    private List<MenuList> menus;

    public List<MenuList> getMenus() {
        return menus;
    }

    @XStreamAlias(value = "Menu")
    public static class MenuList {
        @XStreamAlias(value = "Type")
        private String type;

        /**
         * Option elements repeat directly inside Menu, so they also form an implicit list.
         */
        @XStreamAlias(value = "Option")
        @XStreamImplicit
        private List<Option> options;

        public String getType() {
            return type;
        }

        public List<Option> getOptions() {
            return options;
        }
    }

    @XStreamAlias(value = "Option")
    public static class Option {
        @XStreamAlias(value = "Index")
        private String index;

        @XStreamAlias(value = "Value")
        private String value;

        public String getIndex() {
            return index;
        }

        public String getValue() {
            return value;
        }
    }
}

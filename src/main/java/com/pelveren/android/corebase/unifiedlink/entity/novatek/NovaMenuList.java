/*
 * Maps a LIST document into a tree of plain XStream value objects. It holds repeated Item
 * elements, each with Cmd, Name, Extra and Rule strings and an optional MenuList of Option
 * index/id pairs. It also holds repeated RelationItem elements, each tying a ParentCmd to a
 * RuleList of Rule entries and a StatusList of Status entries, plus a CHK string. The lists are
 * implicit, so their elements sit directly under the parent with no wrapping element. Each nested
 * type compares, hashes and prints by value over all its fields, so two trees are equal only when
 * every level matches field by field and in list order.
 */
package com.pelveren.android.corebase.unifiedlink.entity.novatek;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;
import java.util.Objects;

/**
 * Shares the LIST element name with NovaWifiInfo, so one XStream instance maps LIST to only one of
 * the two classes at a time.
 */
@XStreamAlias("LIST")
public class NovaMenuList {
    /**
     * Implicit, so each Item child of LIST becomes one list entry in the order read. The field has
     * no initializer, so callers should allow for null before iterating.
     */
    @XStreamAlias("Item")
    @XStreamImplicit
    private List<Item> itemList;
    @XStreamAlias("CHK")
    private String chk;
    /**
     * Implicit like itemList, with one entry per RelationItem child in the order read.
     */
    @XStreamAlias("RelationItem")
    @XStreamImplicit
    private List<RelationItem> relationItem;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NovaMenuList)) return false;
        NovaMenuList that = (NovaMenuList) o;
        // List.equals compares element by element in order, so lists holding [A, B] and [B, A]
        // make two menus unequal even though they contain the same items.
        return Objects.equals(itemList, that.itemList) &&
                Objects.equals(relationItem, that.relationItem) &&
                Objects.equals(chk, that.chk);
    }

    public String getChk() {
        return chk;
    }

    public List<Item> getItemList() {
        // Returns the stored list itself, not a copy, so adding or removing entries through it
        // changes this object's equality and hash.
        return itemList;
    }

    public List<RelationItem> getRelationItem() {
        return relationItem;
    }

    @Override
    public int hashCode() {
        // Hashes the whole tree by recursing through each nested hashCode, so the cost grows with
        // the number of items, options, rules and statuses.
        return Objects.hash(itemList, relationItem, chk);
    }

    public void setChk(String chk) {
        this.chk = chk;
    }

    public void setItemList(List<Item> itemList) {
        this.itemList = itemList;
    }

    public void setRelationItem(List<RelationItem> relationItem) {
        this.relationItem = relationItem;
    }

    @Override
    public String toString() {
        return "NovaMenuList{" +
                "itemList=" + itemList +
                ", relationItem=" + relationItem +
                ", chk='" + chk + '\'' +
                '}';
    }

    /**
     * One Item element; MenuList stays null when the element has no MenuList child, and equals and
     * hashCode then need null on both sides to match.
     */
    @XStreamAlias("Item")
    public static class Item {
        @XStreamAlias("Cmd")
        private String cmd;
        @XStreamAlias("Name")
        private String name;
        @XStreamAlias("Extra")
        private String extra;
        @XStreamAlias("Rule")
        private String rule;
        @XStreamAlias("MenuList")
        private MenuList menuList;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Item)) return false;
            Item item = (Item) o;
            // Compares through the getters rather than the fields. With these plain getters the
            // result is the same, but a subclass overriding a getter would change what counts as
            // equal.
            return Objects.equals(getCmd(), item.getCmd()) &&
                    Objects.equals(getName(), item.getName()) &&
                    Objects.equals(getExtra(), item.getExtra()) &&
                    Objects.equals(getRule(), item.getRule()) &&
                    Objects.equals(getMenuList(), item.getMenuList());
        }

        public String getCmd() {
            return cmd;
        }

        public String getExtra() {
            return extra;
        }

        public MenuList getMenuList() {
            return menuList;
        }

        public String getName() {
            return name;
        }

        public String getRule() {
            return rule;
        }

        @Override
        public int hashCode() {
            // Uses the same five values as equals, in the same order; Objects.hash folds them as
            // 31 times the running value plus each hash, with null counting as 0.
            return Objects.hash(getCmd(), getName(), getExtra(), getRule(), getMenuList());
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public void setMenuList(MenuList menuList) {
            this.menuList = menuList;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRule(String rule) {
            this.rule = rule;
        }

        @Override
        public String toString() {
            return "Item{" +
                    "cmd='" + cmd + '\'' +
                    ", name='" + name + '\'' +
                    ", extra='" + extra + '\'' +
                    ", rule='" + rule + '\'' +
                    ", menuList=" + menuList +
                    '}';
        }
    }

    /**
     * Wraps the implicit Option list so that an Item can carry its choices under a single MenuList
     * element.
     */
    @XStreamAlias("MenuList")
    public static class MenuList {
        @XStreamAlias("Option")
        @XStreamImplicit
        private List<Option> optionList;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof MenuList)) return false;
            MenuList menuList = (MenuList) o;
            // Equal only when both option lists are null, or when they hold equal Options in the
            // same order.
            return Objects.equals(optionList, menuList.optionList);
        }

        public List<Option> getOptionList() {
            return optionList;
        }

        @Override
        public int hashCode() {
            return Objects.hash(optionList);
        }

        public void setOptionList(List<Option> optionList) {
            this.optionList = optionList;
        }

        @Override
        public String toString() {
            return "MenuList{" +
                    "optionList=" + optionList +
                    '}';
        }
    }

    /**
     * Index and Id stay strings, so "1" and "01" are different values and make two Options
     * unequal.
     */
    @XStreamAlias("Option")
    public static class Option {
        @XStreamAlias("Index")
        private String index;
        @XStreamAlias("Id")
        private String id;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Option)) return false;
            Option option = (Option) o;
            return Objects.equals(index, option.index) &&
                    Objects.equals(id, option.id);
        }

        public String getId() {
            return id;
        }

        public String getIndex() {
            return index;
        }

        @Override
        public int hashCode() {
            // Example: index "1" with id null gives 31 * (31 * 1 + 49) + 0 = 2480, since
            // "1".hashCode() is 49 and null adds 0.
            return Objects.hash(index, id);
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        @Override
        public String toString() {
            return "Option{" +
                    "index='" + index + '\'' +
                    ", id='" + id + '\'' +
                    '}';
        }
    }

    /**
     * Links one ParentCmd to a RuleList and a StatusList. Either holder stays null when its
     * element is absent, and equality then requires the other side to be null as well.
     */
    @XStreamAlias("RelationItem")
    public static class RelationItem {
        @XStreamAlias("ParentCmd")
        private String parentCmd;
        @XStreamAlias("RuleList")
        private RuleList ruleList;
        @XStreamAlias("StatusList")
        private StatusList statusList;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof RelationItem)) return false;
            RelationItem item = (RelationItem) o;
            return Objects.equals(getParentCmd(), item.getParentCmd()) &&
                    Objects.equals(getRuleList(), item.getRuleList()) &&
                    Objects.equals(getStatusList(), item.getStatusList());
        }

        public String getParentCmd() {
            return parentCmd;
        }

        public RuleList getRuleList() {
            return ruleList;
        }

        public StatusList getStatusList() {
            return statusList;
        }

        @Override
        public int hashCode() {
            return Objects.hash(getParentCmd(), getRuleList(), getStatusList());
        }

        public void setParentCmd(String parentCmd) {
            this.parentCmd = parentCmd;
        }

        public void setRuleList(RuleList ruleList) {
            this.ruleList = ruleList;
        }

        public void setStatusList(StatusList statusList) {
            this.statusList = statusList;
        }

        @Override
        public String toString() {
            return "RelationItem{" +
                    "parentCmd='" + parentCmd + '\'' +
                    ", ruleList=" + ruleList +
                    ", StatusList=" + statusList +
                    '}';
        }
    }

    /**
     * Wrapper that lets a RelationItem hold its implicit Rule children under one RuleList element.
     */
    @XStreamAlias("RuleList")
    public static class RuleList {
        @XStreamAlias("Rule")
        @XStreamImplicit
        private List<Rule> rules;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof RuleList)) return false;
            RuleList ruleList = (RuleList) o;
            return Objects.equals(getRules(), ruleList.getRules());
        }

        public List<Rule> getRules() {
            return rules;
        }

        @Override
        public int hashCode() {
            return Objects.hash(getRules());
        }

        public void setRules(List<Rule> rules) {
            this.rules = rules;
        }

        @Override
        public String toString() {
            return "RuleList{" +
                    "rules=" + rules +
                    '}';
        }
    }

    /**
     * One Index/ChildCmd pair; toString labels it Relation, so log output shows that label rather
     * than the class name.
     */
    @XStreamAlias("Rule")
    public static class Rule {
        @XStreamAlias("Index")
        private String index;
        @XStreamAlias("ChildCmd")
        private String childCmd;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Rule)) return false;
            Rule rule = (Rule) o;
            return Objects.equals(getChildCmd(), rule.getChildCmd()) &&
                    Objects.equals(getIndex(), rule.getIndex());
        }

        public String getChildCmd() {
            return childCmd;
        }

        public String getIndex() {
            return index;
        }

        @Override
        public int hashCode() {
            return Objects.hash(getChildCmd(), getIndex());
        }

        public void setChildCmd(String childCmd) {
            this.childCmd = childCmd;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        @Override
        public String toString() {
            return "Relation{" +
                    "childCmd='" + childCmd + '\'' +
                    ", index='" + index + '\'' +
                    '}';
        }
    }

    /**
     * Wrapper that lets a RelationItem hold its implicit Status children under one StatusList
     * element.
     */
    @XStreamAlias("StatusList")
    public static class StatusList {
        @XStreamAlias("Status")
        @XStreamImplicit
        private List<Status> statuses;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof StatusList)) return false;
            StatusList that = (StatusList) o;
            return Objects.equals(getStatuses(), that.getStatuses());
        }

        public List<Status> getStatuses() {
            return statuses;
        }

        @Override
        public int hashCode() {
            return Objects.hash(getStatuses());
        }

        public void setStatuses(List<Status> statuses) {
            this.statuses = statuses;
        }

        @Override
        public String toString() {
            return "StatusList{" +
                    "statuses=" + statuses +
                    '}';
        }
    }

    /**
     * Holds the ChildCmd string with ChildIndex and ParentIndex strings, and toString labels it
     * RelationStatus. Index values are compared as text, so equality needs an exact string match.
     */
    @XStreamAlias("Status")
    public static class Status {
        @XStreamAlias("ChildCmd")
        private String childCmd;
        @XStreamAlias("ChildIndex")
        private String childIndex;
        @XStreamAlias("ParentIndex")
        private String parentIndex;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Status)) return false;
            Status status = (Status) o;
            return Objects.equals(getChildCmd(), status.getChildCmd()) &&
                    Objects.equals(getChildIndex(), status.getChildIndex()) &&
                    Objects.equals(getParentIndex(), status.getParentIndex());
        }

        public String getChildCmd() {
            return childCmd;
        }

        public String getChildIndex() {
            return childIndex;
        }

        public String getParentIndex() {
            return parentIndex;
        }

        @Override
        public int hashCode() {
            return Objects.hash(getChildCmd(), getChildIndex(), getParentIndex());
        }

        public void setChildCmd(String childCmd) {
            this.childCmd = childCmd;
        }

        public void setChildIndex(String childIndex) {
            this.childIndex = childIndex;
        }

        public void setParentIndex(String parentIndex) {
            this.parentIndex = parentIndex;
        }

        @Override
        public String toString() {
            return "RelationStatus{" +
                    "childCmd='" + childCmd + '\'' +
                    ", childIndex='" + childIndex + '\'' +
                    ", parentIndex='" + parentIndex + '\'' +
                    '}';
        }
    }
}

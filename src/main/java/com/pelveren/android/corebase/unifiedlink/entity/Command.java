/*
 * Holds one configurable command: its raw and mapped identifiers, the active choice, whether it
 * may be set, its options, relations, relation statuses, a value rule and a child active value.
 * Instances are plain mutable beans; equals, hashCode and toString cover the same nine fields, and
 * clone replaces only the options list through ListDeepCopy, yielding null if that step throws.
 */
package com.pelveren.android.corebase.unifiedlink.entity;

import androidx.annotation.NonNull;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.android.corebase.unifiedlink.util.ListDeepCopy;
import com.pelveren.android.corebase.unifiedlink.util.Tag;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import unnamed.CommandRelation;
import unnamed.CommandRelationStatus;

public class Command implements Cloneable, Serializable {
    private String cmd;

    private String mappedCmd;

    private int active;

    private boolean setable = true;

    private List<Option> options;

    private List<CommandRelation> relations;

    private List<CommandRelationStatus> relationStatuses;

    private Rule rule;

    /**
     * Defaults to -1 while active defaults to 0, so a fresh command reports those two values from
     * getChildActive and getActive.
     */
    private int childActive = -1;

    public Command() {}

    /**
     * Each constructor leaves the fields it does not take at their defaults: active 0, setable
     * true, childActive -1, and null for the lists and rule.
     */
    public Command(String cmd, String mappedCmd, List<Option> options) {
        this.cmd = cmd;
        this.mappedCmd = mappedCmd;
        this.options = options;
    }

    public Command(String cmd, String mappedCmd) {
        this.cmd = cmd;
        this.mappedCmd = mappedCmd;
    }


    public Command(String cmd, List<Option> options) {
        this.cmd = cmd;
        this.options = options;
    }

    public Command(String cmd) {
        this.cmd = cmd;
    }

    @NonNull
    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies each field by reference, so cmd, mappedCmd, relations,
        // relationStatuses and rule stay shared with the source; only options is reassigned below.
        Command command = (Command) super.clone();
        try {
            command.options = ListDeepCopy.deepCopy(options);
        } catch (final Exception ex) {
            Logger.t(Tag.BASE).l(ex, "clone catch an exception");
            // A failed options copy is logged and becomes a null return instead of an exception,
            // so callers must null-check the result despite the declared
            // CloneNotSupportedException.
            command = null;
        }
        return command;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Command)) {
            return false;
        }
        final Command command = (Command) o;
        // Compares exactly the fields hashCode hashes, keeping the two consistent; because
        // instanceof is used, a subclass instance can compare equal to a Command.
        return getActive() == command.getActive() && isSetable() == command.isSetable() && Objects.equals(getCmd(), command.getCmd()) && Objects.equals(getMappedCmd(), command.getMappedCmd()) && Objects
                .equals(getOptions(), command.getOptions()) && Objects.equals(getRelations(), command.getRelations()) && Objects.equals(getRule(), command.getRule()) && Objects
                .equals(getRelationStatuses(), command.getRelationStatuses()) && Objects.equals(getChildActive(), command.getChildActive());
    }


    public int getActive() {
        return active;
    }

    public int getChildActive() {
        return childActive;
    }

    public String getCmd() {
        return cmd;
    }

    public String getMappedCmd() {
        return mappedCmd;
    }

    public List<Option> getOptions() {
        return options;
    }

    public List<CommandRelationStatus> getRelationStatuses() {
        return relationStatuses;
    }

    public List<CommandRelation> getRelations() {
        return relations;
    }

    public Rule getRule() {
        return rule;
    }

    /**
     * Every hashed field is mutable through a setter, so changing a command after storing it in a
     * hash-based set or map changes its hash and it can no longer be found there.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getCmd(), getMappedCmd(), getActive(), isSetable(), getOptions(), getRelations(), getRule(), getRelationStatuses(), getChildActive());
    }

    public boolean isSetable() {
        return setable;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public void setChildActive(int childActive) {
        this.childActive = childActive;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setMappedCmd(String mappedCmd) {
        this.mappedCmd = mappedCmd;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public void setRelationStatuses(List<CommandRelationStatus> relationStatuses) {
        this.relationStatuses = relationStatuses;
    }

    public void setRelations(List<CommandRelation> relations) {
        this.relations = relations;
    }

    public void setRule(Rule rule) {
        this.rule = rule;
    }

    public void setSetable(boolean setable) {
        this.setable = setable;
    }

    @Override
    public String toString() {
        return "Command{" + "cmd='" + cmd + '\'' + ", mappedCmd='" + mappedCmd + '\'' + ", active=" + active + ", setable=" + setable + ", options=" + options + ", relations=" + relations + ", rule=" + rule + ", relationStatus=" + relationStatuses + ", childActive=" + childActive + '}';
    }
}

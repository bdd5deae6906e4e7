/*
 * One selectable value of a command: an Integer index plus value, display, param and extra
 * strings. Fields come from a constructor or setters; equals and hashCode cover all five, and
 * clone is a plain field copy, which is enough here because Integer and String are immutable.
 */
package com.pelveren.android.corebase.unifiedlink.entity;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Objects;

public class Option implements Cloneable, Serializable {

    private Integer index;

    private String value;

    private String display;

    private String param;

    private String extra;

    public Option() {
    }

    public Option(Integer index, String value, String param) {
        this.index = index;
        this.value = value;
        this.param = param;
    }

    /**
     * Takes param before display, while the five-argument constructor takes display before param;
     * since both are String, passing them in the other order swaps them without any compile error.
     */
    public Option(Integer index, String value, String param, String display) {
        this.index = index;
        this.value = value;
        this.param = param;
        this.display = display;
    }

    public Option(Integer index, String value, String display, String param, String extra) {
        this.index = index;
        this.value = value;
        this.display = display;
        this.param = param;
        this.extra = extra;
    }

    @NonNull
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an Option subclass never equals a plain Option,
        // unlike the instanceof checks in Command and Rule.
        if (o == null || getClass() != o.getClass()) return false;
        Option option = (Option) o;
        return Objects.equals(index, option.index) && Objects.equals(value, option.value) && Objects.equals(display, option.display) && Objects.equals(param, option.param) && Objects.equals(extra, option.extra);
    }

    public String getDisplay() {
        return display;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Index is boxed, so it can be null when the no-argument constructor or setIndex(null) was
     * used; unboxing it then throws.
     */
    public Integer getIndex() {
        return index;
    }

    public String getParam() {
        return param;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        return Objects.hash(index, value, display, param, extra);
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setValue(String value) {
        this.value = value;
    }


    @Override
    public String toString() {
        // Starts with a newline and two tabs, so each option in a list printed by Command.toString
        // shows on its own indented line.
        return "\n\t\tOption{" +
                "index=" + index +
                ", value=" + value +
                ", display=" + display +
                ", param=" + param +
                ", extra=" + extra +
                '}';
    }
}

/*
 * Carries a form string and max and min bounds, all as text; the one-argument constructor leaves
 * both bounds null.
 */
package com.pelveren.android.corebase.unifiedlink.entity;

import java.util.Objects;

public class Rule {
    private String form;

    private String max;

    private String min;

    public Rule() {
    }

    public Rule(String form, String max, String min) {
        this.form = form;
        this.max = max;
        this.min = min;
    }

    public Rule(String form) {
        this.form = form;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Rule)) {
            return false;
        }
        final Rule rule = (Rule) o;
        // Compares max, min and form with null-safe checks, and hashCode uses the same three, so
        // equal rules hash alike.
        return Objects.equals(getMax(), rule.getMax()) && Objects.equals(getMin(), rule.getMin()) && Objects.equals(getForm(), rule.getForm());
    }

    public String getForm() {
        return form;
    }

    public String getMax() {
        return max;
    }

    public String getMin() {
        return min;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getForm(), getMax(), getMin());
    }

    public void setForm(String form) {
        this.form = form;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public void setMin(String min) {
        this.min = min;
    }

    @Override
    public String toString() {
        // Quotes form but prints max and min bare, so a missing bound shows as null rather than
        // 'null'.
        return "Rule{" + "form='" + form + '\'' + ", max=" + max + ", min=" + min + '}';
    }
}

/*
 * Mutable holder pairing a value of any type with a string label, plus a shared string constant
 * FRAGMENT_TAG.
 */
package com.sylelix.base.model;

public class TaggedValue<T> {
    public final static String FRAGMENT_TAG = "MainHomeViewpagerFragment";

    public T getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    private T value;
    private String label;
}

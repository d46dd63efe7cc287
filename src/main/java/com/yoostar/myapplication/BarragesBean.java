/*
 * Plain data holder for one barrage message: public fields with matching getters and setters, no
 * validation, and a toString that prints all four fields for logging. It travels by Java
 * serialization, so the fixed serialVersionUID lets older serialized forms still be read only
 * while the field types stay compatible.
 */
package com.yoostar.myapplication;

import java.io.Serializable;

/**
 * Barrage message from the companion phone app (ITaskCallback.handleBarrages). A non-zero
 * barragesState switches barrages (1 on, other values off); 0 means text, color and size carry a
 * barrage to show and send.
 */
public class BarragesBean implements Serializable {
    public static final long serialVersionUID = 1L;
    public int barragesState;
    public String text;
    public String color;
    /**
     * size is stored as given with nothing bounding it, and 0 is also its value when it was never
     * set.
     */
    public int size;

    public int getBarragesState() {
        return barragesState;
    }

    public String getColor() {
        return color;
    }

    public int getSize() {
        return size;
    }

    public String getText() {
        return text;
    }

    public void setBarragesState(int barragesState) {
        this.barragesState = barragesState;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "BarragesBean{" +
                "barragesState=" + barragesState +
                ", text='" + text + '\'' +
                ", color='" + color + '\'' +
                ", size=" + size +
                '}';
    }
}

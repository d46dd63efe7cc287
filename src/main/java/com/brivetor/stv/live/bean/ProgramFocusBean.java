package com.brivetor.stv.live.bean;

/**
 * Holder for the data a focus request carries (the current CategorysBean of the program list).
 */
public class ProgramFocusBean<T> {
    public T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}

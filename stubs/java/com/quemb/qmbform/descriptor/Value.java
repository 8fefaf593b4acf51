/*
 * Stand-in for com.quemb.qmbform.descriptor.Value (form library); not the real library.
 */
package com.quemb.qmbform.descriptor;

/**
 * Holder of a row's value.
 */
public class Value<T> {

    private T value;

    public Value(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}

/*
 * Single-method test that reports whether a value passes a filter.
 */
package com.solletro.model.data;

public interface ValueFilter<E> {
    boolean matches(E value);
}

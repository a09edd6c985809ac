/*
 * Immutable pair of two values, made through Pair.of.
 */
package com.solletro.common;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor(staticName = "of")
public final class Pair<F, S> {
    private final F first;
    private final S second;
}

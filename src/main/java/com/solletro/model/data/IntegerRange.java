/*
 * Inclusive range filter: with min 1 and max 5, the values 1 and 5 match, while 0 and 6 do not.
 */
package com.solletro.model.data;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class IntegerRange implements ValueFilter<Integer>{
    private Integer min;

    private Integer max;

    @Override
    public boolean matches(Integer value) {
        // Integers are unboxed here, so a null value, min or max throws NullPointerException.
        if (value < min) {
            return false;
        }

        return value <= max;
    }
}

/*
 * Stand-in for the IntelliJ Platform's JBColor: a Color whose value can come from a supplier that
 * is asked again every time the colour is read, so it follows the current look and feel.
 */
package com.intellij.ui;

import java.awt.Color;
import java.util.function.Supplier;

public class JBColor extends Color {
    private final Supplier<? extends Color> supplier;

    private JBColor(Supplier<? extends Color> supplier) {
        // The value passed to Color is never read: every getter goes through getRGB.
        super(0, true);
        this.supplier = supplier;
    }

    public static JBColor lazy(Supplier<? extends Color> supplier) {
        return new JBColor(supplier);
    }

    @Override
    public int getRGB() {
        return supplier.get().getRGB();
    }

    @Override
    public int hashCode() {
        return getRGB();
    }
}

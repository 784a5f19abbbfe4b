// Stand-in for MPAndroidChart's ColorTemplate: a ready set of slice colours.
package com.github.mikephil.charting.utils;

public class ColorTemplate {

    /** Dark blue, purple, dark red, brown, teal: light text stays readable on each. */
    public static final int[] MATERIAL_COLORS = {
            0xFF1565C0, 0xFF6A1B9A, 0xFFC62828, 0xFF5D4037, 0xFF00695C
    };

    private ColorTemplate() {
    }
}

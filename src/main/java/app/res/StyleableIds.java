/*
 * Holds a one-element int array and index zero, which points at that element.
 */
package app.res;

public final class StyleableIds {
    public static final int[] styleableAttrs={
            2130968880,
    };

    public static final int styleableStart=0;
}

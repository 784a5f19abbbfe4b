/*
 * Declares one int constant that other code can reference by a stable name.
 */
package app.res;

public final class ColorIds {
    public static final int colorPrimary=2131755042;
}

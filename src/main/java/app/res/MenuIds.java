/*
 * Declares a single int constant that other code can reference by name.
 */
package app.res;

public final class MenuIds {
    public static final int menuMain=2131492914;
}

/*
 * Declares three int constants, of which the first two are consecutive values.
 */
package app.res;

public final class StringIds {
    public static final int titleText=2131165929;
    public static final int hintText=2131165930;
    public static final int buttonText=2131166256;
}

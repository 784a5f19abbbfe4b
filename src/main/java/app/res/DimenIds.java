/*
 * Declares two int constants with consecutive values, for reference by name.
 */
package app.res;

public final class DimenIds {
    public static final int marginSmall=2131099683;
    public static final int marginLarge=2131099684;
}

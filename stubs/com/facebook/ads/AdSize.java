// Stand-in for the Meta Audience Network SDK's AdSize (banner sizes).
package com.facebook.ads;

public final class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}

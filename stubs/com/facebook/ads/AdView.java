// Stand-in for the Meta Audience Network SDK's banner AdView: no ad service is reachable, so it is
// an empty view that takes no room and never shows an ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setVisibility(GONE);
    }

    /** No banner ad is ever served; with no listener there is nobody to tell. */
    public void loadAd() {
    }

    /** Holds no ad, so there is nothing to release. */
    public void destroy() {
    }
}

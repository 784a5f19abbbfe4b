// Stand-in for the Meta Audience Network SDK's Ad: what the ad listeners are told about.
package com.facebook.ads;

public interface Ad {
}

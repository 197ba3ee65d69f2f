// Stand-in for Google Mobile Ads' video controller of a loaded ad (not served here; no ad ever loads).
package com.google.android.gms.ads;

public abstract class VideoController {

    public abstract boolean hasVideoContent();
}

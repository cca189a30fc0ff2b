/*
 * Stand-in for the ironSource SDK's banner view: an empty layout that serves no ad.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Always stays empty; the SDK's banner layout displays the loaded ad.
 */
public class IronSourceBannerLayout extends FrameLayout {
    private boolean destroyed;

    IronSourceBannerLayout(Activity activity) {
        super(activity);
    }

    void destroy() {
        destroyed = true;
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}

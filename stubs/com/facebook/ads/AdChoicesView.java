// Stand-in for the Facebook Audience Network SDK, which no build here can have: no ad server is
// reached, so every load fails.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * An empty View here; it draws no AdChoices icon.
 */
public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeBannerAd ad, boolean expandable) {
        super(context);
    }
}

// Stand-in for Facebook Audience Network's NativeAd: no network; loading reports an empty ad at once.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd implements Ad {
    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void i() {
        if (listener != null) {
            listener.a(this);
        }
    }

    public String m() {
        return "";
    }

    public String n() {
        return "";
    }

    public String p() {
        return "";
    }

    public String o() {
        return "";
    }

    public String q() {
        return "";
    }

    public boolean k() {
        return false;
    }

    public void registerViewForInteraction(View adView, MediaView media, AdIconView icon, List<View> clickable) {
    }
}

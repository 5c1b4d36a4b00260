// Stand-in for Facebook Audience Network's NativeAdListener: a loaded, b clicked, c impression logged, d media downloaded.
package com.facebook.ads;

public interface NativeAdListener {
    void a(Ad ad);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);

    void onError(Ad ad, AdError error);
}

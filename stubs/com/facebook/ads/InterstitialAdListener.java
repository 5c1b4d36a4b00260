// Stand-in for Facebook Audience Network's InterstitialAdListener: a loaded, b clicked, c impression, d displayed, e dismissed.
package com.facebook.ads;

public interface InterstitialAdListener {
    void a(Ad ad);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);

    void e(Ad ad);

    void onError(Ad ad, AdError error);
}

// Stand-in for play-services-ads (not served here): why an ad did not load. Here no ad ever loads,
// so every load reports code 3 (no fill).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}

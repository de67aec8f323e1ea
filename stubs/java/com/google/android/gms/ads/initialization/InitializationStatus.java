// Stand-in for play-services-ads (not served here): the state MobileAds.initialize reports; nothing
// here reads it.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}

// Stand-in for play-services-ads (not served here): the reward a rewarded ad gives; nothing here
// reads it.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}

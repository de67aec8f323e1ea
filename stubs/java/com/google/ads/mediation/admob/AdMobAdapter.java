// Stand-in for play-services-ads (not served here): the AdMob network, named as the key of the
// extras bundle an AdRequest carries.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}

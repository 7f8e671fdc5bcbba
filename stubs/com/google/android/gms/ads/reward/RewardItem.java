// Stand-in for Google Mobile Ads' RewardItem, old API (com.google.android.gms.ads.reward.RewardItem):
// the stand-in never rewards, so none is ever made.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}

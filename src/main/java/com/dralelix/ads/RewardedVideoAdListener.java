package com.dralelix.ads;

/**
 * A rewarded placement forwards every event of AdListener.
 */
public interface RewardedVideoAdListener extends AdListener {
}

/*
 * Holds the event keys for ad reports, each equal to its own name.
 */
package org.cocos2dx.javascript;

public class ReportEventKey {
    public static final String IPU_Interstitial = "IPU_Interstitial";
    public static final String IPU_RewardVideo = "IPU_RewardVideo";
}

package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK's ad; only a test fill (AppLovinSdk.testFill) hands one out.
 */
public interface AppLovinAd {
}

package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK's configuration; the code reads nothing from it.
 */
public interface AppLovinSdkConfiguration {
}

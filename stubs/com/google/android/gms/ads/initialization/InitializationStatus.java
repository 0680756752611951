package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the AdMob SDK's initialization status; the code reads nothing from it.
 */
public interface InitializationStatus {
}

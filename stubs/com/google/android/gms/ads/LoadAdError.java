package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's load error; the stand-in only ever reports "no fill".
 */
public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}

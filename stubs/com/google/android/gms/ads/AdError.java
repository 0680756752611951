package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's ad error, the base of LoadAdError and what a full-screen ad that
 * fails to show reports.
 */
public class AdError {
    public final int code;
    public final String message;
    public final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

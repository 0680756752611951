package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's load error; the stand-in only ever reports "no fill".
 */
public class LoadAdError {
    public final int code;
    public final String message;
    public final String domain;

    public LoadAdError(int code, String message, String domain) {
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

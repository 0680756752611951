package com.unity3d.services.banners;

/**
 * Stand-in for the Unity Ads SDK's banner error; the stand-in only ever reports "no fill".
 */
public class BannerErrorInfo {
    public String errorMessage;

    public BannerErrorInfo(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}

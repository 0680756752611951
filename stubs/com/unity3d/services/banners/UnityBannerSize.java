package com.unity3d.services.banners;

/**
 * Stand-in for the Unity Ads SDK's banner size.
 */
public class UnityBannerSize {
    public int width;
    public int height;

    public UnityBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

/*
 * Holds ad configuration strings: a custom_ads value, unit and app ids for AdMob and Adx, an
 * AppLovin zone id and Unity ids. It also holds the custom ad entries in items_custom.
 */
package com.melvalia.comedy.video.model;

import java.util.ArrayList;

public class customadsmodel {
    public String custom_ads;
    public String Banner_admob;
    public String Interstitial_admob;
    public String Native_admob;
    public String Appopen_admob;
    public String Appid_admob;
    public String Adx;
    public String Banner_adx;
    public String Interstitial_adx;
    public String Native_adx;
    public String Appopen_adx;
    public String Appid_adx;
    public String Applovin_zoneid;
    public String UnityId;
    public String Unity_Banner_Id;
    public String Unity_Interstitial_Id;

    public ArrayList<CustomadsColumname> items_custom;
}

/*
 * Holds an app entry's name, package, icon and description, three integer fields, and type,
 * version and force strings.
 */
package com.melvalia.comedy.video.model;

public class nativemyadsmodel {
    public String name;
    public String packag ;
    public String icon_app ;
    public String des ;
    public int Interstitial_call ;
    public int Interstitial_popup ;
    public int Native_call ;
    public String type ;
    public String what ;
    public String newversionname ;
    public String force ;
    public String superforce ;
}

/*
 * Holds one ad's type, icon, title, link and description as strings.
 */
package com.melvalia.comedy.video.model;

public class myadsmodel {
    public String adstype;
    public String adsicon;
    public String adtitle;
    public String adsurl;
    public String addes;
}

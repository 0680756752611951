/*
 * Holds one custom ad entry's strings: app name, description, link, icons in three sizes, action
 * and qureka. Each is reached through a getter. customadsmodel keeps a list of these in
 * items_custom.
 */
package com.melvalia.comedy.video.model;

public class CustomadsColumname {
    public String appname, des, url, icon, action, iconbig, iconmid, qureka;

    public String getAction() {
        return action;
    }

    public String getAppname() {
        return appname;
    }

    public String getDes() {
        return des;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconbig() {
        return iconbig;
    }

    public String getIconmid() {
        return iconmid;
    }

    public String getQureka() {
        return qureka;
    }

    public String getUrl() {
        return url;
    }
}

/*
 * Plain data holder for one promoted app, with a getter and setter per field;
 * AdmodJalnotiaAppActivity reads the text, icon and package fields from it.
 */
package com.jalnotia.englishdictionary.awabeapp;

import java.io.Serializable;

/**
 * One app of the promo list. Serializable so it can travel as an intent extra.
 */
public class AppEntry implements Serializable {
    private int id;
    private String name;
    private String des;
    private String icon;
    /**
     * The URL the icon is fetched from; icon, by contrast, is joined with a suffix to name the
     * cached file.
     */
    private String linkIcon;
    /**
     * Package name, used both for the store link and as the ReferenceControl key that counts
     * showings.
     */
    private String strpackage;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLinkIcon() {
        return linkIcon;
    }

    public void setLinkIcon(String linkIcon) {
        this.linkIcon = linkIcon;
    }

    public String getStrpackage() {
        return strpackage;
    }

    public void setStrpackage(String strpackage) {
        this.strpackage = strpackage;
    }
}

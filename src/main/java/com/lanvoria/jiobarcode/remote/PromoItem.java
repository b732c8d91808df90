package com.lanvoria.jiobarcode.remote;

/**
 * The app details under "app/<id>". url holds the package name, img the logo address.
 */
public class PromoItem {
    public String url;
    public String name;
    public String desc;
    public String img;
    public Integer mode;
}

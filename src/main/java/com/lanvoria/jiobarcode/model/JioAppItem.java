/*
 * Realm model for one row of an app list, either bundled from plans.json or built from remote app
 * details. The id is the primary key, so createOrUpdateAllFromJson in PlanLoader replaces a stored
 * row with the same id instead of adding a second one.
 */
package com.lanvoria.jiobarcode.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * An app of one category ("jio" or "top"), or an ad placeholder row when isAd is set. Bundled apps
 * have version 1 and a drawable name as imageUrl; the others an image address.
 */
public class JioAppItem extends RealmObject {
    /**
     * A write with an id already stored updates that row, which makes reloading the bundled apps
     * repeatable.
     */
    @PrimaryKey
    private String id;
    private String name;
    private String description;
    private String imageUrl;
    private String packageName;
    private String type;
    private long sort;
    /**
     * mode and version are boxed, so a row written without them keeps null instead of 0.
     */
    private Integer mode;
    private Integer version;
    /**
     * Placeholder rows carry no app data; MainActivityTest shows they are removed when the main
     * screen is destroyed and when it starts with no network.
     */
    private boolean isAd;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getSort() {
        return sort;
    }

    public void setSort(long sort) {
        this.sort = sort;
    }

    public Integer getMode() {
        return mode;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public Integer getVersion() {
        return version;
    }

    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }
}

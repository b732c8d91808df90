/*
 * Realm model for a welcome offer, keyed by id so reloading the bundled kits updates rows in
 * place; it has only getters, because Realm fills its fields from the kits array of plans.json.
 */
package com.lanvoria.jiobarcode.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A welcome offer, stored from the bundled data. imageUrl names a bundled drawable.
 */
public class KitItem extends RealmObject {
    @PrimaryKey
    private String id;
    private String name;
    private String description;
    private String note;
    private String imageUrl;
    private long sort;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getNote() {
        return note;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}

package com.lanvoria.jiobarcode.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A prepaid (type 1) or postpaid (type 2) plan, or an ad placeholder row when isAd is set. data and
 * wifi are in GB, isd in minutes (-1 none, -2 rate cutter only).
 */
public class PlanItem extends RealmObject {
    @PrimaryKey
    private String id;
    private String name;
    private int type;
    private int amount;
    private int validity;
    private String data;
    private String wifi;
    private int isd;
    private boolean isAd;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getValidity() {
        return validity;
    }

    public String getData() {
        return data;
    }

    public String getWifi() {
        return wifi;
    }

    public int getIsd() {
        return isd;
    }

    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }
}

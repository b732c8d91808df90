package com.lanvoria.jiobarcode.remote;

/**
 * A child of a category node such as "jio/<id>". The id is the child's key, set after reading.
 */
public class OrderedItem {
    public String id;
    public long sort;
}

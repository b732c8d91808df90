package com.lanvoria.jiobarcode.model;

/**
 * A push message read from the launch intent's extras.
 */
public class PushMessage {
    public int type;
    public String data;
}

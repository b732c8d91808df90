package com.lanvoria.jiobarcode.util;

import android.os.Bundle;

import com.lanvoria.jiobarcode.model.PushMessage;

/**
 * Reads a push message from intent extras: "type" is a number sent as text, "data" its argument.
 */
public class NotificationParser {

    /**
     * Returns null when the type is missing or not a number.
     */
    public static PushMessage parse(Bundle bundle) {
        String type = bundle.getString("type");
        if (type == null) {
            return null;
        }
        PushMessage message = new PushMessage();
        try {
            message.type = Integer.parseInt(type.trim());
        } catch (NumberFormatException e) {
            return null;
        }
        message.data = bundle.getString("data");
        return message;
    }
}

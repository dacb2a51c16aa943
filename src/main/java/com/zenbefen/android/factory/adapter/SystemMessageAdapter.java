/*
 * Adds nothing to PersonalMessageAdapter; it only passes the context and module_data map up, so
 * all row building and tap handling come from there.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;

import java.util.Map;

/**
 * System messages of the message center; a system message row is laid out and opened like a
 * personal message row.
 */
public class SystemMessageAdapter extends PersonalMessageAdapter {

    public SystemMessageAdapter(Context context, Map<String, String> module_data) {
        super(context, module_data);
    }
}

/*
 * Single shared access point to the user's channel rows. getManage sets or swaps the FinalDb it
 * reads from, and getUserChannel returns every ChannelItem row as a new list that the caller owns.
 */
package com.zenbefen.android.factory.util;

import android.util.Log;

import com.zenbefen.android.factory.bean.ChannelItem;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

/**
 * The channels (modules) the user put on his own channel bar, kept as ChannelItem rows in the
 * FinalDb in their order.
 */
public class ChannelManage {

    private static ChannelManage manage;

    private FinalDb fdb;

    private ChannelManage(FinalDb fdb) {
        this.fdb = fdb;
    }

    public static synchronized ChannelManage getManage(FinalDb fdb) {
        if (manage == null) {
            manage = new ChannelManage(fdb);
        } else if (fdb != null) {
            manage.fdb = fdb;
        }
        return manage;
    }

    public List<ChannelItem> getUserChannel() {
        List<ChannelItem> list = new ArrayList<>();
        // Before any database has been given, an empty list comes back instead of null.
        if (fdb == null) {
            return list;
        }
        try {
            // Rows come back in the order findAll returns them. A read failure gives an empty
            // list.
            List<ChannelItem> all = fdb.findAll(ChannelItem.class);
            if (all != null) {
                list.addAll(all);
            }
        } catch (Exception e) {
            Log.w("ChannelManage", "getUserChannel", e);
        }
        return list;
    }
}

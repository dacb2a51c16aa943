/*
 * Gives the statistics code the shared FinalDb from Util.
 */
package com.zenbefen.android.factory;

import android.content.Context;

import com.zenbefen.android.factory.util.Util;

import net.tsz.afinal.db.FinalDb;

/**
 * Database access for the statistics senders, which keep failed events in it
 * (StatisticsDBBean) and replay them later.
 */
public class AppStatisticsUtil {

    /**
     * The app's database; statistics rows share it with the list caches.
     */
    public static FinalDb getFinalDb(Context context) {
        // The context is not used; every caller gets the same database from Util.getFinalDb.
        return Util.getFinalDb();
    }
}

/*
 * Holds only a private int id, with no accessors.
 */
package com.zenbefen.android.factory.bean;

/**
 * FinalDb table of the user's browse history, emptied with the other read
 * data by CacheUtil.deleteReadData.
 */
public class BrowseHistoryBean {
    private int id;
}

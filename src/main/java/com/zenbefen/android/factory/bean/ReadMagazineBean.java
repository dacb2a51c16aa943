/*
 * Its whole state is one private int id, with no accessors.
 */
package com.zenbefen.android.factory.bean;

/**
 * FinalDb table of a magazine the user has read, emptied with the other read
 * data by CacheUtil.deleteReadData.
 */
public class ReadMagazineBean {
    private int id;
}

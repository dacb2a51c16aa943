/*
 * Holds nothing but a private int id, and offers no accessors.
 */
package com.zenbefen.android.factory.bean;

/**
 * FinalDb table of a list the user has read, emptied with the other read
 * data by CacheUtil.deleteReadData.
 */
public class ReadArticleListBean {
    private int id;
}

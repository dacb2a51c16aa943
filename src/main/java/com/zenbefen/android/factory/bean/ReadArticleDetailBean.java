/*
 * Its only state is a private int id, with no accessors here.
 */
package com.zenbefen.android.factory.bean;

/**
 * FinalDb table of an article the user has read, emptied with the other read
 * data by CacheUtil.deleteReadData.
 */
public class ReadArticleDetailBean {
    private int id;
}

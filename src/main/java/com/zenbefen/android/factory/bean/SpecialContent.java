/*
 * Adds no members; all state and accessors are inherited from ItemBaseBean.
 */
package com.zenbefen.android.factory.bean;

public class SpecialContent extends ItemBaseBean {
}

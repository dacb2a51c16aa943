package com.zenbefen.android.factory.bean;

/**
 * A praise the user gave to a comment, stored like LikeBean (sign, postId, userId, savetime).
 */
public class SupportBean extends LikeBean {
}

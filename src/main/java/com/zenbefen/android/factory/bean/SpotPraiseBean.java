package com.zenbefen.android.factory.bean;

/**
 * A praise the user gave in a live, stored like LikeBean (sign, postId, userId, savetime).
 */
public class SpotPraiseBean extends LikeBean {
}

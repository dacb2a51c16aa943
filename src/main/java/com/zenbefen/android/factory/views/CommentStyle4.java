/*
 * Adds no behaviour of its own; the row built by CommentStyle0's constructor is used unchanged for
 * style 4.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;

/**
 * Comment style 4 of the config ("CompCommentStyle4"): the row of style 0 (avatar, name, time,
 * quoted reply, like bar).
 */
public class CommentStyle4 extends CommentStyle0 {

    public CommentStyle4(Context context) {
        super(context);
    }
}

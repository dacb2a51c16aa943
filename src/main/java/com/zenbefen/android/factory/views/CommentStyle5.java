/*
 * Only passes the context on to CommentStyle1, so style 5 looks and behaves exactly like style 1.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;

/**
 * Comment style 5 of the config ("CompCommentStyle5"): the row of style 1 (round avatar, delete
 * button for the user's own comments, like bar).
 */
public class CommentStyle5 extends CommentStyle1 {

    public CommentStyle5(Context context) {
        super(context);
    }
}

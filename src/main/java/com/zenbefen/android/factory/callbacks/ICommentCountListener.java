/*
 * A one-method callback that hands over the count as a plain int, with no failure path.
 */
package com.zenbefen.android.factory.callbacks;

/**
 * Receives the comment count of a content.
 */
public interface ICommentCountListener {
    void onNext(int comment_count);
}

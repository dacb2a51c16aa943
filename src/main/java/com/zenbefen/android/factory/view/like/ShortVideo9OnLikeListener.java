/*
 * Callback with one method for a like turned on and one for a like turned off, each given the
 * button so the receiver can read or reset its state.
 */
package com.zenbefen.android.factory.view.like;

/**
 * Told when the user turns a like button on or off.
 */
public interface ShortVideo9OnLikeListener {
    void liked(ShortVideo9LikeButton likeButton);

    void unLiked(ShortVideo9LikeButton likeButton);
}

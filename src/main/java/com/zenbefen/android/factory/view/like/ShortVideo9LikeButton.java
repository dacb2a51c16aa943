/*
 * ImageView that keeps one liked flag and draws the liked or unliked heart from it through
 * showState. Its click handler flips the flag, redraws and plays the bounce only when the like
 * turns on. It then calls the listener with the new state.
 */
package com.zenbefen.android.factory.view.like;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.modshortvideo9.R;

/**
 * Heart button of a short video. A tap turns the like on (with a bounce) or off and tells the
 * listener; setLiked and updateState only show a state (e.g. the one the server reports).
 */
public class ShortVideo9LikeButton extends ImageView {
    private boolean liked;
    private ShortVideo9OnLikeListener onLikeListener;

    public ShortVideo9LikeButton(Context context) {
        this(context, null);
    }

    public ShortVideo9LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Draws the unliked heart at once, before any state is set.
        showState();
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips before the listener is called, so isLiked inside liked or unLiked
                // already returns the new state.
                liked = !liked;
                showState();
                if (liked) {
                    animOfLike();
                }
                if (onLikeListener != null) {
                    if (liked) {
                        onLikeListener.liked(ShortVideo9LikeButton.this);
                    } else {
                        onLikeListener.unLiked(ShortVideo9LikeButton.this);
                    }
                }
            }
        });
    }

    public void setOnLikeListener(ShortVideo9OnLikeListener listener) {
        onLikeListener = listener;
    }

    public boolean isLiked() {
        return liked;
    }

    /**
     * Neither animates nor calls the listener, so showing a state here never reaches the listener.
     */
    public void setLiked(boolean liked) {
        this.liked = liked;
        showState();
    }

    /** Shows the liked state reported after a like request. */
    public void updateState(boolean liked) {
        // Same as setLiked.
        setLiked(liked);
    }

    /** The bounce played when the like turns on. */
    public void animOfLike() {
        AnimatorSet set = new AnimatorSet();
        // Scales 1 → 1.3 → 1 on both axes over 300 ms; a new set starts on each call.
        set.playTogether(ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.3f, 1f),
                ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.3f, 1f));
        set.setDuration(300);
        set.start();
    }

    private void showState() {
        setImageResource(liked ? R.drawable.spot7_detail_liked_icon : R.drawable.spot7_detail_like_icon);
    }
}

/*
 * Adds a slide to DefaultItemAnimator's fade-in: a new item starts one row height lower and rises
 * while the inherited fade plays.
 */
package com.zenbefen.android.factory.views;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item animator for the danmu comment list: an added item slides in from below while it fades in;
 * removals and moves are the default ones.
 */
public class SlideItemAnimator extends DefaultItemAnimator {

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        boolean pending = super.animateAdd(holder);
        // If the item has no height yet, this offset is 0 and only the fade shows.
        holder.itemView.setTranslationY(holder.itemView.getHeight());
        // Runs together with the fade that DefaultItemAnimator starts on the same animator.
        holder.itemView.animate().translationY(0).setDuration(getAddDuration());
        return pending;
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        // Without this reset, a cancelled add would leave the item shifted down.
        item.itemView.setTranslationY(0);
        super.endAnimation(item);
    }
}

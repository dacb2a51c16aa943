/*
 * Provides an expandable "ask for help" button: a help icon plus a row of locate, call and reply
 * actions that starts hidden. Tapping the help icon slides the action row in or out along X over
 * 200 ms. The expand and animating flags track that state, and taps are ignored while a slide
 * runs. Each action calls the matching CB method when a callback is set, then slides the row
 * closed. showLocate and showCall hide or show single actions.
 */
package com.zenbefen.android.factory.helpmodule;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenbefen.android.factory.modcommunitystyle1.R;

/**
 * 有人需要帮助 按钮，点击展开
 */
public class CustomButtonAskHelp extends FrameLayout {

    private View mIvWantHelp;
    private View mIvLocate;
    private View mIvCall;
    private View actionContainer;

    private boolean expand = false;
    private boolean animating = false;

    public CustomButtonAskHelp(@NonNull Context context) {
        super(context);
        init();
    }

    public CustomButtonAskHelp(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Receives action taps. While no callback is set, action taps do nothing and the row stays
     * open.
     */
    public interface CB {
        void locate();

        void call();

        void reply();
    }

    private CB mCB;

    public void setCB(CB cb) {
        mCB = cb;
    }

    public void showLocate(boolean isShow){
        if(mIvLocate != null) {
            mIvLocate.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    public void showCall(boolean isShow){
        if(mIvCall != null) {
            mIvCall.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    private void init() {
        // Inflating with this view as root attaches the layout's children here, so the
        // findViewById calls below resolve against them.
        inflate(getContext(), R.layout.community_custom_ask_button, this);

        actionContainer = findViewById(R.id.action_container);

        mIvLocate = findViewById(R.id.action_locate);
        mIvLocate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCB != null) {
                    mCB.locate();
                    closeExpand();
                }
            }
        });

        mIvCall = findViewById(R.id.action_phone);
        mIvCall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCB != null) {
                    mCB.call();
                    closeExpand();
                }
            }
        });

        findViewById(R.id.action_reply).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCB != null) {
                    mCB.reply();
                    closeExpand();
                }
            }
        });


        mIvWantHelp = findViewById(R.id.iv_want_help);
        // INVISIBLE rather than GONE keeps the row in layout while hidden, so opening only has to
        // animate translationX and switch visibility.
        actionContainer.setVisibility(INVISIBLE);

        mIvWantHelp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // expand flips only in onAnimationEnd, so without this guard a second tap
                // mid-slide would start an animation in the same direction again.
                if (animating) return;

                if (expand) closeExpand();
                else openExpand();
            }
        });
    }

    private void openExpand() {
        // Slides from an offset equal to the help icon's left edge back to 0. For example, with
        // the icon's left at 300 px, the row starts 300 px right of its laid-out place and ends
        // there. It becomes visible as the slide starts.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.actionContainer, "translationX", mIvWantHelp.getLeft(), 0);
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animating = true;
                actionContainer.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
                expand = true;
            }
        });
        animator.start();
    }

    private void closeExpand() {
        // Reverses the opening path, and the row is made INVISIBLE only after the slide ends, so
        // it stays visible while it moves out.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.actionContainer, "translationX", 0, mIvWantHelp.getLeft());
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                actionContainer.setVisibility(INVISIBLE);
                animating = false;
                expand = false;
            }
        });
        animator.start();
    }
}

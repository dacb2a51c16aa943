/*
 * Drives a looping loading animation. A horizontal list gets its adapter once at construction.
 * While the view is shown, a timer scrolls the list a small step at a fixed rate. show makes the
 * view visible and starts a fresh timer after cancelling the old one; dismiss hides the view and
 * cancels the timer.
 */
package com.zenbefen.android.factory.tencentlive7.helper;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.Spot7ShowHostLiveLoadingAdapter;
import com.zenbefen.android.factory.modspotstyle7.R;

import java.util.Timer;
import java.util.TimerTask;

public class LiveLoading {
    protected Context mContext;
    protected View view_root;
    protected RecyclerView rv_loading;
    protected LinearLayoutManager mLoadingLinearLayoutManager;
    protected Timer mTimer;
    protected LoadingTimerTask mLoadingTimerTask;

    public LiveLoading(Context context, View view_loading) {
        this.mContext = context;
        this.view_root = view_loading;
        this.init();
    }

    protected void init() {
        this.rv_loading = view_root.findViewById(R.id.rv_loading_context);
        mLoadingLinearLayoutManager = new LinearLayoutManager(mContext);
        mLoadingLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);

        Spot7ShowHostLiveLoadingAdapter pAdapter = new Spot7ShowHostLiveLoadingAdapter(this.mContext);

        this.rv_loading.setLayoutManager(mLoadingLinearLayoutManager);

        this.rv_loading.setAdapter(pAdapter);


    }

    public void show() {
        view_root.setVisibility(View.VISIBLE);
        // Cancels any earlier timer first, so repeated show calls never leave two timers
        // scrolling.
        release();
        // A cancelled Timer cannot accept new tasks, so each show creates a new one.
        mTimer = new Timer();
        if (mLoadingTimerTask != null) {
            mLoadingTimerTask.cancel();
        }
        // A TimerTask can be scheduled only once, so a fresh task is made each time.
        mLoadingTimerTask = new LoadingTimerTask();
        // Scrolls 25 px every 40 ms, about 625 px per second. TimerTask runs on the timer's own
        // thread, not the main thread, so each step is posted to the list.
        mTimer.schedule(mLoadingTimerTask, 40, 40);

    }


    protected void release() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    public void dismiss() {
        view_root.setVisibility(View.GONE);
        // Cancelling the timer stops future scroll steps; a step already posted to the list may
        // still run.
        release();
    }


    private class LoadingTimerTask extends TimerTask {

        @Override
        public void run() {
            rv_loading.post(new Runnable() {
                @Override
                public void run() {
                    rv_loading.smoothScrollBy(25, 0);
                }
            });
        }
    }

}

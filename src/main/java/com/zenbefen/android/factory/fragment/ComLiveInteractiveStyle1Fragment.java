/*
 * Builds its layout in code: a row of three equally wide tab labels over a FrameLayout that holds
 * the pages. Pages are created on first selection, each given the same "sign" argument, and
 * afterwards only hidden and shown, so a page keeps its state while away. The programme page
 * reports back through ComLiveInteractiveListener, which this fragment implements to retitle the
 * action bar and to start playback.
 */
package com.zenbefen.android.factory.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.compLiveInteractivestyle1.R;
import com.zenbefen.android.factory.live.interfaces.ComLiveInteractiveListener;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;

/**
 * Live interactive channel page: the chat room, the programme list and the notice of one channel
 * (launch data "id" = channel id, "title" = channel name) as three tabs, the chat first. The
 * three pages take the channel through their constructors; a tapped programme opens its stream
 * in the video player.
 */
public class ComLiveInteractiveStyle1Fragment extends BaseSimpleFragment implements ComLiveInteractiveListener {

    /**
     * Generated once per process and shared by every instance; child transactions find the
     * container by this id.
     */
    private static final int CONTAINER_ID = View.generateViewId();
    /**
     * Entries stay null until their tab is first chosen; current is -1 while no page has been
     * shown.
     */
    private final Fragment[] pages = new Fragment[3];
    private final TextView[] tabs = new TextView[3];
    private String channelId = "";
    private String channelName = "";
    private int current = -1;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Defaults of "" keep channelId and channelName non-null when the launch data lacks them.
        if (getArguments() != null) {
            channelId = getArguments().getString("id", "");
            channelName = getArguments().getString("title", "");
        }
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(mContext);
        bar.setBackgroundColor(Color.WHITE);
        int[] names = {R.string.liveinteractive1_tab_chat, R.string.liveinteractive1_tab_program,
                R.string.liveinteractive1_tab_notice};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i] = new TextView(mContext);
            tabs[i].setText(names[i]);
            tabs[i].setGravity(Gravity.CENTER);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPage(index);
                }
            });
            // Width 0 with weight 1 splits the bar into equal thirds.
            bar.addView(tabs[i], new LinearLayout.LayoutParams(0, Util.toDip(40), 1));
        }
        root.addView(bar);
        FrameLayout container = new FrameLayout(mContext);
        container.setId(CONTAINER_ID);
        // Height 0 with weight 1 gives the container all the space below the tab bar.
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the chat only the first time; once a tab was chosen, current stays set and is not
        // reset to the chat.
        if (current < 0) {
            showPage(0);
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        if (!TextUtils.isEmpty(channelName)) {
            actionBar.setTitle(channelName);
        }
    }

    private void showPage(int index) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (current >= 0) {
            // Hide and show run in one transaction, so the old page goes as the new one appears;
            // choosing the current tab hides and shows the same page.
            transaction.hide(pages[current]);
        }
        if (pages[index] == null) {
            pages[index] = createPage(index);
            // Arguments go on before the add, since a fragment that is added and has saved its
            // state refuses new ones.
            Bundle args = new Bundle();
            args.putString("sign", sign);
            pages[index].setArguments(args);
            transaction.add(CONTAINER_ID, pages[index]);
        } else {
            transaction.show(pages[index]);
        }
        // commitAllowingStateLoss lets a tap after the state was saved go through instead of
        // throwing, at the price that the change may not be restored.
        transaction.commitAllowingStateLoss();
        current = index;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == index ? Variable.MAIN_COLOR : 0xff333333);
        }
    }

    private Fragment createPage(int index) {
        // Index 1 is the programme list and 2 the notice; 0 and any other value give the chat.
        switch (index) {
            case 1:
                ComLiveInteractiveStyle1ProgramFragment program = new ComLiveInteractiveStyle1ProgramFragment(module_data,
                        channelName, channelId, 0, true, false, 0, null);
                // Routes the programme page's listener calls to this fragment.
                program.setLiveInteractiveListener(this);
                return program;
            case 2:
                return new CompLiveInteractiveStyle1NoticeFragment(module_data, channelId);
            default:
                return new ComLiveInteractiveStyle1ChatFragment(module_data, null, channelId, channelName, false,
                        null, null, null);
        }
    }

    @Override
    public void setProgramText(String channelName, String programName) {
        // Shows the programme name as the title; an empty name leaves the current title.
        if (actionBar != null && !TextUtils.isEmpty(programName)) {
            actionBar.setTitle(programName);
        }
    }

    @Override
    public void loadVideoHandler(String m3u8, String zhiPlay, ArrayList<VideoRateBean> channelStream) {
        Bundle bundle = new Bundle();
        // Only the m3u8 address reaches the player, under key "url"; the other two arguments are
        // not passed on.
        bundle.putString("url", m3u8);
        Go2Util.goTo(mContext, Go2Util.join(sign, "VideoPlayer", null), "", "", bundle);
    }

    @Override
    public void loadVideoHandler(PlayBean playBean) {
        loadVideoHandler(playBean.getM3u8(), playBean.getZhi_play(), playBean.getChannel_stream());
    }
}

/*
 * Shows a not-recognized state on the shake layout and, two seconds after creation, fills the
 * recommendation area with other programs. initData builds four sample ShakeRadiovisorBean
 * entries, and showOtherProgram inflates one shake_vr_item row per bean into vr_interaction_rl. It
 * then reveals the tip and recommendation sections, and tapping a row's button shows a toast with
 * that bean's id.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ShakeRadiovisorBean;
import com.zenbefen.android.factory.shakestyle2.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.WaveformView;

import java.util.ArrayList;

public class ShakeRadiovisorVPRResultActivity extends BaseSimpleActivity {

    private ScrollView vr_main_sv;
    private RelativeLayout vr_state_rl;
    private ImageView vr_shake_icon_phone;
    private ImageView vr_shake_icon_none;
    private WaveformView vr_state_waveformView;
    private LinearLayout vr_result_ll;
    private TextView vr_result_tv;
    private TextView vr_brief;
    private TextView vr_tip;
    private LinearLayout vr_recommend_ll;
    private LinearLayout vr_interaction_rl;

    /**
     * Filled by initData; showOtherProgram renders nothing while it is null or empty.
     */
    private ArrayList<ShakeRadiovisorBean> otherData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shake_vr);
        actionBar.setTitle("摇电视");
        initViews();
        // initViews must run first, because shakeResult and showOtherProgram write to the bound
        // views.
        shakeResult();
        getOtherProgram();
    }

    private void shakeResult() {
        vr_brief.setText("未能识别听到的节目");
        vr_main_sv.setBackgroundColor(Color.WHITE);
        ThemeUtil.setBackground(mContext, vr_state_rl, R.drawable.shakeradiovisor_vr_bg_nor);
        Util.setVisibility(vr_shake_icon_phone, View.VISIBLE);
        Util.setVisibility(vr_state_waveformView, View.GONE);
        Util.setVisibility(vr_result_ll, View.GONE);
    }

    private void getOtherProgram() {
        // Building and rendering the list waits 2000 ms, so the not-recognized state shows alone
        // until then.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                initData();
                showOtherProgram("");
            }
        }, 2000);
    }

    /**
     * Rebuilds the recommendation rows from otherData, one inflated item view per bean, in list
     * order.
     */
    protected void showOtherProgram(String json) {
        if (otherData != null && otherData.size() > 0) {
            // Existing rows are removed first, so a repeated call replaces the list instead of
            // appending a second copy.
            if(vr_interaction_rl.getChildCount() > 0) {
                vr_interaction_rl.removeAllViews();
            }
            int size = otherData.size();
            for(int i = 0; i < size; i++) {
                final ShakeRadiovisorBean bean = otherData.get(i);
                View view = LayoutInflater.from(mContext).inflate(R.layout.shake_vr_item, null);
                ImageView vr_item_iv = (ImageView) view.findViewById(R.id.vr_item_iv);
                TextView vr_item_bt = (TextView) view.findViewById(R.id.vr_item_bt);
                TextView vr_item_title = (TextView) view.findViewById(R.id.vr_item_title);
                TextView vr_item_brief = (TextView) view.findViewById(R.id.vr_item_brief);
                LinearLayout vr_item_bottom_ll = (LinearLayout) view.findViewById(R.id.vr_item_bottom_ll);
                TextView vr_item_entity = (TextView) view.findViewById(R.id.vr_item_entity);
                TextView vr_item_coupon = (TextView) view.findViewById(R.id.vr_item_coupon);
                TextView vr_item_red_envelope = (TextView) view.findViewById(R.id.vr_item_red_envelope);
                TextView vr_item_points = (TextView) view.findViewById(R.id.vr_item_points);
                TextView vr_item_bottom_brief = (TextView) view.findViewById(R.id.vr_item_bottom_brief);
                View vr_item_line = view.findViewById(R.id.vr_item_line);

                vr_item_title.setText(bean.getTitle());
                vr_item_brief.setText(bean.getBrief());
                vr_item_bottom_brief.setText(bean.getMsg());
                // Only the last row hides its divider line; with four beans, rows 0 to 2 show it
                // and row 3 does not.
                if(i == size - 1) {
                    Util.setVisibility(vr_item_line, View.GONE);
                } else {
                    Util.setVisibility(vr_item_line, View.VISIBLE);
                }
                // bean is captured per iteration, so each button shows its own row's id, e.g. 10
                // for the first row.
                vr_item_bt.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showToast(bean.getId(), 100);
                    }
                });

                vr_interaction_rl.addView(view);
            }
            // The list, tip and recommendation sections are made visible only when at least one
            // row was added.
            Util.setVisibility(vr_interaction_rl, View.VISIBLE);
            Util.setVisibility(vr_tip, View.VISIBLE);
            Util.setVisibility(vr_recommend_ll, View.VISIBLE);
        }
    }

    private void initData() {
        otherData = new ArrayList<>();
        // Produces four entries with ids 10 to 13, titles and times numbered 0 to 3, the same
        // message text, and no index picture.
        for(int i = 0; i < 4; i++) {
            ShakeRadiovisorBean bean = new ShakeRadiovisorBean();
            bean.setId("1" + i);
            bean.setTitle("江苏卫视" + i);
            bean.setBrief("《万家灯火》 09:0" + i);
            bean.setIndexpic(null);
            bean.setMsg("百分百中奖");

            otherData.add(bean);
        }
    }

    private void initViews() {
        vr_main_sv = (ScrollView) findViewById(R.id.vr_main_sv);
        vr_state_rl = (RelativeLayout) findViewById(R.id.vr_state_rl);
        vr_shake_icon_phone = (ImageView) findViewById(R.id.vr_shake_icon_phone);
        vr_state_waveformView = (WaveformView) findViewById(R.id.vr_state_waveformView);
        vr_result_ll = (LinearLayout) findViewById(R.id.vr_result_ll);
        vr_result_tv = (TextView) findViewById(R.id.vr_result_tv);
        vr_shake_icon_none = (ImageView) findViewById(R.id.vr_shake_icon_none);
        vr_brief = (TextView) findViewById(R.id.vr_brief);
        vr_tip = (TextView) findViewById(R.id.vr_tip);
        vr_recommend_ll = (LinearLayout) findViewById(R.id.vr_recommend_ll);
        vr_interaction_rl = (LinearLayout) findViewById(R.id.vr_interaction_rl);
    }
}

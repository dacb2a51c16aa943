/*
 * Shows a topic's brief text and, unless its time_status is 1 or 2, its start time and a remind
 * toggle. The SpotBean comes from the constructor, or otherwise from the arguments, and an empty
 * bean stands in when neither has one. Tapping the toggle needs a login token; it passes the
 * current remind state and the start time to SpotUtil, whose callback sets the new state and swaps
 * the icon.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.listener.SpotRemindListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modspotstyle7.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Takes SpotBean through a constructor, which is why the ValidFragment lint check is suppressed.
 * The bean is kept in the arguments too, so a fragment recreated by the system has it back.
 */
@SuppressLint("ValidFragment")
public class ModSpotStyle7DetailDescFragment extends BaseSimpleFragment {
    private TextView spot7_detail_des_content_tv, spot7_detail_des_notice_time_tv;
    private ImageView spot7_detail_des_notice_remind_iv;
    private String detailId;
    private SpotBean spotBean;
    /**
     * Mirrors is_open_remind when the view is filled and is passed to SpotUtil as the current
     * state; after that it changes only through the SpotRemindListener callback.
     */
    private boolean spot7_statue_remind = false;//默认没有预约消息


    /**
     * No-argument constructor for system recreation; in that case the bean is read from the
     * arguments in getContentView.
     */
    public ModSpotStyle7DetailDescFragment() {
    }

    public ModSpotStyle7DetailDescFragment(SpotBean spotBean) {
        this.spotBean = spotBean;
    }

    /**
     * Stores the bean both in the field and as a Serializable argument, so either path can supply
     * it.
     */
    public static final ModSpotStyle7DetailDescFragment newInstance(String sign, String id, SpotBean spotBean) {
        ModSpotStyle7DetailDescFragment desc = new ModSpotStyle7DetailDescFragment(spotBean);
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        bundle.putString("id", id);
        bundle.putSerializable("spotBean", spotBean);
        desc.setArguments(bundle);
        return desc;
    }


    @Override
    protected View getContentView(LayoutInflater layoutInflater) {
        // detailId falls back to an empty string when the arguments have no "id".
        mContentView = mLayoutInflater.inflate(R.layout.spot7_detail_desc_layout, null);
        detailId = getArguments().getString("id", "");
        // Used when the no-argument constructor created this instance and the field is therefore
        // empty.
        if (spotBean == null) {
            spotBean = (SpotBean) getArguments().getSerializable("spotBean");
        }
        initView();
        setDataToView();
        return mContentView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    private void initView() {
        spot7_detail_des_content_tv = (TextView) mContentView.findViewById(R.id.spot7_detail_des_content_tv);
        spot7_detail_des_notice_time_tv = (TextView) mContentView.findViewById(R.id.spot7_detail_des_notice_time_tv);
        spot7_detail_des_notice_remind_iv = (ImageView) mContentView.findViewById(R.id.spot7_detail_des_notice_remind_iv);
    }

    public void setDataToView() {

        // A missing bean is replaced by an empty one, so the getters below run on a non-null
        // object and the views keep their layout defaults.
        if (spotBean == null) {
            spotBean = new SpotBean();
        }
        if (!Util.isEmpty(spotBean.getBrief())) {
            spot7_detail_des_content_tv.setText(spotBean.getBrief());
        }
        // time_status 不为 1、2 时显示开始时间和提醒按钮
        if (spotBean.getTime_status() != 1 && spotBean.getTime_status() != 2) {
            spot7_detail_des_notice_time_tv.setVisibility(View.VISIBLE);
            spot7_detail_des_notice_remind_iv.setVisibility(View.VISIBLE);
            spot7_detail_des_notice_time_tv.setText(mContext.getResources()
                    .getString(R.string.spot7_detail_des_notice_start, getNoticeStartTime(spotBean.getStart_time())));
            // 设置预约的提醒
            if (spotBean.getIs_open_remind() == 1) {
                // Remind already on, so the icon offers to cancel it.
                spot7_statue_remind = true;
                spot7_detail_des_notice_remind_iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.spot7_statue_cancel_remind));
            } else {
                spot7_statue_remind = false;
                spot7_detail_des_notice_remind_iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.spot7_statue_open_remind));
            }


            spot7_detail_des_notice_remind_iv.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {

                    // Without a token, shows the login prompt and starts login instead of sending
                    // the request.
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                        CustomToast.showToast(mContext, R.string.spot_live_login, 100);
                        LoginUtil.getInstance(mContext).goLogin(sign, null);
                    } else {
                        String spotApi = ConfigureUtils.getUrl(api_data, "spot_notice_remind");
                        // Sends the current state together with the topic id and start time; the
                        // icon is changed only when the callback reports the new state.
                        SpotUtil.setSpotNoticeRemind(mContext, spotApi, detailId, spot7_statue_remind,spotBean.getStart_time(), new SpotRemindListener() {
                            @Override
                            public void setRemindStatue(boolean remindStatue) {
                                spot7_statue_remind = remindStatue;
                                if (spot7_statue_remind) {

                                    spot7_detail_des_notice_remind_iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.spot7_statue_cancel_remind));
                                } else {
                                    spot7_detail_des_notice_remind_iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.spot7_statue_open_remind));
                                }

                            }
                        });
                    }
                }
            });
        }
    }


    /**
     * The string is read as seconds and multiplied by 1000 into milliseconds, then formatted as
     * month, day and time in the default time zone. An empty value, or one that fails to parse,
     * returns "".
     */
    public String getNoticeStartTime(String endTime) {
        if (Util.isEmpty(endTime)) return "";
        String time = "";
        try {
            long queryTime = Long.parseLong(endTime) * 1000;
            SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
            time = format.format(new Date(queryTime));

        } catch (Exception e) {

        }
        return time;
    }
}

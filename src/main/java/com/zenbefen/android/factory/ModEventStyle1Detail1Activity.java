/*
 * Shows one activity post, either straight from the post data the editor passed in or, when none
 * was passed, from the post detail request by id. Both paths end in show, which fills the text
 * fields, turns start and end seconds into dates, maps charge_type to a fee label and rebuilds the
 * picture column. The sign-up button needs only the id, so it works the same way on both paths.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.EventLocalDataBean;
import com.zenbefen.android.factory.bean.EventMainBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.constants.EventConstants;
import com.zenbefen.android.factory.constants.ModEventVotingApi;
import com.zenbefen.android.factory.modeventstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.EventJsonParse;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An activity post's page (stem "ModEventStyle1Detail1"). ModEventStyle1EditActivity opens it
 * after posting, with the post as sent ("localData", its pictures still local while they upload)
 * or with its "id" only; CommunityUtil.go2Detail1 opens it with "id". Without localData the post
 * comes from bbs_post_detail. Shows title, place, time, fee, text and pictures; the sign-up button
 * opens EventSignUp with the id.
 */
public class ModEventStyle1Detail1Activity extends BaseSimpleActivity {

    /** charge_type 1..3, as the editor names them. */
    private static final String[] FEES = {"免费", "活动现场付款", "活动后再AA"};

    /**
     * Read from the bundle in onCreate and used both for the detail request and for the sign-up
     * page.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_detail1_layout);
        id = bundle.getString("id");
        TextView signUp = (TextView) findViewById(R.id.event_detail_signup);
        // The button colour comes from the module configuration, not from the layout.
        signUp.setBackgroundColor(EventConstants.getButtonBg(module_data));
        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extra = new Bundle();
                extra.putString("id", id);
                // Opens the sign-up page of this same module, chosen through sign, with the post
                // id as its only extra.
                Go2Util.goTo(mContext, Go2Util.join(sign, "EventSignUp", null), "", "", extra);
            }
        });
        EventLocalDataBean local = (EventLocalDataBean) bundle.getSerializable("localData");
        // With local data no request is made, so the pictures shown are the paths passed in, which
        // may still be uploading.
        if (local != null) {
            show(local.getTitle(), local.getContent(), local.getAct_address(), local.getStart_time(), local.getEnd_time(),
                    local.getCharge_type(), local.getPer_capita(), local.getPics());
        } else {
            load();
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("活动详情");
    }

    private void load() {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, ModEventVotingApi.BBS_POST_DETAIL, params), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // Invalid data returns here, and the page keeps its empty layout.
                if (!ValidateHelper.isHogeValidData(mContext, result)) {
                    return;
                }
                EventMainBean bean = EventJsonParse.getEditContent(result);
                // Only the picture URLs are kept, so show gets the same list of strings as on the
                // local path.
                List<String> pics = new ArrayList<>();
                for (ImageData pic : bean.getPicList()) {
                    pics.add(pic.getUrl());
                }
                show(bean.getTitle(), bean.getContent(), bean.getAct_address(), bean.getStart_time(), bean.getEnd_time(),
                        bean.getCharge_type(), bean.getPer_capita(), pics);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    /** Times are in seconds; the fee is charge_type 1..3, with the amount per person for 2. */
    private void show(String title, String content, String address, String start, String end,
                      String chargeType, String perCapita, List<String> pics) {
        ((TextView) findViewById(R.id.event_detail_title)).setText(title);
        ((TextView) findViewById(R.id.event_detail_content)).setText(content);
        ((TextView) findViewById(R.id.event_detail_address)).setText(address);
        ((TextView) findViewById(R.id.event_detail_time)).setText(time(start) + " - " + time(end));
        // Clamps charge_type to an index 0..2 of FEES: "2" gives min(3,2)−1 = 1; "7" gives 3−1 =
        // 2; "0" or a negative gives max(0, …) = 0; 1 is the fallback passed to toInt.
        int fee = Math.max(0, Math.min(FEES.length, ConvertUtils.toInt(chargeType, 1)) - 1);
        ((TextView) findViewById(R.id.event_detail_fee)).setText(fee == 1 && !TextUtils.isEmpty(perCapita)
                ? FEES[fee] + " " + perCapita : FEES[fee]);
        LinearLayout picLayout = (LinearLayout) findViewById(R.id.event_detail_pics);
        // Clearing first keeps a repeated call from adding the pictures twice.
        picLayout.removeAllViews();
        // Null pictures leave the column empty; the text fields above are already filled.
        if (pics == null) {
            return;
        }
        for (String pic : pics) {
            ImageView image = new ImageView(mContext);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each picture is full width and 180 dp tall, sits 10 dp below the one before it, and
            // is cropped to fill.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.toDip(180));
            params.topMargin = Util.toDip(10);
            picLayout.addView(image, params);
            ImageLoaderUtil.loadingImg(mContext, pic, image, ImageLoaderUtil.loading_400);
        }
    }

    private static String time(String seconds) {
        long s = ConvertUtils.toLong(seconds);
        // Seconds become milliseconds for the formatter, e.g. 60 becomes 60000; zero or a negative
        // gives an empty string, so a missing time leaves its side of the " - " blank.
        return s > 0 ? DataConvertUtil.timestampToString(s * 1000, "yyyy-MM-dd HH:mm") : "";
    }
}

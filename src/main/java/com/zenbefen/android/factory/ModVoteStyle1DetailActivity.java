/*
 * Loads the vote through VoteDetailModel, which answers through the OnVoteDetailPresenter
 * callbacks. A loaded vote is parsed into voteBean, and show() rebuilds one checkbox row per
 * option, each tagged with its option id. vote() collects the ticked tags, checks their count
 * against the vote's limits and submits them. A successful vote triggers a reload, so the counts
 * shown come from the server again.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.VoteBean;
import com.zenbefen.android.factory.bean.VoteOptionsBean;
import com.zenbefen.android.factory.model.VoteDetailModel;
import com.zenbefen.android.factory.presenter.OnVoteDetailPresenter;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.VoteDetailUtil;
import com.zenbefen.android.factory.util.VoteJsonUtil;
import com.zenbefen.android.factory.votestyle1.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A vote (stem "ModVoteStyle1Detail", opened from the vote home's slides and from
 * ModVoteStyle1List's rows with "id"): its title, text and options with their counts from
 * vote_detail. "Vote" sends the ticked options (between min_option and max_option of them) to
 * vote_submit through VoteDetailModel, then shows the credits the vote earned and reloads.
 */
public class ModVoteStyle1DetailActivity extends BaseSimpleActivity implements OnVoteDetailPresenter {

    private VoteDetailModel model;
    private VoteBean voteBean;
    /**
     * One checkbox per option in display order; show() rebuilds it together with the rows, so it
     * never holds boxes from an older load.
     */
    private final List<CheckBox> checks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vote_detail_layout);
        model = new VoteDetailModel(this);
        findViewById(R.id.vote_detail_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vote();
            }
        });
        load();
    }

    /**
     * Adds the vote's "id" to the given map, so both requests name the same vote; each caller
     * passes a fresh map.
     */
    private String url(String key, Map<String, String> params) {
        params.put("id", bundle.getString("id"));
        return ConfigureUtils.getUrl(api_data, key, params);
    }

    private void load() {
        model.loadNetVote(mDataRequestUtil, url("vote_detail", new HashMap<String, String>()));
    }

    private void vote() {
        // Before the first valid load voteBean is null, so the button does nothing.
        if (voteBean == null) {
            return;
        }
        List<String> ids = new ArrayList<>();
        for (CheckBox check : checks) {
            if (check.isChecked()) {
                ids.add((String) check.getTag());
            }
        }
        // With min_option 1 and max_option 3, ticking none hits this toast and ticking four hits
        // the next one; one to three ticks go through.
        if (ids.size() < voteBean.getMin_option()) {
            showToast("至少选择" + voteBean.getMin_option() + "项");
            return;
        }
        if (ids.size() > voteBean.getMax_option()) {
            showToast("最多选择" + voteBean.getMax_option() + "项");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Ticks on the options with ids 5 and 8 send option_id=5,8.
        params.put("option_id", TextUtils.join(",", ids));
        model.uploadVote(mDataRequestUtil, url("vote_submit", params));
    }

    private void show() {
        ((TextView) findViewById(R.id.vote_detail_title)).setText(voteBean.getTitle());
        ((TextView) findViewById(R.id.vote_detail_describes)).setText(voteBean.getDescribes());
        LinearLayout options = (LinearLayout) findViewById(R.id.vote_detail_options);
        options.removeAllViews();
        // Rows and checks are cleared together so they stay in step; a vote with no options shows
        // only its title and text.
        checks.clear();
        if (voteBean.getOptionsBean() == null) {
            return;
        }
        for (VoteOptionsBean option : voteBean.getOptionsBean()) {
            View row = mLayoutInflater.inflate(R.layout.vote_detail_option_item, options, false);
            CheckBox check = (CheckBox) row.findViewById(R.id.vote_option_check);
            check.setText(option.getTitle());
            // vote() casts this tag back to String and sends it as the option id.
            check.setTag(option.getId());
            ((TextView) row.findViewById(R.id.vote_option_total)).setText(String.valueOf(option.getTotal()));
            checks.add(check);
            options.addView(row);
        }
    }

    @Override
    public void getloadNetSuccess(String result) {
        // An invalid answer leaves the previous voteBean and rows as they were.
        if (!ValidateHelper.isValidData(mContext, result)) {
            return;
        }
        voteBean = VoteJsonUtil.parse(result);
        show();
    }

    @Override
    public void getLoadNetFail(String error) {
        ValidateHelper.showFailureError(mActivity, error);
    }

    @Override
    public void getVoteSuccess(String result) {
        showToast("投票成功");
        // Credits use the voteBean from before the reload; load() below replaces it only when its
        // answer arrives.
        new VoteDetailUtil(mContext).handlerJifen(voteBean);
        load();
    }

    /** The model has shown the server's error text already. */
    @Override
    public void getVoteFail(String result) {
    }

    /**
     * The detail has no paging, so the load-more callbacks do nothing.
     */
    @Override
    public void getLoadMoreSuccess(String result) {
    }

    @Override
    public void getLoadMoreFail(String error) {
    }
}

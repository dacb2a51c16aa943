/*
 * Three vote-detail requests, each given the request helper and its URL and returning nothing.
 */
package com.zenbefen.android.factory.model;

import com.zenbefen.android.factory.util.DataRequestUtil;

/**
 * Vote detail requests (implemented by VoteDetailModel); results go to OnVoteDetailPresenter.
 */
public interface IVoteDetailModel {
    void uploadVote(DataRequestUtil util, String url);

    void loadMore(DataRequestUtil util, String url);

    void loadNetVote(DataRequestUtil util, String url);
}

/*
 * Callbacks come in success and fail pairs for three requests: the vote itself, loading a further
 * page, and a network load; each carries one string.
 */
package com.zenbefen.android.factory.presenter;

/**
 * Receives the outcomes of the vote detail requests (raw response or error text).
 */
public interface OnVoteDetailPresenter {
    void getVoteSuccess(String result);

    void getVoteFail(String result);

    void getLoadMoreSuccess(String result);

    void getLoadMoreFail(String error);

    void getloadNetSuccess(String result);

    void getLoadNetFail(String error);
}

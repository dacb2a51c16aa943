/*
 * Sends vote-detail requests through the given `DataRequestUtil` and hands each result to the
 * presenter set in the constructor. Each of the three methods maps a request's success and error
 * to a matching pair of presenter callbacks. Only `uploadVote` checks the response with
 * `ValidateHelper` before calling it a success. The other two pass whatever text comes back.
 */
package com.zenbefen.android.factory.model;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.presenter.OnVoteDetailPresenter;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.util.HGLNet.ErrorResponseListener;
import com.zenbefen.android.util.HGLNet.SuccessResponseListener;

public class VoteDetailModel implements IVoteDetailModel {

	private OnVoteDetailPresenter presenter;

	public VoteDetailModel(OnVoteDetailPresenter presenter) {
		super();
		this.presenter = presenter;
	}

	@Override
	public void uploadVote(final DataRequestUtil util, String url) {
		util.request(url, new SuccessResponseListener() {

			@Override
			public void successResponse(String result) {
				// A response that fails validation is passed to `getVoteFail` as is. A network
				// error passes an empty string instead.
				if (ValidateHelper.isHogeValidData(BaseApplication.getInstance(), result)) {
					presenter.getVoteSuccess(result);
				}else {
					presenter.getVoteFail(result);
				}
			}
		}, new ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				presenter.getVoteFail("");
			}
		});
	}

	@Override
	public void loadMore(DataRequestUtil util, String url) {
		util.request(url, new SuccessResponseListener() {

			@Override
			public void successResponse(String result) {
				// There is no validation here, so the presenter must cope with invalid or empty
				// text.
				presenter.getLoadMoreSuccess(result);
			}
		}, new ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				presenter.getLoadMoreFail(error);
			}
		});
	}

	@Override
	public void loadNetVote(DataRequestUtil util, String url) {
		util.request(url, new SuccessResponseListener() {

			@Override
			public void successResponse(String result) {
				presenter.getloadNetSuccess(result);
			}
		}, new ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				presenter.getLoadNetFail(error);
			}
		});
	}

}

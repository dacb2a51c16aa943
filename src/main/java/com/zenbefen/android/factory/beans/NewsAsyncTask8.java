/*
 * Does the same column-history rewrite as NewsAsyncTask, but takes a NewsBean as the main item and
 * has no completion callback. The caller cannot be told from here when the save has finished.
 */
package com.zenbefen.android.factory.beans;

import android.os.AsyncTask;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.NewsHistoryBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

public class NewsAsyncTask8 extends AsyncTask<Void, Void, Void>{
	private FinalDb mFinalDb;
	private NewsBean mItemBaseBean;//主条目
	private List<NewsBean> mItemBaseBeanList; //其他列表
	private String mColumnId ;//父级栏目Id

	public  NewsAsyncTask8(NewsBean mItemBaseBean, List<NewsBean> mItemBaseBeanList, String column_id) {
		super();
		this.mFinalDb =Util.getFinalDb();
		this.mItemBaseBeanList = mItemBaseBeanList;
		this.mItemBaseBean = mItemBaseBean;
		this.mColumnId = column_id;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}
	@Override
	protected Void doInBackground(Void... params) {
		// Quotes in the column id are doubled before the id goes into the WHERE text. The rows are
		// cleared before the save, so the column ends up with just the record built below.
		mFinalDb.deleteByWhere(NewsHistoryBean.class, "columnname='"+String.valueOf(mItemBaseBean.getColumn_id()).replace("'", "''")+"'");
		NewsHistoryBean mNewsHistoryBean = saveSignleNewsBean(mItemBaseBean);
		//列表不为空时，把整个列表保存进主条目
		if(mItemBaseBeanList != null && mItemBaseBeanList.size()>0){
			String info = "";
			for (NewsBean bean :mItemBaseBeanList) {

				// Produces ";"-terminated JSON records, for example "{...};{...};" for two items.
				// Readers must split on ";" and skip the empty last piece.
				info =info + JsonUtil.getJsonFromObject(saveSignleNewsBean(bean))+";";
			}
			mNewsHistoryBean.setAudio_list(info);
		}
		mFinalDb.save(mNewsHistoryBean);
		return null;
	}
	/**
	 * 保存音频类型的子条目
	 * @param iBean
	 */
	public static NewsHistoryBean saveSignleNewsBean(NewsBean iBean){
		NewsHistoryBean mNewsHistoryBean = new NewsHistoryBean();
		mNewsHistoryBean.setCid(iBean.getId());
		mNewsHistoryBean.setAudioid(iBean.getId());
		mNewsHistoryBean.setIndexPic(iBean.getImgUrl());
		mNewsHistoryBean.setTitle(iBean.getTitle());
		mNewsHistoryBean.setUrl(iBean.getImgUrl());
		mNewsHistoryBean.setColumnname(iBean.getColumn_id());
		return mNewsHistoryBean;
	}
}

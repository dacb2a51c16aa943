/*
 * Replaces a column's stored history with one NewsHistoryBean row, working off the UI thread.
 * doInBackground deletes the existing rows whose columnname matches the main item's column id. It
 * then builds a record from the main item, packs the other items into that record's audio_list as
 * JSON text, saves the single row and finally calls the optional DoNextListener.
 */
package com.zenbefen.android.factory.beans;

import android.os.AsyncTask;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.NewsHistoryBean;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

public class NewsAsyncTask extends AsyncTask<Void, Void, Void>{
	private FinalDb mFinalDb;
	private ItemBaseBean mItemBaseBean;//主条目
	private List<NewsBean> mItemBaseBeanList; //其他列表
	private DoNextListener doNextListener;
	private String mColumnId ;//父级栏目Id

	/**
	 * The FinalDb is fetched from Util when the task is constructed. The list is kept by reference
	 * and read later on the background thread, so callers should not change it while the task
	 * runs.
	 */
	public  NewsAsyncTask(ItemBaseBean mItemBaseBean, List<NewsBean> mItemBaseBeanList, String column_id)
			 {
		super();
		this.mFinalDb =Util.getFinalDb();
		this.mItemBaseBeanList = mItemBaseBeanList;
		this.mItemBaseBean = mItemBaseBean;
		this.mColumnId = column_id;
	}
	/**
	 * Call this before execute(). The field is read only once, at the end of doInBackground.
	 */
	public void setDoNextListener(DoNextListener doNextListener){
		this.doNextListener = doNextListener;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}
	@Override
	protected Void doInBackground(Void... params) {
		// Single quotes are doubled, so an id such as a'b becomes columnname='a''b' and the quote
		// stays inside the SQL literal. The delete runs before the save, so each run replaces the
		// column's earlier rows instead of adding to them.
		mFinalDb.deleteByWhere(NewsHistoryBean.class, "columnname='"+String.valueOf(mItemBaseBean.getColumn_id()).replace("'", "''")+"'");
		NewsHistoryBean mNewsHistoryBean = saveSignleNewsBean(mItemBaseBean);
		//列表不为空时，把整个列表保存进主条目
		if(mItemBaseBeanList != null && mItemBaseBeanList.size()>0){
			String info = "";
			for (NewsBean bean :mItemBaseBeanList) {

				// Each extra item is converted by saveSignleNewsBean, then written as JSON
				// followed by ";". Two items give "{...};{...};" with a trailing separator, and
				// these sub-records are never saved as rows of their own.
				info =info + JsonUtil.getJsonFromObject(saveSignleNewsBean(bean))+";";
			}
			// When the list is null or empty, audio_list is left unset.
			mNewsHistoryBean.setAudio_list(info);
		}
		mFinalDb.save(mNewsHistoryBean);
		// doNext runs on the background thread after save returns, so a listener that touches
		// views must hand that work to the UI thread itself.
		if(doNextListener != null){
			doNextListener.doNext();
		}
		return null;
	}
	/**
	 * 保存音频类型的子条目
	 * @param iBean
	 */
	public static NewsHistoryBean saveSignleNewsBean(ItemBaseBean iBean){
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

/*
 * Warns the user when the image cache grows too large and clears it on request. A configured
 * threshold in megabytes and a saved "isChecked" preference decide whether the warning dialog is
 * shown at all. When the user confirms, clearCacheSize runs a ClearCacheTask, and its callback
 * then deletes the rows of several reading-related tables through deleteReadData. getFileSize
 * measures the cache directory for the threshold check.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.file.ClearCacheTask;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLImageLoader;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.file.FileHelper;
import com.zenbefen.android.util.file.FileSizeHelper;

import java.io.File;

import net.tsz.afinal.db.FinalDb;

public class CacheUtil {
	public static void showUpgradeDialog(final FinalDb fdb, final Context mContext, final SharedPreferenceService mSharedPreferenceService) {
		// The configured limit is read as megabytes, for example "50".
		final String cache_size = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/clearCache", "");

		// A limit of "0" or an empty value switches the check off entirely.
		if ("0".equals(cache_size) || Util.isEmpty(cache_size)) {
			return;
		}

		// Once the user has ticked the checkbox and confirmed, this flag stays true and the dialog
		// is never shown again.
		if (mSharedPreferenceService.get("isChecked", false)) {
			return;
		}

		// The check and dialog run on the context's handler after 100 ms rather than inside the
		// caller.
		Util.getHandler(mContext).postDelayed(new Runnable() {

			@Override
			public void run() {
				String path = Util.getPath() + HGLImageLoader.getCacheDir() + "/";

				float clearcount = ConvertUtils.toFloat(cache_size);
				// The megabyte limit is converted to bytes, so "50" becomes 50 × 1024 × 1024 =
				// 52,428,800 bytes. The dialog appears only when the cache is at least that size.
				if (getFileSize(new File(path)) >= clearcount * 1024 * 1024)
				{
					CustomDialog dialog = new CustomDialog(mContext);
					dialog.setDialogCancleable(false);
					dialog.addButton(Util.getString(R.string.app_ok), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							clearCacheSize(fdb,mContext);
							// The checkbox state is saved only on confirm. Cancelling leaves the
							// stored flag unchanged.
							if (dialog.getChk_no_longer_reminding() != null && dialog.getChk_no_longer_reminding().isChecked())
							{
								mSharedPreferenceService.put("isChecked", true);
							} else {
								mSharedPreferenceService.put("isChecked", false);
							}
						}
					});
					dialog.addButton(Util.getString(R.string.app_cancel), new View.OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					});
					dialog.setCheckBox();
					dialog.setTitle(mContext.getResources().getString(R.string.cache_toast, FileHelper.getFileSize(new File(path))));
					dialog.show();
				}
			}
		}, 100);
	}
	/**
	 * 清除缓存
	 */
	public static void clearCacheSize(FinalDb db,Context context) {
		// Without storage the user gets a toast and nothing is deleted, including database rows.
		if (!Util.hasStorage()) {
			CustomToast.showToast(context, ResourceUtils.getString(R.string.no_sdcard));
			return;
		}
		// The database rows are cleared from the task's clearNext callback, after the file
		// clearing. Any exception there is only printed and does not reach the caller.
		ClearCacheTask clearCacheTask = new ClearCacheTask(context, true, new ClearCacheTask.ClearListener() {
			@Override
			public void clearNext() {
				try {
					deleteReadData(db);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		clearCacheTask.execute();
	}
	/**
	 * Directories and single files are measured by different FileSizeHelper methods. Any exception
	 * is printed and the result is 0, which never reaches a positive threshold.
	 */
	public static long getFileSize(File f) {
		long size = 0;
		FileSizeHelper blockSize = new FileSizeHelper();

		try {
			if (f.isDirectory()) {
				size = blockSize.getFileSize(f);
			} else {
				size = blockSize.getFileSizes(f);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * All seven classes are looked up by name first, then their rows are deleted with a null
	 * condition, so no row filter is applied.
	 */
	public static void deleteReadData(FinalDb db) throws Exception {
		Class<?> dbDetailBean = ReflectUtil.getClass(Go2Util.getClassName("DBDetailBean"));
		Class<?> readArticleDetailBean = ReflectUtil.getClass(Go2Util.getClassName("ReadArticleDetailBean"));
		Class<?> readArticleListBean = ReflectUtil.getClass(Go2Util.getClassName("ReadArticleListBean"));
		Class<?> readMagazineBean = ReflectUtil.getClass(Go2Util.getClassName("ReadMagazineBean"));
		Class<?> dbReadedBean = ReflectUtil.getClass(Go2Util.getClassName("DBReadedBean"));
		Class<?> tagBean = ReflectUtil.getClass(Go2Util.getClassName("TagBean"));
		Class<?> browseHistoryBean = ReflectUtil.getClass(Go2Util.getClassName("BrowseHistoryBean"));
		db.deleteByWhere(dbDetailBean, null);
		db.deleteByWhere(readArticleDetailBean, null);
		db.deleteByWhere(readArticleListBean, null);
		db.deleteByWhere(readMagazineBean, null);
		db.deleteByWhere(dbReadedBean, null);
		db.deleteByWhere(tagBean, null);
		db.deleteByWhere(browseHistoryBean, null);
	}
}

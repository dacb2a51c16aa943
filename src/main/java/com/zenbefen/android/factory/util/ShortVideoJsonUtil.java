/*
 * Turns JSON into bean objects: short-video or news items (NewsBean), slide items (NewsVideoBean),
 * and comments with their replies (CommentBean). Each parser reads fields through
 * JsonUtil.parseJsonBykey and rebuilds media URLs by joining host, dir, filepath and filename from
 * a nested object, with getImgUrl as the shared helper for that join. Parse failures are caught
 * and printed, so the list parsers hand back a partial or empty list instead of throwing.
 * getCommentBeanList calls getCommentBean once per comment and once per reply.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.NewsVideoBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state; every member is static and can be called in any order.
 */
public class ShortVideoJsonUtil {
	/**
	 * 获取视频等数据list
	 * 
	 * @param data
	 * @return ArrayList<NewsBean>
	 */
	public static ArrayList getVideoBeanList(String data) {
		// Returns a raw list of NewsBean, one per array element. It stays empty when the input
		// cannot be parsed or holds no items.
		ArrayList list = new ArrayList();
		JSONArray array = null;
		try {
			// Accepts two shapes: an object wrapping the items under "list", or a bare array. A
			// null data throws inside this try and is caught, which leaves array null and the
			// result empty.
			if (data.trim().startsWith("{")) {
				JSONObject obj = new JSONObject(data);
				array = obj.getJSONArray("list");
			} else {
				array = new JSONArray(data);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// One try wraps the whole loop, so an exception on any element stops parsing. The list
		// returned then holds only the items added before that element.
		try {
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject news = array.optJSONObject(i);
					NewsBean vb = new NewsBean();
					vb.setId(JsonUtil.parseJsonBykey(news, "id"));
					vb.setTitle(JsonUtil.parseJsonBykey(news, "title"));
					vb.setBrief(JsonUtil.parseJsonBykey(news, "brief"));
					vb.setModule_id(JsonUtil.parseJsonBykey(news, "module_id"));
					vb.setContent_id(JsonUtil.parseJsonBykey(news, "content_id"));
					vb.setOutlink(JsonUtil.parseJsonBykey(news, "outlink"));
					vb.setPublish_time(JsonUtil.parseJsonBykey(news, "publish_time"));
					vb.setSource(JsonUtil.parseJsonBykey(news, "source"));
					// content_url is read directly with optString rather than through JsonUtil.
					vb.setContent_url(news.optString("content_url"));
					vb.setCssid(JsonUtil.parseJsonBykey(news, "cssid"));
					vb.setContent_fromid(JsonUtil.parseJsonBykey(news, "content_fromid"));
					vb.setColumn_name(JsonUtil.parseJsonBykey(news, "column_name"));
					vb.setColumn_id(JsonUtil.parseJsonBykey(news, "column_id"));
					vb.setBundle_id(JsonUtil.parseJsonBykey(news, "bundle_id"));
					vb.setAuthor(JsonUtil.parseJsonBykey(news, "author"));
					vb.setComment_num(JsonUtil.parseJsonBykey(news, "comment_num"));
					vb.setShare_num(JsonUtil.parseJsonBykey(news, "share_num"));
					vb.setClick_num(JsonUtil.parseJsonBykey(news, "click_num"));
					vb.setPraise_count(JsonUtil.parseJsonBykey(news, "praise_count"));
					vb.setDuanzi_is_praise(JsonUtil.parseJsonBykey(news, "my_praise"));
					vb.setOrder_id(JsonUtil.parseJsonBykey(news, "order_id"));
					try {
						// The cover URL is host + dir + filepath + filename with no separator
						// added. For example, "h/" + "d/" + "p/" + "a.jpg" gives "h/d/p/a.jpg". A
						// failure here only skips the image.
						JSONObject obj = news.optJSONObject("indexpic");
						String img = JsonUtil.parseJsonBykey(obj, "host") + JsonUtil.parseJsonBykey(obj, "dir")
								+ JsonUtil.parseJsonBykey(obj, "filepath") + JsonUtil.parseJsonBykey(obj, "filename");
						vb.setImgUrl(img);
					} catch (Exception e) {
						e.printStackTrace();
					}
					vb.setCreate_user(JsonUtil.parseJsonBykey(news, "create_user"));
					vb.setBrief(JsonUtil.parseJsonBykey(news, "brief"));
					try {
						// The video field holds a nested object that is parsed again from its
						// string form. Unlike the image URL, a "/" is inserted between dir and
						// filepath: host "h/", dir "v", filepath "p/" and filename "x.mp4" give
						// "h/v/p/x.mp4". Any exception is dropped silently, leaving video and
						// duration unset.
						if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(news, "video"))) {
							JSONObject video = new JSONObject(JsonUtil.parseJsonBykey(news, "video"));
							String host = JsonUtil.parseJsonBykey(video, "host");
							String dir = JsonUtil.parseJsonBykey(video, "dir");
							String filepath = JsonUtil.parseJsonBykey(video, "filepath");
							String filename = JsonUtil.parseJsonBykey(video, "filename");
							vb.setVideo(host + dir + "/" + filepath + filename);
							String duration = JsonUtil.parseJsonBykey(video, "duration");
							vb.setDuration(duration);
						}
					} catch (Exception e) {
					}
					vb.setAuthor(JsonUtil.parseJsonBykey(news, "author"));
					// The avatar goes through getImgUrl, which yields an empty string when avatar
					// is absent, because optJSONObject then returns null.
					JSONObject avatar = news.optJSONObject("avatar");
					String img = getImgUrl(avatar);
					vb.setAvatar(img);
					vb.setPraise_count(JsonUtil.parseJsonBykey(news, "praise_count"));
					list.add(vb);
				}
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		return list;
	}

	/**
	 * Builds slide items from the "slide" array of an already parsed result. An absent or empty
	 * slide yields an empty list.
	 */
	public static ArrayList<NewsVideoBean> getSlideList(JSONObject result) {
		ArrayList<NewsVideoBean> slideList = new ArrayList<NewsVideoBean>();
		try {
			// The emptiness check runs on the key's string form; optJSONArray then fetches the
			// array itself.
			if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(result, "slide"))) {
				JSONArray slideArray = result.optJSONArray("slide");
				for (int i = 0, len = slideArray.length(); i < len; i++) {
					NewsVideoBean vb = new NewsVideoBean();
					JSONObject nb = slideArray.optJSONObject(i);
					vb.setId(JsonUtil.parseJsonBykey(nb, "id"));
					vb.setTitle(JsonUtil.parseJsonBykey(nb, "title"));
					vb.setBrief(JsonUtil.parseJsonBykey(nb, "brief"));
					vb.setModule_id(JsonUtil.parseJsonBykey(nb, "module_id"));
					vb.setContent_id(JsonUtil.parseJsonBykey(nb, "content_id"));
					vb.setOutlink(JsonUtil.parseJsonBykey(nb, "outlink"));
					vb.setPublish_time(JsonUtil.parseJsonBykey(nb, "publish_time"));
					vb.setSource(JsonUtil.parseJsonBykey(nb, "source"));
					vb.setCssid(JsonUtil.parseJsonBykey(nb, "cssid"));
					vb.setContent_fromid(JsonUtil.parseJsonBykey(nb, "content_fromid"));
					vb.setColumn_name(JsonUtil.parseJsonBykey(nb, "column_name"));
					vb.setColumn_id(JsonUtil.parseJsonBykey(nb, "column_id"));
					vb.setBundle_id(JsonUtil.parseJsonBykey(nb, "bundle_id"));
					vb.setAuthor(JsonUtil.parseJsonBykey(nb, "author"));
					vb.setComment_num(JsonUtil.parseJsonBykey(nb, "comment_num"));
					vb.setClick_num(JsonUtil.parseJsonBykey(nb, "click_num"));
					try {
						// indexpic is parsed again from its string form. When it is missing or
						// malformed, the exception is dropped and imgUrl stays unset.
						JSONObject indexpicObj = new JSONObject(JsonUtil.parseJsonBykey(nb, "indexpic"));
						String host = JsonUtil.parseJsonBykey(indexpicObj, "host");
						String dir = JsonUtil.parseJsonBykey(indexpicObj, "dir");
						String filepath = JsonUtil.parseJsonBykey(indexpicObj, "filepath");
						String filename = JsonUtil.parseJsonBykey(indexpicObj, "filename");
						vb.setImgUrl(host + dir + filepath + filename);
					} catch (Exception e) {
					}

					JSONObject video = null;
					try {
						if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(nb, "video"))) {
							video = new JSONObject(JsonUtil.parseJsonBykey(nb, "video"));
							String host = JsonUtil.parseJsonBykey(video, "host");
							String dir = JsonUtil.parseJsonBykey(video, "dir");
							String filepath = JsonUtil.parseJsonBykey(video, "filepath");
							String filename = JsonUtil.parseJsonBykey(video, "filename");
							// Uses the same dir + "/" + filepath join as getVideoBeanList, but
							// duration is not read for slides.
							vb.setVideo(host + dir + "/" + filepath + filename);
						}
					} catch (Exception e) {
					}
					try {
						List<String> child_datas = new ArrayList<String>();

						// childs_data is an array of image objects. Entries without a host are
						// skipped, so the list can be shorter than the array. The list is attached
						// only when childs_data is non-empty.
						if (!Util.isEmpty(JsonUtil.parseJsonBykey(nb, "childs_data"))) {
							JSONArray array = new JSONArray(JsonUtil.parseJsonBykey(nb, "childs_data"));
							for (int j = 0, len2 = array.length(); j < len2; j++) {
								JSONObject item = array.getJSONObject(j);
								if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(item, "host"))) {
									String img = JsonUtil.parseJsonBykey(item, "host")
											+ JsonUtil.parseJsonBykey(item, "dir")
											+ JsonUtil.parseJsonBykey(item, "filepath")
											+ JsonUtil.parseJsonBykey(item, "filename");
									child_datas.add(img);
								}
							}
							vb.setChild_datas(child_datas);
						}
					} catch (Exception e) {
					}
					slideList.add(vb);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return slideList;
	}

	/**
	 * Joins host, dir, filepath and filename with no separators. Returns "" for a null object, so
	 * callers can store the result without a null check.
	 */
	private static String getImgUrl(JSONObject obj) {
		String img = "";
		if (obj != null) {
			String host = JsonUtil.parseJsonBykey(obj, "host");
			String dir = JsonUtil.parseJsonBykey(obj, "dir");
			String filepath = JsonUtil.parseJsonBykey(obj, "filepath");
			String filename = JsonUtil.parseJsonBykey(obj, "filename");
			img = host + dir + filepath + filename;
		}
		return img;
	}

	/**
	 * Reads a single item from either an object or an array; for an array, only element 0 is used.
	 * The praise count comes from "praise_num" here, not "praise_count". On any parse error the
	 * bean comes back with whatever fields were set before it.
	 */
	private static NewsBean getNewsDetailBean(String result) {
		NewsBean bean = new NewsBean();
		try {
			JSONObject item = null;
			if (result.startsWith("[")) {
				JSONArray array = new JSONArray(result);
				item = array.getJSONObject(0);
			} else {
				item = new JSONObject(result);
			}

			bean.setId(JsonUtil.parseJsonBykey(item, "id"));
			bean.setTitle(JsonUtil.parseJsonBykey(item, "title"));
			bean.setBrief(JsonUtil.parseJsonBykey(item, "brief"));
			bean.setColumn_name(JsonUtil.parseJsonBykey(item, "column_name"));
			bean.setContent_fromid(JsonUtil.parseJsonBykey(item, "content_fromid"));
			bean.setContent_id(JsonUtil.parseJsonBykey(item, "content_id"));
			bean.setBundle_id(JsonUtil.parseJsonBykey(item, "bundle_id"));
			bean.setModule_id(JsonUtil.parseJsonBykey(item, "module_id"));
			bean.setOutlink(JsonUtil.parseJsonBykey(item, "outlink"));
			bean.setPraise_count(JsonUtil.parseJsonBykey(item, "praise_num"));
			bean.setComment_num(JsonUtil.parseJsonBykey(item, "comment_num"));
			bean.setPublish_time(JsonUtil.parseJsonBykey(item, "publish_time"));
			bean.setColumn_id(JsonUtil.parseJsonBykey(item, "column_id"));
			// The cover is built only when indexpic has content.
			if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(item, "indexpic"))) {
				String img = getImgUrl(item.optJSONObject("indexpic"));
				bean.setImgUrl(img);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bean;
	}

	/**
	 * Parses a top-level array of comments. Each comment may carry a nested "replies" array, which
	 * is parsed by the same getCommentBean.
	 */
	public static ArrayList<CommentBean> getCommentBeanList(String result) {
		ArrayList<CommentBean> list = new ArrayList<CommentBean>();
		try {
			JSONArray array = new JSONArray(result);
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.optJSONObject(i);
				CommentBean bean = getCommentBean(json);
				try {
					List<CommentBean> relies = new ArrayList<CommentBean>();
					// optJSONArray returns null when replies is missing. The resulting exception
					// is caught here, so the comment is still added, just without replies set.
					JSONArray array_1 = json.optJSONArray("replies");
					for (int j = 0; j < array_1.length(); j++) {
						relies.add(getCommentBean(array_1.optJSONObject(j)));
					}
					bean.setReplies(relies);
				} catch (Exception e) {
					e.printStackTrace();
				}
				list.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Field reads go straight through JsonUtil, and only the avatar block is guarded by its own
	 * try.
	 */
	public static CommentBean getCommentBean(JSONObject json) {

		CommentBean bean1 = new CommentBean();
		bean1.setId(JsonUtil.parseJsonBykey(json, "id"));
		bean1.setFid(JsonUtil.parseJsonBykey(json, "fid"));
		bean1.setTitle(JsonUtil.parseJsonBykey(json, "content_title"));
		bean1.setContent(JsonUtil.parseJsonBykey(json, "content"));
		bean1.setContentID(JsonUtil.parseJsonBykey(json, "contentid"));
		bean1.setUserID(JsonUtil.parseJsonBykey(json, "userid"));
		bean1.setUserName(JsonUtil.parseJsonBykey(json, "username"));
		bean1.setMemberId(JsonUtil.parseJsonBykey(json, "member_id"));
		bean1.setAuthor(JsonUtil.parseJsonBykey(json, "author"));
		// Publish time prefers "pubtime" and falls back to "pub_time" when that is empty, so
		// either key name works.
		if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(json, "pubtime"))) {
			bean1.setPubTime(JsonUtil.parseJsonBykey(json, "pubtime"));
		} else {
			bean1.setPubTime(JsonUtil.parseJsonBykey(json, "pub_time"));
		}
		bean1.setFloor(JsonUtil.parseJsonBykey(json, "floor"));

		// member_info supplies the avatar and the nickname. The avatar URL is set only when its
		// host is non-empty, and a failure while building it still lets the nickname be read.
		if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(json, "member_info"))) {
			JSONObject member = json.optJSONObject("member_info");

			try {
				JSONObject pic = member.optJSONObject("avatar");
				if (!Util.isEmpty(JsonUtil.parseJsonBykey(pic, "host"))) {
					String img = JsonUtil.parseJsonBykey(pic, "host") + JsonUtil.parseJsonBykey(pic, "dir") + JsonUtil.parseJsonBykey(pic, "filepath")
							+ JsonUtil.parseJsonBykey(pic, "filename");
					bean1.setAvatar(img);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			bean1.setNickName(JsonUtil.parseJsonBykey(member, "nick_name"));
		}
		bean1.setUseful(JsonUtil.parseJsonBykey(json, "useful"));
		bean1.setReplyNum(JsonUtil.parseJsonBykey(json, "reply_num"));
		bean1.setState(JsonUtil.parseJsonBykey(json, "state"));
		bean1.setAddress(JsonUtil.parseJsonBykey(json, "address"));
		bean1.setApp_uniqueid(JsonUtil.parseJsonBykey(json, "app_uniqueid"));
		bean1.setMod_uniqueid(JsonUtil.parseJsonBykey(json, "mod_uniqueid"));
		bean1.setCmid(JsonUtil.parseJsonBykey(json, "cmid"));
		bean1.setOri_content(JsonUtil.parseJsonBykey(json, "ori_content"));
		bean1.setOri_title(JsonUtil.parseJsonBykey(json, "ori_title"));
		bean1.setOri_username(JsonUtil.parseJsonBykey(json, "ori_username"));
		bean1.setOri_useful(JsonUtil.parseJsonBykey(json, "ori_useful"));
		bean1.setTablename(JsonUtil.parseJsonBykey(json, "tablename"));
		bean1.setOri_release_time(JsonUtil.parseJsonBykey(json, "ori_release_time"));
		bean1.setClient_url(JsonUtil.parseJsonBykey(json, "client_url"));
		bean1.setIs_praise(JsonUtil.parseJsonBykey(json, "is_praise"));
		return bean1;
	}
}

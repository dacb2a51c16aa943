/*
 * Converts server JSON strings into vote beans. getVoteSortList and getVoteList walk a top-level
 * array into category and summary beans and let a malformed string throw to the caller, while
 * parse reads only the first element of an array into one detailed VoteBean and catches most
 * errors so a partly filled bean comes back. Both option arrays inside a vote go through
 * parseOptionsBean, which reads the same media blocks as the vote itself. Picture addresses are
 * built by joining host, dir, filepath and filename in that order, with no separator added.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ShareBean;
import com.zenbefen.android.factory.bean.VoteBean;
import com.zenbefen.android.factory.bean.VoteOptionsBean;
import com.zenbefen.android.factory.bean.VoteSortBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoteJsonUtil {

	/**
	 * Throws when json is not an array; elements that are not objects are skipped, so the result
	 * can be shorter than the array.
	 */
	public static ArrayList<VoteSortBean> getVoteSortList(String json) throws Exception{
		ArrayList<VoteSortBean> list = new ArrayList<>();
		JSONArray array = new JSONArray(json);
		int length = array.length();
		for (int i = 0; i < length; i++) {
			VoteSortBean bean = new VoteSortBean();
			array.getString(i);
			JSONObject object = array.optJSONObject(i);
			if (object != null) {
				bean.setId(JsonUtil.parseJsonBykey(object, "id"));
				bean.setText(JsonUtil.parseJsonBykey(object, "name"));
				bean.setIndexpic(JsonUtil.parseJsonBykey(object, "indexpic"));
				list.add(bean);
			}
		}
		return list;
	}
	
	/**
	 * Unlike getVoteSortList, a non-object element makes getJSONObject throw and aborts the whole
	 * list. A bad pictures_info is caught per element, so that vote is still added, just without
	 * picUrl.
	 */
	public static ArrayList<VoteBean> getVoteList(String json) throws Exception{
		ArrayList<VoteBean> list = new ArrayList<>();
		JSONArray array = new JSONArray(json);
		int length = array.length();
		for (int i = 0; i < length; i++) {
			VoteBean bean = new VoteBean();
			JSONObject object = array.getJSONObject(i);
			bean.setId(JsonUtil.parseJsonBykey(object, "id"));
			bean.setTitle(JsonUtil.parseJsonBykey(object, "title"));
			bean.setDescribes(JsonUtil.parseJsonBykey(object, "describes"));
			bean.setStatus_flag(JsonUtil.parseJsonBykey(object, "status_flag"));
			bean.setStatus_text(JsonUtil.parseJsonBykey(object, "status_text"));
			bean.setIsLogin(JsonUtil.parseJsonBykey(object, "is_user_login"));
			bean.setUrl(JsonUtil.parseJsonBykey(object, "url"));
			try {
				if(!Util.isEmpty(JsonUtil.parseJsonBykey(object, "pictures_info"))){
					JSONObject picObj = object.getJSONObject("pictures_info");
					if (picObj != null) {
						String picUrl = picObj.getString("host")+picObj.getString("dir")+picObj.getString("filepath")+picObj.getString("filename");
						bean.setPicUrl(picUrl);
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			list.add(bean);
		}
		return list;
	}

	/**
	 * Only the first array element is read. An empty array or a non-array string raises a
	 * JSONException that is caught, giving back an empty bean rather than null. The media and
	 * share blocks sit in their own try, so a failure there leaves the fields read before it in
	 * place.
	 */
	public static VoteBean parse(String json) {
		VoteBean bean = new VoteBean();
		try {
			JSONArray array = new JSONArray(json);
			JSONObject object = array.getJSONObject(0);
			if (object == null) {
				return null;
			}
			bean.setId(JsonUtil.parseJsonBykey(object, "id"));
			bean.setTitle(JsonUtil.parseJsonBykey(object, "title"));
			bean.setContent_url(JsonUtil.parseJsonBykey(object, "content_url"));
			bean.setDescribes(JsonUtil.parseJsonBykey(object, "describes"));
			bean.setIsUserLogin(JsonUtil.parseJsonBykey(object, "is_user_login"));
			bean.setIsVerifyCode(JsonUtil.parseJsonBykey(object, "is_verify_code"));
			bean.setStatus_flag(JsonUtil.parseJsonBykey(object, "status_flag"));
			bean.setStatus_text(JsonUtil.parseJsonBykey(object, "status_text"));
			// An empty max_option or min_option defaults to 1, so a vote with neither set gets 1
			// and 1. A non-numeric value throws NumberFormatException out of parse, since only
			// JSONException is caught around it.
			String max_option = JsonUtil.parseJsonBykey(object, "max_option");
			if (Util.isEmpty(max_option))
				max_option = "1";
			bean.setMax_option(Integer.parseInt(max_option));
			String min_option = JsonUtil.parseJsonBykey(object, "min_option");
			if (Util.isEmpty(min_option))
				min_option = "1";
			bean.setMin_option(Integer.parseInt(min_option));

			bean.setCreate_time(JsonUtil.parseJsonBykey(object, "create_time"));
			bean.setOptionType(JsonUtil.parseJsonBykey(object, "option_type"));
			bean.setPreson_count(JsonUtil.parseJsonBykey(object, "person_total"));
			bean.setIs_next_page(JsonUtil.parseJsonBykey(object, "is_next_page"));
			bean.setVerify_type(JsonUtil.parseJsonBykey(object,"verify_type"));
			bean.setCopywriting_credit(JsonUtil.parseJsonBykey(object,"copywriting_credit"));
			// pictures_info becomes the vote's index picture here, whereas getVoteList stores the
			// same key as picUrl.
			try {
				if(!Util.isEmpty(JsonUtil.parseJsonBykey(object, "pictures_info"))){
					JSONObject picObj = object.getJSONObject("pictures_info");
					if (picObj != null) {
						String picUrl = picObj.getString("host")+picObj.getString("dir")+picObj.getString("filepath")+picObj.getString("filename");
						bean.setIndexPic(picUrl);
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			// The outer catch is silent and each media kind has its own try, so a missing videos
			// array still lets audios and publishcontents be read. Only the first entry of videos,
			// audios and publishcontents is used.
			try {
				if (object.has("other_info") && !Util.isEmpty(JsonUtil.parseJsonBykey(object,"other_info"))) {
					JSONObject other = object.getJSONObject("other_info");
					if (other != null) {
						try {
							JSONArray pics = other.getJSONArray("pictures");
							if (pics != null) {
								List<String> picArr = new ArrayList<>();
								int picArrLen = pics.length();
								for (int i = 0; i < picArrLen; i++) {
									JSONObject picJson = pics.getJSONObject(i);
									String pic = JsonUtil.parseJsonBykey(picJson, "host") + JsonUtil.parseJsonBykey(picJson, "dir") + JsonUtil.parseJsonBykey(picJson, "filepath") + JsonUtil.parseJsonBykey(picJson, "filename");
									picArr.add(pic);
								}
								bean.setPicArr(picArr);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							JSONObject videoJson = other.getJSONArray("videos").getJSONObject(0);
							if (videoJson != null) {
								bean.setVideoImg(JsonUtil.parseJsonBykey(videoJson, "img_info"));
								bean.setVideoUrl(JsonUtil.parseJsonBykey(videoJson, "url"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							JSONObject videoJson = other.getJSONArray("audios").getJSONObject(0);
							if (videoJson != null) {
								bean.setAudioUrl(JsonUtil.parseJsonBykey(videoJson, "url"));
								bean.setDuration(JsonUtil.parseJsonBykey(videoJson, "duration"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							JSONObject publishcontents = other.getJSONArray("publishcontents").getJSONObject(0);
							if (publishcontents != null) {
								bean.setP_brief(JsonUtil.parseJsonBykey(publishcontents,"brief"));
								bean.setP_title(JsonUtil.parseJsonBykey(publishcontents,"title"));
								bean.setP_content_fromid(JsonUtil.parseJsonBykey(publishcontents,"content_fromid"));
								bean.setP_id(JsonUtil.parseJsonBykey(publishcontents,"id"));
								bean.setP_module(JsonUtil.parseJsonBykey(publishcontents,"module_id"));
								bean.setP_imgInfo(JsonUtil.parseJsonBykey(publishcontents,"img_info"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			}catch (Exception e){

			}

			// option_title fills the options list and the vote total; total_count sums each
			// option's ini_single as a fallback.
			List<VoteOptionsBean> list = new ArrayList<>();
			if (object.has("option_title") && object.optJSONArray("option_title") != null) {
				JSONArray option_title = object.getJSONArray("option_title");
				int len = option_title.length();
				int total_count = 0;
				for (int i = 0; i < len; i++) {
					JSONObject oj = option_title.optJSONObject(i);
					VoteOptionsBean optionsBean = parseOptionsBean(oj);
					if (optionsBean != null) {
						// An option with no numeric ini_single counts as 0.
						total_count +=optionsBean.getTotal();
						list.add(optionsBean);
					}
				}
				bean.setOptionsBean(list);

				// question_total_ini wins when it is an integer; otherwise the summed count is
				// used, e.g. options with ini_single 3 and 4 and no question_total_ini give a
				// total of 7. A missing option_title leaves both list and total unset.
				try{
					bean.setTotal(Integer.parseInt(JsonUtil.parseJsonBykey(object,"question_total_ini")));
				}catch (NumberFormatException e){
					e.printStackTrace();
					bean.setTotal(total_count);
				}

			}
			// options goes into resultOptions through the same parser but adds nothing to the
			// total.
			if(object.has("options") && object.optJSONArray("options")!=null){
               List<VoteOptionsBean> optionList=new ArrayList<>();
               JSONArray array1=object.getJSONArray("options");
               int length=array1.length();
               for(int i=0;i<length;i++){
				   VoteOptionsBean optionsBean = parseOptionsBean(array1.optJSONObject(i));
				   if(optionsBean!=null){
					   optionList.add(optionsBean);
				   }
			   }
               bean.setResultOptions(optionList);
			}

			// The share link is stored as the share bean's content_url, which
			// VoteDetailUtil.goShare prefers over every other link. indexpic and smallProgram are
			// read only when present, and an error anywhere in this block drops the whole share
			// bean because it is set last.
			try {
				if(!Util.isEmpty(JsonUtil.parseJsonBykey(object, "share"))){
					JSONObject share = object.getJSONObject("share");
					if (share != null) {
						ShareBean shareBean = new ShareBean();
						shareBean.setTitle(JsonUtil.parseJsonBykey(share, "title"));
						shareBean.setSmallprogram_pic(JsonUtil.parseJsonBykey(share, "smallprogram_pic"));
						shareBean.setBrief(JsonUtil.parseJsonBykey(share, "brief"));
						shareBean.setContent_url(JsonUtil.parseJsonBykey(share, "link"));
						if (!Util.isEmpty(JsonUtil.parseJsonBykey(share, "indexpic"))) {
							JSONObject indexpic = share.getJSONObject("indexpic");
							String imgInfo = JsonUtil.parseJsonBykey(indexpic, "host") + JsonUtil.parseJsonBykey(indexpic,
									"dir") + JsonUtil.parseJsonBykey(indexpic, "filepath")
									+ JsonUtil.parseJsonBykey(indexpic, "filename");
							shareBean.setIndexpic(imgInfo);
						}

						if (!Util.isEmpty(JsonUtil.parseJsonBykey(share, "smallProgram"))) {
							JSONObject smallProgram = share.getJSONObject("smallProgram");
							shareBean.setMiniprogram_username(JsonUtil.parseJsonBykey(smallProgram, "userName"));
							shareBean.setMiniprogram_path(JsonUtil.parseJsonBykey(smallProgram, "path"));
						}

						bean.setShareBean(shareBean);

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}


		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Returns null only for a null object; non-object array slots reach here as null and are
	 * skipped by both callers. Unlike parse, each media block first checks has and non-empty
	 * before reading, so absent keys are skipped without printing a stack trace.
	 */
	private static VoteOptionsBean parseOptionsBean(JSONObject oj) {
		if(oj == null)
			return null;
		VoteOptionsBean optionsBean = new VoteOptionsBean();
		optionsBean.setId(JsonUtil.parseJsonBykey(oj,"id"));
		optionsBean.setTitle(JsonUtil.parseJsonBykey(oj,"title"));
		optionsBean.setDescribes(JsonUtil.parseJsonBykey(oj, "describes"));
		try{
			// A broken pictures_info leaves pictureInfo unset but does not stop the media blocks
			// below.
			if(!Util.isEmpty(JsonUtil.parseJsonBykey(oj,"pictures_info"))){
				JSONObject jsonObject = oj.getJSONObject("pictures_info");
                if(jsonObject!=null){
					String pictureInfo = jsonObject.getString("host") + jsonObject.getString("dir") + jsonObject.getString("filepath") + jsonObject.getString("filename");
					optionsBean.setPictureInfo(pictureInfo);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		try {
			if (oj.has("other_info") && !Util.isEmpty(JsonUtil.parseJsonBykey(oj,"other_info"))) {
				JSONObject other = oj.getJSONObject("other_info");
				if (other != null) {
					try {
						if(other.has("pictures") && !Util.isEmpty(JsonUtil.parseJsonBykey(other,"pictures"))) {
							JSONArray pics = other.getJSONArray("pictures");
							if(pics != null){
								List<String> picArr = new ArrayList<>();
								int picArrLen = pics.length();
								for(int j = 0;j<picArrLen;j++){
									JSONObject picJson = pics.getJSONObject(j);
									String pic = JsonUtil.parseJsonBykey(picJson,"host")+JsonUtil.parseJsonBykey(picJson,"dir")+
											JsonUtil.parseJsonBykey(picJson,"filepath")+JsonUtil.parseJsonBykey(picJson,"filename");
									picArr.add(pic);
								}
								optionsBean.setPicArr(picArr);
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						if(other.has("videos") && !Util.isEmpty(JsonUtil.parseJsonBykey(other,"videos"))) {
							// Only the first video and first audio are read; an empty array throws
							// inside the try and leaves those fields unset.
							JSONObject videoJson = other.getJSONArray("videos").getJSONObject(0);
							if(videoJson!=null){
								optionsBean.setVideoImg(JsonUtil.parseJsonBykey(videoJson,"img_info"));
								optionsBean.setVideoUrl(JsonUtil.parseJsonBykey(videoJson,"url"));
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						if(other.has("audios") && !Util.isEmpty(JsonUtil.parseJsonBykey(other,"audios"))) {
							JSONObject videoJson = other.getJSONArray("audios").getJSONObject(0);
							if(videoJson!=null){
								optionsBean.setAudioUrl(JsonUtil.parseJsonBykey(videoJson,"url"));
								optionsBean.setDuration(JsonUtil.parseJsonBykey(videoJson, "duration"));
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						if(other.has("publishcontents") && !Util.isEmpty(JsonUtil.parseJsonBykey(other,"publishcontents"))) {
							JSONObject publishcontents = other.getJSONArray("publishcontents").getJSONObject(0);
							if (publishcontents != null) {
								optionsBean.setP_brief(JsonUtil.parseJsonBykey(publishcontents,"brief"));
								optionsBean.setP_title(JsonUtil.parseJsonBykey(publishcontents,"title"));
								optionsBean.setP_content_fromid(JsonUtil.parseJsonBykey(publishcontents,"content_fromid"));
								optionsBean.setP_id(JsonUtil.parseJsonBykey(publishcontents,"id"));
								optionsBean.setP_module(JsonUtil.parseJsonBykey(publishcontents,"module_id"));
								optionsBean.setP_imgInfo(JsonUtil.parseJsonBykey(publishcontents,"img_info"));
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		// A missing or non-numeric ini_single gives a total of 0.
		try {
			optionsBean.setTotal(Integer.valueOf(JsonUtil.parseJsonBykey(oj, "ini_single")));
		} catch (NumberFormatException e) {
			e.printStackTrace();
			optionsBean.setTotal(0);
		}
		return optionsBean;
	}

}

/*
 * Holds one record as a Java-serializable bean. Every field except indexpic and unaward_feedbacks
 * is a String, and the class has no logic beyond plain getters and setters, so nothing is
 * validated, parsed or defaulted. Codes such as type, notice_type and act_do_status therefore stay
 * text and must be compared as strings, for example "1".equals(getType()) rather than as numbers.
 * Any field that is never set stays null.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ShakeRadiovisorBean implements Serializable{
	/**
	 * With the UID fixed at 1L, Java serialization still reads an instance written before fields
	 * were added or removed. Fields added since then come back null, so readers must cope with
	 * null values.
	 */
	private static final long serialVersionUID = 1L;
	private String qrcode;//摇码时用这个
	private String receive_type;//兑换码兑奖
	private String coupon_code;//修改摇码兑奖
	private String notice_type;//0:直接弹窗  1：跳转页面

	private String type;//0 线下消费券，不需要审核 1 微信消费券，不需要审核 2 兑换券，需要审核成功后再用 	11 摇奖观众 33 摇2，4奖观众 3 直播摇奖观众 4 接打电话观众 5 签到观众
	private String phone;// 4
	private String brief;// 2
	private String code;// 2
	private String id;// 1
	private String rc_id;// 1
	private String live_id;// 5
	private String user_name;// 3
	private String title;// 3
	private String sort_id;// 4
	/**
	 * ImageData must be serializable too, or serializing this bean throws NotSerializableException
	 * whenever indexpic is non-null.
	 */
	private ImageData indexpic;// 2
	private String do_time;// 4
	private String exchange_url;// 4
	private String outlink;//2
	private String act_do_status;//0 非中奖也非观众 1 中奖 2 观众 3 抽奖结束 都用msg
	/**
	 * act_do_msg and act_do_color are free text paired with act_do_status. Nothing here derives
	 * them from the status or checks that they agree with it.
	 */
	private String act_do_msg;
	private String act_do_color;

	private String receive_user_name;// 4
	private String win_temp_id;// 4
	private String validity_period;// 4
	private String user_status;// 4
	private String exchange_address;// 4
	private String  co_request_probality;//4
	private String address;//4
	private String need_attend_password ;//4中奖时需要输入中奖密码
	/**
	 * Start, end and other time values are kept as raw strings with no date parsing, so any format
	 * or range check is the caller's job.
	 */
	private String co_time_starttime;//4
	private String co_time_endtime;//4
	private String qucodeurl;
	/**
	 * The list is stored and returned by reference, so changes made through getUnaward_feedbacks
	 * alter this bean's own state. It stays null until setUnaward_feedbacks is called.
	 */
	private ArrayList<String> unaward_feedbacks;//未中奖反馈信息

	public String getCoupon_code() {
		return coupon_code;
	}

	public void setCoupon_code(String coupon_code) {
		this.coupon_code = coupon_code;
	}

	public ArrayList<String> getUnaward_feedbacks() {
		return unaward_feedbacks;
	}

	/**
	 * Keeps the caller's list object itself, so later changes the caller makes to that list show
	 * up in this bean.
	 */
	public void setUnaward_feedbacks(ArrayList<String> unaward_feedbacks) {
		this.unaward_feedbacks = unaward_feedbacks;
	}

	public String getOutlink() {
		return outlink;
	}

	public void setOutlink(String outlink) {
		this.outlink = outlink;
	}

	public String getAct_do_status() {
		return act_do_status;
	}

	public void setAct_do_status(String act_do_status) {
		this.act_do_status = act_do_status;
	}

	public String getAct_do_msg() {
		return act_do_msg;
	}

	public void setAct_do_msg(String act_do_msg) {
		this.act_do_msg = act_do_msg;
	}

	public String getAct_do_color() {
		return act_do_color;
	}

	public void setAct_do_color(String act_do_color) {
		this.act_do_color = act_do_color;
	}

	public String getCo_request_probality() {
		return co_request_probality;
	}

	public void setCo_request_probality(String co_request_probality) {
		this.co_request_probality = co_request_probality;
	}

	public String getNeed_attend_password() {
		return need_attend_password;
	}

	public void setNeed_attend_password(String need_attend_password) {
		this.need_attend_password = need_attend_password;
	}

	public String getCo_time_starttime() {
		return co_time_starttime;
	}

	public void setCo_time_starttime(String co_time_starttime) {
		this.co_time_starttime = co_time_starttime;
	}

	public String getCo_time_endtime() {
		return co_time_endtime;
	}

	public void setCo_time_endtime(String co_time_endtime) {
		this.co_time_endtime = co_time_endtime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getQucodeurl() {
		return qucodeurl;
	}

	public void setQucodeurl(String qucodeurl) {
		this.qucodeurl = qucodeurl;
	}

	public String getReceive_type() {
		return receive_type;
	}

	public void setReceive_type(String receive_type) {
		this.receive_type = receive_type;
	}

	public String getReceive_user_name() {
		return receive_user_name;
	}

	public void setReceive_user_name(String receive_user_name) {
		this.receive_user_name = receive_user_name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getWin_temp_id() {
		return win_temp_id;
	}

	public void setWin_temp_id(String win_temp_id) {
		this.win_temp_id = win_temp_id;
	}

	public String getValidity_period() {
		return validity_period;
	}

	public void setValidity_period(String validity_period) {
		this.validity_period = validity_period;
	}

	public String getUser_status() {
		return user_status;
	}

	public void setUser_status(String user_status) {
		this.user_status = user_status;
	}

	/**
	 * msg is declared here among the accessors but behaves like every other String field: it is
	 * null until setMsg is called.
	 */
	private String msg;
	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public ImageData getIndexpic() {
		return indexpic;
	}

	public void setIndexpic(ImageData indexpic) {
		this.indexpic = indexpic;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRc_id() {
		return rc_id;
	}

	public void setRc_id(String rc_id) {
		this.rc_id = rc_id;
	}

	public String getLive_id() {
		return live_id;
	}

	public void setLive_id(String live_id) {
		this.live_id = live_id;
	}

	public String getSort_id() {
		return sort_id;
	}

	public void setSort_id(String sort_id) {
		this.sort_id = sort_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDo_time() {
		return do_time;
	}

	public void setDo_time(String do_time) {
		this.do_time = do_time;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	/**
	 * create_time, win_value and c_code are plain String fields as well, stored without any
	 * parsing.
	 */
	private String create_time;
	private String win_value;//中奖切换
	private String c_code;
	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getWin_value() {
		return win_value;
	}

	public void setWin_value(String win_value) {
		this.win_value = win_value;
	}

	public String getC_code() {
		return c_code;
	}

	public void setC_code(String c_code) {
		this.c_code = c_code;
	}

	public String getExchange_address() {
		return exchange_address;
	}

	public void setExchange_address(String exchange_address) {
		this.exchange_address = exchange_address;
	}

	public String getExchange_url() {
		return exchange_url;
	}

	public void setExchange_url(String exchange_url) {
		this.exchange_url = exchange_url;
	}

	public String getQrcode() {
		return qrcode;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}

	public String getNotice_type() {
		return notice_type;
	}

	public void setNotice_type(String notice_type) {
		this.notice_type = notice_type;
	}

	/**
	 * Static helper that returns the fixed serialVersionUID constant, 1L, and reads no instance
	 * state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}

/*
 * Shows one event sign-up entry, selected by the id passed to the activity, and lets the viewer
 * review a pending entry or call or text the person who signed up. onCreate looks up the views and
 * attaches the handlers, then getSignUpDataFromNet requests the detail JSON. A good response is
 * cached under its URL and handed to setDataToView; a failed request falls back to the cached
 * copy. setDataToView parses the response into the shared bean field and rebuilds every dynamic
 * row, using resetAddedViews so a reload does not stack rows. A review (status label, then
 * showOperateMM or showDialog, then statusReview) ends by calling getSignUpDataFromNet again, so
 * the screen re-renders with the new status.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.EventDetailCommentAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.EventCommentBean;
import com.zenbefen.android.factory.bean.EventOptionBean;
import com.zenbefen.android.factory.bean.EventSignUpBean;
import com.zenbefen.android.factory.bean.EventTextBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.constants.EventConstants;
import com.zenbefen.android.factory.modeventstyle1.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.EventCommonUtil;
import com.zenbefen.android.factory.util.EventJsonParse;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.PermissionUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only detail screen. Every form control it builds is disabled, and the only writes to the
 * server are the approve and reject requests sent by statusReview.
 */
public class EventSignUpInfoActivity extends BaseSimpleActivity {

    public static final int DETAULT_COUNT = 20; //默认条数20

    /**
     * Root view inflated once in onCreate. Every findViewById in assignViews goes through it.
     */
    private View mContentView;

    /***********************************基本信息布局参数******************************************/
    private ScrollView event_signup_scrollView;
    private LinearLayout event_signup_content_layout;//整体的布局
    private CircleImageView event_signup_info_headImg;//头像
    private TextView event_signup_info_name;
    /**
     * Also serves as the review button: setDataToView makes it clickable only while the status is
     * "0".
     */
    private TextView event_signup_info_status;//报名状态（ 0:待审核1：已通过2：未通过）
    private LinearLayout event_signup_singleline_layout;//单行文本布局
    private LinearLayout event_signup_muiltline_layout;//多行文本布局
    private LinearLayout event_signup_single_select_layout;//单项选择布局
    private TextView event_signup_single_select_tv;//单选类型的title
    private LinearLayout event_signup_muiltline_select_layout;//多项选择布局
    private TextView event_signup_muiltline_select_tv;//多选类型的title

    private LinearLayout event_signup_attachments_layout;
    private TextView event_signup_attachments_tv;
    private NoScrollGridView event_signup_attachments_noScrollgridview;
    /**
     * Reads the activity's picList directly, so it shows whatever picList holds when update() is
     * called.
     */
    private GridViewAdapter gridViewAdapter;

    private LinearLayout event_signup_sendmsg_ll;
    private TextView event_signup_sendmsg_tv;//发送短信按钮
    private LinearLayout event_signup_call_ll;
    private TextView event_signup_call_tv;//拨打电话按钮


    /***********************************请求回来的参数******************************************/
    //整个bean封装
    private EventSignUpBean bean;
    /**
     * Taken from the "id" extra and used only to build the detail URL. Review requests use the id
     * inside the parsed bean instead.
     */
    private String id_2 = "";
    /**
     * These five lists are replaced wholesale by the bean's lists on each render, so after a load
     * they may be null rather than empty.
     */
    private List<EventTextBean> custom_single_lines = new ArrayList<EventTextBean>();//自定义单行文本 包含title和content
    private List<EventTextBean> single_lines = new ArrayList<EventTextBean>();//单行文本 包含title和content
    private List<EventTextBean> muilt_lines = new ArrayList<EventTextBean>();//多行文本 包含title和content
    private List<EventOptionBean> options_single = new ArrayList<>();//单选
    private List<EventOptionBean> options_muilt = new ArrayList<>();//多选
    /**
     * Attachment URLs from the latest render. GridViewAdapter.getCount returns its size, and the
     * image viewer receives it as an array.
     */
    protected ArrayList<String> picList = new ArrayList<String>();
    /**
     * Theme color from EventConstants.getButtonBg. It tints the bottom button texts, the
     * pending-status badge and the borders and text of the rejection dialog buttons.
     */
    private int bt_color;//主题色


    /**********************************评论区的数据保存区*************************************/
    private EventDetailCommentAdapter adapter;
    private ArrayList<EventCommentBean> commentList;

    /**
     * The rejection dialog is built on first use and reused afterwards. view keeps its content so
     * the reason box can be cleared before the dialog is shown again.
     */
    private Dialog dlg;
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: assignViews must run before the button colors are set and before
        // initVar, because both read those fields. initVar creates gridViewAdapter, which
        // setDataToView calls once the response arrives.
        super.onCreate(savedInstanceState);
        mContentView = mLayoutInflater.inflate(R.layout.event_sign_up_info_layout, null);
        setContentView(mContentView);
        assignViews();
        bt_color = EventConstants.getButtonBg(module_data);
        id_2 = bundle.getString("id");
        // 底部按钮使用主题色
        event_signup_sendmsg_tv.setTextColor(bt_color);
        event_signup_call_tv.setTextColor(bt_color);
        initBaseViews();
        initActionBar();
        initVar();
        setListener();
        getSignUpDataFromNet();//各种详细信息的数据
    }

    /**
     * Binds every field to its view in the inflated layout. It must run before any other method
     * uses these fields, because they stay null until then.
     */
    private void assignViews() {
        // 滚动视图
        event_signup_scrollView = (ScrollView) mContentView.findViewById(R.id.event_signup_scrollView);
        event_signup_content_layout = (LinearLayout) mContentView.findViewById(R.id.event_signup_content_layout);
        /********************各种内容区域的id设置*********************/
        //基础信息
        event_signup_info_headImg = (CircleImageView) mContentView.findViewById(R.id.event_signup_info_headImg);//用户头像
        event_signup_info_name = (TextView) mContentView.findViewById(R.id.event_signup_info_name);//用户姓名
        event_signup_info_status = (TextView) mContentView.findViewById(R.id.event_signup_info_status);//用户的审核状态（ 0:待审核1：已通过2：未通过）
        event_signup_singleline_layout = (LinearLayout) mContentView.findViewById(R.id.event_signup_singleline_layout);
        event_signup_muiltline_layout = (LinearLayout) mContentView.findViewById(R.id.event_signup_muiltline_layout);
        event_signup_single_select_layout = (LinearLayout) mContentView.findViewById(R.id.event_signup_single_select_layout);
        event_signup_single_select_tv = (TextView) mContentView.findViewById(R.id.event_signup_single_select_tv);
        event_signup_muiltline_select_layout = (LinearLayout) mContentView.findViewById(R.id.event_signup_muiltline_select_layout);
        event_signup_muiltline_select_tv = (TextView) mContentView.findViewById(R.id.event_signup_muiltline_select_tv);
        //附件区域
        event_signup_attachments_layout = (LinearLayout) mContentView.findViewById(R.id.event_signup_attachments_layout);
        event_signup_attachments_tv = (TextView) mContentView.findViewById(R.id.event_signup_attachments_tv);
        event_signup_attachments_noScrollgridview = (NoScrollGridView) mContentView.findViewById(R.id.event_signup_attachments_noScrollgridview);
        //拨打电话和发送短信区域
        event_signup_sendmsg_ll = (LinearLayout) mContentView.findViewById(R.id.event_signup_sendmsg_ll);
        event_signup_sendmsg_tv = (TextView) mContentView.findViewById(R.id.event_signup_sendmsg_tv);
        event_signup_call_ll = (LinearLayout) mContentView.findViewById(R.id.event_signup_call_ll);
        event_signup_call_tv = (TextView) mContentView.findViewById(R.id.event_signup_call_tv);

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The title is a fixed string and does not depend on the loaded data.
        actionBar.setTitle("报名");
    }

    /**
     * 初始化一些参数
     */
    private void initVar() {
        // A transparent selector removes the default press highlight from the attachment cells.
        gridViewAdapter=new GridViewAdapter(EventSignUpInfoActivity.this);//获取GridviewAdapter
        event_signup_attachments_noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        event_signup_attachments_noScrollgridview.setAdapter(gridViewAdapter);//设置gridviewAdapter


    }

    /**
     * 底部两个按钮的监听事件
     */
    private void setListener() {
        /***********************发短信设置监听事件*********************/
        event_signup_sendmsg_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This handler only works once the data has loaded. A missing bean or an empty
                // number shows a toast and disables the label. A non-empty number that
                // EventCommonUtil.isMobileNO rejects does nothing and shows no message.
                if (bean != null && !TextUtils.isEmpty(bean.getMobile_num())) {
                    String phoneNum = bean.getMobile_num();
                    if (EventCommonUtil.isMobileNO(bean.getMobile_num())) {
                        EventCommonUtil.sendGroupMsg(mContext, phoneNum);
                    }
                } else {
                    showToast("电话号码返回有误", 100);
                    event_signup_sendmsg_tv.setEnabled(false);
                }
            }
        });
        /************************拨打电话设置监听事件***********************/
        event_signup_call_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same checks as the messaging handler. Only a number accepted by isMobileNO is
                // passed to PermissionUtil.Call.
                if (bean != null && !TextUtils.isEmpty(bean.getMobile_num())) {
                    String phoneNum = bean.getMobile_num();
                    if (EventCommonUtil.isMobileNO(bean.getMobile_num())) {
                        PermissionUtil.Call(mActivity, phoneNum, 0);
                    }
                } else {
                    showToast("电话号码返回有误", 100);
                    event_signup_call_tv.setEnabled(false);
                }
            }
        });
    }

    /**
     * 整体的数据转换完成之后，最后显示主要view的位置
     *
     * @param result
     */
    @SuppressLint("NewApi")
    private void setDataToView(String result) {
        // Runs after every successful load, after each review refresh and from the cached copy on
        // error. It first hides the loading overlay, then rebuilds the whole screen from the given
        // JSON.
        mRequestLayout.setVisibility(View.GONE);
        // The bean is kept in a field because the click handlers and the review calls later read
        // its phone number and id.
        bean = EventJsonParse.getEventSignUpDetailChoiceList(result);

        /*********************头像和名字部分的实现*******************************/
        try {
            // The avatar is a square whose side is 18% of the screen width, e.g. (int)(1080 *
            // 0.18) = 194 px.
            int widthRemoteData = (int) (Variable.WIDTH * 0.18);//动态图片的大小。
            // Any exception here, for instance from a missing avatar object, is printed and the
            // remaining fields are still filled in.
            ImageLoaderUtil.loadingImg(mContext, bean.getSignerAvatar().getUrl(), event_signup_info_headImg, widthRemoteData, widthRemoteData);//头像

        } catch (Exception e) {
            e.printStackTrace();

        }
        Util.setText(event_signup_info_name, bean.getUser_name());//用户名字
        Util.setText(event_signup_info_status, bean.getStatus_text());//用户的申请状态（ 0:待审核1：已通过2：未通过）

        //设置用户状态 (状态待定）
        if (TextUtils.equals("0", bean.getStatus())) {
            event_signup_info_status.setEnabled(true);
            // 8 dp of horizontal and 4 dp of vertical padding give the pending label a button
            // shape around its text.
            event_signup_info_status.setPadding(Util.toDip(8), Util.toDip(4), Util.toDip(8), Util.toDip(4));
            event_signup_info_status.setTextColor(Color.parseColor("#ffffff"));
            event_signup_info_status.setBackgroundDrawable(
                    ViewBackGroundUtil.myCustomShape(6, bt_color, 0, bt_color));
            /*******************设置状态监听事件**************************/
            event_signup_info_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOperateMM();
                }
            });
        } else {
            event_signup_info_status.setPadding(0, 0, 0, 0);
            event_signup_info_status.setTextColor(0xff999999);
            event_signup_info_status.setBackground(null);
            event_signup_info_status.setEnabled(false);
        }

//添加各种详细信息
        picList.clear();
        gridViewAdapter.update();
        resetAddedViews(event_signup_singleline_layout);
        resetAddedViews(event_signup_muiltline_layout);
        resetAddedViews(event_signup_single_select_layout);
        resetAddedViews(event_signup_muiltline_select_layout);
        // Only the URL of each attachment is kept. The title and the now-visible section are set
        // only when at least one attachment exists.
        List<ImageData> attachmentsList = bean.getAttachments();
        if (attachmentsList != null && attachmentsList.size() > 0) {
            for (int i = 0; i < attachmentsList.size(); i++) {
                picList.add(attachmentsList.get(i).getUrl());
            }
            gridViewAdapter.update();
            //设置标题
            event_signup_attachments_tv.setText(bean.getAttachment_title());
            event_signup_attachments_layout.setVisibility(View.VISIBLE);

        }
        //bean 中读取 到的自定义单行文本， 单行文本数据，多行文本数据( 含 title 和 content )
        custom_single_lines = bean.getCustom_single_lines();
        single_lines = bean.getSingle_lines();
        muilt_lines = bean.getMuilt_lines();

        //单选 和多选的数据
        options_single = bean.getOptions_single();
        options_muilt = bean.getOptions_muilt();

        // 各种的静态view实现。
        if (custom_single_lines != null && custom_single_lines.size() > 0) {
            for (int i = 0; i < custom_single_lines.size(); i++) {
                View convertView = mLayoutInflater.inflate(R.layout.event_sign_up_singleline_layout, null);
                TextView event_signup_singleline_name = convertView.findViewById(R.id.event_signup_singleline_name);
                EditText event_signup_singleline_content_et = convertView.findViewById(R.id.event_signup_singleline_content_et);
                // The EditText is disabled so the submitted answer shows as plain dark text that
                // cannot be edited.
                event_signup_singleline_content_et.setEnabled(false);
                event_signup_singleline_content_et.setTextColor(Color.parseColor("#333333"));
                Util.setText(event_signup_singleline_name, custom_single_lines.get(i).getTitle());
                Util.setText(event_signup_singleline_content_et, custom_single_lines.get(i).getContent());
                //只有自定义单行文本时，隐藏最后一项的分割线
                if (i == custom_single_lines.size() - 1 && (single_lines == null || single_lines.size() <= 0)) {
                    convertView.findViewById(R.id.event_signup_singleline_divider_line).setVisibility(View.GONE);
                }
                event_signup_singleline_layout.addView(convertView);

            }
            Util.setVisibility(event_signup_singleline_layout, View.VISIBLE);
            //单行文本的列表
            if (single_lines != null && single_lines.size() > 0) {
                for (int i = 0; i < single_lines.size(); i++) {
                    View convertView = mLayoutInflater.inflate(R.layout.event_sign_up_singleline_layout, null);
                    TextView event_signup_singleline_name = convertView.findViewById(R.id.event_signup_singleline_name);
                    EditText event_signup_singleline_content_et = convertView.findViewById(R.id.event_signup_singleline_content_et);
                    event_signup_singleline_content_et.setEnabled(false);
                    event_signup_singleline_content_et.setTextColor(Color.parseColor("#333333"));
                    Util.setText(event_signup_singleline_name, single_lines.get(i).getTitle());
                    Util.setText(event_signup_singleline_content_et, single_lines.get(i).getContent());
                    //控制列表中最后一个隐藏底部
                    if (i == single_lines.size() - 1) {
                        convertView.findViewById(R.id.event_signup_singleline_divider_line).setVisibility(View.GONE);
                    }

                    event_signup_singleline_layout.addView(convertView);

                }
            }
        } else {
            // With no custom lines, only the plain single lines are shown. With neither kind, the
            // container is hidden.
            if (single_lines != null && single_lines.size() > 0) {
                for (int i = 0; i < single_lines.size(); i++) {
                    View convertView = mLayoutInflater.inflate(R.layout.event_sign_up_singleline_layout, null);
                    TextView event_signup_singleline_name = convertView.findViewById(R.id.event_signup_singleline_name);
                    EditText event_signup_singleline_content_et = convertView.findViewById(R.id.event_signup_singleline_content_et);
                    event_signup_singleline_content_et.setEnabled(false);
                    event_signup_singleline_content_et.setTextColor(Color.parseColor("#333333"));
                    Util.setText(event_signup_singleline_name, single_lines.get(i).getTitle());
                    Util.setText(event_signup_singleline_content_et, single_lines.get(i).getContent());
                    //控制列表中最后一个隐藏底部
                    if (i == single_lines.size() - 1) {
                        convertView.findViewById(R.id.event_signup_singleline_divider_line).setVisibility(View.GONE);
                    }
                    event_signup_singleline_layout.addView(convertView);

                }
                Util.setVisibility(event_signup_singleline_layout, View.VISIBLE);
            } else {
                Util.setVisibility(event_signup_singleline_layout, View.GONE);
            }

        }

        // 3.多行文本。
        LinearLayout mLinerlayout;

        // A fresh vertical container is built on every render and filled with a title and content
        // pair per multi-line answer. Its gray background shows around the white content boxes and
        // under the title padding.
        mLinerlayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams mLinerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        mLinerParams.gravity = Gravity.CENTER_VERTICAL;
        mLinerlayout.setPadding(Util.toDip(0), 0, Util.toDip(0), 0);
        mLinerlayout.setOrientation(LinearLayout.VERTICAL);
        mLinerlayout.setBackgroundColor(Color.parseColor("#ebebeb"));
        LinearLayout.LayoutParams mContentParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mContentParam.gravity = Gravity.CENTER_VERTICAL;
        mLinerlayout.setOrientation(LinearLayout.VERTICAL);
        mLinerlayout.setBackgroundColor(Color.parseColor("#ebebeb"));
        if (muilt_lines != null && muilt_lines.size() > 0) {

            // The bound is read from this.bean, which is the same list assigned to muilt_lines
            // above, so it matches the get(i) calls below.
            for (int i = 0; i < this.bean.getMuilt_lines().size(); i++) {
                TextView mTv_name = new TextView(mContext);
                mTv_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                mTv_name.setTextColor(Color.parseColor("#9e9e9e"));
                mTv_name.setPadding(Util.toDip(15), Util.toDip(22), Util.toDip(30), Util.toDip(8));
                Util.setText(mTv_name, muilt_lines.get(i).getTitle());
                mLinerlayout.addView(mTv_name);
                TextView mTvContent = Util.getNewTextView(mContext);
                mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                mTvContent.setBackgroundColor(Color.parseColor("#ffffff"));
                mTvContent.setPadding(Util.toDip(15), Util.toDip(8), Util.toDip(15), Util.toDip(8));
                // Six minimum lines keep even a short answer displayed as a tall text box.
                mTvContent.setMinLines(6);
                Util.setText(mTvContent, muilt_lines.get(i).getContent());
                mLinerlayout.addView(mTvContent, mContentParam);

            }
            event_signup_muiltline_layout.addView(mLinerlayout, mLinerParams);
            Util.setVisibility(event_signup_muiltline_layout, View.VISIBLE);
        } else {
            Util.setVisibility(event_signup_muiltline_layout, View.GONE);
        }

        //单项选择
        if (options_single != null && options_single.size() > 0) {
            for (int i = 0; i < options_single.size(); i++) {

                // Each single-choice question gets its own inflated block with a RadioGroup. The
                // buttons are disabled, so the group only displays the stored answer.
                LinearLayout view_single = (LinearLayout) mLayoutInflater.inflate(R.layout.event_sign_up_options_layout, null);
                TextView signup_info_item_title = (TextView) view_single.findViewById(R.id.event_signup_select_name);
                RadioGroup mRadioGroup = view_single.findViewById(R.id.event_signup_select_radiogroup);

                RadioGroup.LayoutParams mCheckBox_params = new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                // This top margin of 20 dp is applied to every button except the first, spacing
                // the choices apart without pushing the first one down.
                mCheckBox_params.setMargins(0, Util.toDip(20), 0, 0);

                EventOptionBean mBeanOptionsSignInfo = bean.getOptions_single().get(i);
                signup_info_item_title.setText(mBeanOptionsSignInfo.getTitle());
                // The first entry of options_result is read as the zero-based index of the chosen
                // option. For example, "2" checks the third RadioButton. A non-numeric or empty
                // result list leaves every option unchecked.
                int checkIndex = -1;
                try {
                    checkIndex = Integer.parseInt(mBeanOptionsSignInfo.getOptions_result().get(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //默认选项的设定
                final List<String> muilt_options = mBeanOptionsSignInfo.getSingle_options();
                if (muilt_options != null && muilt_options.size() > 0) {
                    for (int i1 = 0; i1 < muilt_options.size(); i1++) {
                        RadioButton mRadioButton = (RadioButton) mLayoutInflater.inflate(R.layout.event_sign_up_options_radiobutton_layout, null);
                        if (i1 != 0) {
                            mRadioButton.setLayoutParams(mCheckBox_params);
                        }
                        // Ids start at 1 and repeat across questions. Each RadioGroup only tracks
                        // its own children, so the repeats do not clash.
                        mRadioButton.setId(i1 + 1);
                        mRadioButton.setText(muilt_options.get(i1));

                        // When checkIndex stays at -1, or points past the last option, no index
                        // matches and no button is checked.
                        if (i1 == checkIndex) {
                            mRadioButton.setChecked(true);
                        }
                        mRadioButton.setEnabled(false);
                        mRadioGroup.addView(mRadioButton);
                    }

                    // The title is inserted at the head of the bean's option list only after the
                    // loop, so it never becomes a RadioButton in this render.
                    muilt_options.add(0, mBeanOptionsSignInfo.getTitle());
                }
                event_signup_single_select_layout.addView(view_single);

            }
            Util.setVisibility(event_signup_single_select_layout, View.VISIBLE);
        } else {
            Util.setVisibility(event_signup_single_select_layout, View.GONE);
        }

        //多项选择

        if (options_muilt != null && options_muilt.size() > 0) {
            for (int i = 0; i < options_muilt.size(); i++) {
                LinearLayout view_muilt = (LinearLayout) mLayoutInflater.inflate(R.layout.event_sign_up_options_layout, null);
                RadioGroup mRadioGroup = view_muilt.findViewById(R.id.event_signup_select_radiogroup);
                LinearLayout event_signup_select_ll = view_muilt.findViewById(R.id.event_signup_select_ll);
                TextView signup_info_item_title = (TextView) view_muilt.findViewById(R.id.event_signup_select_name);
                Util.setVisibility(mRadioGroup, View.GONE);
                Util.setVisibility(event_signup_select_ll, View.VISIBLE);

                // One LayoutParams object is shared by every CheckBox of a question except the
                // first. Each of those gets the same 20 dp top margin.
                LinearLayout.LayoutParams mLinearLayoutparams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                EventOptionBean mBeanOptionsSignInfo = options_muilt.get(i);
                signup_info_item_title.setText(mBeanOptionsSignInfo.getTitle());

                //默认选项的设定
                List<String> checkArrayIndex = mBeanOptionsSignInfo.getOptions_result();
                final List<String> muilt_options = mBeanOptionsSignInfo.getMuilt_options();
                if (muilt_options != null && muilt_options.size() > 0) {
                    for (int i1 = 0; i1 < muilt_options.size(); i1++) {
                        CheckBox mCheckBox = (CheckBox) mLayoutInflater.inflate(R.layout.event_sign_up_options_checkbox_layout, null);
                        mCheckBox.setText(muilt_options.get(i1));
                        mCheckBox.setId(i1 + 1);

                        //选中默认
                        if (checkArrayIndex.contains(i1 + "")) {
                            mCheckBox.setChecked(true);
                        }
                        mCheckBox.setEnabled(false);
                        if (i1 != 0) {
                            mLinearLayoutparams.setMargins(0, Util.toDip(20), 0, 0);
                            mCheckBox.setLayoutParams(mLinearLayoutparams);
                        }
                        event_signup_select_ll.addView(mCheckBox);
                    }
                    // As with single choice, the title is inserted after the boxes are built, so
                    // it is not rendered as a choice.
                    muilt_options.add(0, mBeanOptionsSignInfo.getTitle());
                }

                event_signup_muiltline_select_layout.addView(view_muilt);

            }
            Util.setVisibility(event_signup_muiltline_select_layout, View.VISIBLE);
        } else {
            Util.setVisibility(event_signup_muiltline_select_layout, View.GONE);
        }

    }


    /**
     * 移除上次 setDataToView 动态添加的子 view，保留布局文件中原有的子 view。
     */
    private void resetAddedViews(LinearLayout layout) {
        // On the first call the tag is null, so the child count from the layout file is saved as
        // the tag and nothing is removed. Later calls remove every child past that saved count.
        // For example, with a saved count of 1 and 5 children, 4 views are removed starting at
        // index 1. setDataToView calls this before adding rows, so the first call sees only the
        // layout's own children.
        if (layout.getTag() == null) {
            layout.setTag(layout.getChildCount());
        } else {
            int base = (Integer) layout.getTag();
            layout.removeViews(base, layout.getChildCount() - base);
        }
    }

    /**
     * 点击了报名状态弹出的类型
     */
    private void showOperateMM() {
        // Index 0 of the resource array approves and index 1 opens the rejection dialog. Any other
        // index is ignored.
        final String[] items = mContext.getResources().getStringArray(
                R.array.select_signup_operate_item);
        MMAlert.showAlert(mContext, "", items, null,
                new MMAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int which) {
                        switch (which) {
                            case 0:
                                //通过审核，状态为 "1"
                                statusReview(bean.getId(), "1", "", false);
                                break;
                            case 1:
                                showDialog();
                                break;


                        }
                    }
                }
        );
    }


    /**
     * 审核操作（通过或打回）传递信息。
     *
     * @param id
     * @param replyType
     * @param content
     * @param bool
     **/
    private void statusReview(String id, final String replyType, String content, boolean bool) {
        // Status "1" approves and "2" rejects. Only a rejection carries a reason parameter. The id
        // is concatenated as given, and the reason is URL-encoded.
        String url = ConfigureUtils.getUrl(api_data, "bbs_update_enroll_status") + "&id=" + id + "&status=" + replyType;
        if (TextUtils.equals("2", replyType)) {
            url = url + "&repluse_reason=" + Uri.encode(content);
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // Any exception from the validation is printed instead of escaping, so the
                    // finally block still runs.
                    ValidateHelper.isValidData(mActivity, response);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    //无论结果如何都关闭弹窗并刷新数据
                    if (dlg != null && dlg.isShowing()) {
                        dlg.dismiss();
                    }
                    getSignUpDataFromNet();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On a network failure the dialog is closed but the detail is not reloaded, so the
                // status shown stays as it was before the request.
                if (dlg != null && dlg.isShowing()) {
                    dlg.dismiss();
                }
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    /**
     * 打回报名状态按钮的输入框。
     */
    private void showDialog() {
        // The dialog is sized from the screen width. For example, at 1080 px dlgW = (int)(1080 *
        // 0.82) = 885 and dlgH = (int)(885 / 1.2) = 737.
        if (dlg == null) {
            int dlgW = (int) (Variable.WIDTH * 0.82);
            int dlgH = (int) (dlgW / 1.2);

            view = mLayoutInflater.inflate(R.layout.event_signup_namelist_repulse_dialog, null);
            final EditText inputET = (EditText) view.findViewById(R.id.dlg_reason_et);
            TextView ok = (TextView) view.findViewById(R.id.dlg_ok_btn);
            TextView cancle = (TextView) view.findViewById(R.id.dlg_cancel_btn);
            /***********************设置各种控件背景和大小**************************/
            view.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(8, Color.parseColor("#ffffff"),
                    0, Color.parseColor("#ffffff")));
            inputET.setBackgroundDrawable(
                    ViewBackGroundUtil.getDrawable(Color.parseColor("#9e9e9e"),
                            Color.parseColor("#f0f0f0"), 8, 8, 8, 8));
            // The reason box is 20 dp narrower than the dialog and half as tall as the dialog
            // width minus 30 dp.
            inputET.setWidth(dlgW - Util.toDip(20));
            inputET.setHeight((dlgW - Util.toDip(30)) / 2);
            ok.setPadding(Util.toDip(20), Util.toDip(10), Util.toDip(20), Util.toDip(10));
            // The OK button is 28% of the screen width with a height of 2/9 of that, e.g. 302 by
            // 67 px at 1080 px. The cancel button uses 25%, e.g. 270 by 60 px.
            ok.setWidth((int) (Variable.WIDTH * 0.28));
            ok.setHeight((int) (Variable.WIDTH * 0.28 * 2 / 9));
            cancle.setPadding(Util.toDip(20), Util.toDip(10), Util.toDip(20), Util.toDip(10));
            cancle.setWidth((int) (Variable.WIDTH * 0.25));
            cancle.setHeight((int) (Variable.WIDTH * 0.25 * 2 / 9));
            ok.setBackgroundDrawable(
                    ViewBackGroundUtil.myCustomShape(8, 0xffffffff, 0.0, Util.toDip(1), bt_color));
            cancle.setBackgroundDrawable(
                    ViewBackGroundUtil.myCustomShape(8, 0xffffffff, 0.0, Util.toDip(1), bt_color));
            ok.setTextColor(bt_color);
            cancle.setTextColor(bt_color);

            // The content view is styled completely before this call, which both shows the dialog
            // and returns it for reuse.
            dlg = MMAlert.showAlert(mContext, view, false, dlgW, dlgH);
            /**************************点击监听的事件************************/
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty reason is refused with a toast, and the dialog stays open.
                    // Otherwise it stays open until statusReview's callback dismisses it.
                    if (TextUtils.isEmpty(inputET.getText())) {
                        showToast("打回理由不能为空", 100);
                    } else {
                        if (bean != null) {
                            //打回，状态为 "2"
                            statusReview(bean.getId(), "2", inputET.getText() + "", false);
                        }
                    }
                }
            });
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg.dismiss();

                }
            });
        } else {
            ((EditText) (view.findViewById(R.id.dlg_reason_et))).setText("");
            dlg.show();
        }
    }


    /**
     * 获取整个界面的各项详细信息
     */
    private void getSignUpDataFromNet() {
        // With no connection the method shows a toast and returns at once. It does not show the
        // loading overlay and does not read the cache.
        if (!Util.isConnected()) {
            showToast(R.string.error_connection, 100);
            return;
        }
        Util.setVisibility(mRequestLayout, View.VISIBLE);

        // This URL is both the request address and the cache key that the error handler looks up.
        final String url = ConfigureUtils.getUrl(api_data, "bbs_enroll_detail") + "&id=" + id_2;

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    if (ValidateHelper.isValidData(mContext, response)) {
                        // The raw response is cached before rendering, so a later failed request
                        // can still render this last good copy.
                        Util.save(fdb, DBListBean.class, response, url);
                        setDataToView(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On error, a non-empty cached copy is rendered, and a missing cache record shows
                // the failure layout. A record with empty data changes nothing, and the loading
                // overlay stays visible.
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
                DBListBean dbBean = Util.find(fdb, DBListBean.class, url);
                if (dbBean != null) {
                    if (!TextUtils.isEmpty(dbBean.getData())) {
                        setDataToView(dbBean.getData());
                    }
                } else {
                    mLoadingFailureLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    //点击图片的切换视图
    @SuppressLint("HandlerLeak")
    private class GridViewAdapter extends BaseAdapter {
        /**
         * Used only to load the attachment images.
         */
        private Context context;
        //通过构造方法获取当前上下文
        public GridViewAdapter(Context appContext) {

            this.context = appContext;

        }

        //刷新数据
        public void update() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The grid shows exactly one cell per attachment URL.
            int size = picList.size();

            return size;
        }

        @Override
        public Object getItem(int i) {
            // Cells are filled by position straight from picList, so item objects and ids are not
            // used.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The cell is inflated once and its views are kept in a ViewHolder stored as the tag.
            // Each thumbnail is a square 22.2% of the screen width, e.g. (int)(1080 * 0.222) = 239
            // px.
            if (convertView == null) {

                convertView = getLayoutInflater()
                        .inflate(R.layout.event_signup_edit_pic_item, parent, false);

                holder = new ViewHolder();
                holder.grid_item_image = (ImageView) convertView.findViewById(R.id.grid_item_image);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.grid_item_image.getLayoutParams();
                params.height = (int) (Variable.WIDTH * 0.222);
                params.width = (int) (Variable.WIDTH * 0.222);

                holder.grid_item_image.setLayoutParams(params);

                holder.grid_item_isselected = (ImageView) convertView.findViewById(R.id.grid_item_isselected);
                holder.grid_item_video_icon = (ImageView) convertView.findViewById(R.id.grid_item_video_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A cell for an existing attachment shows only the image, with the selection and video
            // markers hidden, because this screen is read-only.
            if (position < picList.size() && position >= 0) {
                holder.grid_item_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Util.setVisibility(holder.grid_item_image, View.VISIBLE);
                Util.setVisibility(holder.grid_item_isselected, View.GONE);
                Util.setVisibility(holder.grid_item_video_icon, View.GONE);

                try {
                    ImageLoaderUtil.loadingImg(context, picList.get(position), holder.grid_item_image, ImageLoaderUtil.loading_50);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.grid_item_image.setOnClickListener(new View.OnClickListener() {//添加监听事件

                    @Override
                    public void onClick(View view) {
                        // The URL array is built when the image is clicked, so it reflects the
                        // current picList. It is passed with the tapped position to the
                        // ImageViewer route joined with this activity's sign.
                        Bundle b = new Bundle();
                        String[] picArray = new String[picList.size()];
                        picList.toArray(picArray);
                        b.putSerializable("urls", picArray);
                        b.putInt("position", position);
                        Go2Util.goTo(mContext, Go2Util.join(EventSignUpInfoActivity.this.sign, "ImageViewer", null), "", "", b);
                    }
                });
            } else if (position >= getCount() && position != picList.size()) {
                Util.setVisibility(holder.grid_item_image, View.GONE);
                Util.setVisibility(holder.grid_item_video_icon, View.GONE);
                Util.setVisibility(holder.grid_item_isselected, View.GONE);
            } else {
                //add pic way drawable xml
                Util.setVisibility(holder.grid_item_video_icon, View.GONE);
                Util.setVisibility(holder.grid_item_isselected, View.GONE);
                Util.setVisibility(holder.grid_item_image, View.VISIBLE);
                ImageLoaderUtil.loadingImg(context, R.drawable.event_edit_pic_add, holder.grid_item_image, 0);
            }
            return convertView;
        }


        /**
         * 用于优化ListView.
         */
        public class ViewHolder {
            /**
             * The main thumbnail plus two overlay markers, which this screen always hides.
             */
            ImageView grid_item_image;
            ImageView grid_item_isselected;
            ImageView grid_item_video_icon;
        }
    }


}

/*
 * A bottom-panel activity lets the user write a comment or reply on a piece of content and posts
 * it to a comment endpoint. getIntentData reads every setting from the "extra" bundle: content
 * ids, module and app ids, the reply target, night mode, statistics beans and a leftover draft. It
 * runs before initViews and setListener, which build the UI and handlers from those fields.
 * Submitting runs createComment, which builds the request map, picks the URL and handles the reply
 * with toasts, EventUtil posts keyed by sign, statistics reports or a login-and-retry. The
 * activity registers with LoginUtil in onCreate and unregisters in onDestroy.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.ScoreBean;
import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.AppLanguageUtils;
import com.zenbefen.android.factory.util.CommentJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ShareCallBack;
import com.zenbefen.android.factory.util.ThirdStatisticsReflectUtil;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.cert.AuthenticationUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CreateCommentActivity extends Activity {

    private final static String TAG = "CreateCommentActivity";

    /**
     * The input field: its text is what createComment submits, what the close button posts as a
     * draft, and what the default statistics branch reports.
     */
    protected EditText mContent;

    protected TextView mSubmitTv;

    protected TextView mCloseView;

    protected LinearLayout mCloseLayout;

    protected LinearLayout mSubmitLayout;

    protected LinearLayout mPopLayout;

    /**
     * The launcher's "extra" bundle, swapped for an empty Bundle when absent; createComment reads
     * "content_title" from it again at submit time.
     */
    protected Bundle bundle;
    protected Context mContext;
    private CloudStatisticsShareBean statisticsShareBean;
    /**
     * Passed as the first argument of every EventUtil post and to login and analytics calls; it is
     * "" rather than null when the intent has no bundle.
     */
    protected String sign;
    protected String modId;
    protected String appId;
    protected String columnId;
    protected String siteId;
    protected String cmid;
    protected String title;
    /**
     * 1 selects reply mode: the hint names the reply target and fid/uid_reply are sent. Any other
     * value, including the default 0, is a plain comment.
     */
    protected int isReply;
    /**
     * The content id, sent under both "content_id" and "contentid" and used as the big-data event
     * id when itemBaseBean is null.
     */
    protected String id_2;
    protected String fid;
    protected String uidReply;
    protected String fName;
    protected String content;
    protected String platformType;

    protected boolean isNight;
    /**
     * ARGB colours picked by setBgColor and setTextColor according to isNight.
     */
    protected int nightBgColor = 0xFF333333;
    protected int dayBgColor = 0xFFFFFFFF;
    protected int nightTextColor = 0xFF666666;
    protected int dayTextColor = 0xFF333333;
    protected LinearLayout mCommentEditBg;

    protected TextView mShareTitle;
    private boolean showCommentViewTitle;//是否显示分享标题
    private String moduleSignForApi;
    /**
     * The "api" section of the module config named by moduleSignForApi. When it is non-null and
     * platformType is not "plus", its addComment_url is used.
     */
    private Map<String, String> detailApiData;

    private String contentTitle;
    private String clientUrl;
    /**
     * Read from the same "fid" key as fid. When non-empty it is sent as fid whether or not isReply
     * is 1.
     */
    private String commentId;

    private String third_id;
    private String third_type;
    private String third_sec_id;
    private String leaveContentWhenClosed; //关闭评论时留下的内容
    private String praise_comment;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Only one wrapper is applied: the font wrapper when Variable.HAS_NEW_FONT is set,
        // otherwise the language-adjusted context.
        super.attachBaseContext(Variable.HAS_NEW_FONT ? CalligraphyContextWrapper.wrap(newBase): AppLanguageUtils.attachBaseContext(newBase));
    }


    /**
     * Serialized to JSON as "extend_data" in the request; its content id is preferred over id_2 in
     * the big-data comment event.
     */
    private ItemBaseBean itemBaseBean;//业务相关数据统计bean

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = CreateCommentActivity.this;
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        setContentView(R.layout.create_comment_layout_new);
        // The window is widened to the display width so the panel spans the screen.
        setFullScreen();
        // Must run before initViews, which reads isReply, fName, isNight and
        // leaveContentWhenClosed. setListener comes after because it needs the views found there.
        getIntentData();
        initViews();
        setListener();
        // Pairs with unregister in onDestroy; login results reach this activity through
        // onEventMainThread.
        LoginUtil.getInstance(mContext).register(this);

    }

    private void setListener() {

        // A click listener makes the panel consume its own touches, so taps inside it never fall
        // through to onTouchEvent, which would finish the activity.
        mPopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拦截点击，避免触发外部关闭
            }
        });

        mCloseLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The draft is posted under "CLOSE_COMMENT", the same key getIntentData reads
                // back, so a caller that passes it in again gets the text restored; null text
                // becomes "".
                if (mContent.getText() == null)
                    leaveContentWhenClosed = "";
                else
                    leaveContentWhenClosed = mContent.getText().toString();
                EventUtil.getInstance().post(sign, "CLOSE_COMMENT", leaveContentWhenClosed);
                goBack();
            }
        });
        mSubmitLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                createComment();
            }
        });
        //控制提交按钮字体颜色
        mContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Dark grey marks a submittable draft and light grey an empty field, matching the
                // colour initViews sets at start.
                if (s.length() > 0) {
                    mSubmitTv.setTextColor(Color.parseColor("#696969"));
                } else {
                    mSubmitTv.setTextColor(Color.parseColor("#acacac"));
                }
            }
        });
    }

    private void setFullScreen() {
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth(); // 设置宽度
        getWindow().setAttributes(lp);
    }

    private void getIntentData() {
        bundle = getIntent().getBundleExtra("extra");
        // sign is read before the empty-bundle fallback so it defaults to "" instead of null.
        sign = bundle != null ? bundle.getString("sign") : "";
        // Without the "extra" bundle an empty one is used, so every later read falls back to its
        // default value.
        if (bundle == null)
            bundle = new Bundle();
        isReply = bundle.getInt("is_reply", 0);
        id_2 = bundle.getString("content_id");
        platformType = bundle.getString("platformType");
        cmid = bundle.getString("cmid");
        title = bundle.getString("content_title");
        modId = bundle.getString("mod_uniqueid");
        fid = bundle.getString("fid");
        fName = bundle.getString("f_name");
        uidReply = bundle.getString("uid_reply");
        isNight = bundle.getBoolean("is_night_mode");
        moduleSignForApi = bundle.getString("moduleSignForApi");
        contentTitle = bundle.getString("content_title");
        clientUrl = bundle.getString("client_url");
        commentId = bundle.getString("fid");

        // A missing module or app id falls back to "news", so the request always carries both.
        if (TextUtils.isEmpty(modId))
            modId = "news";
        appId = bundle.getString("app_uniqueid");
        if (TextUtils.isEmpty(appId))
            appId = "news";
        columnId = bundle.getString("column_id");
        siteId = bundle.getString("site_id");
        third_id= bundle.getString("third_id");
        third_type=bundle.getString("third_type");
        third_sec_id=bundle.getString("third_sec_id");
        praise_comment = bundle.getString("praise_comment");

        if (!TextUtils.isEmpty(moduleSignForApi)) {
            Map<String, String> data = ConfigureUtils.getModuleData(moduleSignForApi);
            // Stays null when the module has no config, which makes createComment use the global
            // comment URL.
            detailApiData = data != null ? ConfigureUtils.toMap(data.get("api")) : null;
        }

        // Either bean may be null; commentSuccessUploadStatitic then skips reporting, and the
        // big-data id falls back to id_2.
        statisticsShareBean = (CloudStatisticsShareBean) bundle.get("CloudStatisticsbean");
        itemBaseBean = (ItemBaseBean) bundle.getSerializable("itemBaseBean");
        leaveContentWhenClosed = bundle.getString("CLOSE_COMMENT");
    }

    protected void initViews() {
        mSubmitTv = (TextView) findViewById(R.id.comment_submit_to);
        mCloseView = (TextView) findViewById(R.id.comment_cancle_btn);
        mSubmitLayout = (LinearLayout) findViewById(R.id.comment_submit_to_layout);
        mCloseLayout = (LinearLayout) findViewById(R.id.comment_cancle_btn_layout);
        mPopLayout = (LinearLayout) findViewById(R.id.pop_layout);
        mCommentEditBg = (LinearLayout) findViewById(R.id.comment_edit_bg);
        mShareTitle = (TextView) findViewById(R.id.share_title);
        mContent = (EditText) findViewById(R.id.comment_edit_input);
        // The hint changes only in reply mode; with no target name the generic reply hint string
        // is used.
        if (isReply == 1) {

            if (TextUtils.isEmpty(fName)) {
                mContent.setHint(getString(R.string.comment_create_hint2));
            } else {
                mContent.setHint("回复 " + fName);
            }
        }
        // This starting colour matches the empty-text colour from afterTextChanged.
        mSubmitTv.setTextColor(0xffacacac);

        setTextColor(mCloseView);
        setTextColor(mShareTitle);
        setBgColor(mPopLayout);
        mCommentEditBg.setBackgroundResource(isNight ? R.drawable.share_edit_bg_night : R.drawable.share_edit_bg);
        mContent.setHintTextColor(isNight ? 0xff888888 : 0xffacacac);
        mContent.setTextColor(isNight ? 0xff999999 : 0xff555555);
        // Restores a draft handed back by the caller after an earlier close.
        if (!TextUtils.isEmpty(leaveContentWhenClosed)) {
            mContent.setText(leaveContentWhenClosed);
        }

        // Config value attrs/showCommentViewTitle defaults to "1". When false the title is made
        // INVISIBLE, so it keeps its space in the layout.
        showCommentViewTitle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/showCommentViewTitle", "1"));
        if (showCommentViewTitle) {
            mShareTitle.setVisibility(View.VISIBLE);
        } else {
            mShareTitle.setVisibility(View.INVISIBLE);
        }
        //弹出软键盘
        mContent.requestFocus();
        Util.showSoftInput(mContent);
    }

    private void setBgColor(View view) {
        view.setBackgroundColor(isNight ? nightBgColor : dayBgColor);
    }

    private void setTextColor(TextView tv) {
        tv.setTextColor(isNight ? nightTextColor : dayTextColor);
    }

    public void goBack() {
        // Hides the keyboard before finishing so it does not stay open over the previous screen.
        Util.hideSoftInput(mContent);
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no view consumes, meaning those outside the panel, close the activity
        // without posting a draft.
        finish();
        return true;
    }

    @Override
    public void finish() {
        super.finish();

        // Every finish, including goBack, posts "finishComment". overridePendingTransition(0, 0)
        // after super.finish() turns off the exit animation.
        EventUtil.getInstance().post(sign, "comment_action_comment", "finishComment");
        overridePendingTransition(0, 0);
    }

    protected void createComment() {
        // Submit is disabled against double taps. Each early return and both network callbacks
        // re-enable it.
        mSubmitLayout.setClickable(false);
        if (!Util.isConnected()) {
            CustomToast.showToast(this, R.string.no_connection, 100);
            mSubmitLayout.setClickable(true);
            return;
        }
        content = mContent.getText().toString();
        if (Util.isEmpty(content)) {
            mSubmitLayout.setClickable(true);
            return;
        }
        // HashMap.put overwrites, so later puts decide the final values. "content" ends up trimmed
        // and "content_title" ends up as contentTitle when that is non-empty.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("content", content);
        map.put("content_id", id_2);
        map.put("contentid", id_2);
        map.put("content_title", TextUtils.isEmpty(title) ? "" : title);
        map.put("mod_uniqueid", modId);
        map.put("app_uniqueid", appId);

        map.put("content", content.trim());
        map.put("baidu_latitude", Variable.LAT);
        map.put("baidu_longitude", Variable.LNG);
        map.put("address", Variable.LOCATION_CITY_NAME);
        map.put("client_url",clientUrl);

        if(itemBaseBean!=null) {
            map.put("extend_data", JsonUtil.getJsonString(itemBaseBean));
        }

        // For the "youliao" app the third-party ids are added, and both unique ids are forced to
        // "youliao" even if the bundle held other values.
        if(TextUtils.equals(appId,"youliao")){
            map.put("third_sec_id",third_sec_id);
            map.put("third_id",third_id);
            map.put("third_type",third_type);
            map.put("mod_uniqueid","youliao");
            map.put("app_uniqueid","youliao");
        }
        contentTitle = bundle.getString("content_title");
        if (!TextUtils.isEmpty(contentTitle)) {
            map.put("content_title", contentTitle);
        }

        if (!TextUtils.isEmpty(cmid))
            map.put("cmid", cmid);
        if (!TextUtils.isEmpty(columnId))
            map.put("column_id", columnId);
        if (!TextUtils.isEmpty(siteId))
            map.put("site_id", siteId);

        // In reply mode fid is sent, then replaced by commentId when non-empty. Both come from the
        // "fid" key, so a bundle with fid "42" sends fid=42 even when isReply is 0.
        if (isReply == 1) {
            map.put("fid", fid);
            map.put("uid_reply", uidReply);
        }

        // The token is attached only when one is stored; without it the server reply may be a
        // not-logged-in error, handled below.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            map.put("access_token", Variable.SETTING_USER_TOKEN);
        }
        if(!TextUtils.isEmpty(praise_comment)){
            map.put("praise_comment",praise_comment);
        }
        if(!TextUtils.isEmpty(commentId)){

            map.put("fid",commentId);
        }

        String url = "";
        // URL priority: platformType "plus" uses the comment_plus endpoint, then the module's own
        // API config, then the default comment endpoint.
        if ("plus".equals(platformType)) {
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment_plus/addComment_url");
        } else if (detailApiData != null) {
            url = ConfigureUtils.getUrl(detailApiData, "addComment_url");
        } else {
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/addComment_url");
        }

        DataRequestUtil.getInstance(getApplicationContext()).post(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                Util.hideSoftInput(mContent);
                mSubmitLayout.setClickable(true);

                // On a valid reply, a null first score entry shows the failure toast yet still
                // posts "success" and closes. A null or empty score list closes with no toast.
                if(ValidateHelper.isHogeValidData(mContext, response,false)){
                    ThirdStatisticsReflectUtil.onEventMAgent(mContext,"comment",sign);
                    List<ScoreBean> mlistScore = CommentJsonUtil.getScore(response);
                    String createSuccess = "";
                    if (mlistScore != null && mlistScore.size() > 0) {
                        if (mlistScore.get(0) == null) {
                            if (mContext != null)
                                CustomToast.showToast(mContext, getString(R.string.comment_create_fail), 101);
                            EventUtil.getInstance().post(sign, "comment_action_comment", "success");
                            goBack();
                            return;
                        }
                        commentSuccessUploadStatitic();
                        String copywriting = mlistScore.get(0).getCopywriting_credit();
                        String state = mlistScore.get(0).getState();
                        // State "0" means awaiting review and "1" means published. Any other state
                        // posts "success" with an empty message.
                        if (TextUtils.equals("0", state)) {
                            createSuccess = getString(R.string.comment_create_success_examine);
                            EventUtil.getInstance().post(sign, "comment_action_comment", "WAIT_FOR_VERIFYING_COMMENT");
                        } else if (TextUtils.equals("1", state)) {
                            createSuccess = getString(R.string.comment_create_success);
                            EventUtil.getInstance().post(sign, "comment_action_comment", "success");
                        } else {
                            EventUtil.getInstance().post(sign, "comment_action_comment", "success");
                        }
                        // A copywriting value that is empty, "false" or "0" gives a plain toast.
                        // Otherwise the message plus the copywriting text is shown in the centre
                        // score animation, e.g. success text followed by the credit text.
                        if (Util.isEmpty(copywriting) || TextUtils.equals("false", copywriting) || TextUtils.equals("0", copywriting)) {
                            if (mContext != null){
                                CustomToast.showToast(mContext, createSuccess, 102);
                            }
                        } else {
                            if (mContext != null)
                                ShareCallBack.showScoreAnimofCenterText(mContext, createSuccess+copywriting, "", 0, true);
                        }

                        // The field is cleared only after commentSuccessUploadStatitic has read
                        // its text for the default report.
                        mContent.setText("");
                    }
                    goBack();
                }else if(response.contains("USER_NOT_LOGIN") || response.contains("NOTLOGIN") || response.contains("NO_ACCESS_TOKEN") ){
                    CustomToast.showToast(mContext,getString(R.string.no_access_token), 100);

                    Util.getHandler(mContext).postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            LoginUtil.getInstance(mContext).goLogin(sign,new ILoginListener() {

                                @Override
                                public void onLoginSuccess(Context context) {
                                    createComment();
                                }

                            });
                        }
                    }, 1000L);
                }else if(response.contains("MESSAGECLOSED") || response.contains("REPLYCLOSED")){
                    // A closed comment or reply channel shows a toast and closes the panel.
                    CustomToast.showToast(mContext, "评论关闭",100);
                    goBack();
                } else if(response.contains("ErrorText") || response.contains("ErrorCode")){
                    try {
                        JSONObject obj = new JSONObject(response);
                        String errorText = JsonUtil.parseJsonBykey(obj, "ErrorText");
                        String errorCode = JsonUtil.parseJsonBykey(obj, "ErrorCode");
                        String err=errorText;
                        // ErrorText wins unless it is empty or the literal "null". Then ErrorCode
                        // is used under the same test, otherwise "" and no toast. The raw response
                        // also goes to AuthenticationUtil.
                        if(TextUtils.isEmpty(errorText)||TextUtils.equals(errorText,"null")){
                            if(!TextUtils.isEmpty(errorCode)&&!TextUtils.equals(errorCode,"null")){
                                err=errorCode;
                            }else{
                                err="";
                            }
                        }
                        if(!Util.isEmpty(err)) {
                            CustomToast.showToast(mContext, err, 100);
                        }
                        AuthenticationUtil.goAuthentication(mContext, response);
                        goBack();
                    } catch (JSONException e) {
                        // A reply that mentions the error keys but fails to parse as JSON only
                        // gets logged before closing.
                        LogUtil.w(TAG,"exception has occurred when craete new comment");
                        goBack();
                    }
                } else {
                    // Any other reply closes the panel silently.
                    goBack();
                }


            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                // On network failure the panel stays open with the draft, posts "failed" and
                // re-enables submit so the user can try again.
                ValidateHelper.showFailureError(CreateCommentActivity.this, error);
                EventUtil.getInstance().post(sign, "comment_action_comment", "failed");
                mSubmitLayout.setClickable(true);
            }
        }, map);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginUtil.getInstance(mContext).unregister(this);
        System.gc();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        LoginUtil.getInstance(mContext).onEventMainThread(event);
    }

    protected void commentSuccessUploadStatitic() {
        // Without a statistics bean no reports are sent at all, not even the big-data event.
        if (statisticsShareBean == null) {
            return;
        }


        // The type label starts from modId ("vod" means video) and is replaced for the "live" and
        // "help" signs. It is used only in the third-party action below.
        String type;
        if (TextUtils.equals(modId, "vod"))
            type = "视频";
        else
            type = "文字新闻";
        // An empty sign becomes "content" and takes the default branch. "default" is a literal
        // sign value, separate from the default branch. "help" sends no news report.
        String stsatisSign = TextUtils.isEmpty(statisticsShareBean.getStsatis_sign()) ? "content" : statisticsShareBean.getStsatis_sign();
        switch (stsatisSign) {
            case "live":
                HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getLiveContentParams(mContext, statisticsShareBean, String.valueOf(StatsEventType.comment)));
                type = "直播";
                break;
            case "help":
                type = "问答";
                break;
            case "default":
                HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getDefaultContentParams(mContext, statisticsShareBean, String.valueOf(StatsEventType.comment)));
                break;
            default:
                // This runs before createComment clears the field, so the submitted text is still
                // there to attach to the bean.
                String content = mContent.getText().toString();
                statisticsShareBean.setCommentContent(content);
                HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getContentDataParams(mContext, statisticsShareBean, String.valueOf(StatsEventType.comment)));
                break;
        }

        //第三方 发表第三方的评论
        if (!TextUtils.isEmpty(statisticsShareBean.getStatiticsPreAction())) {
            ThirdStatisticsUtil.onNormalAction(mContext, statisticsShareBean.getTitle(), statisticsShareBean.getStatiticsPreAction(), statisticsShareBean.getId(), type, "评论");
        }
        //大数据统计 评论行为模块
        Bundle mMap = new Bundle();
        if (itemBaseBean == null) {
            mMap.putString("id", id_2);
        } else {
            mMap.putString("id", itemBaseBean.getContent_id());
        }
        // After the switch this is the field set in createComment, the untrimmed text, not the
        // local declared in the default branch.
        mMap.putString("content", content);
        ThirdStatisticsUtil.onEventSHW(mMap, "comment");
    }


}

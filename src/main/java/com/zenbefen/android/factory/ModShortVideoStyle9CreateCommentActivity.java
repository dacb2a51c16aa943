/*
 * Shows a bottom-sheet input for writing a comment or a reply, posts it to a comment API, and
 * reacts to the server's answer. getIntentData fills the shared fields from the intent's "extra"
 * bundle, so it runs before initViews, which reads isReply for the hint. setListener runs after
 * initViews because it needs both views. createComment builds the request from those fields, and
 * its callbacks show toasts, post EventUtil events, send statistics and start login. LoginUtil
 * registration in onCreate is paired with unregistration in onDestroy.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ScoreBean;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modshortvideo9.R;
import com.zenbefen.android.factory.util.CommentJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ShareCallBack;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 回复,评论
 */

public class ModShortVideoStyle9CreateCommentActivity extends Activity {
    protected Context mContext;
    protected String sign;
    protected String cmid;
    protected String id_2;//内容id
    protected String fid;//评论id
    protected String uidReply;
    protected String modId;//模块id
    protected String title;
    protected String appId;
    protected String columnId;

    //视图id
    protected TextView mSubmitTv;
    protected EditText mContent;

    protected String content;
    /**
     * Only the value 1 means reply: it switches the hint and adds fid and uid_reply to the
     * request, while any other value is treated as a plain comment.
     */
    protected int isReply;//是否是回复,0评论,1回复
    protected Bundle bundle;
    private String moduleSignForApi;
    /**
     * Stays null when moduleSignForApi is empty or its module config is missing, and createComment
     * then takes its URL from the global api_map.
     */
    private Map<String, String> detailApiData;
    /**
     * Read from the bundle; when it is null, commentSucessUploadStatitic sends nothing.
     */
    private CloudStatisticsShareBean statisticsShareBean;
    private String contentTitle;

    /**
     * The font wrapper must be applied before super.attachBaseContext so that the activity's
     * resources and inflation use the wrapped context.
     */
    protected void attachBaseContext(Context newBase) {
        if (Variable.HAS_NEW_FONT)
            newBase = CalligraphyContextWrapper.wrap(newBase);
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        setContentView(R.layout.short_video9_create_comment_layout);

        setFullScreen();
        getIntentData();
        initViews();
        setListener();

        LoginUtil.getInstance(mContext).register(this);

        // Posted on the decor view with a 100 ms delay, so focus and the keyboard request run
        // after the content view is set rather than inside onCreate.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                showInput(mContent);
            }
        }, 100);
    }

    private void showInput(EditText et) {
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

    private void setListener() {
        // Submitting offline only shows a toast and never reaches createComment.
        mSubmitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Util.isConnected()) {
                    CustomToast.showToast(ModShortVideoStyle9CreateCommentActivity.this, R.string.no_connection, 100);
                } else {
                    createComment();
                }
            }
        });
        mContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The colour is only a visual hint: white with text, grey when empty, and the
                // button stays clickable either way because createComment checks for empty text
                // itself.
                content = mContent.getText().toString();
                if (content != null && content.length() > 0) {
                    mSubmitTv.setTextColor(Color.WHITE);
                } else {
                    mSubmitTv.setTextColor(0xffacacac);
                }
            }
        });
    }

    private void setFullScreen() {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Only the width is forced to Variable.WIDTH, and the height keeps the layout's value.
        lp.width = Variable.WIDTH;
        this.getWindow().setAttributes(lp);
    }

    private void getIntentData() {
        bundle = getIntent().getBundleExtra("extra");
        // sign is read before the bundle is replaced, so a missing bundle leaves it as "" instead
        // of null.
        sign = bundle != null ? bundle.getString("sign") : "";
        if (bundle == null) {
            bundle = new Bundle();
        }
        // A missing "extra" bundle is replaced by an empty one, so this line and every later
        // read fall back to their defaults.
        isReply = bundle.getInt("is_reply", 0);
        id_2 = bundle.getString("content_id");
        cmid = bundle.getString("cmid");
        title = bundle.getString("content_title");
        modId = bundle.getString("mod_uniqueid");
        fid = bundle.getString("fid");
        uidReply = bundle.getString("uid_reply");
        moduleSignForApi = bundle.getString("moduleSignForApi");
        contentTitle = bundle.getString("content_title");

        // An empty module or app id defaults to "news", so these two request fields are never
        // empty.
        if (TextUtils.isEmpty(modId)) {
            modId = "news";
        }

        appId = bundle.getString("app_uniqueid");
        if (TextUtils.isEmpty(appId)) {
            appId = "news";
        }

        columnId = bundle.getString("column_id");

        if (!TextUtils.isEmpty(moduleSignForApi)) {
            Map<String, String> module_data = ConfigureUtils.getModuleData(moduleSignForApi);
            detailApiData = (module_data != null) ? ConfigureUtils.toMap(module_data.get("api")) : null;
        }

        // The cast is on a raw bundle read, and a missing key gives null.
        statisticsShareBean = (CloudStatisticsShareBean) bundle.get("CloudStatisticsbean");
    }

    protected void initViews() {
        mSubmitTv = (TextView) findViewById(R.id.comment_submit_to);
        mContent = (EditText) findViewById(R.id.comment_edit_input);
        // Without this, a reply would show the layout's default comment hint.
        if (isReply == 1) {
            mContent.setHint(getString(R.string.comment_create_hint2));
        }
    }

    public void goBack() {
        this.finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    @Override
    public void finish() {
        // With both animations set to 0 the exit has no transition, which also applies to goBack.
        super.finish();
        overridePendingTransition(0, 0);
    }

    protected void createComment() {
        content = mContent.getText().toString();
        // Empty text returns before the button is disabled, so nothing has to be re-enabled.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Disabled until a response arrives to block duplicate submits; both callbacks re-enable
        // it.
        mSubmitTv.setClickable(false);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("content", content);
        map.put("content_id", id_2);
        map.put("contentid", id_2);
        map.put("content_title", TextUtils.isEmpty(title) ? "" : title);
        map.put("mod_uniqueid", modId);
        map.put("app_uniqueid", appId);
        map.put("content", content);

        map.put("baidu_latitude", Variable.LAT);
        map.put("baidu_longitude", Variable.LNG);
        map.put("address", Variable.LOCATION_CITY_NAME);
        contentTitle = bundle.getString("content_title");
        if (!TextUtils.isEmpty(contentTitle)) {
            map.put("content_title", contentTitle);
        }
        if (!TextUtils.isEmpty(cmid)) {
            map.put("cmid", cmid);
        }

        if (!TextUtils.isEmpty(columnId)) {
            map.put("column_id", columnId);
        }

        // In reply mode fid and uid_reply are put as read from the bundle, even if null.
        if (isReply == 1) {
            map.put("fid", fid);
            map.put("uid_reply", uidReply);
        }
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            map.put("access_token", Variable.SETTING_USER_TOKEN);
        }
        // With a module sign whose config has an "api" entry, the key "addComment_url" is looked
        // up in that module map; otherwise "comment/addComment_url" is looked up in the global
        // map.
        String url = detailApiData != null ? ConfigureUtils.getUrl(detailApiData, "addComment_url") : ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/addComment_url");

        DataRequestUtil.getInstance(getApplicationContext()).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String data) {
                mSubmitTv.setClickable(true);
                Util.hideSoftInput(mContent);
                if (ValidateHelper.isHogeValidData(mContext, data)) {
                    ThirdStatisticsUtil.onEventMAgent(mContext, "comment", sign);
                    List<ScoreBean> score = CommentJsonUtil.getScore(data);
                    if (score != null && score.size() > 0) {
                        // A null first score entry shows the failure toast, posts the "success"
                        // comment event and closes without sending statistics.
                        if (score.get(0) == null) {
                            if (mContext != null)
                                CustomToast.showToast(mContext, getString(R.string.comment_create_fail), 101);
                            EventUtil.getInstance().post(sign, "comment_action_comment", "success");
                            goBack();
                            return;
                        }
                        commentSucessUploadStatitic();
                        String copywriting_credit = score.get(0).getCopywriting_credit();
                        String state = score.get(0).getState();
                        String sucessText = "";
                        // State "0" (under review) shows the review text and posts no event. State
                        // "1" shows the success text and posts "success". Any other state posts
                        // "success" but leaves the text empty.
                        if (TextUtils.equals("0", state)) {//审核
                            sucessText = getString(R.string.comment_create_success_examine);
                        } else if (TextUtils.equals("1", state)) {//成功
                            sucessText = getString(R.string.comment_create_success);
                            EventUtil.getInstance().post(sign, "comment_action_comment", "success");
                        } else {
                            EventUtil.getInstance().post(sign, "comment_action_comment", "success");
                        }

                        // A credit that is empty, "false" or "0" gives a plain toast. Otherwise
                        // the score animation shows the text with the credit appended, e.g. state
                        // "1" with credit "+5" shows the success text followed by "+5".
                        if (Util.isEmpty(copywriting_credit) || TextUtils.equals("false", copywriting_credit) || TextUtils.equals("0", copywriting_credit)) {
                            if (mContext != null)
                                CustomToast.showToast(mContext, sucessText, 102);
                        } else {
                            if (mContext != null)
                                ShareCallBack.showScoreAnimofCenterText(mContext, sucessText + copywriting_credit, "", 0, true);
                        }
                    }
                    // Also reached when the score list is null or empty: the sheet then closes
                    // silently, with no toast, event or statistics.
                    goBack();
                } else {
                    // Login is detected by substring match on the raw response, and any other
                    // invalid response leaves the button enabled with no message.
                    if (data.contains("USER_NOT_LOGIN") || data.contains("NOTLOGIN")) {
                        CustomToast.showToast(mContext, getString(R.string.comment_create_need_login), 100);
                        // The 1000 ms delay lets the toast show before the login screen opens,
                        // using the same sign as the events.
                        Util.getHandler(mContext).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //去登录
                                LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                                    @Override
                                    public void onLoginSuccess(Context context) {
                                        mSubmitTv.setClickable(true);
                                    }
                                });
                            }
                        }, 1000);
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A network or server error keeps the sheet open so the text can be resent, and it
                // reports "failed" through the same event key the success paths use.
                mSubmitTv.setClickable(true);
                ValidateHelper.showFailureError(ModShortVideoStyle9CreateCommentActivity.this, error);
                EventUtil.getInstance().post(sign, "comment_action_comment", "failed");
            }
        }, map);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        LoginUtil.getInstance(mContext).unregister(this);
        System.gc();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        LoginUtil.getInstance(mContext).onEventMainThread(event);
    }

    protected void commentSucessUploadStatitic() {
        // An empty statistics sign becomes "content", which falls into the default branch.
        // "default" uses sendDefaultContent, "live" uses sendLiveContent, and everything else uses
        // sendContent, always with the comment event.
        if (statisticsShareBean != null) {
            String sts_sign;
            if (TextUtils.isEmpty(statisticsShareBean.getStsatis_sign()))
                sts_sign = "content";
            else
                sts_sign = statisticsShareBean.getStsatis_sign();
            switch (sts_sign) {
                case "default":
                    CloudStatisticsUtil.sendDefaultContent(mContext, statisticsShareBean, String.valueOf(CloudEvent.comment));
                    break;
                case "live":
                    CloudStatisticsUtil.sendLiveContent(mContext, statisticsShareBean, String.valueOf(CloudEvent.comment));
                    break;
                default:
                    CloudStatisticsUtil.sendContent(mContext, statisticsShareBean, String.valueOf(CloudEvent.comment));
                    break;
            }
        }
    }
}

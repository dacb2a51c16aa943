/*
 * Connects a login screen to LoginBiz: calls are forwarded to the business layer and its callbacks
 * are relayed back to ILoginView. goLogin shows a progress indicator before the login request and
 * hides it on both success and failure, but passes the user to the view only on success. The two
 * subscription loaders fetch lists from API endpoints, record each entry in SubscribeActionUtil
 * and then call DoNextListener.doNext. doNext runs whether parsing succeeds, throws or the request
 * errors, so callers can chain a next step on it.
 */
package com.zenbefen.android.factory.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.ThirdBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.bean.UserConfigBean;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.model.ILoginBiz;
import com.zenbefen.android.factory.model.LoginBiz;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.view.ILoginView;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginPresenter {
    private ILoginBiz iLoginBiz;
    private ILoginView iLoginView;

    public LoginPresenter(ILoginView iLoginView,FinalDb finalDb, DataRequestUtil dataRequestUtil, Context mContext) {
        // The business object is built here from the passed database, request utility and context;
        // the presenter offers no way to swap it.
        iLoginBiz = new LoginBiz(finalDb, dataRequestUtil, mContext);
        this.iLoginView = iLoginView;
    }

    /**
     * Both callbacks pass their results to the view unchanged.
     */
    public void getPlatDataToShow(){
        iLoginBiz.getPlatData(new LoginBiz.GetPlatListener() {
            @Override
            public void initLoginPlat(String perssena) {
                iLoginView.initLoginPlat(perssena);
            }

            @Override
            public void handlerPlatConfig(ArrayList<UserConfigBean> list) {
                iLoginView.handlerPlatConfig(list);
            }
        });
    }

    public void goLogin(String plat_id,String accessToken,UserBean user,String loginAction,ThirdBean thirdBean){
        iLoginView.showLoginProgress();
        iLoginBiz.onLoginAction(plat_id, accessToken, user, loginAction, thirdBean, new LoginBiz.LoginListener() {
            @Override
            public void loginSuccess(UserBean user) {
                iLoginView.hideLoginProgress();
                iLoginView.loginSuccessToView(user);
            }

            @Override
            public void loginFailure(String msg) {
                iLoginView.hideLoginProgress();
            }
        });

    }

    public void getMySubscribtion(final Context mContext, final DoNextListener doNextListener) {
        HashMap<String, String> params = new HashMap<>();
        // The parameter map is empty, so the URL carries no extra query values beyond what
        // ConfigureUtils adds for this key.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/har_mySubscribe", params);
        // The request goes through the application-wide DataRequestUtil; mContext is used only for
        // response validation.
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                try {
                    // ValidateHelper unwraps the response before it is read as a JSON array. If
                    // the result is not an array, the exception is swallowed and only doNext runs.
                    s = ValidateHelper.getValidDataStyle3(mContext, s,null,false);
                    JSONArray array = new JSONArray(s);
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);
                            // Only an is_subscribe value of exactly "1" is stored as true. A
                            // missing key gives "" from optString and is stored as false, as is
                            // "0".
                            SubscribeActionUtil.add(JsonUtil.parseJsonBykey(object, "site_id"), TextUtils.equals("1",object.optString("is_subscribe") ));

                        }
                    }
                } catch (Exception e) {
                } finally {
                    // The finally block makes doNext run on the success path even when parsing
                    // throws partway through the list.
                    if (doNextListener != null) {
                        doNextListener.doNext();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                if (doNextListener != null) {
                    doNextListener.doNext();
                }
            }
        });
    }

    /*
    * 获取我关注的圈子
    * */
    public void getMyCommunityCareList(Context mContext, final DoNextListener doNextListener) {
        // Unlike getMySubscribtion, there is no ValidateHelper step here, so the body must already
        // be a raw JSON array.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/bbs_care_list");
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                try {
                    JSONArray array = new JSONArray(s);
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);
                            // Each listed id is marked as cared with true. Nothing here clears ids
                            // that are absent from the response.
                            SubscribeActionUtil.addCare(JsonUtil.parseJsonBykey(object, "id"), true);
                        }
                    }
                } catch (Exception e) {
                } finally {
                    if (doNextListener != null) {

                        doNextListener.doNext();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                // The error path also continues the chain, so a failed request does not stall the
                // caller.
                if (doNextListener != null) {
                    doNextListener.doNext();
                }
            }
        });
    }

}

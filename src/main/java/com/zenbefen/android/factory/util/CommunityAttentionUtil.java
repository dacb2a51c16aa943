/*
 * Wraps the community follow and friend requests. Each method first checks connectivity and shows
 * a toast if offline. It then builds the request URL from the config map under a fixed key and
 * sends it through DataRequestUtil. Successful responses are validated, then the optional listener
 * is called; error messages from the network layer are shown as toasts. Follow requests append
 * query parameters to the URL, while friend requests post a parameter map.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenbefen.android.factory.modcommunitybase.R;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;
import java.util.Map;

public class CommunityAttentionUtil {
    /**
     * Both overloads use a short toast and pass the last argument straight to CustomToast.
     */
    public static void showToast(Context context , String msg , int time)
    {
        CustomToast.showToast(context , msg , Toast.LENGTH_SHORT , time);
    }
    public static void showToast(Context context , int msgId , int time)
    {
        CustomToast.showToast(context , msgId , Toast.LENGTH_SHORT , time);
    }

    /**
     * 取消关注
     */
    public static void removeAttention(final Context mContext , Map<String , String> map , String user_id , final ICommunityAttentionListener listener)
    {
        if (!Util.isConnected())
        {
            showToast(mContext , R.string.no_connection , 100);
            return;
        }
        String find_url = ConfigureUtils.getUrl(map, "bbs_care_deleteCare");
        // user_id is appended to the URL as-is, with care_type fixed at 2. addAttention builds its
        // URL the same way.
        find_url += "&uorf_id="+user_id+"&care_type=2" ;
        DataRequestUtil.getInstance(mContext).request(find_url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String string) {
                // The listener runs only after isHogeValidData accepts the body, right after the
                // success toast.
                if (ValidateHelper.isHogeValidData(mContext, string)) {
                    showToast(mContext,"取消关注成功",102);
                    if (listener != null )
                        listener.goNext();
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String msg) {
                showToast(mContext ,msg , 100);

            }
        });
    }

    /**
     * 关注
     */
    public static void addAttention(final Context mContext , Map<String , String> map , String user_id , final ICommunityAttentionListener listener)
    {
        if (!Util.isConnected())
        {
            showToast(mContext , R.string.no_connection , 100);
            return;
        }
        String find_url = ConfigureUtils.getUrl(map, "bbs_care_care");
        find_url += "&uorf_id="+user_id+"&care_type=2" ;
        DataRequestUtil.getInstance(mContext).request(find_url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String string) {
                // Unlike the other methods here, any success response calls the listener without
                // checking the body, and no success toast is shown.
                if (listener != null )
                    listener.goNext();
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String msg) {
                showToast(mContext ,msg , 100);

            }
        });
    }

    /**
     * 取消好友关系
     */
    public static void removeFriend(final Context mContext , Map<String , String>map, HashMap<String, Object> hashMap, final ICommunityAttentionListener listener)
    {
        if (!Util.isConnected())
        {
            showToast(mContext , R.string.no_connection , 100);
            return;
        }
        String find_url = ConfigureUtils.getUrl(map, "bbs_removeRelation");
        // The caller supplies the whole post body in hashMap. applyFriend does the same.
        DataRequestUtil.getInstance(mContext).post(find_url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String string) {
                String result = ValidateHelper.getValidDataStyle2(mContext, string);
                // getValidDataStyle2 must return a non-empty string, otherwise neither the toast
                // nor the listener runs.
                if (!TextUtils.isEmpty(result)) {
                    showToast(mContext,"解除好友成功",102);
                    if (listener != null) {
                        listener.goNext();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String msg) {
                showToast(mContext ,msg , 100);
            }
        }, hashMap);
    }

    /**
     * 申请好友
     */
    public static void applyFriend(final Context mContext , Map<String , String>map, HashMap<String, Object> hashMap, final ICommunityAttentionListener listener)
    {
        if (!Util.isConnected())
        {
            showToast(mContext , R.string.no_connection , 100);
            return;
        }
        String find_url = ConfigureUtils.getUrl(map, "bbs_applyFriend");
        DataRequestUtil.getInstance(mContext).post(find_url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String string) {
                String result = ValidateHelper.getValidDataStyle2(mContext, string);
                if (!TextUtils.isEmpty(result)) {
                    showToast(mContext,"好友申请发送成功",102);
                    if (listener != null) {
                        listener.goNext();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String msg) {
                showToast(mContext ,msg , 100);
            }
        }, hashMap);
    }

    /**
     * 处理好友申请
     */
    public static void processApply(final Context mContext , Map<String , String> map , String user_id , final ICommunityAttentionListener listener)
    {
        if (!Util.isConnected())
        {
            showToast(mContext , R.string.no_connection , 100);
            return;
        }
        String find_url = ConfigureUtils.getUrl(map, "bbs_processApply");
        // The body holds only user_id. Success calls the listener without a toast, and deleteApply
        // behaves the same way with apply_id.
        HashMap<String , Object> hashMap = new HashMap<>();
        hashMap.put("user_id" , user_id);
        DataRequestUtil.getInstance(mContext).post(find_url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String string) {
                String result = ValidateHelper.getValidDataStyle2(mContext, string);
                if (!TextUtils.isEmpty(result)) {
                    if (listener != null) {
                        listener.goNext();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String msg) {
                showToast(mContext ,msg , 100);
            }
        }, hashMap);
    }

    /**
     * 删除好友申请
     */
    public static void deleteApply(final Context mContext , Map<String , String> map , String apply_id ,final ICommunityAttentionListener listener)
    {
        if (!Util.isConnected())
        {
            showToast(mContext , R.string.no_connection , 100);
            return;
        }
        String find_url = ConfigureUtils.getUrl(map, "bbs_deleteApply");
        HashMap<String , Object> hashMap = new HashMap<>();
        hashMap.put("apply_id" , apply_id);
        DataRequestUtil.getInstance(mContext).post(find_url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String string) {
                String result = ValidateHelper.getValidDataStyle2(mContext, string);
                if (!TextUtils.isEmpty(result)) {
                    if (listener != null) {
                        listener.goNext();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String msg) {
                showToast(mContext ,msg , 100);
            }
        }, hashMap);
    }

    /**
     * 查询是否是好友
     */
    public static void friendVerify(final Context mContext , Map<String , String> map , String user_id ,final ICommunityListener listener)
    {
        if (!Util.isConnected())
        {
            showToast(mContext , R.string.no_connection , 100);
            return;
        }
        HashMap<String , Object> hashMap = new HashMap<>();
        hashMap.put("user_id" , user_id);
        String find_url = ConfigureUtils.getUrl(map, "bbs_friendVerify");
        DataRequestUtil.getInstance(mContext).post(find_url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String string) {
                String result = ValidateHelper.getValidDataStyle2(mContext, string);
                // The validated result string is handed to the listener so the caller can read the
                // friendship state from it.
                if (!TextUtils.isEmpty(result)) {
                    if (listener != null) {
                        listener.goNext(result);
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String msg) {
                showToast(mContext ,msg , 100);
            }
        }, hashMap);
    }


    /**
     * Used only by friendVerify, which needs the response text.
     */
    public interface ICommunityListener
    {
        void goNext(String result );
    }
    /**
     * Signals that a follow or friend action finished successfully; no data is passed.
     */
    public interface ICommunityAttentionListener
    {
        void goNext();
    }

}

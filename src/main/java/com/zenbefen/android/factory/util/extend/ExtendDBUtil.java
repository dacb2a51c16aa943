/*
 * Builds JSON filter strings and passes them, through one shared ExtendDBManager, to update, list
 * and delete extended records that belong to the current user or device. The filters read
 * Variable.SETTING_USER_ID and DEVICE_TOKEN each time they are built, so a change in login state
 * shows up in the next call. Results are passed on to an optional ExtendDBListener; update reports
 * nothing back.
 */
package com.zenbefen.android.factory.util.extend;

import android.text.TextUtils;

import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

public class ExtendDBUtil {
    private static ExtendDBManager manager = new ExtendDBManager();

    /**
     * Records with this type_uniqueid are left out of show(), but deleteAll() does not exclude
     * them.
     */
    public static final String TAG_ANCHORSHOW_HISTORY = "anchor_show_history";

    /**
     * A null payload is dropped. The callbacks are empty, so success or failure of the update
     * cannot be seen by the caller.
     */
    public static void update(String extendsObj, String tag) {
        if (extendsObj == null) {
            return;
        }
        manager.update(extendsObj, getUpdateWhereJson(tag), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
            }
        });
    }

    /**
     * The bean is serialized to JSON and its id is used as the tag, which getUpdateWhereJson
     * matches against the "id" field.
     */
    public static void update(ExtendDBBean extendDbBean) {
        if (extendDbBean == null) {
            return;
        }
        String mExtendsObj = getExtendJson(extendDbBean);
        String mUnique_id = extendDbBean.getId();
        update(mExtendsObj, mUnique_id);
    }

    public static void show(int pageIndex, int pageSize, final ExtendDBListener extendDBListener) {

        // Lists one page, filtered to the current owner minus anchor-show history and sorted by
        // watch_time newest first.
        manager.show(pageIndex, pageSize, getShowWhereWithNeJson(), getSortWhereJson(), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (extendDBListener != null) {
                    extendDBListener.successResponse(result);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
                if (extendDBListener != null) {
                    extendDBListener.errorResponse(result);
                }
            }
        });
    }

    public static String getExtendJson(ExtendDBBean extendDbBean) {
        return JsonUtil.getJsonString(extendDbBean);
    }

    public static void delete(ArrayList<String> uniqueIds, final ExtendDBListener extendDBListener) {
        manager.delete(getDeleteWhereJson(uniqueIds), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (extendDBListener != null) {
                    extendDBListener.successResponse(result);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
                if (extendDBListener != null) {
                    extendDBListener.errorResponse(result);
                }
            }
        });
    }

    /**
     * Uses getShowWhereJson, so the filter covers every record of the user or device, including
     * the anchor-show history that show() hides.
     */
    public static void deleteAll(final ExtendDBListener extendDBListener) {
        manager.delete(getShowWhereJson(), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (extendDBListener != null) {
                    extendDBListener.successResponse(result);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
                if (extendDBListener != null) {
                    extendDBListener.errorResponse(result);
                }
            }
        });
    }

    /**
     * Returns null for a null or empty list. For example, ids ["a","b"] give
     * {"extends.id":{"in":["a","b"]}}.
     */
    public static String getDeleteWhereJson(ArrayList<String> uniqueIds) {
        if (uniqueIds == null || uniqueIds.size() <= 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"extends.id\":");
        sb.append("{");
        sb.append("\"in\":");
        sb.append("[");
        int size = uniqueIds.size();
        for (int i = 0; i < size; i++) {
            sb.append("\"");
            sb.append(uniqueIds.get(i));
            sb.append("\"");
            if (i < size - 1) {
                sb.append(",");
            }
        }
        sb.append("]");
        sb.append("}");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Login state comes from MemberManager.isUserLogin() here, while the show filters test whether
     * SETTING_USER_ID is non-empty. When logged in the filter is id AND (user_id OR (device AND
     * user_id "")); when logged out it is id AND device AND user_id "".
     */
    public static String getUpdateWhereJson(String tag) {
        String tagParam = ExtendDBManager.getParamJson("id", tag);

        String userIdParam = ExtendDBManager.getParamJson("user_id", Variable.SETTING_USER_ID);
        String deviceParam = getDeviceWhereJson();

        if (MemberManager.isUserLogin()) {
            return ExtendDBManager.getWhereAndJson(tagParam, ExtendDBManager.getWhereOrJson(userIdParam, ExtendDBManager.getWhereAndJson(deviceParam, ExtendDBManager.getParamJson("user_id", ""))));
        } else {
            return ExtendDBManager.getWhereAndJson(tagParam, deviceParam, ExtendDBManager.getParamJson("user_id", ""));
        }
    }


    public static String getShowWhereWithNeJson() {
        //1、登陆状态下  user_id = ? or  (user_id = "" and device = $device)   type_uniqueid:$ne
        //2、未登陆状态下  device = $device and user_id = ""  type_uniqueid:$ne
        if (!TextUtils.isEmpty(Variable.SETTING_USER_ID)) {
            String userIdNot = ExtendDBManager.getWhereAndJson(ExtendDBManager.getParamJson("user_id", "")
                    , getDeviceWhereJson());
            String userIdWhereOr = ExtendDBManager.getWhereOrJson(ExtendDBManager.getParamJson("user_id", Variable.SETTING_USER_ID)
                    , userIdNot);
            String neWhereJson = ExtendDBManager.getWhereNeJson("type_uniqueid",TAG_ANCHORSHOW_HISTORY);
            return ExtendDBManager.getWhereAndJson(userIdWhereOr,neWhereJson);
        } else {
            String neWhereJson = ExtendDBManager.getWhereNeJson("type_uniqueid",TAG_ANCHORSHOW_HISTORY);     //增加 type_uniqueid:$ne
            return ExtendDBManager.getWhereAndJson(getDeviceWhereJson(),ExtendDBManager.getParamJson("user_id", ""),neWhereJson);
        }
    }

    /**
     * With user "u1" and device "d1" the result is
     * {"or":[{"extends.user_id":"u1"},{"and":[{"extends.user_id":""},{"device":"d1"}]}]}. When
     * logged out it is only {"device":"d1"}, with no empty user_id condition.
     */
    public static String getShowWhereJson() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(Variable.SETTING_USER_ID)) {

            sb.append("{");
            sb.append("\"or\":[");
            sb.append("{");
            sb.append("\"extends.user_id\":\"");
            sb.append(Variable.SETTING_USER_ID);
            sb.append("\"},");
            sb.append("{");
            sb.append("\"and\":[{");
            sb.append("\"extends.user_id\":\"");
            sb.append("\"");
            sb.append("},");
            sb.append("{");
            sb.append("\"device\":\"");
            sb.append(Variable.DEVICE_TOKEN);
            sb.append("\"}");
            sb.append("]");
            sb.append("}");
            sb.append("]}");

        } else {
            sb.append("{");
            sb.append("\"device\":\"");
            sb.append(Variable.DEVICE_TOKEN);
            sb.append("\"}");
        }
        return sb.toString();
    }

    /**
     * Gives {"device":"<DEVICE_TOKEN>"}; the token is inserted without escaping.
     */
    private static String getDeviceWhereJson() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"device\":\"");
        sb.append(Variable.DEVICE_TOKEN);
        sb.append("\"}");
        return sb.toString();
    }

    public static String getSortWhereJson() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"extends.watch_time\":\"desc\"");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Gets the raw response string from show, delete and deleteAll; every call site checks it for
     * null first.
     */
    public interface ExtendDBListener {
        void successResponse(String result);

        void errorResponse(String result);
    }
}

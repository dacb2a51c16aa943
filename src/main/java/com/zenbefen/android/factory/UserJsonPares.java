/*
 * Turns a JSON array of boards into BoardBean objects, each with its id, name and css_id and, when
 * a "modules" array is present, a list of ModuleBean entries. Every field is read through
 * JsonUtil.parseJsonBykey. A module's icon address is built by joining the icon object's host,
 * dir, filepath and filename in that order. A failure in the outer parse is printed, and the
 * boards finished before it are returned; a failure inside an icon only skips that module's icon
 * fields.
 */
package com.zenbefen.android.factory;

import com.zenbefen.android.factory.bean.BoardBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 板块及模块Json解析
 */
public class UserJsonPares {
    /**
     * Returns an empty list, never null, when the input is not a JSON array. For example, with
     * three boards where the second holds a module that is not an object, getJSONObject throws,
     * the outer catch ends the loop, and only the first board is returned.
     */
    public static List<BoardBean> parseBoardBean(String json) {
        List<BoardBean> bean = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            int count = array.length();
            for (int i = 0; i < count; i++) {
                JSONObject obj = array.getJSONObject(i);
                BoardBean boardBean = new BoardBean();
                boardBean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                boardBean.setName(JsonUtil.parseJsonBykey(obj, "name"));
                boardBean.setCssid(JsonUtil.parseJsonBykey(obj, "css_id"));
                JSONArray moduleArray = null;
                // Boards without a "modules" key keep whatever module list BoardBean starts with,
                // because setModuleBeanList is not called for them.
                if (obj.has("modules")) {
                    moduleArray = obj.getJSONArray("modules");
                }
                if (moduleArray != null) {
                    JSONObject moduleObj;
                    List<ModuleBean> tempList = new ArrayList<>();
                    for (int j = 0; j < moduleArray.length(); j++) {
                        moduleObj = moduleArray.getJSONObject(j);
                        ModuleBean moduleBean = new ModuleBean();
                        moduleBean.setId(JsonUtil.parseJsonBykey(moduleObj, "id"));
                        moduleBean.setName(JsonUtil.parseJsonBykey(moduleObj, "name"));
                        moduleBean.setBrief(JsonUtil.parseJsonBykey(moduleObj, "brief"));
                        moduleBean.setOutlink(JsonUtil.parseJsonBykey(moduleObj, "link"));
                        JSONObject iconObj;
                        // This inner try keeps a bad icon value, such as a string where an object
                        // is expected, from ending the whole parse; the module is still added,
                        // without force and icon.
                        try {
                            if (moduleObj.has("icon")) {
                                iconObj = moduleObj.getJSONObject("icon");
                                if (iconObj != null) {
                                    moduleBean.setForce(JsonUtil.parseJsonBykey(iconObj, "force"));
                                    // The parts are joined with no separator, so host "a/", dir
                                    // "b/", filepath "c/" and filename "d.png" give "a/b/c/d.png".
                                    moduleBean.setIcon(JsonUtil.parseJsonBykey(iconObj, "host") +
                                            JsonUtil.parseJsonBykey(iconObj, "dir") +
                                            JsonUtil.parseJsonBykey(iconObj, "filepath") +
                                            JsonUtil.parseJsonBykey(iconObj, "filename"));
                                }
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        tempList.add(moduleBean);
                    }
                    boardBean.setModuleBeanList(tempList);
                }
                // Boards are added whether or not they had modules.
                bean.add(boardBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bean;
    }
}

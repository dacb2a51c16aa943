/*
 * Holds a picture split into host, dir, filepath and filename, with width and height as text.
 * parse fills it from a JSON object and precomputes url by concatenation. getPicData converts it
 * to an ImageData, using the stored url and rebuilding it from the parts only when url is null or
 * empty.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import org.json.JSONObject;

public class IndexPicBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String imgwidth;
    private String imgheight;
    private String url;
    private String host;
    private String dir;
    private String filepath;
    private String filename;

    /**
     * Reads an indexpic object: host, dir, filepath and filename joined give url; imgwidth and
     * imgheight are kept as sent.
     */
    public static IndexPicBean parse(JSONObject json) {
        IndexPicBean bean = new IndexPicBean();
        // A null object yields a bean with every field null; getPicData on it gives url "" and
        // width and height 0.
        if (json == null) {
            return bean;
        }
        // optString returns "" for a missing key, so after parse none of these fields is null.
        bean.host = json.optString("host");
        bean.dir = json.optString("dir");
        bean.filepath = json.optString("filepath");
        bean.filename = json.optString("filename");
        bean.imgwidth = json.optString("imgwidth");
        bean.imgheight = json.optString("imgheight");
        // Plain concatenation with no separators, so each part must carry its own slashes: host
        // "h/", dir "d/", filepath "p/" and filename "f.jpg" give "h/d/p/f.jpg".
        bean.url = bean.host + bean.dir + bean.filepath + bean.filename;
        return bean;
    }

    /**
     * The picture as an ImageData: url (or host + dir + filepath + filename when url is empty) and
     * the width and height, 0 when they are not numbers.
     */
    public ImageData getPicData() {
        ImageData data = new ImageData();
        // After parse url is never null, so join runs only for beans filled through setters, or
        // when every key was missing and url is "", in which case join also yields "".
        data.url = (url != null && url.length() > 0) ? url : join(host, dir, filepath, filename);
        data.width = toInt(imgwidth);
        data.height = toInt(imgheight);
        return data;
    }

    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            // Null parts are skipped rather than appended as the text "null", which plain string
            // concatenation would produce.
            if (part != null) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    private static int toInt(String value) {
        try {
            // parseInt accepts only an optional sign and digits, so "640" gives 640. Null, "", "
            // 640", "640.0" and values beyond the int range all throw NumberFormatException, which
            // is caught to give 0.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getImgwidth() {
        return imgwidth;
    }

    public void setImgwidth(String imgwidth) {
        this.imgwidth = imgwidth;
    }

    public String getImgheight() {
        return imgheight;
    }

    public void setImgheight(String imgheight) {
        this.imgheight = imgheight;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}

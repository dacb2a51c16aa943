/*
 * Static helpers used across the app for sizes, strings, views, the keyboard, network state,
 * device and process queries, storage and the signed-in user. The only state kept is a lazily
 * created FinalDb and a main-thread Handler, each built once under the class lock. find and save
 * work on any row class with url, data and save_time properties through reflection, and save
 * relies on find to choose between updating a row and inserting one. saveUserInfo copies a
 * UserBean into the Variable user globals and makes it the only stored user row, while logout and
 * loading are left to MemberManager.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CoreUtils;
import com.zenbefen.android.util.DeviceUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.NetworkUtils;
import com.zenbefen.android.util.SizeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.tsz.afinal.db.FinalDb;

import okhttp3.CookieJar;

/**
 * Small helpers used all over the app: sizes, strings, views, keyboard, the cache database, the
 * device and process, the signed-in user.
 */
public class Util {
    /**
     * Log tag for the warnings that find, save and getInstance write when they swallow a failure.
     */
    private static final String TAG = "Util";
    /**
     * File name of the single FinalDb database that getFinalDb opens and saveUserInfo writes to.
     */
    private static final String DB_NAME = "app4x.db";

    /**
     * G2 covers GPRS, EDGE, CDMA, 1xRTT and iDEN, G4 covers only LTE, and every other mobile
     * subtype is reported as G3.
     */
    public enum NetState {
        OffLine, WIFI, G2, G3, G4
    }

    /**
     * Created on the first call to getFinalDb and reused by every later caller.
     */
    private static FinalDb finalDb;
    private static Handler handler;

    /**
     * Helpers that take no context use this shared application context for resources, storage and
     * the database.
     */
    private static Context appContext() {
        return CoreUtils.getContext();
    }

    // ---------------------------------------------------------------- sizes

    public static int toDip(int dp) {
        // The four overloads under both names all convert dp to pixels through SizeUtils.dp2px.
        return SizeUtils.dp2px(dp);
    }

    public static int toDip(float dp) {
        return SizeUtils.dp2px(dp);
    }

    public static int dip2px(int dp) {
        return SizeUtils.dp2px(dp);
    }

    public static int dip2px(float dp) {
        return SizeUtils.dp2px(dp);
    }

    /**
     * A size given for a 320 px wide design, scaled to this screen's width.
     */
    public static int parseSize320(int size) {
        // Uses Variable.WIDTH once it has been set and falls back to the display's pixel width
        // otherwise.
        int width = Variable.WIDTH > 0 ? Variable.WIDTH : appContext().getResources().getDisplayMetrics().widthPixels;
        // The product is divided by 320f, so the result is rounded instead of truncated. For
        // example, 100 at a width of 1080 gives 337.5 and returns 338.
        return Math.round(size * width / 320f);
    }

    // ---------------------------------------------------------------- strings

    public static String getString(int resId) {
        return appContext().getString(resId);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    /**
     * Empty also covers the text "null" that comes from JSON nulls.
     */
    public static boolean isEmpty(String text) {
        // A server field holding "null" is therefore treated the same as a missing one.
        return TextUtils.isEmpty(text) || "null".equals(text);
    }

    public static boolean isNumeric(String text) {
        // Accepts an optional minus sign, digits and an optional fraction with digits after the
        // dot. "-3.5" passes, while "3.", ".5" and "1e5" do not.
        return !TextUtils.isEmpty(text) && text.matches("-?\\d+(\\.\\d+)?");
    }

    public static String enCodeUtf8(String text) throws UnsupportedEncodingException {
        // Null becomes an empty string instead of an exception; a space is encoded as "+", as
        // URLEncoder does.
        return text == null ? "" : URLEncoder.encode(text, "UTF-8");
    }

    /**
     * Images are fetched at the size the server delivers, so the url is used as it is.
     */
    public static String getImageUrlByWidthHeight(String url, int width) {
        // The width, and the height in the overload below, are ignored; only null is changed, to
        // an empty string.
        return url == null ? "" : url;
    }

    public static String getImageUrlByWidthHeight(String url, int width, int height) {
        return url == null ? "" : url;
    }

    /**
     * Cuts the list into pages of size items; the last page holds the rest.
     */
    public static List<List> splitList(List list, int size) {
        List<List> pages = new ArrayList<>();
        // A size of 0 or less would stop the loop from advancing, so it returns no pages.
        if (list == null || size <= 0) {
            return pages;
        }
        for (int i = 0; i < list.size(); i += size) {
            // Each page is copied out of the subList view, so later changes to the source do not
            // reach the pages. For example, 5 items with size 2 give pages of 2, 2 and 1.
            pages.add(new ArrayList(list.subList(i, Math.min(i + size, list.size()))));
        }
        return pages;
    }

    public static void log(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it is logged.
        Log.d(tag, String.valueOf(msg));
    }

    // ---------------------------------------------------------------- views

    public static void setVisibility(View view, int visibility) {
        // A view that already has the requested visibility is left untouched.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static void setText(TextView view, String text) {
        if (view != null) {
            // Null clears the view rather than being passed to setText.
            view.setText(text == null ? "" : text);
        }
    }

    /**
     * Shows the text, or hides the view when there is none.
     */
    public static void setTextView(TextView view, String text) {
        if (view == null) {
            return;
        }
        // Only truly empty text hides the view; unlike isEmpty above, the text "null" is shown.
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    public static TextView getNewTextView(Context context) {
        TextView textView = new TextView(context);
        // The new view uses 15sp text on a single line; the caller still has to add it to a
        // layout.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setSingleLine(true);
        return textView;
    }

    /**
     * Gives the compound drawable at index (0 left, 1 top, 2 right, 3 bottom) the size width x height.
     */
    public static void setCompoundDrawables(TextView view, int width, int height, int index) {
        // getCompoundDrawables always returns four slots, so any index outside 0 to 3 is ignored.
        if (view == null || index < 0 || index > 3) {
            return;
        }
        Drawable[] drawables = view.getCompoundDrawables();
        // Only a drawable that is already set is resized. Setting the array again applies the new
        // bounds, since setCompoundDrawables uses the bounds as they are.
        if (drawables[index] != null) {
            drawables[index].setBounds(0, 0, width, height);
            view.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
    }

    /**
     * Puts the drawable resource at index (0 left, 1 top, 2 right, 3 bottom) with the size width x height.
     */
    public static void updateCompoundDrawables(int drawableId, TextView view, int width, int height, int index) {
        if (view == null || index < 0 || index > 3) {
            return;
        }
        // The drawable is resolved with the view's own context, so it follows that context's
        // theme.
        Drawable drawable = ContextCompat.getDrawable(view.getContext(), drawableId);
        if (drawable == null) {
            return;
        }
        drawable.setBounds(0, 0, width, height);
        Drawable[] drawables = view.getCompoundDrawables();
        // Only the chosen slot is replaced; the other three drawables are kept as they are.
        drawables[index] = drawable;
        view.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        // The window token ties the request to the window the view is attached to.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        // Focus is requested first because the input method is shown for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Handler of the main thread.
     */
    public static synchronized Handler getHandler(Context context) {
        // The context argument is not used; every caller gets the same Handler on the main looper.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    // ---------------------------------------------------------------- cache database

    public static synchronized FinalDb getFinalDb() {
        // Synchronized so that two threads cannot each open the database; the first call fixes the
        // instance for the whole process.
        if (finalDb == null) {
            finalDb = FinalDb.create(appContext(), DB_NAME);
        }
        return finalDb;
    }

    /**
     * The cached row (DBListBean, DBDetailBean, DBAppBean: url, data, save_time) stored for url,
     * or null.
     */
    public static <T> T find(FinalDb fdb, Class<T> cls, String url) {
        // Returns null for any null argument instead of querying.
        if (fdb == null || cls == null || url == null) {
            return null;
        }
        try {
            // The row class must have a public getUrl method; otherwise the exception is caught
            // and null is returned.
            Method getUrl = cls.getMethod("getUrl");
            // Loads every row of the class and compares urls in memory, so each lookup costs the
            // whole table and the first match wins.
            List<T> rows = fdb.findAll(cls);
            if (rows != null) {
                for (T row : rows) {
                    if (url.equals(getUrl.invoke(row))) {
                        return row;
                    }
                }
            }
        } catch (Exception e) {
            // Reflection and database failures are only logged, so the caller cannot tell them
            // apart from "no row".
            Log.w(TAG, "find " + cls.getSimpleName() + " failed: " + e);
        }
        return null;
    }

    /**
     * Stores data under url (replacing an older row) with the current time as save_time.
     */
    public static void save(FinalDb fdb, Class<?> cls, String data, String url) {
        if (fdb == null || cls == null || url == null) {
            return;
        }
        try {
            // The lookup through find decides between update and insert, so each url keeps only
            // the row that find returns.
            Object row = find(fdb, cls, url);
            boolean exists = row != null;
            if (!exists) {
                // A new row needs a public no-argument constructor, and its url is set only here,
                // because an existing row already carries it.
                row = cls.getDeclaredConstructor().newInstance();
                cls.getMethod("setUrl", String.class).invoke(row, url);
            }
            cls.getMethod("setData", String.class).invoke(row, data);
            // save_time is stored as the current time in milliseconds, written as a decimal
            // string.
            cls.getMethod("setSave_time", String.class).invoke(row, String.valueOf(System.currentTimeMillis()));
            // update is used for an existing row and save for a new one; using save for both would
            // add a second row for the same url.
            if (exists) {
                fdb.update(row);
            } else {
                fdb.save(row);
            }
        } catch (Exception e) {
            // Failures are logged and swallowed; the caller gets no signal that nothing was
            // stored.
            Log.w(TAG, "save " + cls.getSimpleName() + " failed: " + e);
        }
    }

    // ---------------------------------------------------------------- network

    public static boolean isConnected() {
        return NetworkUtils.isConnected();
    }

    public static boolean isWifiActive(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as having no active network.
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        // True only when the active network is connected and is of the Wi-Fi type.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static NetState getNetState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return NetState.OffLine;
        }
        // Checked before the subtype, so a connected Wi-Fi network is never classed by mobile
        // generation.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetState.WIFI;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetState.G2;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetState.G4;
            default:
                // Subtypes not listed above, including newer ones, are all reported as G3.
                return NetState.G3;
        }
    }

    /**
     * Blocking GET (call it off the main thread); null when it fails.
     */
    public static String loadUrl(String url) {
        return HGLNet.getSync(url);
    }

    public static CookieJar getCookieJar(Context context) {
        // The context is not used; HGLNet holds the one cookie jar.
        return HGLNet.getCookieJar();
    }

    public static String getPhoneIP(Context context) {
        return DeviceUtils.getPhoneIP(context);
    }

    // ---------------------------------------------------------------- device, app, process

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A package with no versionName gives an empty string, so callers such as
            // compareVersion never receive null.
            return info.versionName != null ? info.versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getProgramName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // An empty string is returned when there is no ApplicationInfo or no label.
        CharSequence label = info != null ? context.getPackageManager().getApplicationLabel(info) : null;
        return label != null ? label.toString() : "";
    }

    public static String getProcessName(Context context) {
        return getProcessName(context, android.os.Process.myPid());
    }

    /**
     * Name of the process with that pid; when the system gives none, the package name (the main
     * process).
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
        // The pid is looked up in the running-process list first.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        // On API 28 and later the framework's own process name is the second source, used when the
        // list has no match.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !TextUtils.isEmpty(android.app.Application.getProcessName())) {
            return android.app.Application.getProcessName();
        }
        // The last fallback assumes the main process, whose name is the package name.
        return context.getPackageName();
    }

    public static boolean isServiceRunning(String className) {
        Context context = appContext();
        if (context == null || className == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, so the match is not cut off by a count
        // limit.
        List<ActivityManager.RunningServiceInfo> services = am != null ? am.getRunningServices(Integer.MAX_VALUE) : null;
        if (services != null) {
            for (ActivityManager.RunningServiceInfo service : services) {
                // The comparison uses the full class name of the service component.
                if (className.equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when no process of this app is in the foreground.
     */
    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only the process named after the package is checked; the method returns as soon
                // as it finds that process.
                if (process.processName.equals(context.getPackageName())) {
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // When that process is not listed, the app counts as not being in the background.
        return false;
    }

    public static boolean isActivityDestory(Context context) {
        // Only an Activity can be finishing or destroyed, so any other context reports false.
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        return activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isActivityRun(Context context) {
        // A null context is never treated as running.
        return context != null && !isActivityDestory(context);
    }

    public static boolean isApkExist(Context context, String packageName) {
        try {
            // The package counts as installed when the package manager can find it; any other
            // failure to find it returns false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isSimulator(Context context) {
        // Any single match of these build-property checks is enough to treat the device as an
        // emulator.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("unknown")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.PRODUCT.contains("sdk") || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu") || "robolectric".equals(Build.FINGERPRINT);
    }

    public static String getDeviceToken(Context context) {
        // A token held in Variable.DEVICE_TOKEN wins; only without one is ANDROID_ID read, and a
        // null ID becomes an empty string.
        if (!TextUtils.isEmpty(Variable.DEVICE_TOKEN)) {
            return Variable.DEVICE_TOKEN;
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    public static String getSystem() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getTypes() {
        return Build.MODEL;
    }

    public static String getDebug() {
        // Reports the debug flag as "1" or "0".
        return Variable.IS_DEBUG ? "1" : "0";
    }

    /**
     * Creates className with the constructor of the given parameter types; null when that fails.
     */
    public static Object getInstance(String className, Class[] types, Object[] args) {
        try {
            // Only public constructors are found. types must match the declared parameter classes
            // exactly, and args must match them in count and order.
            Constructor<?> constructor = Class.forName(className).getConstructor(types);
            return constructor.newInstance(args);
        } catch (Throwable e) {
            Log.w(TAG, "cannot create " + className + ": " + e);
            return null;
        }
    }

    /**
     * Starts the app anew from its launcher; killProcess also ends this process.
     */
    public static void restartApplication(Context context, boolean killProcess) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // CLEAR_TASK together with NEW_TASK removes the app's existing task, so the launcher
            // activity starts with an empty back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
        // The process is killed only after startActivity has been called, so the restart request
        // has already been made.
        if (killProcess) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * AdHub's SDK is not part of this build; the ad impression is only logged.
     */
    public static void AdHubTrankEvent(Object response) {
        Log.d(TAG, "ad impression: " + response);
    }

    // ---------------------------------------------------------------- storage

    public static boolean hasStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The app's storage folder, ending with "/".
     */
    public static String getPath() {
        Context context = appContext();
        // When external storage is unavailable the internal files folder is used, so the path is
        // never null.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + "/";
    }

    public static String getPicSavePath() {
        return folder(getPath() + "pictures/");
    }

    public static String getScreenShotPath() {
        return folder(getPath() + "screenshot/");
    }

    /**
     * Missing parent folders are created as well, and the given path is returned so callers can
     * use it directly.
     */
    private static String folder(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    /**
     * Unpacks the zip file into the folder.
     */
    public static void upZipFile(File zip, String folderPath) throws IOException {
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // A separator is appended so the prefix test below does not accept a sibling folder. For
        // example, "/a/out2/x" does not start with "/a/out/".
        String root = folder.getCanonicalPath() + File.separator;
        try (ZipFile zipFile = new ZipFile(zip)) {
            java.util.Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(folder, entry.getName());
                // Each entry's path is resolved canonically, so an entry such as "../x" that
                // resolves outside the folder is skipped and not written.
                if (!target.getCanonicalPath().startsWith(root)) {
                    continue;  // entry pointing outside the folder
                }
                // A directory entry only needs its folder created.
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                // Parents are created because entries may arrive without their own directory
                // entries.
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                // FileOutputStream replaces an existing file, and both streams are closed for each
                // entry before the next one starts.
                try (InputStream in = zipFile.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        }
    }

    // ---------------------------------------------------------------- user

    /**
     * Makes the bean the signed-in user: fills the user globals and keeps it as the only stored
     * UserBean.
     */
    public static void saveUserInfo(UserBean bean) {
        if (bean == null) {
            return;
        }
        // An empty access token keeps the current one, so a profile refresh without a token does
        // not sign the user out.
        if (!TextUtils.isEmpty(bean.getAccess_token())) {
            Variable.SETTING_USER_TOKEN = bean.getAccess_token();
        }
        // These fields are copied unconditionally, so null values in the bean clear the globals.
        Variable.SETTING_USER_ID = bean.getMember_id();
        Variable.SETTING_USER_NAME = bean.getNick_name();
        Variable.SETTING_USER_AVATAR = bean.getAvatar();
        Variable.SETTING_USER_MOBILE = bean.getMobile();
        Variable.SETTING_USER_EMAIL = bean.getEmail();
        Variable.SETTING_USER_TYPE = bean.getType();
        Variable.IS_EXIST_PASSWORD = bean.getIs_exist_password();
        // The bind flag is changed only when the bean carries it; "1" means bound and any other
        // non-empty value means not bound.
        if (!TextUtils.isEmpty(bean.getIs_bind_mobile())) {
            Variable.IS_BIND_MOBILE = "1".equals(bean.getIs_bind_mobile());
        }
        FinalDb db = getFinalDb();
        // Removing all UserBean rows before saving keeps exactly one stored user.
        db.deleteByWhere(UserBean.class, null);
        db.save(bean);
        // Runs last, after both the globals and the stored row describe the new user.
        DataRequestUtil.getInstance(appContext()).addCommonConfigers();
    }

    /**
     * Signs the user out (globals and stored user cleared).
     */
    public static void loginOut(Context context) {
        // The context is not used; MemberManager.onUserInfoClear does the whole logout.
        MemberManager.onUserInfoClear();
    }

    public static void getUserInfo(Context context, LoadUserInfoListener listener, boolean isFromNet) {
        // The boolean is passed before the listener here, which is the reverse of this method's
        // own parameter order.
        MemberManager.getUserInfo(context, isFromNet, listener);
    }

    /**
     * User info for apps that require login at start; it comes from the same member API.
     */
    public static void getXinHuaUserInfo(Context context, LoadUserInfoListener listener) {
        // Always loads from the network, never from the stored user.
        MemberManager.getUserInfo(context, true, listener);
    }
}

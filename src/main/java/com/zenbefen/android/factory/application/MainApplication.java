/*
 * Runs one-time startup only in the process whose name equals the package name: stores the
 * singleton, initialises SDKs and networking, then starts a keep-alive service or job.
 * initBaseConfig fixes the order, setting the debug flag and crash handler first so later steps
 * such as the HTTP logging interceptor can read them. Many third-party SDKs are reached by
 * reflection inside try blocks. A class absent from the build is therefore logged or ignored
 * rather than stopping startup. Secondary processes only log.
 */
package com.zenbefen.android.factory.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.guoxiaoxing.phoenix.core.listener.ImageLoader;
import com.zenbefen.android.app4x.BuildConfig;
import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.exception.CrashHandler;
import com.zenbefen.android.factory.service.AppJobIntentService;
import com.zenbefen.android.factory.service.AppService;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.MediaSelectorUtil;
import com.zenbefen.android.util.CoreUtils;
import com.zenbefen.android.util.HGLImageLoader;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ReflectUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.tencent.smtt.sdk.QbSdk;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MainApplication extends BaseApplication {
    private static final String TAG = "MainApplication";
    /**
     * Set only in the main process; getInstance returns null in any other process of the app.
     */
    private static MainApplication mInstance;
    /**
     * 600000 ms is 10 minutes, used for the connect, write and read timeouts.
     */
    private long DEFAULT_TIMEOUT_MS = 600000L;

    public static MainApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String processName = Util.getProcessName(this, android.os.Process.myPid());
        // Application.onCreate runs once per process; this check keeps SDK setup and the service
        // start out of helper processes.
        if (getPackageName().equals(processName)) {
            mInstance = this;
            initBaseConfig();
            startKeepService();
            return;
        }
        LogUtil.d("MainApplication");
    }

    private void initBaseConfig() {
        // Must precede initOkHttp, which reads IS_DEBUG to decide whether to log request bodies.
        Variable.IS_DEBUG = BuildConfig.DEBUG_MODE;
        Variable.APP_PROPERT = System.getProperty("http.agent");
        CrashHandler.getInstance().init(mInstance);
        initSkinLoader();
        initOkHttp();
        initBaiduMap();
        initX5Web();
        initWeex();
        initFacebook();
        initMediaSelector();
        initFont();
        initMAA();
        registerReceiver();
        initTLWallet();
        initThirdStstistics();
        initMAgent();
        ThirdStatisticsUtil.initThirdStatistics(mInstance);
        ThirdStatisticsUtil.initThirdStatisticsOfApplication(mInstance);
        initUniApp();
    }

    private void initUniApp() {
        try {
            // Looked up by name so the build links without this helper; a missing class or method,
            // or any thrown failure, is printed and startup continues.
            Class<?> cls = Class.forName("com.zenbefen.android.factory.util.UniAppInitUtil");
            cls.getMethod("initUniApp", Application.class).invoke(null, mInstance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startKeepService() {
        Intent intent = new Intent(this, AppService.class);
        intent.setPackage(Variable.PACKAGE_NAME);
        // From Android O, background service starts are restricted, so work goes through a
        // JobIntentService with job id 1001. The intent built above is used only below O.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String processName = Util.getProcessName(this);
            // An unknown process name skips both the job and the service.
            if (TextUtils.isEmpty(processName)) {
                return;
            }
            Log.i(TAG, "packageName is " + Util.getPackageName(this));
            if (processName.equals(Util.getPackageName(this))) {
                Log.i(TAG, "AppJobIntentService enqueueWork");
                AppJobIntentService.enqueueWork(this, new Intent(), 1001);
                return;
            }
            return;
        }
        startService(intent);
    }

    private void initTLWallet() {
        try {
            Class.forName("com.zenbefen.android.factory.TLWalletHelper").getMethod("initTLWallet", Application.class).invoke(null, mInstance);
        } catch (Exception e) {
            LogUtil.e("eeeee", e.getMessage());
        }
    }

    private void initFont() {
        try {
            // A successful open of the asset named by R.string.font_path sets the flag. An
            // IOException means no font, and Calligraphy is then left unconfigured.
            Variable.HAS_NEW_FONT = CoreUtils.getContext().getAssets().open(getResources().getString(R.string.font_path)) != null;
        } catch (IOException e) {
            e.printStackTrace();
            Variable.HAS_NEW_FONT = false;
        }
        if (!Variable.HAS_NEW_FONT) {
            return;
        }
        LogUtil.d("Variable.HAS_NEW_FONT?>>>>>>>>" + Variable.HAS_NEW_FONT);
        // Registers the font path and the fontPath attribute so Calligraphy applies the bundled
        // font to inflated views.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().setDefaultFontPath(getResources().getString(R.string.font_path)).setFontAttrId(R.attr.fontPath).build());
    }

    private void initX5Web() {
        // TBS settings are passed before initX5Environment so they take effect for the core load;
        // the callback only logs whether the X5 view initialised.
        HashMap hashMap = new HashMap();
        hashMap.put("use_speedy_classloader", true);
        hashMap.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(hashMap);
        QbSdk.PreInitCallback preInitCallback = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean z) {
                Log.d("app", " onViewInitFinished is " + z);
            }
        };
        QbSdk.initX5Environment(getApplicationContext(), preInitCallback);
    }

    private void initOkHttp() {
        CookieJar cookieJar = Util.getCookieJar(this);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Cookie persistence is attached only when the helper returns a jar; otherwise OkHttp
        // keeps its default of no cookies.
        if (cookieJar != null) {
            builder.cookieJar(cookieJar);
        }
        if (Variable.IS_DEBUG) {
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor("HOGE_OKGO");
            httpLoggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
            httpLoggingInterceptor.setColorLevel(Level.INFO);
            builder.addInterceptor(httpLoggingInterceptor);
        }
        builder.connectTimeout(this.DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        builder.writeTimeout(this.DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        builder.readTimeout(this.DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        // Responses are never cached (NO_CACHE with cache time -1), and OkGo retries a failed
        // request up to 3 times.
        OkGo.getInstance().init(this).setOkHttpClient(builder.build()).setCacheMode(CacheMode.NO_CACHE).setCacheTime(-1L).setRetryCount(3);
    }

    private void initBaiduMap() {
        try {
            // Exceptions are swallowed without logging, so a build without this map SDK, or a
            // failing init, leaves no trace.
            Class.forName("com.baidu.mapapi.SDKInitializer").getMethod("initialize", Context.class).invoke(null, mInstance);
        } catch (Exception e) {
        }
    }

    public void initSkinLoader() {
        ThemeUtil.initTheme();
    }

    private void initFacebook() {
        try {
            Class.forName("com.facebook.FacebookSdk").getMethod("sdkInitialize", Context.class).invoke(null, mInstance);
        } catch (Exception e) {
        }
    }

    private static void initThirdStstistics() {
        ThirdStatisticsUtil.initThirdStatistics(mInstance);
    }

    private static void initMAgent() {
        try {
            Class<?> cls = Class.forName("com.stonesun.newssdk.NewsAgent");
            cls.getMethod("init", Context.class).invoke(null, mInstance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initMediaSelector() {
        MediaSelectorUtil.initWithImageLoader(new ImageLoader() {
            @Override
            public void loadImage(Context context, ImageView imageView, String str, int i) {
                HGLImageLoader.loadingImg(context, str, imageView);
            }
        });
    }

    private void initWeex() {
        try {
            Class.forName("com.zenbefen.android.factory.util.WeexUtils").getMethod("init", Application.class).invoke(null, mInstance);
        } catch (Exception e) {
        }
    }

    private void initMAA() {
        // Invokes the static start method of ProxyEx by name through ReflectUtil, passing this
        // application as the Context.
        ReflectUtil.invokeByStaticMethod("com.zenbefen.android.factory.ProxyEx", "start", new Class[]{Context.class}, new Object[]{this});
    }
}

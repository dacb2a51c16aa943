/*
 * Adds shared authentication and client headers to every outgoing OkHttp request and records
 * timing for slow calls. intercept starts a new ReportBean with the request time, URL and the IP
 * from getConnInfo. It then gets a signature by calling a native helper class through reflection,
 * attaches the headers and proceeds down the chain. Only when the call took over two seconds does
 * it add the status code and save the report.
 */
package com.zenbefen.android.factory.mvvm.model.api

import android.content.Context
import android.text.TextUtils

import com.zenbefen.android.factory.util.DataRequestUtil
import com.zenbefen.android.factory.variable.Variable
import com.zenbefen.android.report.ReportBean
import com.zenbefen.android.util.AppUtils
import com.zenbefen.android.util.ConvertUtils
import com.zenbefen.android.util.CoreUtils
import com.zenbefen.android.util.security.Base64
import com.zenbefen.android.util.security.SecurityUtil

import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.net.InetSocketAddress

import okhttp3.Connection
import okhttp3.Interceptor
import okhttp3.Response

/**
 * description: okHttp拦截器：给所有请求添加公有参数
 */

class HttpParamInterceptor : Interceptor {

    /**
     * Replaced at the start of every intercept call, so it holds the report of the latest request.
     */
    lateinit var reportBean: ReportBean
        private set

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        reportBean = ReportBean()
        val startTime = System.currentTimeMillis()
        // Stored in whole seconds: a start time of 5123 ms becomes 5.
        reportBean.requestTime = startTime / 1000
        val request = chain.request()
        reportBean.url = request.url().toString()
        // The connection may be null, and then resolveIp stays unset.
        getConnInfo(chain.connection())
        val builder = request.headers().newBuilder()

        val appVersion = AppUtils.getAppVersionName()
        // The same random value is sent as X-API-TIMESTAMP and passed into the signature call.
        val random = SecurityUtil.getRandomData(6)
        var signatureStr: String? = null
        // verify runs before signature. Any caught reflection failure leaves signatureStr null,
        // and the request is still sent with an empty signature.
        try {
            val classJni = Class.forName("com.zenbefen.android.jni.Utils")
            val methodVerify = classJni.getDeclaredMethod("verify", Context::class.java)
            methodVerify.invoke(classJni.newInstance(), CoreUtils.getContext())

            val methodSignature = classJni.getDeclaredMethod(
                    "signature"
                    , String::class.java
                    , String::class.java)
            signatureStr = methodSignature.invoke(classJni.newInstance(), appVersion, random) as String
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InstantiationException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        }

        // The signature string is encoded to Base64 from its UTF-8 bytes.
        val signature = if (signatureStr != null) Base64.encode(signatureStr.toByteArray()) else ""
        builder.add("X-API-SIGNATURE", signature ?: "")
                .add("X-API-TIMESTAMP", random)
                .add("X-API-KEY", if (TextUtils.isEmpty(Variable.MODULE_API_KEY)) Variable.API_KEY else Variable.MODULE_API_KEY)
                .add("X-AUTH-TYPE", "sha1")
                .add("X-API-VERSION", appVersion)
                .add("Workcall-Token", if (Variable.SETTING_USER_TOKEN == null) "" else Variable.SETTING_USER_TOKEN)
                .add("device_token", if (Variable.DEVICE_TOKEN == null) "" else Variable.DEVICE_TOKEN)
        if (!TextUtils.isEmpty(Variable.API_SITE_ID)) {
            builder.add("X-API-SITEID", Variable.API_SITE_ID)
        }
        if (ConvertUtils.toBoolean(Variable.API_IS_PLUS, false)) {
            builder.add("X-API-PLUS", "m2oplus")
        }

        // add appends rather than replaces, so a header the request already carried stays
        // alongside the new one.
        val proceed = chain.proceed(request.newBuilder().headers(builder.build()).build())
        val elapsedTime = System.currentTimeMillis() - startTime
        reportBean.elapsedTime = elapsedTime
        // 2500 ms is saved; exactly 2000 ms is not.
        if (elapsedTime > 2 * 1000) {//超过2s记录到数据库
            reportBean.responseStatus = proceed.code()
            val instance = DataRequestUtil.getInstance(CoreUtils.getContext())
            instance.saveReportDataIntoDb(reportBean)
        }
        return proceed
    }

    private fun getConnInfo(connection: Connection?) {
        if (connection != null) {
            val route = connection.route()
            // Any failure reading the address is swallowed and leaves resolveIp unset.
            try {
                reportBean.resolveIp = (route.socketAddress() as InetSocketAddress).address.hostAddress
            } catch (e: Exception) {
            }
        }
    }
}

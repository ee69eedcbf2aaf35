/*
 * Configures the fastapi API library for this app: base URL, timeouts, cache, global parsers,
 * paging condition, path resolution and the common query parameters. initApi must run before any
 * API.get call. It registers this setting and then requests the remote config through CommonApi.
 * Request paths are keys that the path converter resolves, first from apiUrls and then from
 * UrlKey.defaultUrls. Device parameters are built once and kept in mapOf, while sig is read again
 * on every call. onToastError turns errors into short toasts, and shows raw server messages only
 * in debuggable builds.
 */
package com.calrano.oxygen.net.fastapi

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import android.text.TextUtils
import android.widget.Toast
import com.calrano.oxygen.App
import com.calrano.oxygen.net.NetClient
import com.calrano.oxygen.net.UrlKey
import com.calrano.oxygen.net.fastapi.api.CommonApi
import com.calrano.oxygen.net.fastapi.model.BaseListModel
import com.calrano.oxygen.net.fastapi.page.CommonCondition
import com.calrano.oxygen.net.fastapi.parser.GlobalBeforeParse
import com.calrano.oxygen.net.fastapi.parser.GlobalErrorParser
import com.calrano.oxygen.utils.SessionUtil
import com.calrano.oxygen.utils.StringUtil
import com.calrano.oxygen.utils.SystemDevice
import java.util.Locale
import org.pulp.fastapi.API
import org.pulp.fastapi.Setting
import org.pulp.fastapi.i.PathConverter
import org.pulp.fastapi.model.Error

class ApiSetting(private val ctx: Context) : Setting {

    companion object {
        /**
         * Init has to come first so that API.get sees this setting. refresh() is then called on
         * the config observable from CommonApi.
         */
        fun initApi(context: Context) {
            API.init(ApiSetting(context))
            API.get(null, CommonApi::class.java)
                .getConfig().refresh()
        }

        /**
         * Shared by all instances. The path converter looks entries up by uppercased key, so only
         * uppercase keys can match. An empty value counts as missing and falls back to the default
         * URL.
         */
        val apiUrls: MutableMap<String, String> = mutableMapOf()
    }

    override fun onGetBaseUrl(): String = "https://203.0.113.10:8080/" //全局的url

    override fun onGetCommonHeaders(): Nothing? =
        null

    override fun onGetCommonParams(): Map<String, String> = this@ApiSetting.buildCommonParams()

    override fun onBeforeParse(): GlobalBeforeParse = GlobalBeforeParse()

    override fun onErrorParse(): GlobalErrorParser = GlobalErrorParser()

    override fun onAfterParse(): Nothing? =
        null // 最后统一的解析

    override fun <T> onCustomParse(dataClass: Class<T>?): Nothing? =
        null // 自定义解析


    override fun onGetApplicationContext(): Context = ctx

    override fun onGetConnectTimeout(): Int = 3000 // 连接超时时长

    override fun onGetReadTimeout(): Int = 3000 // 读取超时时长

    override fun onGetCacheSize(): Long = 1024 * 10 // 请求的缓存大小

    override fun onGetCacheDir(): String = "oxygen" // 请求的缓存路径

    override fun onCustomLogger(): Nothing? =
        null // 自定义日志处理

    override fun onCustomLoggerLevel(): Nothing? =
        null // 日志级别

    /**
     * Example: path "user_get_userdata" becomes key "USER_GET_USERDATA". If apiUrls has no entry
     * or an empty one for that key, UrlKey.defaultUrls["USER_GET_USERDATA"] is returned. A null
     * path throws because of the !!.
     */
    override fun onGetPathConverter(): PathConverter? = object :PathConverter{
        override fun onConvert(path: String?): String? {
            val key = path!!.uppercase(Locale.getDefault())
            val url = apiUrls[key]
            return if (TextUtils.isEmpty(url)) UrlKey.defaultUrls[key] else url
        }
    }

    override fun onGetPageCondition(): CommonCondition<BaseListModel> = CommonCondition<BaseListModel>()

    /**
     * Cache for buildCommonParams. It stays null until the first call. Setting it back to null
     * makes the next call rebuild every device value.
     */
    var mapOf: MutableMap<String, String>? = null

    /**
     * Returns the same map instance on every call. Device values are filled only on the first
     * call; after that, only sig is replaced.
     */
    private fun buildCommonParams(): Map<String, String> {
        if (mapOf == null) {
            mapOf = mutableMapOf()
            mapOf?.let {

                // Device values go through StringUtil.urlEncode before they are stored.
                val deviceId = StringUtil.urlEncode(SystemDevice.get().DEVICE_ID)
                it.put("device_id", deviceId)

                val brand = StringUtil.urlEncode(SystemDevice.get().BRAND)
                it.put("brand", brand)

                val sdkVersion = StringUtil.urlEncode(SystemDevice.get().SDK_VERSION)
                it.put("sdk_version", sdkVersion)

                val version = Build.VERSION.RELEASE
                val systemVersion = StringUtil.urlEncode(version)
                it.put("system_version", systemVersion)

                val product = StringUtil.urlEncode(SystemDevice.get().PRODUCT)
                it.put("product", product)

                val model = StringUtil.urlEncode(SystemDevice.get().MODEL)
                it.put("model", model)

                val hardware = StringUtil.urlEncode(SystemDevice.get().HARDWARE)
                it.put("hardware", hardware)

                val id = StringUtil.urlEncode(SystemDevice.get().ID)
                it.put("system_id", id)

                val manufacturer = StringUtil.urlEncode(SystemDevice.get().MANUFACTURER)
                it.put("manufacturer", manufacturer)

                val versionCode = StringUtil.urlEncode(SystemDevice.get().VERSION_CODE)
                it.put("version_code", versionCode)

                val versionName = StringUtil.urlEncode(SystemDevice.get().VERSION_NAME)
                it.put("ver", versionName)

                val channel = StringUtil.urlEncode(SystemDevice.get().CHANNEL)
                it.put("market", channel)

                val packageName = StringUtil.urlEncode(App.getInstance().packageName)
                it.put("package_name", packageName)

                // Writes "ver" again from the same source, so this later put is the value that
                // stays.
                val versionName2 = StringUtil.urlEncode(SystemDevice.get().VERSION_NAME)
                it.put("ver", versionName2)

                // Unlike the device values, guid and os are stored without URL encoding.
                val clientId = NetClient.getInstance().uuid
                it.put("guid", clientId)

                it.put("os", "android")

            }
        }

        // 签名每次请求都重新获取
        mapOf?.let { map ->
            val sig = SessionUtil.getSig(App.getInstance())
            // Overwrites sig in the cached map, so any caller still holding an earlier returned
            // map sees the new value.
            map.put("sig", sig)
        }
        return mapOf!!
    }

    /**
     * Customer errors show their message as it is. Other errors are matched against Error.Code.
     * NO_MORE_DATA, NO_PREVIOUS_DATA and NO_NET show fixed texts and return early. Any other code,
     * or one with no enum match, falls through to the toast that is shown only in debug builds.
     */
    override fun onToastError(error: Error) {
        if(error.isCustomer){
            Toast.makeText(ctx, error.msg, Toast.LENGTH_SHORT).show()
        }else{
            error.code.let { code->
                Error.Code.values().find { it.code == code }?.run {
                    when(this){
                        Error.Code.NO_MORE_DATA->{
                            return Toast.makeText(ctx, "没有更多数据了", Toast.LENGTH_SHORT).show()
                        }
                        Error.Code.NO_PREVIOUS_DATA->{
                            return Toast.makeText(ctx, "没有上一页啦", Toast.LENGTH_SHORT).show()
                        }
                        Error.Code.NO_NET->{
                            return Toast.makeText(ctx, "没有网络啦", Toast.LENGTH_SHORT).show()
                        }
                        else -> {}
                    }
                }
            }
            if (isApkInDebug(ctx)) {
                Toast.makeText(ctx, "测试环境:"+error.msg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Tests the FLAG_DEBUGGABLE bit. Kotlin's infix and binds tighter than !=, so this reads as 0
     * != (flags and FLAG_DEBUGGABLE). Any exception is treated as a release build.
     */
    private fun isApkInDebug(context: Context): Boolean {
        return try {
            val info = context.applicationInfo
            0 != info.flags and ApplicationInfo.FLAG_DEBUGGABLE
        } catch (e: Exception) {
            false
        }
    }

}

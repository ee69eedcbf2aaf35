// Stand-in for fastapi's entry (org.pulp.fastapi.API): proxies of the annotated API interfaces, requests done by OkHttp + Gson.
package org.pulp.fastapi

import android.app.Activity
import android.util.Log
import com.google.gson.Gson
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.pulp.fastapi.extension.SequenceObservable
import org.pulp.fastapi.extension.SimpleListObservable
import org.pulp.fastapi.extension.SimpleObservable
import org.pulp.fastapi.model.IListModel

object API {
    internal lateinit var setting: Setting
    internal lateinit var client: OkHttpClient
    internal val gson = Gson()

    @JvmStatic
    fun init(setting: Setting) {
        this.setting = setting
        client = OkHttpClient.Builder()
            .connectTimeout(setting.onGetConnectTimeout().toLong(), TimeUnit.MILLISECONDS)
            .readTimeout(setting.onGetReadTimeout().toLong(), TimeUnit.MILLISECONDS)
            .build()
    }

    /** Results of the calls are not handed over once [activity] is destroyed. */
    @JvmStatic
    fun <T> get(activity: Activity?, clazz: Class<T>): T =
        clazz.cast(Proxy.newProxyInstance(clazz.classLoader, arrayOf(clazz)) { _, method, args ->
            val call = ApiCall(activity, method, args ?: emptyArray())
            when (method.returnType) {
                SimpleListObservable::class.java -> SimpleListObservable<IListModel>(call)
                SequenceObservable::class.java -> SequenceObservable<Any>(call)
                else -> SimpleObservable<Any>(call)
            }
        })

    internal fun log(msg: String) {
        setting.onCustomLogger()?.invoke(msg) ?: Log.println(setting.onCustomLoggerLevel() ?: Log.DEBUG, "fastapi", msg)
    }
}

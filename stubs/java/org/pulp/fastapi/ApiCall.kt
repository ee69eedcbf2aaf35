// Part of the fastapi stand-in (org.pulp.fastapi): one call of an API interface method (URL, query, GET, parsing).
package org.pulp.fastapi

import android.app.Activity
import java.io.IOException
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.HttpUrl
import okhttp3.Request
import org.pulp.fastapi.anno.MultiPath
import org.pulp.fastapi.anno.OnCustomParse
import org.pulp.fastapi.model.Error
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

internal class ApiCall(private val activity: Activity?, method: Method, args: Array<out Any?>) {
    private val setting = API.setting
    private val dataType: Type = (method.genericReturnType as ParameterizedType).actualTypeArguments[0]
    private val parser = method.getAnnotation(OnCustomParse::class.java)?.value?.java?.getDeclaredConstructor()?.newInstance()
    private val query = LinkedHashMap<String, String>()

    /** The converted path, else the @MultiPath URLs, else base URL + path. */
    val urls: List<String>

    init {
        val path = method.getAnnotation(GET::class.java).value
        urls = setting.onGetPathConverter()?.onConvert(path)?.let { listOf(it) }
            ?: method.getAnnotation(MultiPath::class.java)?.value?.toList().orEmpty().ifEmpty { listOf(setting.onGetBaseUrl() + path) }
        method.parameterAnnotations.forEachIndexed { i, annotations ->
            val name = annotations.filterIsInstance<Query>().firstOrNull()?.value
            val value = args[i]
            if (name != null && value != null) query[name] = value.toString()
        }
    }

    fun alive() = activity == null || !activity.isDestroyed

    /** Loads on an io thread; the result (the model or an Error) comes on the main thread. */
    fun request(page: Map<String, String>): Observable<Any> =
        Observable.fromCallable { load(urls[0], page) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /** GET [url] with the @Query params, [page] and the common params merged into its query. */
    fun load(url: String, page: Map<String, String>): Any = try {
        val builder = HttpUrl.get(url).newBuilder()
        (query + page).forEach { (k, v) -> builder.setQueryParameter(k, v) }
        setting.onGetCommonParams().forEach { (k, v: String?) -> if (v != null) builder.setEncodedQueryParameter(k, v) }
        val request = Request.Builder().url(builder.build())
        setting.onGetCommonHeaders()?.forEach { (k, v) -> request.header(k, v) }
        API.log("GET " + builder.build())
        API.client.newCall(request.build()).execute().use { resp ->
            val body = resp.body()!!.string()
            (if (resp.isSuccessful) parse(body) else null) ?: parseError(body)
        }
    } catch (e: IOException) {
        Error(false, e.toString(), Error.Code.NO_NET.code)
    } catch (e: Exception) {
        Error(false, e.toString(), Error.Code.PARSE_ERROR.code)
    }

    /** The @OnCustomParse parser gets the whole body; otherwise the before-parser picks the model JSON. */
    private fun parse(body: String): Any? {
        parser?.let { return it.onParse(body) }
        val json = setting.onBeforeParse()?.let { it.onParse(body) ?: return null } ?: body
        return setting.onCustomParse(dataType as? Class<*>)?.onParse(json) ?: API.gson.fromJson<Any>(json, dataType)
    }

    private fun parseError(body: String): Error =
        setting.onErrorParse()?.onParse(body) ?: Error(false, body, Error.Code.PARSE_ERROR.code)
}

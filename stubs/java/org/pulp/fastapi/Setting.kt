// Stand-in for fastapi's Setting (org.pulp.fastapi.Setting): what the app supplies to API.init.
package org.pulp.fastapi

import android.content.Context
import org.pulp.fastapi.i.PageCondition
import org.pulp.fastapi.i.Parser
import org.pulp.fastapi.i.PathConverter
import org.pulp.fastapi.model.Error

interface Setting {
    fun onGetBaseUrl(): String

    fun onGetCommonHeaders(): Map<String, String>?

    /** Added to the query of every request. */
    fun onGetCommonParams(): Map<String, String>

    /** Gets the whole body; returns the JSON the model is read from, or null for an error reply. */
    fun onBeforeParse(): Parser<String>?

    /** Turns an error reply into an Error. */
    fun onErrorParse(): Parser<Error>?

    fun onAfterParse(): Parser<*>?

    /** Reads the model from the JSON instead of Gson when not null. */
    fun <T> onCustomParse(dataClass: Class<T>?): Parser<T>?

    fun onGetApplicationContext(): Context

    fun onGetConnectTimeout(): Int

    fun onGetReadTimeout(): Int

    fun onGetCacheSize(): Long

    fun onGetCacheDir(): String

    fun onCustomLogger(): ((String) -> Unit)?

    /** android.util.Log priority of the request log. */
    fun onCustomLoggerLevel(): Int?

    fun onGetPathConverter(): PathConverter?

    fun onGetPageCondition(): PageCondition<*>?

    fun onToastError(error: Error)
}

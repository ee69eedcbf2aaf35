/*
 * Declares the remote config request that initApi refreshes at startup. Its response is parsed by
 * UrlKeyParser instead of the global parsers.
 */
package com.calrano.oxygen.net.fastapi.api

import com.calrano.oxygen.net.UrlKey
import com.calrano.oxygen.net.fastapi.parser.UrlKeyParser
import org.pulp.fastapi.anno.MultiPath
import org.pulp.fastapi.anno.OnCustomParse
import org.pulp.fastapi.extension.SequenceObservable
import retrofit2.http.GET

interface CommonApi {
    @GET("USE_CONFIG_ANNO_URL")
    @OnCustomParse(UrlKeyParser::class)
    @MultiPath("https://config.example/api/getconfig.php")
    fun getConfig():SequenceObservable<UrlKey>
}

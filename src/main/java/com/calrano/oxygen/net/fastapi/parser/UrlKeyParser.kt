package com.calrano.oxygen.net.fastapi.parser

import com.calrano.oxygen.net.UrlKey
import com.calrano.oxygen.net.fastapi.ApiSetting
import com.google.gson.JsonParser
import org.pulp.fastapi.i.Parser

/**
 * Reads the getconfig reply {tag, content:{group:{key:url}}} into ApiSetting.apiUrls under
 * GROUP_KEY, as UrlManager does for its own table. A reply without content leaves apiUrls as it is.
 */
class UrlKeyParser : Parser<UrlKey> {

    override fun onParse(json: String): UrlKey? {
        val content = JsonParser.parseString(json).asJsonObject.get("content")
        if (content != null && content.isJsonObject) {
            for ((group, urls) in content.asJsonObject.entrySet()) {
                if (!urls.isJsonObject) {
                    continue
                }
                for ((key, url) in urls.asJsonObject.entrySet()) {
                    ApiSetting.apiUrls[(group + "_" + key).uppercase()] = url.asString
                }
            }
        }
        return UrlKey()
    }
}

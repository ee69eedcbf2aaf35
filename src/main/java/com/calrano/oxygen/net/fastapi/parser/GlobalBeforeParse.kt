package com.calrano.oxygen.net.fastapi.parser

import com.google.gson.JsonParser
import org.pulp.fastapi.i.Parser

/**
 * Unwraps {"error","code","errmsg","result"}: the model is read from result. An error reply gives
 * null, which sends the body to GlobalErrorParser.
 */
class GlobalBeforeParse : Parser<String> {

    override fun onParse(json: String): String? {
        val body = JsonParser.parseString(json).asJsonObject
        if (body.get("error")?.asBoolean == true) {
            return null
        }
        // every model is an object; an empty result (null, "", []) gives an empty model
        val result = body.get("result")
        return if (result != null && result.isJsonObject) result.toString() else "{}"
    }
}

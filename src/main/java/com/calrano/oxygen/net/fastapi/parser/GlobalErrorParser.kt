package com.calrano.oxygen.net.fastapi.parser

import com.calrano.oxygen.net.fastapi.model.OxygenError
import com.google.gson.Gson
import org.pulp.fastapi.i.Parser
import org.pulp.fastapi.model.Error

/**
 * Reads an error reply as OxygenError; its status is the message shown to the user.
 */
class GlobalErrorParser : Parser<Error> {

    override fun onParse(json: String): Error? {
        val error = Gson().fromJson(json, OxygenError::class.java) ?: return null
        return Error(true, error.status, error.code)
    }
}

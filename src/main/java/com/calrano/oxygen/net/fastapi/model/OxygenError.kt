/*
 * Plain holder for an error flag, a numeric code and status text.
 */
package com.calrano.oxygen.net.fastapi.model

class OxygenError {

    var error: Boolean = false
    var code: Int = 0
    var status: String = ""
}

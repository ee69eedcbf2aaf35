// Stand-in for fastapi's Error (org.pulp.fastapi.model.Error): a failed request; isCustomer = reported by the server.
package org.pulp.fastapi.model

class Error(val isCustomer: Boolean, val msg: String, val code: Int) {
    enum class Code(val code: Int) {
        NO_MORE_DATA(-1),
        NO_PREVIOUS_DATA(-2),
        NO_NET(-3),
        PARSE_ERROR(-4)
    }
}

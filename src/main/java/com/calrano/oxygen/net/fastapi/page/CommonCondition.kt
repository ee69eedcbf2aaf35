package com.calrano.oxygen.net.fastapi.page

import com.calrano.oxygen.net.fastapi.model.BaseListModel
import org.pulp.fastapi.i.PageCondition

/**
 * The next page is asked for as page=page_next, with the same limit when the server gave one.
 */
class CommonCondition<T : BaseListModel> : PageCondition<T> {

    override fun onNextPage(last: T): Map<String, String> {
        val params = mutableMapOf("page" to last.page_next.toString())
        if (last.limit > 0) {
            params["limit"] = last.limit.toString()
        }
        return params
    }
}

/*
 * Holds the paging fields of a list response and answers the paging library from them: hasMore
 * compares page with page_previous for the previous direction and with page_count for the next,
 * and onGetPageIndex reports page.
 */
package com.calrano.oxygen.net.fastapi.model

import org.pulp.fastapi.i.PageCondition
import org.pulp.fastapi.model.IListModel

open class BaseListModel : BaseModel(), IListModel {
    var page = 0 //当前页数
    var page_next = 0
    var page_previous = 0
    var page_count = 0
    var limit = 0
    var total = 0 //总记录数
    var offset = 0 //偏移量


    override fun hasMore(moreType: PageCondition.MoreType): Boolean {
        return when (moreType) {
            PageCondition.MoreType.PrePage -> {
                page_previous < page
            }

            PageCondition.MoreType.NextPage -> {
                // For example, page 2 of page_count 3 reports a next page, while page 3 of 3 does
                // not.
                page < page_count
            }
        }
    }


    override fun onGetPageIndex(): Int {
        return page
    }

    override fun toString(): String {
        return "BaseListModel(page=$page, page_next=$page_next, page_previous=$page_previous, page_count=$page_count, limit=$limit, total=$total, offset=$offset)"
    }
}

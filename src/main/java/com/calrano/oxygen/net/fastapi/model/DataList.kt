/*
 * A paged list of StatisticItemData whose paging fields come from BaseListModel; data may be null.
 */
package com.calrano.oxygen.net.fastapi.model

class DataList : BaseListModel() {
        var data: MutableList<StatisticItemData>? = null
}

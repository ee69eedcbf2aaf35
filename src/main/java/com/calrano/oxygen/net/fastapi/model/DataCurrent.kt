/*
 * Holds one StatisticItemData each for day, week and month, any of which may be null.
 */
package com.calrano.oxygen.net.fastapi.model

class DataCurrent : BaseModel() {
        var day: StatisticItemData? = null
        var week: StatisticItemData? = null
        var month: StatisticItemData? = null
}

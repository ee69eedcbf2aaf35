package com.calrano.oxygen.net.fastapi.model

import com.calrano.oxygen.view.StatisticsRecyclerView

/**
 * One bar of the statistics: a day, week or month of training, or one body record.
 */
class StatisticItemData : BaseModel() {
    var id = 0
    var timepoint = 0 // yyyyMMdd
    var calorie = 0f
    var duration = 0 // 分钟
    var days = 0
    var weight = 0f
    var height = 0f
    var bmi = 0f

    fun getValue(type: StatisticsRecyclerView.StatisticType): Float {
        return when (type) {
            StatisticsRecyclerView.StatisticType.ByDay,
            StatisticsRecyclerView.StatisticType.ByWeek,
            StatisticsRecyclerView.StatisticType.ByMonth -> calorie
            StatisticsRecyclerView.StatisticType.Weight -> weight
            StatisticsRecyclerView.StatisticType.Height -> height
            StatisticsRecyclerView.StatisticType.BMI -> bmi
            StatisticsRecyclerView.StatisticType.None -> 0f
        }
    }
}

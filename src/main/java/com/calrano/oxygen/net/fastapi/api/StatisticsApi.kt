/*
 * Declares GET requests for fitness statistics: daily, weekly and monthly lists, current values,
 * and user height, weight and BMI series. Each path is a key that ApiSetting's path converter
 * resolves from apiUrls or UrlKey.defaultUrls, so a new endpoint needs a matching key there.
 */
package com.calrano.oxygen.net.fastapi.api

import com.calrano.oxygen.net.fastapi.model.DataCurrent
import com.calrano.oxygen.net.fastapi.model.DataList
import org.pulp.fastapi.extension.SimpleListObservable
import org.pulp.fastapi.extension.SimpleObservable
import retrofit2.http.GET

interface StatisticsApi {
    @GET("STATISTICS_DAILY_FIT")
    fun getDataListDay(): SimpleListObservable<DataList>

    /**
     * The only call here that returns a single object instead of a list.
     */
    @GET("STATISTICS_CURRENT_FIT")
    fun getCurrentData(): SimpleObservable<DataCurrent>

    @GET("STATISTICS_WEEK_FIT")
    fun getDataListWeek(): SimpleListObservable<DataList>

    @GET("STATISTICS_MONTH_FIT")
    fun getDataListMonth(): SimpleListObservable<DataList>

    @GET("STATISTICS_USER_HEIGHT")
    fun getDataListHeight(): SimpleListObservable<DataList>

    @GET("STATISTICS_USER_WEIGHT")
    fun getDataListWeight(): SimpleListObservable<DataList>

    @GET("STATISTICS_USER_BMI")
    fun getDataListBMI(): SimpleListObservable<DataList>
}

/*
 * Declares user profile requests: one reads the extended user info, and four each write a single
 * field. All setters share the USER_SET_USERDATA key and differ only in the query parameter they
 * send.
 */
package com.calrano.oxygen.net.fastapi.api

import com.calrano.oxygen.bean.UserExtensionInfo
import com.calrano.oxygen.net.fastapi.model.BaseModel
import org.pulp.fastapi.extension.SimpleObservable
import retrofit2.http.GET
import retrofit2.http.Query

interface UserApi {

    @GET("USER_GET_USERDATA")
    fun getUserInfoExtension(): SimpleObservable<UserExtensionInfo>

    @GET("USER_SET_USERDATA")
    fun updateUserInfoLevel(@Query("plevel") level:Int):SimpleObservable<BaseModel>

    /**
     * Weight is sent as a Float, while the other fields are Ints.
     */
    @GET("USER_SET_USERDATA")
    fun updateUserInfoWeight(@Query("weight") weight:Float):SimpleObservable<BaseModel>

    @GET("USER_SET_USERDATA")
    fun updateUserInfoHeight(@Query("height") height:Int):SimpleObservable<BaseModel>

    @GET("USER_SET_USERDATA")
    fun updateUserInfoCalorie(@Query("calorie") calorie:Int):SimpleObservable<BaseModel>
}

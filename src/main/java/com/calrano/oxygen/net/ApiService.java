/*
 * Declares the Retrofit endpoints the app calls; NetClient turns this interface into a working
 * ApiService whose Observable results come from the RxJava call adapter and whose JSON bodies Gson
 * parses into BaseResp or RespBody types. Each method takes its full endpoint as an @Url argument,
 * so the path is chosen by the caller and the base URL only matters for relative values. Where sig
 * is sent, it goes in the form body or a multipart part, while other arguments mostly go in the
 * query string, to which NetClient's interceptor then appends device fields. Two upload methods
 * return Call, so their callers run them directly instead of subscribing.
 */
package com.calrano.oxygen.net;

import com.calrano.oxygen.net.resp.BaseResp;
import com.calrano.oxygen.net.resp.RespBody;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiService {
    @POST
    Observable<RespBody.TargetItemResp> getTargetItemInfo(@Url String url);

    @FormUrlEncoded
    @POST
    Observable<RespBody.UserExtensionInfoResp> getUserExtensionInfo(@Url String url,
                                                                    @Field("sig") String sig);
    /**
     * userId is a primitive int, so uid is always written to the query, e.g. 0 goes out as uid=0;
     * sig stays in the body, outside the URLs NetClient prints before and after adding device
     * fields.
     */
    @FormUrlEncoded
    @POST
    Observable<RespBody.UserInfoResp> getUserInfo(@Url String url,
                                                  @Field("sig") String sig,
                                                  @Query("uid") int userId);

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null token or machine sends
     * the request without that key rather than with an empty value.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResp> updatePushToken(@Url String url,
                                         @Field("sig") String sig,
                                         @Query("token") String token,
                                         @Query("machine") String machine);

    /**
     * Returns the same Login type as loginWeiXin; any of the four profile strings passed as null
     * is dropped from the query, so only the fields given are sent.
     */
    @FormUrlEncoded
    @POST
    Observable<RespBody.Login> modifyUser(@Url String url,
                                          @Field("sig") String sig,
                                          @Query("nickname") String nickname,
                                          @Query("signature") String signature,
                                          @Query("gender") String gender,
                                          @Query("birthday") String birthday);

    /**
     * Bodiless POST whose only argument besides the url is the int song id, sent as sid.
     */
    @POST
    Observable<RespBody.LessonCommentCount> queryLessonCommentCount(@Url String url,
                                                                    @Query("sid") int songId);

    /**
     * id_max and id_min are primitive longs, so both are always sent even when one is 0, and
     * showmedia is always sent too; only the String tid can be dropped, when null.
     */
    @POST
    Observable<RespBody.QueryPostReply> queryPostReply(@Url String url,
                                                       @Query("tid") String tid,
                                                       @Query("id_max") long idMax,
                                                       @Query("id_min") long idMin,
                                                       @Query("showmedia") int showMedia);

    /**
     * Same query shape as queryPostReply, keyed by the int sid instead of the String tid.
     */
    @POST
    Observable<RespBody.QuerySongComment> querySongComment(@Url String url,
                                                           @Query("sid") int songId,
                                                           @Query("id_max") long idMax,
                                                           @Query("id_min") long idMin,
                                                           @Query("showmedia") int showMedia);

    /**
     * The request names no user or song; sig in the body and the url are its only identifying
     * inputs, alongside the always-sent id bounds and showmedia.
     */
    @FormUrlEncoded
    @POST
    Observable<RespBody.QuerySongUserReply> queryLessonUserReply(@Url String url,
                                                                 @Field("sig") String sig,
                                                                 @Query("id_max") long idMax,
                                                                 @Query("id_min") long idMin,
                                                                 @Query("showmedia") int showMedia);

    /**
     * Unlike the comment queries above, every argument except the url goes in the form body; totid
     * and rid are dropped from the body when null, while the int sid is always present.
     */
    @FormUrlEncoded
    @POST
    Observable<RespBody.SendNewComment> sendNewComment(@Url String url,
                                                       @Field("sig") String sig,
                                                       @Field("content") String content,
                                                       @Field("sid") int sid,
                                                       @Field("totid") String totid,
                                                       @Field("rid") String rid);

    /**
     * Identical in shape to likeComment below, so only the url passed decides which of the two
     * actions the request performs.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResp> deleteComment(@Url String url,
                                       @Field("sig") String sig,
                                       @Field("tid") String tid);

    @FormUrlEncoded
    @POST
    Observable<BaseResp> likeComment(@Url String url,
                                     @Field("sig") String sig,
                                     @Field("tid") String tid);

    /**
     * The query values are declared before sig, unlike most methods here; Retrofit binds by
     * annotation, so the request looks the same, but callers must pass arguments in this declared
     * order.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResp> report(@Url String url,
               @Query("touid") String from_id,
               @Query("reason") String reason,
               @Field("sig") String sig);

    /**
     * All numeric values are primitives and always sent; weight is turned into text with its
     * toString, so 65.5f goes out as weight=65.5 and 70f as weight=70.0, while a null birthDay or
     * goal is dropped.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResp> setUserExtensionInfo(@Url String url,
                                        @Field("sig") String sig,
                                        @Query("birthday") String birthDay,
                                        @Query("height") int height,
                                        @Query("weight") float weight,
                                        @Query("calorie") int calorie,
                                        @Query("plevel") int pLevel,
                                        @Query("goals") String goal);

    /**
     * No sig and no form body: every value, including uid as a String, travels in the query of a
     * bodiless POST, so the caller needs no signature for this call.
     */
    @POST
    Observable<BaseResp> sendLog(@Url String url,
                            @Query("action") String action,
                            @Query("mid") String mid,
                            @Query("duration") int duration,
                            @Query("uid") String uid);

    /**
     * The only GET among the JSON calls; page goes in the query and no body is sent.
     */
    @GET
    Observable<RespBody.QueryResGifInfo> queryGifList(@Url String url,
                                                      @Query("page") int page);

    /**
     * targetUId is a boxed Integer, so null omits uid from the query; no argument says follow or
     * unfollow, leaving the url as the only input that differs between the two.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResp> followAndUnFollowUser(@Url String url,
                                          @Query("uid") Integer targetUId,
                                          @Field("sig") String sig);

    /**
     * queryUserPlainList and queryUserFitList send the same sig, uid and page and differ only in
     * url and the response type Gson parses into.
     */
    @FormUrlEncoded
    @POST
    Observable<RespBody.PlainInfoResp> queryUserPlainList(@Url String url,
                                                          @Field("sig") String sig,
                                                          @Query("uid") Integer targetUId,
                                                          @Query("page") int page);

    @FormUrlEncoded
    @POST
    Observable<RespBody.LessonInfoResp> queryUserFitList(@Url String url,
                                                          @Field("sig") String sig,
                                                          @Query("uid") Integer targetUId,
                                                          @Query("page") int page);

    /**
     * The target user goes out as target_id here, not as uid like in the neighbouring user
     * queries.
     */
    @FormUrlEncoded
    @POST
    Observable<RespBody.RelationShipResp> queryRelationShip(@Url String url,
                                                            @Query("target_id") Integer targetUId,
                                                            @Field("sig") String sig);

    /**
     * pn and count are ints sent on every call, e.g. pn=2 and count=20 produce &pn=2&count=20
     * after query, and the interceptor then appends the device fields after them.
     */
    @FormUrlEncoded
    @POST
    Observable<RespBody.SearchLessonResult> getSearchLessonList(@Url String url,
                                                                @Field("sig") String sig,
                                                                @Query("query") String query,
                                                                @Query("pn") int pn,
                                                                @Query("count") int count);

    @FormUrlEncoded
    @POST
    Observable<RespBody.SearchPlainResult> getSearchPlainList(@Url String url,
                                                              @Field("sig") String sig,
                                                              @Query("query") String query,
                                                              @Query("pn") int pn,
                                                              @Query("count") int count);


    /**
     * The recommend calls reuse SearchLessonResult and SearchPlainResult, so search and
     * recommendation pages are parsed the same way.
     */
    @FormUrlEncoded
    @POST
    Observable<RespBody.SearchLessonResult> getRecommendLessonList(@Url String url,
                                       @Field("sig") String sig,
                                       @Query("pn") int pn,
                                       @Query("count") int count);

    @FormUrlEncoded
    @POST
    Observable<RespBody.SearchPlainResult> getRecommendPlainList(@Url String url,
                                             @Field("sig") String sig,
                                             @Query("pn") int pn,
                                             @Query("count") int count);

    /**
     * No sig and no body, like getKeyInfoList and getTargetItemInfo.
     */
    @POST
    Observable<RespBody.HotSearchResp> getHotSearchInfo(@Url String url);

    @FormUrlEncoded
    @POST
    Observable<RespBody.TagInfoResp> getTagInfoList(@Url String url,
                                                    @Field("sig") String sig);

    @POST
    Observable<RespBody.KeyInfoResult> getKeyInfoList(@Url String url);

    /**
     * Each of the five String filters passed as null is left out of the query, so a caller can
     * filter on difficult alone by passing null for target, hot, channel and part; pn and count
     * are always sent.
     */
    @FormUrlEncoded
    @POST
    Observable<RespBody.SearchLessonResult> filterLessonList(@Url String url,
                                        @Field("sig") String sig,
                                        @Query("difficult") String difficult,
                                        @Query("target") String target,
                                        @Query("hot") String hot,
                                        @Query("channel") String channel,
                                        @Query("part") String part,
                                        @Query("pn") int pn,
                                        @Query("count") int count);

    @FormUrlEncoded
    @POST
    Observable<RespBody.SearchPlainResult> filterPlainList(@Url String url,
                                        @Field("sig") String sig,
                                        @Query("difficult") String difficult,
                                        @Query("target") String target,
                                        @Query("hot") String hot,
                                        @Query("channel") String channel,
                                        @Query("part") String part,
                                        @Query("pn") int pn,
                                        @Query("count") int count);

    /**
     * No sig is sent and the result is the Login type modifyUser also returns; wx_code and
     * wx_appid travel in the query, so they appear in the URLs NetClient logs.
     */
    @POST
    Observable<RespBody.Login> loginWeiXin(@Url String url,
                                           @Query("type") String type,
                                           @Query("wx_code") String wxCode,
                                           @Query("wx_appid") String wxAppId);

    @FormUrlEncoded
    @POST
    Observable<RespBody.Property> getProperty(@Url String url,
                                              @Field("sig") String sig);

    /**
     * uid is a String here, unlike the int or Integer uid elsewhere, so a null uid is dropped
     * rather than sent as a number.
     */
    @FormUrlEncoded
    @POST
    Observable<RespBody.LessonSheetListResp> getLessonSheetList(@Url String url,
                                                  @Field("sig") String sig,
                                                  @Query("uid") String uid);

    /**
     * The int argument goes out under the key fri_tid and is always sent.
     */
    @FormUrlEncoded
    @POST
    Observable<RespBody.UpdateMessageInfoResult> getFriendTopicInfo(@Url String url,
                                                   @Field("sig") String sig,
                                                   @Query("fri_tid") int targetUId);

    /**
     * Returns a Call rather than an Observable, so nothing is sent until the caller executes or
     * enqueues it. sig goes as a named multipart part and the file part carries its own name and
     * headers from MultipartBody.Part; the block values, md5, size, time and taskId go in the
     * query, and every primitive among them is always sent.
     */
    @Multipart
    @POST
    Call<RespBody.QueryResInfo> queryRes(@Url String url,
                                         @Query("format") String format,
                                         @Query("uid") int uid,
                                         @Query("block_size") long blockSize,
                                         @Query("block") int block,
                                         @Query("blocks") int blocks,
                                         @Query("md5") String md5,
                                         @Query("res_size") long fileLength,
                                         @Query("time") String timeStamp,
                                         @Query("taskId") String taskId,
                                         @Part("sig") RequestBody sig,
                                         @Part MultipartBody.Part file);

    /**
     * Same parts as uploadRes but returned as an Observable and without format or any block values
     * in the query.
     */
    @Multipart
    @POST
    Observable<RespBody.ResUpload> uploadPicRes(@Url String url,
                                         @Query("uid") int uid,
                                         @Query("md5") String md5,
                                         @Query("res_size") long fileLength,
                                         @Query("time") String timeStamp,
                                         @Query("taskId") String taskId,
                                         @Part("sig") RequestBody sig,
                                         @Part MultipartBody.Part file);

    /**
     * Takes exactly the arguments of queryRes and differs only in returning ResUpload; NetClient's
     * 10 second write timeout bounds each stalled write while the file part is sent.
     */
    @Multipart
    @POST
    Call<RespBody.ResUpload> uploadRes(@Url String url,
                                         @Query("format") String format,
                                         @Query("uid") int uid,
                                         @Query("block_size") long blockSize,
                                         @Query("block") int block,
                                         @Query("blocks") int blocks,
                                         @Query("md5") String md5,
                                         @Query("res_size") long fileLength,
                                         @Query("time") String timeStamp,
                                         @Query("taskId") String taskId,
                                         @Part("sig") RequestBody sig,
                                        @Part MultipartBody.Part file);

    /**
     * Bodiless POST with no sig; tag and uid are Strings, so either is omitted when null.
     */
    @POST
    Observable<RespBody.UrlConfig> getConfig(@Url String url,
                                             @Query("tag") String tag,
                                             @Query("uid") String uid);


    /**
     * fitlist_id is a primitive int and always sent; sig is the only form field.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResp> deleteLessonSheet(@Url String url,
                                        @Field("sig") String sig,
                                        @Query("fitlist_id") int fit_listId);

    /**
     * Same shape and response type as deleteLessonFromSheet, so the url alone decides whether the
     * lesson is added or removed.
     */
    @FormUrlEncoded
    @POST
    Observable<RespBody.LessonSheetResp> insertLessonToSheet(@Url String url,
                                                       @Field("sig") String sig,
                                                       @Query("mid") String lessonId,
                                                       @Query("fitlist_id") int fit_list_id);

    @FormUrlEncoded
    @POST
    Observable<RespBody.LessonSheetResp> deleteLessonFromSheet(@Url String url,
                                                       @Field("sig") String sig,
                                                       @Query("mid") String lessonId,
                                                       @Query("fitlist_id") int fit_list_id);

    /**
     * A null name is dropped from the query, while fitlist_id is always sent.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResp> updateLessonSheetName(@Url String url,
                                             @Field("sig") String sig,
                                             @Query("fitlist_id") int fit_list_id,
                                             @Query("name")String name);

    /**
     * Returns LessonSheetResp, the type insertLessonToSheet and deleteLessonFromSheet also return.
     */
    @FormUrlEncoded
    @POST
    Observable<RespBody.LessonSheetResp> createLessonSheet(@Url String url,
                                                     @Field("sig") String sig,
                                                     @Query("name") String name);


    /**
     * exercise_time is a primitive long, so it is always sent, e.g. 1800 goes out as
     * exercise_time=1800.
     */
    @FormUrlEncoded
    @POST
    Observable<RespBody.AddHistoryResp> addHistory(@Url String url,
                                                   @Field("sig") String sig,
                                                   @Query("mid") String lessonId,
                                                   @Query("exercise_time") long time);

    /**
     * Extends addHistory with planmid and the int idx, both placed in the query and parsed into
     * the same AddHistoryResp.
     */
    @FormUrlEncoded
    @POST
    Observable<RespBody.AddHistoryResp> addPlainHistory(@Url String url,
                                                   @Field("sig") String sig,
                                                   @Query("mid") String lessonId,
                                                   @Query("planmid") String planMId,
                                                   @Query("idx") int idx,
                                                   @Query("exercise_time") long time);

    @FormUrlEncoded
    @POST
    Observable<RespBody.FavoriteShortInfoResp> getShortFavoriteList(@Url String url,
                                                                    @Field("sig") String sig);

    /**
     * getHistory sends both page and count, while getDetailFavoriteList below sends only page;
     * both parse into LessonSheetDetailResp.
     */
    @FormUrlEncoded
    @POST
    Observable<RespBody.LessonSheetDetailResp> getHistory(@Url String url,
                                                     @Field("sig") String sig,
                                                     @Query("page") int page,
                                                     @Query("count") int count);

    @FormUrlEncoded
    @POST
    Observable<RespBody.LessonSheetDetailResp> getDetailFavoriteList(@Url String url,
                                                 @Field("sig") String sig,
                                                 @Query("page") int page);

    /**
     * fitlist_id, page and count are all primitive ints, so every one is sent on each call.
     */
    @FormUrlEncoded
    @POST
    Observable<RespBody.LessonSheetDetailResp> getLessonSheetDetail(@Url String url,
                                                           @Field("sig") String sig,
                                                           @Query("fitlist_id") int fit_list_id,
                                                           @Query("page") int page,
                                                           @Query("count") int count);

    /**
     * Same shape as deleteFavorite; a null mid is dropped from the query, leaving only sig and the
     * url.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResp> addFavorite(@Url String url,
                                         @Field("sig") String sig,
                                         @Query("mid") String mid);

    @FormUrlEncoded
    @POST
    Observable<BaseResp> deleteFavorite(@Url String url,
                                          @Field("sig") String sig,
                                          @Query("mid") String mid);

    @FormUrlEncoded
    @POST
    Observable<RespBody.HomeInfoResp> getHomeInfo(@Url String url,
                                                  @Field("sig") String sig);

    @FormUrlEncoded
    @POST
    Observable<RespBody.FollowUidInfoResp> queryFollowUidList(@Url String url,
                                                               @Field("sig") String sig);

    /**
     * targetUId is a boxed Integer, so null omits uid while page and count are always sent.
     */
    @FormUrlEncoded
    @POST
    Observable<RespBody.FansOrFollowInfoResp> queryFansOrFollowing(@Url String url,
                                                                   @Query("uid") Integer targetUId,
                                                                   @Query("page") int page,
                                                                   @Query("count") int count,
                                                                   @Field("sig") String sig);

    @FormUrlEncoded
    @POST
    Observable<RespBody.PlainMidInfoResp> getPlainMidList(@Url String url,
                                                 @Field("sig") String sig);

    /**
     * planMId is sent as mid, with sig in the body and the int page always present.
     */
    @FormUrlEncoded
    @POST
    Observable<RespBody.PlainDetailResp> getPlainDetailInfo(@Url String url,
                                                            @Query("mid") String planMId,
                                                            @Field("sig") String sig,
                                                            @Query("page") int page);

    /**
     * tag is a primitive long here, unlike the String tag getConfig sends, so it is always present
     * in the query.
     */
    @FormUrlEncoded
    @POST
    Observable<RespBody.LessonDetailResp> getLessonDetail(@Url String url,
                                                          @Field("sig") String sig,
                                                          @Query("mid") String mid,
                                                          @Query("tag") long tag);

    /**
     * id_max is a boxed Integer, so passing null sends no id_max at all, which differs from
     * sending 0.
     */
    @FormUrlEncoded
    @POST
    Observable<RespBody.LessonInfoResp> getFollowFitList(@Url String url,
                                                         @Field("sig") String sig,
                                                         @Query("id_max") Integer id_max);

    /**
     * Same shape as joinPlain, so the url decides which of the two actions is taken.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResp> stopPlain(@Url String url,
                                           @Query("mid") String mid,
                                           @Field("sig") String sig);

    /**
     * page and count are primitive ints and always sent alongside sig.
     */
    @FormUrlEncoded
    @POST
    Observable<RespBody.PlainInfoResp> myPlain(@Url String url,
                                      @Field("sig") String sig,
                                      @Query("page") int page,
                                      @Query("count") int count);
    @FormUrlEncoded
    @POST
    Observable<BaseResp> joinPlain(@Url String url,
                                       @Query("mid") String mid,
                                       @Field("sig") String sig);

    @GET
    @Streaming
    Observable<Response<ResponseBody>> downloadContent(@Url String url);


    /**
     * The sig part is passed through a parameter named content, and the file part carries its own
     * name and headers.
     */
    @Multipart
    @POST
    Observable<RespBody.ModifyFaceResp> modifyFace(@Url String url,
                                          @Part("sig") RequestBody content,
                                          @Part MultipartBody.Part file);
}

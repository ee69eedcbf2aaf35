/*
 * Names each server endpoint the app calls with a string key and pairs each key with a built-in
 * fallback URL. The string constants are lookup keys, not addresses. Callers pass one to
 * UrlManager.getUrlByKey, which first checks URLs from the remote config and falls back to
 * defaultUrls only when that lookup gives null or an empty string. For a remote entry to replace a
 * default, the remote group name and sub-key, joined by an underscore, must equal the constant's
 * text exactly, including case. defaultUrls is built once, when the class is initialized, and
 * UrlManager only reads it.
 */
package com.calrano.oxygen.net;

import com.calrano.oxygen.net.fastapi.model.BaseModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Extends BaseModel although it declares only static members; UrlManager reaches this class only
 * through the static defaultUrls map.
 */
public class UrlKey extends BaseModel {

    /**
     * This is not a URL key and has no entry in defaultUrls. The config request in UrlManager
     * sends the stored tag, or the literal "first" when none is stored, and does not read this
     * value.
     */
    public static final String Default_Tag = "1591258273";          //本地默认标签

    /**
     * Key values are not all in one case: some are lower case and some upper case. Lookups are
     * case-sensitive HashMap gets, so a remote entry must match this exact spelling. Group
     * "common" with sub-key "ad" yields "common_ad" and overrides this default, while "COMMON"
     * with "AD" would not.
     */
    public static final String COMMON_AD = "common_ad";                                 //启动广告

    /**
     * The three share keys default to sibling scripts in one share directory on the same host;
     * their URLs differ only in the final script name.
     */
    public static final String SHARE_FIT = "SHARE_FIT";                                 //分享课程
    public static final String SHARE_FITPLAN = "SHARE_FITPLAN";                         //分享计划
    public static final String SHARE_TRAIN = "SHARE_TRAIN";                             //分享动作

    /**
     * A remote override needs group "feedback" and sub-key "report", or any other split whose
     * halves joined by an underscore give "feedback_report".
     */
    public static final String FEEDBACK_REPORT = "feedback_report";                     //反馈信息

    /**
     * Upper-case keys like this one are matched remotely by joining group and sub-key with an
     * underscore, so group "FIT" plus sub-key "ADD_HISTORY" gives "FIT_ADD_HISTORY". Only the
     * joined text is compared, so group "FIT_ADD" with sub-key "HISTORY" lands on the same key,
     * and one value overwrites the other during the merge.
     */
    public static final String FIT_ADD_HISTORY = "FIT_ADD_HISTORY";                     //添加历史课程
    public static final String FIT_ADD_PLAN_HISTORY = "FIT_ADD_PLAN_HISTORY";           //添加历史计划
    public static final String FIT_GET_HISTORY = "FIT_GET_HISTORY";                     //获取历史课程
    /**
     * Its default shares the list script with FIT_MY_PLAN and differs only in the cmd value, so
     * each operation on that script needs its own key and its own map entry.
     */
    public static final String FIT_MY_PLANMID = "FIT_MY_PLANMID";                   //获取我的计划的当前正在操作的日mid
    /**
     * The default log address is on a separate host from the other entries, so a remote config
     * that overrides the other endpoints leaves logging unchanged unless it also sends this key.
     */
    public static final String COMMON_LOG = "common_log";                               //日志
    public static final String FIT_JOIN_PLAN = "FIT_JOIN_PLAN";                         //加入计划
    public static final String FIT_RECOMMENT_FIT = "FIT_RECOMMENT_FIT";                 //获取推荐课程
    public static final String FIT_GET_FAVORITE = "FIT_GET_FAVORITE";                   //获取收藏课程

    public static final String FIT_MOVE_FAVORITE = "FIT_MOVE_FAVORITE";                 //移动收藏课程
    public static final String FIT_DEL_FAVORITE = "FIT_DEL_FAVORITE";                   //删除收藏课程
    public static final String FIT_INSERT_FAVORITE = "FIT_INSERT_FAVORITE";             //插入收藏课程
    public static final String FIT_FAVORITE_DETAIL = "FIT_FAVORITE_DETAIL";             //详细收藏课程


    /**
     * The eight list keys all default to the same list script and differ only in cmd. A remote
     * config may override any subset of them, and the rest keep their own defaults.
     */
    public static final String FIT_GET_FITLIST = "FIT_GET_FITLIST";                     //获取列表
    public static final String FIT_ADD_FITLIST = "FIT_ADD_FITLIST";                     //新增列表
    public static final String FIT_INSERT_FITLIST = "FIT_INSERT_FITLIST";               //插入列表
    public static final String FIT_MOVE_FITLIST = "FIT_MOVE_FITLIST";                   //移动列表
    public static final String FIT_DEL_FIT = "FIT_DEL_FIT";                             //删除课程
    public static final String FIT_DEL_FITLIST = "FIT_DEL_FITLIST";                     //删除列表
    public static final String FIT_UPDATE_FITLIST = "FIT_UPDATE_FITLIST";               //修改列表
    public static final String FIT_DETAIL_FITLIST = "FIT_DETAIL_FITLIST";               //列表详情

    /**
     * The six search keys default to one search script with a different cmd value each, so
     * overriding one search key leaves the other five on their defaults.
     */
    public static final String SEARCH_FILTER_FITPLAN = "SEARCH_FILTER_FITPLAN";         //过滤搜索计划
    public static final String SEARCH_GET_FILTER = "SEARCH_GET_FILTER";                 //获取筛选列表
    public static final String SEARCH_SEARCH_FIT = "SEARCH_SEARCH_FIT";                 //搜索课程
    public static final String SEARCH_FILTER_FIT = "SEARCH_FILTER_FIT";                 //过滤搜索课程
    public static final String SEARCH_SEARCH_FITPLAN = "SEARCH_SEARCH_FITPLAN";         //搜索计划
    public static final String SEARCH_HOT_WORDS = "SEARCH_HOT_WORDS";                   //查询热搜关键字

    /**
     * The value "gif_list" means a remote override needs group "gif" and sub-key "list". The
     * default uses a resource script whose cmd value is "giflist", with no underscore.
     */
    public static final String RES_GIF_LIST = "gif_list";                               //获取gif列表

    /**
     * The three upload keys default to a host separate from both the main API host and the log
     * host; only POSTER_COMMENT_RES_CHECK carries a cmd query.
     */
    public static final String POSTOR_IMAGE_UPLOAD = "postor_image_upload";             //上传图片
    public static final String POSTER_COMMENT_RES_CHECK = "poster_comment_res_check_status";                    //检查评论资源状态
    public static final String POSTER_COMMENT_RES_UPLOAD = "poster_comment_res_upload";                         //上传评论资源

    /**
     * The seven comment keys default to two scripts: create, delete and like go to one, while
     * reply counts, comment lists and replies go to the other.
     */
    public static final String FITTOPIC_NEW_COMMENT = "fittopic_new_comment";           //评论课程
    public static final String FITTOPIC_FIT_REPLY_CNT = "fittopic_fit_reply_cnt";       //查询课程评论数
    public static final String FITTOPIC_FIT_TOPICS = "fittopic_fit_topics";             //查询课程评论列表
    public static final String FITTOPIC_POST_REPLY = "fittopic_post_reply";             //回复someone
    public static final String FITTOPIC_USER_REPLY = "fittopic_user_reply";             //查询用户收到回复
    public static final String FITTOPIC_LIKE = "fittopic_like";                         //课程点赞
    public static final String FITTOPIC_DEL = "fittopic_del";                           //删除某条评论

    public static final String FIT_MY_PLAN = "FIT_MY_PLAN";                             //获取我的计划列表
    public static final String FIT_STOP_PLAN = "FIT_STOP_PLAN";                         //结束计划

    /**
     * Register and modify share one script with cmd register or modify. The avatar key uses its
     * own path, and the other user keys sit under the user path. The relation keys differ only by
     * cmd.
     */
    public static final String USER_REGISTER = "USER_REGISTER";                         //注册
    public static final String USER_SET_USERDATA = "USER_SET_USERDATA";                 //设置用户数据
    public static final String USER_GET_USERDATA = "USER_GET_USERDATA";                 //获取用户数据
    public static final String USER_MODIFYFACE = "USER_MODIFYFACE";                     //修改用户头像
    public static final String USER_MODIFY = "USER_MODIFY";                             //修改用户信息
    public static final String USER_HOMEINFO = "USER_HOMEINFO";                         //查询用户主页信息
    public static final String USER_FANS = "USER_FANS";                                 //查询粉丝信息
    public static final String USER_FOLLOW = "USER_FOLLOW";                             //查询好友信息
    public static final String USER_FOLLOWNEW = "USER_FOLLOWNEW";                       //关注用户信息
    public static final String USER_FOLLOWDEL = "USER_FOLLOWDEL";                       //取关用户信息
    public static final String USER_FOCUSFRIEND = "USER_FOCUSFRIEND";                   //关注好友
    public static final String USER_RELATIONSHIP = "USER_RELATIONSHIP";                 //查询关系
    public static final String USER_USERINFO = "USER_USERINFO";                         //查询对用户信息
    public static final String USER_USERGOALS = "USER_USERGOALS";                       //获取用户目标
    public static final String FIT_MY_FRIEND_FITS = "FIT_MY_FRIEND_FITS";               //我的好友训练记录

    /**
     * Like COMMON_AD, this lower-case key is matched remotely by group "user" and sub-key
     * "update_token", or any split that joins to "user_update_token".
     */
    public static final String USER_UPDATE_TOKEN = "user_update_token";                 //刷新token

    /**
     * FIT_RECOMMENT_FIT and FIT_RECOMMENT_FITPLAN default to one recommendation script with cmd
     * fit and fitplan. FIT_FIT_DETAIL and FIT_PLAIN_DETAIL share a detail script with cmd get_fit
     * and get_plan.
     */
    public static final String FIT_FITTABS = "FIT_FITTABS";                             //查询课程标签
    public static final String FIT_RECOMMENT_FITPLAN = "FIT_RECOMMENT_FITPLAN";         //查询标签下的计划列表
    public static final String FIT_PLAIN_DETAIL = "FIT_PLAIN_DETAIL";                   //获取计划组详情

    public static final String FIT_FIT_DETAIL = "FIT_FIT_DETAIL";                       //获取课程组详情

    public static final String FIT_NOTIFY = "FIT_NOTIFY";                               //获取推送消息

    public static final String FIT_USER_FITLIST = "FIT_USER_FITLIST";                   //查询用户的课程列表
    public static final String FIT_USER_FITLANLIST = "FIT_USER_FITLANLIST";             //查询用户的计划列表

    /**
     * The four training-statistics keys share one script with cmd current, day, week and month.
     * The three body keys below share another script with cmd height, weight and bmi.
     */
    public static final String STATISTICS_DAILY_FIT = "STATISTICS_DAILY_FIT";               //获取用户每日数据统计
    public static final String STATISTICS_CURRENT_FIT = "STATISTICS_CURRENT_FIT";           //获取用户当前一次训练数据统计
    public static final String STATISTICS_WEEK_FIT = "STATISTICS_WEEK_FIT";                 //获取用户当前一周训练数据统计
    public static final String STATISTICS_MONTH_FIT = "STATISTICS_MONTH_FIT";               //获取用户当前一月训练数据统计

    public static final String STATISTICS_USER_WEIGHT = "STATISTICS_USER_WEIGHT";           //获取用户体重数据统计
    public static final String STATISTICS_USER_HEIGHT = "STATISTICS_USER_HEIGHT";           //获取用户身高数据统计
    public static final String STATISTICS_USER_BMI = "STATISTICS_USER_BMI";                 //获取用户BMI数据统计

    /**
     * Fallback table from key to full URL, used by getUrlByKey whenever the remote map has no
     * non-empty value for a key. An instance initializer inside an anonymous HashMap subclass
     * fills it once, when UrlKey is initialized. Each key constant above except Default_Tag gets
     * exactly one entry, so for those keys getUrlByKey returns a URL unless this map is changed
     * later. A key with no entry here and none remotely yields null.
     */
    public static final Map<String, String> defaultUrls = new HashMap<String, String>() {
        // Needed because the anonymous subclass inherits Serializable from HashMap; without a
        // fixed id, Java derives one from the class's shape.
        private static final long serialVersionUID = 1L;

        {
            // Put order does not affect lookups, and no key is put twice here; a repeated key
            // would keep the later value.
            put(COMMON_AD, "https://api.example/api/common/ad.php");

            // The token refresh default is on the main API host, like most entries; only the ad,
            // log and upload defaults use other hosts.
            put(USER_UPDATE_TOKEN, "https://fitapi.example/api/user/token.php");

            put(COMMON_LOG, "https://capi.logs.example/api/log/log.php");                            //日志服务器

            //分享
            put(SHARE_FIT, "https://fitapi.example/api/web/share/course.php");                  //分享课程
            put(SHARE_FITPLAN, "https://fitapi.example/api/web/share/plan.php");                //分享计划
            put(SHARE_TRAIN, "https://fitapi.example/api/web/share/train.php");                 //分享动作

            //搜索
            put(SEARCH_FILTER_FITPLAN, "https://fitapi.example/api/fit/search.php?cmd=filter_fitplan"); //过滤搜索计划
            put(SEARCH_GET_FILTER, "https://fitapi.example/api/fit/search.php?cmd=get_filter");        //获取筛选列表
            put(SEARCH_SEARCH_FIT, "https://fitapi.example/api/fit/search.php?cmd=search_fit");        //搜索课程
            put(SEARCH_FILTER_FIT, "https://fitapi.example/api/fit/search.php?cmd=filter_fit");        //过滤搜索课程
            put(SEARCH_SEARCH_FITPLAN, "https://fitapi.example/api/fit/search.php?cmd=search_fitplan");//搜索计划
            put(SEARCH_HOT_WORDS, "https://fitapi.example/api/fit/search.php?cmd=hot_words");          //查询热搜关键字

            //用户信息

            put(USER_REGISTER, "https://fitapi.example/api/public/register.php?cmd=register");       //注册
            // The set and get user-data keys differ only in cmd set versus get on the same script.
            put(USER_SET_USERDATA, "https://fitapi.example/api/user/userdata.php?cmd=set");          //设置用户数据
            put(USER_GET_USERDATA, "https://fitapi.example/api/user/userdata.php?cmd=get");          //获取用户数据
            // Unlike the other user entries, the avatar default uses a type query instead of cmd
            // and sits outside the api path.
            put(USER_MODIFYFACE, "https://fitapi.example/userface/imgmodify.php?type=face");           //修改用户头像
            put(USER_MODIFY, "https://fitapi.example/api/public/register.php?cmd=modify");           //修改用户信息
            put(USER_HOMEINFO, "https://fitapi.example/api/user/homeinfo.php");                      //用户主页信息
            put(USER_FANS, "https://fitapi.example/api/user/relation.php?cmd=fans");
            put(USER_FOLLOW, "https://fitapi.example/api/user/relation.php?cmd=follow");
            put(USER_FOLLOWNEW, "https://fitapi.example/api/user/relation.php?cmd=follownew");
            put(USER_FOLLOWDEL, "https://fitapi.example/api/user/relation.php?cmd=followdel");
            put(USER_FOCUSFRIEND, "https://fitapi.example/api/user/relation.php?cmd=followshort");//好友关注
            put(USER_RELATIONSHIP, "https://fitapi.example/api/user/relation.php?cmd=followshow");       //查询关系
            put(USER_USERINFO, "https://fitapi.example/api/user/userinfo.php?cmd=simpleinfo");           //查询对用户信息
            put(USER_USERGOALS, "https://fitapi.example/api/user/usergoals.php");                        //获取用户目标

            //计划
            put(FIT_PLAIN_DETAIL, "https://fitapi.example/api/fit/detail.php?cmd=get_plan");
            // Plan keys use several scripts: the plan detail key above uses the detail script,
            // stop, join, my_plan and my_planmid use the list script, and the history keys use the
            // history script.
            put(FIT_STOP_PLAN, "https://fitapi.example/api/fit/fitlist.php?cmd=stop_plan");    //结束计划
            put(FIT_JOIN_PLAN, "https://fitapi.example/api/fit/fitlist.php?cmd=join_plan");            //加入计划
            put(FIT_MY_PLAN, "https://fitapi.example/api/fit/fitlist.php?cmd=my_plan");    //获取我的计划
            put(FIT_MY_PLANMID, "https://fitapi.example/api/fit/fitlist.php?cmd=my_planmid");    //获取我的计划的当前正在操作的日mid
            put(FIT_ADD_HISTORY, "https://fitapi.example/api/fit/history.php?cmd=add");                 //添加历史课程
            put(FIT_ADD_PLAN_HISTORY, "https://fitapi.example/api/fit/history.php?cmd=add_plan");                 //添加计划历史课程
            put(FIT_GET_HISTORY, "https://fitapi.example/api/fit/history.php?cmd=get");                 //获取历史课程
            put(FIT_GET_FITLIST, "https://fitapi.example/api/fit/fitlist.php?cmd=get_fitlist");         //获取列表
            put(FIT_ADD_FITLIST, "https://fitapi.example/api/fit/fitlist.php?cmd=add_fitlist");         //新增列表
            put(FIT_INSERT_FITLIST, "https://fitapi.example/api/fit/fitlist.php?cmd=insert_fitlist");   //插入列表
            put(FIT_MOVE_FITLIST, "https://fitapi.example/api/fit/fitlist.php?cmd=move_fitlist");       //移动列表
            put(FIT_DEL_FIT, "https://fitapi.example/api/fit/fitlist.php?cmd=del_fit");                 //删除课程
            put(FIT_DEL_FITLIST, "https://fitapi.example/api/fit/fitlist.php?cmd=del_fitlist");         //删除列表
            put(FIT_UPDATE_FITLIST, "https://fitapi.example/api/fit/fitlist.php?cmd=update_fitlist");   //修改列表
            put(FIT_DETAIL_FITLIST, "https://fitapi.example/api/fit/fitlist.php?cmd=detail_fitlist");   //列表详情

            // Favorite operations also go through the list script, which therefore serves list,
            // favorite, plan and user-list commands through cmd alone.
            put(FIT_GET_FAVORITE, "https://fitapi.example/api/fit/fitlist.php?cmd=get_favorite");                   //获取收藏课程
            put(FIT_FAVORITE_DETAIL, "https://fitapi.example/api/fit/fitlist.php?cmd=favorite_detail");                   //详细收藏课程
            put(FIT_INSERT_FAVORITE, "https://fitapi.example/api/fit/fitlist.php?cmd=insert_favorite");             //收藏科目
            put(FIT_MOVE_FAVORITE, "https://fitapi.example/api/fit/fitlist.php?cmd=move_favorite");                 //移动收藏科目
            put(FIT_DEL_FAVORITE, "https://fitapi.example/api/fit/fitlist.php?cmd=del_favorite");                   //删除科目

            put(FIT_USER_FITLIST, "https://fitapi.example/api/fit/fitlist.php?cmd=user_fit");                   //查询用户课程列表
            put(FIT_USER_FITLANLIST, "https://fitapi.example/api/fit/fitlist.php?cmd=user_fitplan");            //查询用户计划列表
            put(FIT_MY_FRIEND_FITS, "https://fitapi.example/api/fit/fitlist.php?cmd=my_friend_fits");           //好友训练记录

            put(FIT_FITTABS, "https://fitapi.example/api/fit/fittabs.php");                             //查询课程标签
            put(FIT_RECOMMENT_FIT, "https://fitapi.example/api/fit/recomment.php?cmd=fit");             //获取推荐课程
            put(FIT_RECOMMENT_FITPLAN, "https://fitapi.example/api/fit/recomment.php?cmd=fitplan");     //查询标签下的计划列表
            put(FIT_FIT_DETAIL, "https://fitapi.example/api/fit/detail.php?cmd=get_fit");               //课程详情

            put(FIT_NOTIFY, "https://fitapi.example/api/common/notify.php");                    //获取推送消息

            put(FEEDBACK_REPORT, "https://fitapi.example/api/feedback/report.php");               //反馈消息

            //资源
            put(RES_GIF_LIST, "https://fitapi.example/api/res/res.php?cmd=giflist");            //gif 列表

            //上传
            put(POSTOR_IMAGE_UPLOAD, "https://fitres.example/upload/image_upload.php"); //上传图片
            put(POSTER_COMMENT_RES_CHECK, "https://fitres.example/upload/check_comment_res_status.php?cmd=comment");
            put(POSTER_COMMENT_RES_UPLOAD, "https://fitres.example/upload/comment_res_upload.php");

            //评论
            put(FITTOPIC_NEW_COMMENT, "https://fitapi.example/api/topic/topic.php?cmd=new");          //评论课程
            put(FITTOPIC_DEL, "https://fitapi.example/api/topic/topic.php?cmd=del");                  //删除某条评论
            put(FITTOPIC_LIKE, "https://fitapi.example/api/topic/topic.php?cmd=like");                //课程点赞

            put(FITTOPIC_FIT_REPLY_CNT, "https://fitapi.example/api/topic/topicinfo.php?cmd=song_reply_cnt");   //获取课程主评论数
            put(FITTOPIC_FIT_TOPICS, "https://fitapi.example/api/topic/topicinfo.php?cmd=song_topic");           //课程主评论列表
            put(FITTOPIC_POST_REPLY, "https://fitapi.example/api/topic/topicinfo.php?cmd=post_reply");           //回复someone
            put(FITTOPIC_USER_REPLY, "https://fitapi.example/api/topic/topicinfo.php?cmd=user_reply");           //查询用户收到回复


            //统计
            put(STATISTICS_CURRENT_FIT, "https://fitapi.example/api/statistics/fit.php?cmd=current");   //获取用户当前一次训练数据统计
            put(STATISTICS_DAILY_FIT, "https://fitapi.example/api/statistics/fit.php?cmd=day");         //获取用户每日数据统计
            put(STATISTICS_WEEK_FIT, "https://fitapi.example/api/statistics/fit.php?cmd=week");         //获取用户当前一周训练数据统计
            put(STATISTICS_MONTH_FIT, "https://fitapi.example/api/statistics/fit.php?cmd=month");       //获取用户当前一月训练数据统计

            put(STATISTICS_USER_HEIGHT, "https://fitapi.example/api/statistics/body.php?cmd=height");    //获取用户身高数据统计
            put(STATISTICS_USER_WEIGHT, "https://fitapi.example/api/statistics/body.php?cmd=weight");    //获取用户体重数据统计
            put(STATISTICS_USER_BMI, "https://fitapi.example/api/statistics/body.php?cmd=bmi");          //获取用户BMI数据统计
        }
    };
}

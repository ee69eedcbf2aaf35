/*
 * Groups the reply types of the classic API as static nested classes of a holder that has no
 * members of its own. Each reply extends BaseResp, so the error flag, code and errmsg sit beside
 * the reply's own fields, and isSuccess can be checked on any of them before the payload is read.
 * Gson fills the private fields from same-named keys. A key missing from the JSON leaves its field
 * at 0, false or null, so getters can return null lists and beans. Nested ResultBean classes
 * follow the server's nesting, which is why several replies reach their list through two or three
 * getters.
 */
package com.calrano.oxygen.net.resp;

import com.calrano.oxygen.bean.KSongComment;
import com.calrano.oxygen.bean.KeyInfo;
import com.calrano.oxygen.bean.LessonInfo;
import com.calrano.oxygen.bean.LessonSheetSummaryInfo;
import com.calrano.oxygen.bean.PlainSummaryInfo;
import com.calrano.oxygen.bean.TagInfo;
import com.calrano.oxygen.bean.UserExtensionInfo;
import com.calrano.oxygen.bean.UserInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * The replies of the classic API. Field names are the JSON keys; each reply's payload is in result.
 */
public class RespBody {

    /**
     * The url config: content maps a group to its keys and urls. It has no result.
     */
    public static class UrlConfig extends BaseResp {
        private String tag;
        /**
         * Null when the reply has no content key, so it must be checked before iterating either
         * level.
         */
        private HashMap<String, HashMap<String, String>> content;

        public String getTag() {
            return tag;
        }

        public HashMap<String, HashMap<String, String>> getContent() {
            return content;
        }
    }

    public static class Property extends BaseResp {
        /**
         * Null when the reply omits result, so getResult must be tested before getAd or getAdCode.
         */
        private Result result;

        public Result getResult() {
            return result;
        }

        /**
         * Either ad or adcode may be absent. getAd then returns null, while getAdCode already
         * guards its map.
         */
        public static class Result implements Serializable {
            private Ad ad;
            /**
             * Its keys are the platform names that Ad lists per slot, so a slot's chosen platform
             * picks the AdCode that holds its ids.
             */
            private HashMap<String, AdCode> adcode;

            public Ad getAd() {
                return ad;
            }

            /**
             * platform is "bd", "gdt" or "csj"; null when the config has none for it.
             */
            public AdCode getAdCode(String platform) {
                // Two null cases end up the same here: the whole adcode map is absent, or the map
                // lacks this key.
                return adcode == null ? null : adcode.get(platform);
            }
        }
    }

    /**
     * The login / profile reply. new is 1 for an account created by this login.
     */
    public static class Login extends BaseResp {
        /**
         * The profile sits in result, while sig comes at the top level beside it.
         */
        private UserInfo result;
        private String sig;
        /**
         * new is a Java keyword, so the annotation maps the JSON key new onto isNew. Without it
         * Gson would look for a key named isNew and leave the field at 0.
         */
        @SerializedName("new")
        private int isNew;

        public UserInfo getResult() {
            return result;
        }

        public String getSig() {
            return sig;
        }

        public int getNew() {
            return isNew;
        }
    }

    /**
     * Unlike the other replies, the updated user arrives under the key user, not result.
     */
    public static class ModifyFaceResp extends BaseResp {
        private UserInfo user;

        public UserInfo getUser() {
            return user;
        }
    }

    public static class UserInfoResp extends BaseResp {
        private ExtentUserInfo result;

        public ExtentUserInfo getResult() {
            return result;
        }

        /**
         * uid is a boxed Integer, so a missing uid reads as null rather than 0. The three counts
         * are plain ints and default to 0.
         */
        public static class ExtentUserInfo implements Serializable {
            private Integer uid;
            private String nickname;
            private String face;
            private String signature;
            private String default_signature;
            private int follow_count;
            private int fit_count;
            private int fitplan_count;

            public Integer getUid() {
                return uid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getFace() {
                return face;
            }

            public String getSignature() {
                return signature;
            }

            public String getDefault_signature() {
                return default_signature;
            }

            public int getFollow_count() {
                return follow_count;
            }

            public int getFit_count() {
                return fit_count;
            }

            public int getFitplan_count() {
                return fitplan_count;
            }
        }
    }

    /**
     * result is a UserExtensionInfo, a different type from the ExtentUserInfo that UserInfoResp
     * carries.
     */
    public static class UserExtensionInfoResp extends BaseResp {
        private UserExtensionInfo result;

        public UserExtensionInfo getResult() {
            return result;
        }
    }

    public static class TargetItemResp extends BaseResp {
        private TargetItem result;

        public TargetItem getResult() {
            return result;
        }

        /**
         * One list for each of the keys male and female; either is null when its key is absent.
         */
        public static class TargetItem implements Serializable {
            private List<String> male;
            private List<String> female;

            public List<String> getMale() {
                return male;
            }

            public List<String> getFemale() {
                return female;
            }
        }
    }

    /**
     * Everything arrives in a single result bean, so one null check on getResult covers the whole
     * reply.
     */
    public static class HomeInfoResp extends BaseResp {
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        /**
         * Each section is independent: any list or bean missing from the reply reads as null, not
         * as empty.
         */
        public static class ResultBean implements Serializable {
            private TodayBean today;
            private ThisWeekBean this_week;
            private List<LessonInfo> history;
            /**
             * plans and moreplans share the PlainSummaryInfo type but are kept in separate lists,
             * just as the server sends them.
             */
            private List<PlainSummaryInfo> plans;
            /**
             * favorite_list is a single summary, while fitlist is a list of summaries of the same
             * type.
             */
            private LessonSheetSummaryInfo favorite_list;
            private List<LessonSheetSummaryInfo> fitlist;
            private List<PlainSummaryInfo> moreplans;

            public TodayBean getToday() {
                return today;
            }

            public ThisWeekBean getThis_week() {
                return this_week;
            }

            public List<LessonInfo> getHistory() {
                return history;
            }

            public List<PlainSummaryInfo> getPlans() {
                return plans;
            }

            public LessonSheetSummaryInfo getFavorite_list() {
                return favorite_list;
            }

            public List<LessonSheetSummaryInfo> getFitlist() {
                return fitlist;
            }

            public List<PlainSummaryInfo> getMoreplans() {
                return moreplans;
            }

            /**
             * An absent today key makes getToday return null rather than a bean with a calorie of
             * 0.
             */
            public static class TodayBean implements Serializable {
                private int calorie;

                public int getCalorie() {
                    return calorie;
                }
            }

            /**
             * duration is in minutes; days is the number of days trained this week.
             */
            public static class ThisWeekBean implements Serializable {
                private int calorie;
                private int duration;
                private int days;

                public int getCalorie() {
                    return calorie;
                }

                public int getDuration() {
                    return duration;
                }

                public int getDays() {
                    return days;
                }
            }
        }
    }

    /**
     * The lessons sit three levels down, at result.fit.fits, and each level can be null, so every
     * step must be tested.
     */
    public static class SearchLessonResult extends BaseResp implements Serializable {
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public static class ResultBean implements Serializable {
            private FitBean fit;

            public FitBean getFit() {
                return fit;
            }

            public static class FitBean implements Serializable {
                private List<LessonInfo> fits;

                public List<LessonInfo> getFits() {
                    return fits;
                }
            }
        }
    }

    /**
     * Same shape as SearchLessonResult but holding plan summaries, with setters at every level so
     * a result can also be built or replaced in code.
     */
    public static class SearchPlainResult extends BaseResp implements Serializable {
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        public static class ResultBean implements Serializable {
            private FitBean fit;

            public FitBean getFit() {
                return fit;
            }

            public void setFit(FitBean fit) {
                this.fit = fit;
            }

            public static class FitBean implements Serializable {
                private List<PlainSummaryInfo> fits;

                public List<PlainSummaryInfo> getFits() {
                    return fits;
                }

                public void setFits(List<PlainSummaryInfo> fits) {
                    this.fits = fits;
                }
            }
        }
    }

    /**
     * Lessons paged by id: the next page asks for ids up to id_min - 1.
     */
    public static class LessonInfoResp extends BaseResp {
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        /**
         * Carries no page number: the id bounds are the only cursor this reply gives.
         */
        public static class ResultBean implements Serializable {
            private List<LessonInfo> data;
            /**
             * Both bounds default to 0 when their keys are absent, so a page without them gives no
             * usable cursor.
             */
            private int id_max;
            private int id_min;

            public List<LessonInfo> getData() {
                return data;
            }

            public int getId_max() {
                return id_max;
            }

            public int getId_min() {
                return id_min;
            }
        }
    }

    public static class PlainInfoResp extends BaseResp {
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        /**
         * Unlike LessonInfoResp, this reply pages by number. page is the page returned and
         * page_next is the one to request next.
         */
        public static class ResultBean implements Serializable {
            private List<PlainSummaryInfo> data;
            private int page;
            private int page_next;

            public List<PlainSummaryInfo> getData() {
                return data;
            }

            public int getPage() {
                return page;
            }

            public int getPage_next() {
                return page_next;
            }
        }
    }

    /**
     * A collection, the favourites or the history, one page at a time. page == page_next on the last page.
     */
    public static class LessonSheetDetailResp extends BaseResp {
        /**
         * Public as well as behind getResult, so it can also be read or set directly.
         */
        public ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public static class ResultBean implements Serializable {
            private List<LessonInfo> data;
            private int page;
            private int page_next;
            private int total;
            /**
             * name and pic have setters, so these header values can be replaced after parsing
             * while the paging fields stay as received.
             */
            private String name;
            private String pic;

            public List<LessonInfo> getData() {
                return data;
            }

            public int getPage() {
                return page;
            }

            public int getPage_next() {
                return page_next;
            }

            public int getTotal() {
                return total;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }
        }
    }

    /**
     * Full user objects paged by number, unlike FollowUidInfoResp, which carries only ids.
     */
    public static class FansOrFollowInfoResp extends BaseResp {
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public static class ResultBean implements Serializable {
            private List<UserInfo> users;
            private int page;
            private int page_next;

            public List<UserInfo> getUsers() {
                return users;
            }

            public int getPage() {
                return page;
            }

            public int getPage_next() {
                return page_next;
            }
        }
    }

    public static class FollowUidInfoResp extends BaseResp {
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public static class ResultBean implements Serializable {
            /**
             * Bare uids as boxed Integers; an element sent as null stays null in the list.
             */
            private List<Integer> users;

            public List<Integer> getUsers() {
                return users;
            }
        }
    }

    public static class FavoriteShortInfoResp extends BaseResp {
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        /**
         * fits holds the favourite lesson mids joined by commas.
         */
        public static class ResultBean implements Serializable {
            /**
             * Public and read directly. It is one string rather than a list, so turning it into
             * mids is left to the reader of the field.
             */
            public String fits;
        }
    }

    /**
     * Here result is the list itself, with no wrapper bean and no paging fields.
     */
    public static class LessonSheetListResp extends BaseResp {
        private List<LessonSheetSummaryInfo> result;

        public List<LessonSheetSummaryInfo> getResult() {
            return result;
        }
    }

    /**
     * The same summary type as in LessonSheetListResp, but as a single object.
     */
    public static class LessonSheetResp extends BaseResp {
        private LessonSheetSummaryInfo result;

        public LessonSheetSummaryInfo getResult() {
            return result;
        }
    }

    /**
     * result is a bare list of strings with no wrapper bean.
     */
    public static class PlainMidInfoResp extends BaseResp {
        private List<String> result;

        public List<String> getResult() {
            return result;
        }
    }

    public static class PlainDetailResp extends BaseResp {
        private PlainDetailInfo result;

        public PlainDetailInfo getResult() {
            return result;
        }

        /**
         * Header fields and the detail list arrive in one object, along with page and page_next.
         */
        public static class PlainDetailInfo implements Serializable {
            private String mid;
            private String name;
            private String cover;
            private String intro;
            private String difficult_channel;
            private String nickname;
            private String face;
            private int days;
            /**
             * uid is boxed, so an absent uid reads as null, while days is a plain int and reads 0.
             */
            private Integer uid;
            private int page;
            private int page_next;
            /**
             * Each item's plainMid is null after parsing, because no key in the reply fills it.
             */
            private List<PlainDetailItemInfo> detail;

            public String getMid() {
                return mid;
            }

            public String getName() {
                return name;
            }

            public String getCover() {
                return cover;
            }

            public String getIntro() {
                return intro;
            }

            public String getDifficult_channel() {
                return difficult_channel;
            }

            public String getNickname() {
                return nickname;
            }

            public String getFace() {
                return face;
            }

            public int getDays() {
                return days;
            }

            public Integer getUid() {
                return uid;
            }

            public int getPage() {
                return page;
            }

            public int getPage_next() {
                return page_next;
            }

            public List<PlainDetailItemInfo> getDetail() {
                return detail;
            }
        }

        /**
         * One lesson of a plan on a given week and day. plainMid is set by the client, not sent by the server.
         */
        public static class PlainDetailItemInfo implements Serializable {
            /**
             * week, day and idx are plain ints, so a missing one reads as 0 rather than as
             * unknown.
             */
            private int week;
            private int day;
            private int idx;
            private String recenttag;
            /**
             * The lesson itself, nested as a full LessonInfo object.
             */
            private LessonInfo fit;
            private String plainMid;

            public int getWeek() {
                return week;
            }

            public int getDay() {
                return day;
            }

            public int getIdx() {
                return idx;
            }

            public String getRecenttag() {
                return recenttag;
            }

            public LessonInfo getFit() {
                return fit;
            }

            public String getPlainMid() {
                return plainMid;
            }

            /**
             * The only way plainMid gets a value; until this is called it stays null.
             */
            public void setPlainMid(String plainMid) {
                this.plainMid = plainMid;
            }
        }
    }

    /**
     * result is the LessonInfo itself, with no wrapper bean.
     */
    public static class LessonDetailResp extends BaseResp {
        private LessonInfo result;

        public LessonInfo getResult() {
            return result;
        }
    }

    public static class AddHistoryResp extends BaseResp {
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        /**
         * id is the log id of the training record; "" means it cannot be shared.
         */
        public static class ResultBean implements Serializable {
            /**
             * A String, so an absent key reads as null, a case separate from the empty value.
             */
            private String id;

            public String getId() {
                return id;
            }
        }
    }

    /**
     * A bare list of TagInfo tabs, each carrying its own filters.
     */
    public static class TagInfoResp extends BaseResp {
        private List<TagInfo> result;

        public List<TagInfo> getResult() {
            return result;
        }
    }

    /**
     * A bare list of KeyInfo filters, kept in the order the server sends them.
     */
    public static class KeyInfoResult extends BaseResp {
        private List<KeyInfo> result;

        public List<KeyInfo> getResult() {
            return result;
        }
    }

    /**
     * A bare list of strings with no paging fields.
     */
    public static class HotSearchResp extends BaseResp {
        private List<String> result;

        public List<String> getResult() {
            return result;
        }
    }

    public static class QueryResGifInfo extends BaseResp {
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        /**
         * The list of ResGifInfo sits one level down, under data.
         */
        public static class ResultBean implements Serializable {
            private List<ResGifInfo> data;

            public List<ResGifInfo> getData() {
                return data;
            }
        }

        /**
         * A sibling of ResultBean rather than a class nested in it. Its fields are public and read
         * directly.
         */
        public static class ResGifInfo implements Serializable {
            public String path;
            /**
             * An int, so a missing rid reads as 0.
             */
            public int rid;
        }
    }

    public static class LessonCommentCount extends BaseResp {
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public static class ResultBean implements Serializable {
            /**
             * Defaults to 0 when the key is absent, which cannot be told apart from a real count
             * of zero.
             */
            private int reply_count;

            public int getReply_count() {
                return reply_count;
            }
        }
    }

    public static class QuerySongComment extends BaseResp {
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        /**
         * top holds the pinned comments, posts the page of comments, newest first.
         */
        public static class ResultBean implements Serializable {
            /**
             * Either list may be null when its key is absent, so each must be tested on its own.
             */
            private List<KSongComment> top;
            private List<KSongComment> posts;

            public List<KSongComment> getTop() {
                return top;
            }

            public List<KSongComment> getPosts() {
                return posts;
            }
        }
    }

    public static class QueryPostReply extends BaseResp {
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public static class ResultBean implements Serializable {
            /**
             * post is a single KSongComment and posts is a list of them. total is an int that
             * reads 0 when absent.
             */
            private KSongComment post;
            private List<KSongComment> posts;
            private int total;

            public KSongComment getPost() {
                return post;
            }

            public List<KSongComment> getPosts() {
                return posts;
            }

            public int getTotal() {
                return total;
            }
        }
    }

    public static class QuerySongUserReply extends BaseResp {
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public static class ResultBean implements Serializable {
            /**
             * Only a posts list, without the separate top list that QuerySongComment has.
             */
            private List<KSongComment> posts;

            public List<KSongComment> getPosts() {
                return posts;
            }
        }
    }

    public static class SendNewComment extends BaseResp {
        /**
         * The reply's result is a single KSongComment.
         */
        private KSongComment result;

        public KSongComment getResult() {
            return result;
        }
    }

    public static class UpdateMessageInfoResult extends BaseResp {
        private UpdateMessageInfo result;

        public UpdateMessageInfo getResult() {
            return result;
        }

        /**
         * Counts of new friend lessons and new replies; interval is the poll period in seconds.
         */
        public static class UpdateMessageInfo implements Serializable {
            /**
             * The two counts have setters, so they can be changed locally after parsing; interval
             * has none and stays as received.
             */
            private int friend_topic;
            private int song_reply;
            private int interval;

            /**
             * All three values start at 0 until parsing or a setter changes them.
             */
            public UpdateMessageInfo() {
            }

            public int getFriend_topic() {
                return friend_topic;
            }

            public void setFriend_topic(int friend_topic) {
                this.friend_topic = friend_topic;
            }

            public int getSong_reply() {
                return song_reply;
            }

            public void setSong_reply(int song_reply) {
                this.song_reply = song_reply;
            }

            /**
             * Reads 0 when the key is absent.
             */
            public int getInterval() {
                return interval;
            }
        }
    }

    public static class QueryResInfo extends BaseResp {
        private Result result;

        public Result getResult() {
            return result;
        }

        /**
         * status: 1 done, 2 rejected, 3 processing, 5 failed, else blocks are missing. bank has one
         * character per block, '0' for a block the server lacks.
         */
        public static class Result implements Serializable {
            private int status;
            private int rid;
            /**
             * For example, a bank of "1011" describes four blocks, of which only the third is
             * lacking on the server.
             */
            private String bank;
            private int block_size;

            public int getStatus() {
                return status;
            }

            public int getRid() {
                return rid;
            }

            public String getBank() {
                return bank;
            }

            public int getBlock_size() {
                return block_size;
            }
        }
    }

    public static class ResUpload extends BaseResp {
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        /**
         * rid is above 0 once the whole file has arrived; estimated_time is in seconds.
         */
        public static class ResultBean implements Serializable {
            private int rid;
            /**
             * A String, so it reads as null when the key is absent.
             */
            private String bank;
            private int estimated_time;

            public int getRid() {
                return rid;
            }

            public String getBank() {
                return bank;
            }

            public int getEstimated_time() {
                return estimated_time;
            }
        }
    }

    /**
     * Adds nothing to BaseResp, so only the error flag, code and errmsg are read from this reply.
     */
    public static class RelationShipResp extends BaseResp {
    }
}

/*
 * Keeps app data that does not come from the server. It holds a recent-search list, mirrored into
 * preferences under "CACHE_SEARCH_LOCAL" as one comma-joined string. It also holds an in-memory
 * key/value map that other managers use as flags, for example setting REFRESH_FAVORITE_INFO to
 * true after a change. init must run first, because every preference read and write goes through
 * the Context stored there.
 */
package com.calrano.oxygen.manager;

import android.content.Context;
import android.text.TextUtils;

import com.calrano.oxygen.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *具体业务数据，不依赖于服务器的都生成到这个地方，比如搜索历史
 */

public class CommonDataManager {

    private static volatile CommonDataManager sInstance;
    private List<String> localSearchList = new ArrayList<>();

    private Context context;

    private Map<String,Object> map = new HashMap<>();

    public static final String REFRESH_PLAIN_INFO = "refresh_plain_info";
    public static final String REFRESH_FAVORITE_INFO = "refresh_favorite_info";
    public static final String REFRESH_LESSON_INFO = "refresh_lesson_info";
    public static final String REFRESH_USER_INFO = "refresh_user_info";
    public static final String REFRESH_RECOMMEND_INFO = "refresh_recommend_info";
    public static final String JOIN_PLAIN_STATE = "join_plain_state";

    private CommonDataManager(){

    }

    public static  CommonDataManager getInstance(){
        if(sInstance == null){
            synchronized (CommonDataManager.class){
                if(sInstance == null){
                    sInstance = new CommonDataManager();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context){
        this.context = context;
        initLocalSearchList();
    }


    /**
     * Rebuilds the list from the stored string. "a,b," splits into [a, b] because String.split
     * drops trailing empty strings, so the trailing comma adds no blank entry. An empty or missing
     * value leaves the list as it is.
     */
    private void initLocalSearchList() {
        String localList = (String) SPUtils.get(context,"CACHE_SEARCH_LOCAL","");
        if(TextUtils.isEmpty(localList)){
            return;
        }
        String[] arr = localList.split(",");
        if(arr == null || arr.length == 0){
            return;
        }
        localSearchList.clear();
        for(String str : arr){
            localSearchList.add(str);
        }
    }

    /**
     * Writes each entry followed by a comma, so [a, b] is stored as "a,b,". An empty list writes
     * nothing; clearLocalList stores the empty string itself.
     */
    private void saveLocalSearchList(){
        if(localSearchList.size() == 0){
            return;
        }
        StringBuilder localList = new StringBuilder();
        for(String str : localSearchList){
            localList.append(str + ",");
        }
        SPUtils.put(context,"CACHE_SEARCH_LOCAL",localList.toString());
    }

    public List<String> getLocalSearchList(){
        return localSearchList;
    }

    public void clearLocalList(){
        localSearchList.clear();
        SPUtils.put(context,"CACHE_SEARCH_LOCAL","");
    }

    /**
     * An existing key is moved to the front rather than duplicated, and at most 20 entries are
     * kept. With 20 entries and a new key, the list briefly holds 21 and the oldest, last entry is
     * dropped. Every call persists the result.
     */
    public void addOrReplaceLocalSearch(String key){
        if(localSearchList.contains(key)){
            localSearchList.remove(key);
        }
        localSearchList.add(0,key);
        localSearchList = localSearchList.size()>20 ? localSearchList.subList(0,20) : localSearchList;
        saveLocalSearchList();
    }

    public void setValue(String key,Object value){
        map.put(key,value);
    }

    /**
     * clazz is never consulted and the cast is unchecked, so a value of another type fails with
     * ClassCastException where the caller uses the result. A missing key returns null.
     */
    public <T>T getValue(String key,Class<T> clazz){
        Object obj = map.get(key);
        return (T)obj;
    }

    public void removeKey(String key){
        map.remove(key);
    }

    public boolean containKey(String key){
        return map.containsKey(key);
    }
}

package com.calrano.oxygen.other;

import com.calrano.oxygen.App;
import com.calrano.oxygen.bean.ResMetaInfo;
import com.calrano.oxygen.utils.ParseUtils;
import com.calrano.oxygen.utils.SPUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The liked stickers and the recently sent attachments, newest first. Both lists are kept as JSON
 * in preferences, so they survive a restart. Entries are matched by equals (type and path).
 */
public class LikeAndHistoryHelper {
    private static final String KEY_LIKE = "CACHE_RES_LIKE";
    private static final String KEY_HISTORY = "CACHE_RES_HISTORY";

    private static LikeAndHistoryHelper instance;

    private final List<ResMetaInfo> likeList;
    private final List<ResMetaInfo> historyList;

    private LikeAndHistoryHelper() {
        likeList = load(KEY_LIKE);
        historyList = load(KEY_HISTORY);
    }

    public static synchronized LikeAndHistoryHelper getInstance() {
        if (instance == null) {
            instance = new LikeAndHistoryHelper();
        }
        return instance;
    }

    public boolean containsInLike(int rid) {
        for (ResMetaInfo info : likeList) {
            if (info.getRid() == rid) {
                return true;
            }
        }
        return false;
    }

    /**
     * An entry already liked moves to the top instead of being added twice.
     */
    public void addLike(ResMetaInfo info) {
        likeList.remove(info);
        likeList.add(0, info);
        save(KEY_LIKE, likeList);
    }

    /**
     * A copy holding the same entries, so selection flags set on them stay visible.
     */
    public List<ResMetaInfo> getLikeList() {
        return new ArrayList<>(likeList);
    }

    /**
     * Moves the given entries to the top, keeping their order in the given list.
     */
    public void move2top(List<ResMetaInfo> list) {
        List<ResMetaInfo> top = new ArrayList<>();
        for (ResMetaInfo info : list) {
            int index = likeList.indexOf(info);
            if (index >= 0) {
                top.add(likeList.remove(index));
            }
        }
        likeList.addAll(0, top);
        save(KEY_LIKE, likeList);
    }

    public void deleteLike(List<ResMetaInfo> list) {
        likeList.removeAll(list);
        save(KEY_LIKE, likeList);
    }

    public void addHistory(ResMetaInfo info) {
        historyList.remove(info);
        historyList.add(0, info);
        save(KEY_HISTORY, historyList);
    }

    public List<ResMetaInfo> getHistoryList() {
        return new ArrayList<>(historyList);
    }

    private static List<ResMetaInfo> load(String key) {
        List<ResMetaInfo> list = ParseUtils.jsonToList((String) SPUtils.get(App.getInstance(), key, "[]"), ResMetaInfo.class);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    private static void save(String key, List<ResMetaInfo> list) {
        SPUtils.put(App.getInstance(), key, new Gson().toJson(list));
    }
}

/*
 * Lets the user pick one or more training goals from a two-column grid and writes the picks into
 * UserExtensionInfo as one comma-joined string. init starts the goal-list request, sets up the
 * adapter and reads earlier goals from the "goals" argument. The response is kept in itemResp and
 * passed to refreshGenderInfo, which also runs each time the page becomes visible.
 * refreshGenderInfo fills targetList from the male or female list, then updateSelectItem reapplies
 * rawGoals to the adapter's selection.
 */
package com.calrano.oxygen.fragment;

import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.adapter.TargetAdapter;
import com.calrano.oxygen.bean.UserExtensionInfo;
import com.calrano.oxygen.manager.CommonDataManager;
import com.calrano.oxygen.net.NetClient;
import com.calrano.oxygen.net.UrlManager;
import com.calrano.oxygen.net.resp.RespBody;
import com.calrano.oxygen.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 选择训练目标
 */
public class TargetFragment extends BaseFillInfoFragment {
    @BindView(R.id.rv_target)
    RecyclerView rv_target;

    private TargetAdapter targetAdapter;
    private List<String> targetList = new ArrayList<>();
    /**
     * Stays null until the first response arrives; refreshGenderInfo returns early while it is
     * null, so visibility changes before then do nothing.
     */
    private RespBody.TargetItemResp itemResp = null;
    private int gender = 0;
    /**
     * Goals saved earlier, in the same comma-joined form that fillInfo writes; reapplied after
     * every refill of targetList.
     */
    private String rawGoals = "";

    @Override
    protected void init() {
        loadTargetItem();
        targetAdapter = new TargetAdapter(targetList);
        rv_target.setLayoutManager(new GridLayoutManager(App.getInstance(),2));
        rv_target.setAdapter(targetAdapter);

        if(getArguments() != null) {
            rawGoals = getArguments().getString("goals");
        }
    }

    /**
     * 加载选择项目
     */
    private void loadTargetItem(){
        String key = "USER_USERGOALS";
        String url = UrlManager.get().getUrlByKey(key);

        Subscription subscription = NetClient.getApi()
                .getTargetItemInfo(url)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<RespBody.TargetItemResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.toast(App.getInstance(), "数据获取失败");
                    }

                    @Override
                    public void onNext(RespBody.TargetItemResp resp) {
                        itemResp = resp;
                        refreshGenderInfo();
                    }
                });

        mSubscriptions.add(subscription);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // 可见时按性别刷新
        if(isVisibleToUser) {
            refreshGenderInfo();
        }
    }

    /**
     * 设置性别信息
     */
    private void refreshGenderInfo() {
        if(itemResp == null) {
            return;
        }

        // 性别信息
        gender = CommonDataManager.getInstance().getValue("gender", int.class).intValue();

        // 防止数据不同步
        targetAdapter.getSet().clear();

        // The selection is cleared before the list changes, so choices made by hand since the last
        // refresh are lost and only goals from rawGoals come back. A gender of 1 picks the male
        // list; any other value picks the female one.
        targetList.clear();
        targetList.addAll(gender == 1 ? itemResp.getResult().getMale() : itemResp.getResult().getFemale());
        targetAdapter.notifyDataSetChanged();

        // 更新选中项
        updateSelectItem(rawGoals);
    }

    @Override
    public boolean canFlipNextPage() {
        // Allows moving on only when at least one goal is selected.
        return (targetAdapter.getSet().size() > 0);
    }

    @Override
    public void fillInfo(UserExtensionInfo info) {

        // Each item gets a trailing comma, so selections a and b give "a,b,"; an empty selection
        // gives an empty string.
        StringBuilder builder = new StringBuilder();
        for(String item : targetAdapter.getSet()) {
            builder.append(item + ",");
        }
        info.goals = builder.toString();
    }

    /**
     * 更新选择项目
     */
    public void updateSelectItem(String strGoals) {

        // Null or empty input leaves the selection as it is. String.split drops trailing empty
        // strings, so "a,b," from fillInfo yields just a and b.
        if(TextUtils.isEmpty(strGoals)) {
            return;
        }

        // 设置选中项
        targetAdapter.getSet().addAll(Arrays.asList(strGoals.split(",")));

        // 移除多余项目
        Iterator<String> iterator = targetAdapter.getSet().iterator();
        // Entries missing from targetList are removed, so a saved goal that is absent from the
        // current gender's list is never shown as selected.
        while(iterator.hasNext()) {
            String item = iterator.next();
            if(!targetList.contains(item)) {
                iterator.remove();
            }
        }

        targetAdapter.notifyDataSetChanged();
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_target;
    }

    @Override
    public String getErrorMsg() {
        return "请选择训练目标(可多选)";
    }
}

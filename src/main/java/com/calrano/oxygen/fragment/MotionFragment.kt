/*
 * Shows exercise statistics (calories, duration, active days) for one period type (day, week or
 * month) around a StatisticsRecyclerView chart. The type field must be set before the view is
 * created, because initView and initData each read it once to set labels, visibility and the
 * chart's type. In day mode initData fetches the daily calorie target into targetCalorie, which
 * the chart's onData callback then uses to place the target line. The onSelect callback fills the
 * value text views for the chosen bar. Tapping the target row opens a dialog; a confirmed integer
 * is sent to the server and then pushed into the chart.
 */
package com.calrano.oxygen.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.calrano.oxygen.App
import com.calrano.oxygen.R
import com.calrano.oxygen.bean.UserExtensionInfo
import com.calrano.oxygen.listener.LessonSheetUpdateListener
import com.calrano.oxygen.net.fastapi.api.UserApi
import com.calrano.oxygen.net.fastapi.model.BaseModel
import com.calrano.oxygen.net.fastapi.model.DataList
import com.calrano.oxygen.net.fastapi.model.StatisticItemData
import com.calrano.oxygen.utils.DialogUtils
import com.calrano.oxygen.utils.SessionUtil
import com.calrano.oxygen.utils.ToastUtil
import com.calrano.oxygen.view.StatisticsRecyclerView

import org.pulp.fastapi.API
import org.pulp.fastapi.extension.SimpleObservable

class MotionFragment : BaseArgFragment(){
    /**
     * Read only when the view is set up, so changing it later has no effect on the shown fragment.
     * None falls through to the empty else branches, leaving the layout's default labels.
     */
    var type:StatisticsRecyclerView.StatisticType = StatisticsRecyclerView.StatisticType.None
    /**
     * Shared by the target fetch, the edit dialog and onData. It stays 0 until one of them
     * succeeds, so an onData arriving first draws the line at calcH(0).
     */
    private  var targetCalorie:Int = 0
    companion object {
        /**
         * Fragment.instantiate puts the bundle in as the fragment's arguments; type is not read
         * from it here.
         */
        fun getInstance(bundle: Bundle): MotionFragment {
            return Fragment.instantiate(
                App.getInstance(),
                MotionFragment::class.qualifiedName.toString(),
                bundle
            ) as MotionFragment
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with a null parent, so the layout root's parent-relative layout attributes are
        // not applied.
        return inflater.inflate(R.layout.fragment_motion_data,null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initView runs first so labels and the chart type are in place before data loading and
        // callbacks are set up.
        initView()
        initData()
    }

    private fun initView() {
        // Hidden until updateTargetView makes it visible once a target is known.
        requireView().findViewById<LinearLayout>(R.id.ll_target_line).visibility = View.INVISIBLE
        requireView().findViewById<RelativeLayout>(R.id.rl_target).setOnClickListener {
            DialogUtils.showLessonSheetUpdateDialog(
                activity,
                "修改每日目标(千卡)",
                "",
                object :
                    LessonSheetUpdateListener {
                    override fun onConfirmClick(name: String) {
                        try {
                            // Throws NumberFormatException for anything that is not a whole
                            // number, such as "12.5", which the catch below turns into a toast.
                            val userTarget = name.toInt()
                            API.get(activity, UserApi::class.java).updateUserInfoCalorie(userTarget)
                                .success(object : SimpleObservable.Success<BaseModel>{
                                    override fun onSuccess(it: BaseModel) {
                                        // Stored before the view check, so the new target is kept
                                        // even if the view is already gone.
                                        targetCalorie = userTarget
                                        // The response can arrive after the view is destroyed;
                                        // requireView would throw then.
                                        if (view == null) return
                                        updateTargetView(userTarget)
                                        // updateTargetView already set the target; refresh is what
                                        // redraws the chart with it.
                                        requireView().findViewById<StatisticsRecyclerView>(R.id.mybarCharView).target = userTarget
                                        requireView().findViewById<StatisticsRecyclerView>(R.id.mybarCharView).refresh()
                                    }
                                })
                                .toastError()
                        }catch (e :NumberFormatException){
                            ToastUtil.toast(
                                App.getInstance(),
                                "卡路里数据填写有误(只支持整数)"
                            )
                        }
                    }
                    override fun onCancel() {
                    }
                })
        }
        // Set immediately for every type; initData assigns it again.
        requireView().findViewById<StatisticsRecyclerView>(R.id.mybarCharView).type = type
        when(type){
            // Only day mode shows the target row and line and hides the active-day count row.
            StatisticsRecyclerView.StatisticType.ByDay->{
                requireView().findViewById<TextView>(R.id.tv_train_target).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.v_target_line).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.rl_target).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.rl_day_count).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_calorie_label).text = "今日消耗"
                requireView().findViewById<TextView>(R.id.tv_duration_label).text = "运动时长"
            }
            // Week and month hide the target row and show the accumulated active-day count
            // instead.
            StatisticsRecyclerView.StatisticType.ByWeek->{
                requireView().findViewById<TextView>(R.id.tv_train_target).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.v_target_line).visibility = View.INVISIBLE
                requireView().findViewById<RelativeLayout>(R.id.rl_target).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.rl_day_count).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_calorie_label).text = "本周累计消耗"
                requireView().findViewById<TextView>(R.id.tv_duration_label).text = "本周运动累计时长"
                requireView().findViewById<TextView>(R.id.tv_day_count_label).text = "本周累计运动天数"
            }
            StatisticsRecyclerView.StatisticType.ByMonth->{
                requireView().findViewById<TextView>(R.id.tv_train_target).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.v_target_line).visibility = View.INVISIBLE
                requireView().findViewById<RelativeLayout>(R.id.rl_target).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.rl_day_count).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_calorie_label).text = "本月累计消耗"
                requireView().findViewById<TextView>(R.id.tv_duration_label).text = "本月运动累计时长"
                requireView().findViewById<TextView>(R.id.tv_day_count_label).text = "本月累计运动天数"
            }
            else -> {}
        }
    }



    private fun initData() {
        // Only day mode needs a calorie target, so the fetch runs only there.
        if (type == StatisticsRecyclerView.StatisticType.ByDay) {
            API.get(activity, UserApi::class.java).getUserInfoExtension()
                .success(object:SimpleObservable.Success<UserExtensionInfo>{
                    override fun onSuccess(data: UserExtensionInfo) {
                        val userInfo = SessionUtil.getSession(context)
                        // A non-positive server value is replaced by a default: 150 when the
                        // session's gender is 2, else 200, also when there is no session. Example:
                        // server sends 0 and gender is 2, so targetCalorie becomes 150.
                        data.calorie =  if (data.calorie > 0)
                            data.calorie
                        else {
                            if (userInfo != null && userInfo.gender == 2) 150
                            else 200
                        }
                        targetCalorie = data.calorie
                        if (view == null) return
                        // In day mode this second assignment waits until targetCalorie holds the
                        // fetched or default value; other types assign it at once in the else
                        // branch.
                        requireView().findViewById<StatisticsRecyclerView>(R.id.mybarCharView).type = type
                    }
                }).toastError()
        } else {
            requireView().findViewById<StatisticsRecyclerView>(R.id.mybarCharView).type = type
        }
        // The fetch above is asynchronous, so in day mode these callbacks are registered before
        // its onSuccess runs.
        requireView().findViewById<StatisticsRecyclerView>(R.id.mybarCharView).dataCallBack = (object :
            StatisticsRecyclerView.DataCallback {
            override fun onData(
                type: StatisticsRecyclerView.StatisticType,
                dataList: DataList
            ) {
                // Both guards are needed because the chart can deliver data after the fragment
                // leaves or its view is destroyed.
                if (isDetached) return
                if (view == null) return
                if (type == StatisticsRecyclerView.StatisticType.ByDay) {
                    updateTargetView(targetCalorie)
                    // calcH maps a calorie value to a chart height; negating it moves the line up
                    // from its laid-out position. Example: if calcH(200f) returns 80, translationY
                    // becomes -80.
                    val normalTargetValue =
                        requireView().findViewById<StatisticsRecyclerView>(R.id.mybarCharView)
                            .calcH(targetCalorie.toFloat())
                    requireView().findViewById<LinearLayout>(R.id.ll_target_line)
                        .translationY = -normalTargetValue
                }
                // Reset on every delivery, so the hint shows only while the latest list is null or
                // empty.
                requireView().findViewById<TextView>(R.id.tv_no_data).visibility = View.GONE
                if (dataList.data.isNullOrEmpty()) {
                    requireView().findViewById<TextView>(R.id.tv_no_data).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_no_data).text =
                        "暂时没有运动数据"
                }
            }


            // Additional pages from the chart are ignored here.
            @SuppressLint("SetTextI18n")
            override fun onMoreData(
                type: StatisticsRecyclerView.StatisticType,
                dataList: DataList
            ) {

            }
        })
        requireView().findViewById<StatisticsRecyclerView>(R.id.mybarCharView).selectCallBack = (object :
            StatisticsRecyclerView.SelectCallback {
            override fun onSelect(
                type: StatisticsRecyclerView.StatisticType,
                data: StatisticItemData
            ) {
                // Same guards as onData, since updateData calls requireView.
                if (isDetached) return
                if (view == null) return
                updateData(type, data)
            }
        })

    }
    /**
     * 设置目标
     */
    private fun updateTargetView(userTarget:Int){
        // Shows the target line, writes the number into both text views and sets the chart's
        // target, but does not refresh the chart; callers that need a redraw call refresh
        // themselves.
        requireView().findViewById<LinearLayout>(R.id.ll_target_line).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_train_target).text = userTarget.toString()
        requireView().findViewById<TextView>(R.id.tv_target_value).text = "${userTarget}千卡"
        requireView().findViewById<StatisticsRecyclerView>(R.id.mybarCharView).target = userTarget
    }

    /**
     * 更新日,周,月数据  用户选择时
     */
    @SuppressLint("SetTextI18n")
    private fun updateData(
        currType: StatisticsRecyclerView.StatisticType,
        currData: StatisticItemData
    ) {
        // Day shows calories and duration; week and month also show active days. Example: calorie
        // 320, duration 45 gives "320千卡" and "45分钟". None changes nothing.
        when (currType) {
            StatisticsRecyclerView.StatisticType.ByDay -> {
                requireView().findViewById<TextView>(R.id.tv_calorie_value).text =
                    "${currData.calorie}千卡"
                requireView().findViewById<TextView>(R.id.tv_duration_value).text =
                    "${currData.duration}分钟"
            }
            StatisticsRecyclerView.StatisticType.ByWeek -> {
                requireView().findViewById<TextView>(R.id.tv_calorie_value).text =
                    "${currData.calorie}千卡"
                requireView().findViewById<TextView>(R.id.tv_duration_value).text =
                    "${currData.duration}分钟"
                requireView().findViewById<TextView>(R.id.tv_day_count_value).text =
                    "${currData.days}天"
            }
            StatisticsRecyclerView.StatisticType.ByMonth -> {
                requireView().findViewById<TextView>(R.id.tv_calorie_value).text =
                    "${currData.calorie}千卡"
                requireView().findViewById<TextView>(R.id.tv_duration_value).text =
                    "${currData.duration}分钟"
                requireView().findViewById<TextView>(R.id.tv_day_count_value).text =
                    "${currData.days}天"
            }
            else -> {}
        }
    }
}

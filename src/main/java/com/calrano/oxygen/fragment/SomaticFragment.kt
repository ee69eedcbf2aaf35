/*
 * Shows one body measure (weight, height or BMI) as a chart with a history list below it, and lets
 * the user record a new weight or height. When the view is created, initView builds the list, sets
 * the labels and wires the record button, and then initData gives the chart this fragment's type
 * and registers a callback. The chart pushes DataList pages through that callback into the shared
 * dataAdapter, which also switches the empty-state hints. A confirmed record dialog sends the
 * value through UserApi, and on success the chart's current type is assigned back to it.
 */
package com.calrano.oxygen.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrano.oxygen.App
import com.calrano.oxygen.R
import com.calrano.oxygen.adapter.HistoryDataAdapter
import com.calrano.oxygen.listener.LessonSheetUpdateListener
import com.calrano.oxygen.net.fastapi.api.UserApi
import com.calrano.oxygen.net.fastapi.model.BaseModel
import com.calrano.oxygen.net.fastapi.model.DataList
import com.calrano.oxygen.utils.DialogUtils
import com.calrano.oxygen.utils.ToastUtil
import com.calrano.oxygen.view.StatisticsRecyclerView
import org.pulp.fastapi.API
import org.pulp.fastapi.extension.SimpleObservable

class SomaticFragment : BaseArgFragment() {

    companion object {
        fun getInstance(bundle: Bundle): SomaticFragment {
            // Fragment.instantiate builds the fragment by reflection from its qualified class name
            // and attaches the bundle as its arguments.
            return Fragment.instantiate(
                App.getInstance(),
                SomaticFragment::class.qualifiedName.toString(),
                bundle
            ) as SomaticFragment
        }

    }

    /**
     * Set only in initView. The chart callbacks registered later in initData read it, so initView
     * must run first.
     */
    private lateinit var dataAdapter: HistoryDataAdapter
    /**
     * Defaults to None. It is read once in initView to choose the labels and once in initData to
     * set the chart, so it has to be set before the view is created to take effect.
     */
    var type = StatisticsRecyclerView.StatisticType.None

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_somatic_data, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The order matters: initData's callbacks touch dataAdapter, which initView creates.
        initView()
        initData()
    }

    fun initView() {
        dataAdapter = HistoryDataAdapter()

        requireView().findViewById<RecyclerView>(R.id.rv_history_list)
            .layoutManager = LinearLayoutManager(App.getInstance(), RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_history_list).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.rv_history_list)
            .itemAnimator = DefaultItemAnimator()
        requireView().findViewById<RecyclerView>(R.id.rv_history_list).adapter = dataAdapter

        // Both hints start hidden and are shown again only by onData when a page comes back empty.
        requireView().findViewById<TextView>(R.id.tv_no_data).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_no_data2).visibility = View.GONE


        requireView().findViewById<TextView>(R.id.tv_record_info)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    var title = ""
                    // The title is taken from the chart's type at click time, not from this.type.
                    // For Weight the title becomes "记录体重(kg)", and for any other type it stays
                    // empty.
                    when (requireView().findViewById<StatisticsRecyclerView>(R.id.mybarCharView).type) {
                        StatisticsRecyclerView.StatisticType.Weight -> {
                            title =
                                "记录体重(".plus(getUnit(requireView().findViewById<StatisticsRecyclerView>(R.id.mybarCharView).type))
                                    .plus(")")
                        }

                        StatisticsRecyclerView.StatisticType.Height -> {
                            title =
                                "记录身高(".plus(getUnit(requireView().findViewById<StatisticsRecyclerView>(R.id.mybarCharView).type))
                                    .plus(")")
                        }

                        else -> {

                        }
                    }
                    DialogUtils.showLessonSheetUpdateDialog(
                        activity, title, "", object : LessonSheetUpdateListener {
                            override fun onConfirmClick(name: String) {
                                try {
                                    // The entered text is parsed by type. Weight accepts decimals,
                                    // such as "65.5" giving 65.5f. Height needs an integer, so
                                    // "170.5" or empty input throws NumberFormatException and
                                    // lands in the toast below.
                                    when (requireView().findViewById<StatisticsRecyclerView>(R.id.mybarCharView).type) {
                                        StatisticsRecyclerView.StatisticType.Weight -> {
                                            recordWeight(name.toFloat())
                                        }

                                        StatisticsRecyclerView.StatisticType.Height -> {
                                            recordHeight(name.toInt())
                                        }

                                        else -> {

                                        }
                                    }
                                } catch (e: NumberFormatException) {
                                    ToastUtil.toast(
                                        App.getInstance(),
                                        "数据填写有误,请重新输入"
                                    )
                                }


                            }

                            override fun onCancel() {
                            }
                        })
                }

            })

        // The labels and the record button's visibility follow this.type. For BMI the button is
        // INVISIBLE rather than GONE, so it still takes up its place in the layout. For None the
        // layout is left unchanged.
        when (this.type) {

            StatisticsRecyclerView.StatisticType.Weight -> {
                requireView().findViewById<TextView>(R.id.tv_label_info).setText("历史体重")
                requireView().findViewById<TextView>(R.id.tv_record_info).setText("记录体重")
                requireView().findViewById<TextView>(R.id.tv_record_info).visibility = View.VISIBLE

            }

            StatisticsRecyclerView.StatisticType.Height -> {
                requireView().findViewById<TextView>(R.id.tv_label_info).setText("历史身高")
                requireView().findViewById<TextView>(R.id.tv_record_info).setText("记录身高")
                requireView().findViewById<TextView>(R.id.tv_record_info).visibility = View.VISIBLE

            }

            StatisticsRecyclerView.StatisticType.BMI -> {
                requireView().findViewById<TextView>(R.id.tv_label_info).setText("历史BMI")
                requireView().findViewById<TextView>(R.id.tv_record_info).setText("记录BMI")
                requireView().findViewById<TextView>(R.id.tv_record_info).visibility = View.INVISIBLE

            }

            else -> {

            }

        }

    }

    /**
     * The PUT result only drives the chart. No local list is changed here, and failures are shown
     * by toastError.
     */
    fun recordWeight(weight: Float) {
        API.get(activity, UserApi::class.java).updateUserInfoWeight(weight)
            .success(object : SimpleObservable.Success<BaseModel> {
                override fun onSuccess(it: BaseModel) {
                    // The callback can arrive after the view is destroyed, and requireView would
                    // throw then, so it returns early.
                    if (view == null) return
                    // Assigns the chart's own type back to it. What this causes depends on that
                    // property's setter.
                    requireView().findViewById<StatisticsRecyclerView>(R.id.mybarCharView)
                        .type = (
                            requireView().findViewById<StatisticsRecyclerView>(R.id.mybarCharView).type
                        )
                }
            }).toastError()
    }

    /**
     * Same flow as recordWeight, but the value is sent as an integer height.
     */
    fun recordHeight(height: Int) {
        API.get(activity, UserApi::class.java).updateUserInfoHeight(height)
            .success(object : SimpleObservable.Success<BaseModel> {
                override fun onSuccess(it: BaseModel) {
                    if (view == null) return
                    requireView().findViewById<StatisticsRecyclerView>(R.id.mybarCharView)
                        .type = (
                            requireView().findViewById<StatisticsRecyclerView>(R.id.mybarCharView).type
                        )
                }
            }).toastError()
    }

    private fun initData() {
        // Setting the type before registering the callback means the chart knows which measure it
        // serves by the time data arrives.
        requireView().findViewById<StatisticsRecyclerView>(R.id.mybarCharView).type = this.type
        requireView().findViewById<StatisticsRecyclerView>(R.id.mybarCharView)
            .dataCallBack = (object : StatisticsRecyclerView.DataCallback {
                override fun onMoreData(type: StatisticsRecyclerView.StatisticType, dataList: DataList) {
                    // Pages can arrive after detach or after the view is gone. The guard keeps the
                    // adapter and the views from being touched then.
                    if (!isDetached && view != null) {
                        // A null page is treated as an empty list, so appendData never receives
                        // null.
                        dataAdapter.appendData(dataList.data ?: mutableListOf(), getUnit(type))
                    }
                }

                override fun onData(type: StatisticsRecyclerView.StatisticType, dataList: DataList) {
                    if (!isDetached && view != null) {
                        // Replaces the whole list with the first page and passes type along with
                        // the unit, unlike appendData.
                        dataAdapter.refreshData(dataList.data ?: mutableListOf(), getUnit(type), type)

                        // Hides both hints first so that a non-empty page clears any hint left
                        // over from an earlier empty one.
                        requireView().findViewById<TextView>(R.id.tv_no_data).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tv_no_data2).visibility = View.GONE
                        // Show the empty hint only when there is no data for this type
                        if (dataList.data == null || dataList.data!!.size == 0) {
                            // Each known type sets its own message on both hint views. For None,
                            // both hints stay hidden even when the page is empty.
                            when (type) {
                                StatisticsRecyclerView.StatisticType.Weight -> {
                                    requireView().findViewById<TextView>(R.id.tv_no_data).visibility =
                                        View.VISIBLE
                                    requireView().findViewById<TextView>(R.id.tv_no_data2).visibility =
                                        View.VISIBLE
                                    requireView().findViewById<TextView>(R.id.tv_no_data).text = "暂时没有记录过体重"
                                    requireView().findViewById<TextView>(R.id.tv_no_data2).text = "暂时没有记录过体重"
                                }

                                StatisticsRecyclerView.StatisticType.Height -> {
                                    requireView().findViewById<TextView>(R.id.tv_no_data).visibility =
                                        View.VISIBLE
                                    requireView().findViewById<TextView>(R.id.tv_no_data2).visibility =
                                        View.VISIBLE
                                    requireView().findViewById<TextView>(R.id.tv_no_data).text = "暂时没有记录过身高"
                                    requireView().findViewById<TextView>(R.id.tv_no_data2).text = "暂时没有记录过身高"
                                }

                                StatisticsRecyclerView.StatisticType.BMI -> {
                                    requireView().findViewById<TextView>(R.id.tv_no_data).visibility =
                                        View.VISIBLE
                                    requireView().findViewById<TextView>(R.id.tv_no_data2).visibility =
                                        View.VISIBLE
                                    requireView().findViewById<TextView>(R.id.tv_no_data).text = "暂时没有BMI数据"
                                    requireView().findViewById<TextView>(R.id.tv_no_data2).text = "暂时没有BMI数据"
                                }

                                else -> {

                                }
                            }
                        }

                    }
                }

            })
    }

    /**
     * Returns "kg" for Weight and "cm" for Height. BMI and None get an empty string, so their
     * values are shown without a unit and the Weight dialog title becomes "记录体重(kg)".
     */
    fun getUnit(type: StatisticsRecyclerView.StatisticType): String {
        return when (type) {
            StatisticsRecyclerView.StatisticType.Weight -> "kg"
            StatisticsRecyclerView.StatisticType.Height -> "cm"
            else -> ""
        }

    }


}

/*
 * Binds one StatisticItemData as a bar in the statistics list, reading the chart type, bar height
 * and selection from the StatisticsRecyclerView passed in as an argument. It shows the value for
 * that type, labels the bar with a date built from timepoint, and sizes the bar through calcH. The
 * item whose id equals selectId is drawn opaque and the rest dimmed; a click sets selectId,
 * rebinds every item so the old selection dims, and reports the choice through selectCallBack.
 */
package com.calrano.oxygen.view

import android.view.View
import android.widget.TextView

import com.calrano.oxygen.R
import com.calrano.oxygen.net.fastapi.model.StatisticItemData
import com.calrano.oxygen.utils.LogUtil

import java.util.Calendar

import org.pulp.viewdsl.BindingContext
import org.pulp.viewdsl.Segment
import org.pulp.viewdsl.anno.Argument
import org.pulp.viewdsl.anno.BindAuto
import org.pulp.viewdsl.anno.BindRoot

@BindAuto
class StatisticItemView : Segment<StatisticItemData>() {
    @Argument
    private lateinit var recyclerView: StatisticsRecyclerView


    override fun onCreateView(): Int = R.layout.seg_statistic

    private lateinit var tv_num: TextView
    private lateinit var tv_time: TextView
    private lateinit var v_column: View

    @BindRoot
    private lateinit var root: View

    override fun onBind(bindCtx: BindingContext<StatisticItemData>) {
        val value = bindCtx.data.getValue(recyclerView.type)
        // Weight and BMI keep their fractional part; the other types drop it through toInt, so
        // 1234.8 shows as 1234.
        tv_num.text = if (recyclerView.type == StatisticsRecyclerView.StatisticType.Weight ||
            recyclerView.type == StatisticsRecyclerView.StatisticType.BMI
        ) {
            value.toString()
        } else {
            value.toInt().toString()
        }
        val date = bindCtx.data.timepoint.toString().parseDate()
        LogUtil.d("StatisticItemView.timepoint=${bindCtx.data.timepoint},date=${date}")
        // If timepoint does not parse, tv_time is not set here and keeps whatever text it already
        // had.
        if (date != null) {
            val calendar = Calendar.getInstance()
            calendar.time = date
            tv_time.text = when (recyclerView.type) {
                // Calendar.MONTH is zero-based, hence the +1, so 5 March gives 03/05.
                StatisticsRecyclerView.StatisticType.Weight,
                StatisticsRecyclerView.StatisticType.Height,
                StatisticsRecyclerView.StatisticType.BMI,
                StatisticsRecyclerView.StatisticType.ByDay -> {
                    "${(calendar[Calendar.MONTH] + 1).format()}/${calendar[Calendar.DAY_OF_MONTH].format()}"
                }

                StatisticsRecyclerView.StatisticType.ByWeek -> {
                    // week range: six days before the timepoint up to the timepoint
                    val cal = Calendar.getInstance()
                    cal.time = date

                    // A timepoint of 7 March gives 03/01-03/07; adding to DAY_OF_YEAR rolls back
                    // across month and year boundaries.
                    cal.add(Calendar.DAY_OF_YEAR, -6)
                    "${(cal[Calendar.MONTH] + 1).format()}/${cal[Calendar.DAY_OF_MONTH].format()}-${(calendar[Calendar.MONTH] + 1).format()}/${calendar[Calendar.DAY_OF_MONTH].format()}"
                }

                StatisticsRecyclerView.StatisticType.ByMonth -> {
                    (calendar[Calendar.MONTH] + 1).format()
                }

                else -> ""
            }

        }

        val lp = v_column.layoutParams
        // The layout params are assigned back so the new height is applied to the view.
        lp.height = recyclerView.calcH(value).toInt()
        v_column.layoutParams = lp
        v_column.alpha = if (bindCtx.data.id == recyclerView.selectId) 1f else 0.7f


        root.setOnClickListener {
            recyclerView.selectId = bindCtx.data.id
            recyclerView.adapter?.notifyDataSetChanged()
            recyclerView.selectCallBack?.onSelect(recyclerView.type, bindCtx.data)
        }
    }

    /**
     * Pads to two digits: 3 becomes 03, while 12 stays 12.
     */
    fun Int.format(): String {
        return if (this < 10) "0$this" else this.toString()
    }
}

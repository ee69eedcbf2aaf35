/*
 * Shows calorie or body-measure statistics as a horizontal, reversed list of StatisticItemView
 * rows, fetched page by page from StatisticsApi. Assigning type picks the request for that
 * statistic, scrolls back to the first item and loads the first page. initData may then select the
 * first item through SelectCallback before pushData puts the items into the adapter. Scrolling
 * until the last item is fully shown and idle runs loadMoreData, which appends the next page and
 * reports it through DataCallback. calcH scales a value against the largest value of the current
 * type (and, for ByDay, the target) into a bar height of at most 160dp.
 */
package com.calrano.oxygen.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrano.oxygen.App
import com.calrano.oxygen.net.fastapi.api.StatisticsApi
import com.calrano.oxygen.net.fastapi.model.DataList
import com.calrano.oxygen.net.fastapi.model.StatisticItemData
import com.calrano.oxygen.utils.DisplayUtil
import com.calrano.oxygen.utils.LogUtil
import java.util.Calendar
import java.util.Date
import kotlin.math.pow
import org.pulp.fastapi.API
import org.pulp.fastapi.extension.SimpleListObservable
import org.pulp.fastapi.extension.SimpleObservable
import org.pulp.viewdsl.Config
import org.pulp.viewdsl.RecyclerViewAdpt
import org.pulp.viewdsl.SegmentSets
import org.pulp.viewdsl.TypeInfo
import org.pulp.viewdsl.getData

/**
 * The init block runs before the property initializers declared below it, so the adapter and
 * scroll listener exist before any type is assigned.
 */
class StatisticsRecyclerView(ctx: Context, attr: AttributeSet?) : RecyclerView(ctx, attr) {
    /**
     * ByDay, ByWeek and ByMonth are scaled by calorie; Weight, Height and BMI by the field of the
     * same name; findMax gives 0 for None.
     */
    enum class StatisticType{
        None,
        ByDay,
        ByWeek,
        ByMonth,
        Weight,
        Height,
        BMI
    }

    /**
     * Called from initData when the first loaded item lies in the current day, week or month.
     */
    interface SelectCallback{
        fun onSelect(type: StatisticType, data: StatisticItemData)
    }

    /**
     * onData follows each first-page load, even when the page has no data list; onMoreData follows
     * each appended page that still belongs to the current request.
     */
    interface DataCallback{
        fun onData(type: StatisticType, dataList: DataList)
        fun onMoreData(type: StatisticType, dataList: DataList)
    }

    init {
        initView()
    }

    /**
     * calcH clamps its ratio to 1, so this pixel height is the tallest bar it yields for
     * non-negative values.
     */
    private val maxH = DisplayUtil.dp2px(App.getInstance(), 160f)

    var target = 0
        set(value) {
            field = value
            // Every row is rebound because under ByDay the target can raise the maximum in
            // findMax, which changes every bar's height.
            this.adapter?.notifyDataSetChanged()
        }
    /**
     * Set to the first item's id when that item falls in the current period.
     */
    var selectId = 0

    var type = StatisticType.None
        set(value) {
            field = value
            // Each assignment, even of the same value, builds a new observable, and the context
            // must be an Activity or the cast throws. None clears the request, so initData loads
            // nothing and the current items stay.
            this.dataObservable = when (value) {
                StatisticType.None -> null
                StatisticType.ByDay -> API.get(context as Activity, StatisticsApi::class.java).getDataListDay()
                StatisticType.ByWeek -> API.get(context as Activity, StatisticsApi::class.java).getDataListWeek()
                StatisticType.ByMonth -> API.get(context as Activity, StatisticsApi::class.java).getDataListMonth()
                StatisticType.Weight -> API.get(context as Activity, StatisticsApi::class.java).getDataListWeight()
                StatisticType.Height -> API.get(context as Activity, StatisticsApi::class.java).getDataListHeight()
                StatisticType.BMI -> API.get(context as Activity, StatisticsApi::class.java).getDataListBMI()
            }
            (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
            initData()
        }

    /**
     * Its identity also tells loadMoreData whether a finished page still belongs to the current
     * request.
     */
    private var dataObservable: SimpleListObservable<DataList>? = null
    var selectCallBack: SelectCallback? = null
    var dataCallBack: DataCallback? = null
    private var isLoadingMore = false

    fun refresh() {
        // Reassigning runs the setter again: a new request, a scroll to the start and a reload of
        // the first page.
        this.type = this.type
    }

    private fun initView() {
        this.adapter = RecyclerViewAdpt {
            SegmentSets(context).apply {
                item {
                    withArgs(StatisticItemView::class.java, this@StatisticsRecyclerView)
                }
                // reverseLayout is true, so item 0 is laid out at the opposite edge from a normal
                // horizontal list.
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true)
                // Data pushed before the adapter existed is kept in these view tags
                val segData: MutableList<Any>? = this@StatisticsRecyclerView.getTag(2.0.pow(30).toInt()) as? MutableList<Any>
                // The header and footer keys sit one and two above the data key; pushData only
                // ever stores under the data key.
                val segHeader: MutableMap<Int, Any>? = this@StatisticsRecyclerView.getTag(2.0.pow(30).toInt() + 1) as? MutableMap<Int, Any>
                val segFooter: MutableMap<Int, Any>? = this@StatisticsRecyclerView.getTag(2.0.pow(30).toInt() + 2) as? MutableMap<Int, Any>

                // A missing tag, or one of another type, gives null through as?, which leaves the
                // segment's own defaults.
                segData?.let { this.data = it }
                segHeader?.let { this.dataHeader = it }
                segFooter?.let { this.dataFooter = it }

                // Posted so it runs after the layout manager is set, and it only applies when that
                // manager is a GridLayoutManager.
                this@StatisticsRecyclerView.post {
                    val manager = this@StatisticsRecyclerView.layoutManager
                    if (manager != null && manager is GridLayoutManager){
                        manager.spanSizeLookup = object: GridLayoutManager.SpanSizeLookup() {
                            override fun getSpanSize(pos: Int): Int {
                                // Headers and footers fill the row; other rows take spanBlock
                                // applied to typeBlock's result for the item, or 1 when either
                                // block is absent.
                                return if (isHeader(pos) || isFooter(pos)) {
                                    manager.spanCount
                                } else {
                                    spanBlock?.let {
                                        val index: Int = pos - headerSize()
                                        val info = TypeInfo(index, data[index])
                                        typeBlock?.let { it1 -> it(it1(info)) }
                                    } ?: 1
                                }
                            }
                        }
                    }
                }
            }
        }
        this.addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                if (newState == SCROLL_STATE_IDLE) {
                    // On an empty list both sides of the check are -1 (RecyclerView.NO_POSITION),
                    // so settling to idle also requests the next page.
                    val lastVisibleItemPosition = layoutManager?.findLastCompletelyVisibleItemPosition()
                    val totalItemCount = layoutManager?.itemCount ?: 0
                    // isLoadingMore stops a second idle event from asking for the same page while
                    // one is still in flight.
                    if (lastVisibleItemPosition != null && lastVisibleItemPosition == totalItemCount - 1 && !isLoadingMore) {
                        loadMoreData()
                    }
                }
            }
        })
    }

    private fun initData() {
        // Only the first item is checked against today's date, and the type read here is the one
        // current when the response arrives.
        this.dataObservable?.success(object: SimpleObservable.Success<DataList>{
            override fun onSuccess(dataList: DataList) {
                dataList.data?.apply {
                    if (isNotEmpty()){
                        // If parseDate yields null, nothing is selected, but the page is still
                        // pushed.
                        parseDate(this[0].timepoint.toString())?.let { date ->
                            var calendarToday = Calendar.getInstance().apply { this.time = Date() }
                            var calendarParse = Calendar.getInstance().apply { this.time = date }
                            when(type){
                                StatisticType.ByDay -> {
                                    // Needs the same year, month and day of month, so a first item
                                    // from yesterday is not selected.
                                    if (calendarToday.get(Calendar.YEAR) == calendarParse.get(Calendar.YEAR)
                                            && calendarToday.get(Calendar.MONTH) == calendarParse.get(Calendar.MONTH)
                                            && calendarToday.get(Calendar.DAY_OF_MONTH) == calendarParse.get(Calendar.DAY_OF_MONTH))
                                    {
                                        selectId = this[0].id
                                        this@StatisticsRecyclerView.selectCallBack?.onSelect(type, this[0])
                                    }
                                }
                                StatisticType.ByWeek -> {
                                    // Weeks are compared as WEEK_OF_MONTH within the same year and
                                    // month, so a first item from an earlier week of this month is
                                    // not selected.
                                    if (calendarToday.get(Calendar.YEAR) == calendarParse.get(Calendar.YEAR)
                                        && calendarToday.get(Calendar.MONTH) == calendarParse.get(Calendar.MONTH)
                                        && calendarToday.get(Calendar.WEEK_OF_MONTH) == calendarParse.get(Calendar.WEEK_OF_MONTH))
                                    {
                                        selectId = this[0].id
                                        this@StatisticsRecyclerView.selectCallBack?.onSelect(type, this[0])
                                    }
                                }
                                // Any day in the current month qualifies, e.g. the 3rd when today
                                // is the 14th.
                                StatisticType.ByMonth -> {
                                    if (calendarToday.get(Calendar.YEAR) == calendarParse.get(Calendar.YEAR)
                                        && calendarToday.get(Calendar.MONTH) == calendarParse.get(Calendar.MONTH))
                                    {
                                        selectId = this[0].id
                                        this@StatisticsRecyclerView.selectCallBack?.onSelect(type, this[0])
                                    }
                                }
                                else -> {}
                            }
                        }
                    }
                    // Replaces the current items; when data is null this step is skipped and the
                    // old items stay on screen.
                    pushData(this)
                }
                this@StatisticsRecyclerView.dataCallBack?.onData(type, dataList)
            }
        })
    }

    private fun loadMoreData() {
        // Cleared by over(), or at once when there is no next page: one request per page.
        isLoadingMore = true
        LogUtil.d("loadMoreData!!!")
        // Captured so the success handler can compare it against the request that is current when
        // the page arrives.
        val observable = this.dataObservable
        observable?.nextPage()?.success(object: SimpleObservable.Success<DataList>{
            override fun onSuccess(dataList: DataList) {
                // A page requested before the type was switched or refreshed is dropped.
                if (observable !== this@StatisticsRecyclerView.dataObservable) return
                dataList.data?.let { pushData(it, true) }
                this@StatisticsRecyclerView.dataCallBack?.onMoreData(type, dataList)
            }
        })?.over(object : SimpleObservable.Over{
            override fun onOver() {
                // Lets the next idle scroll to the end request another page.
                isLoadingMore = false
            }
        }) ?: run { isLoadingMore = false }
    }

    // Keeps the list in a view tag while there is no adapter, otherwise replaces or appends the segment data
    private fun pushData(list: List<StatisticItemData>, append: Boolean = false) {
        // Built fresh on each call, so the flag resolution below depends only on the constructor
        // arguments and on append.
        val config = Config(false, false, -1, true)
        if (config.appendToHead) {
            config.appendPos = 0
        }
        if (config.appendPos >= 0) {
            config.append = true
        }
        // An explicit append forces appending whatever the config resolved to.
        if (append) {
            config.append = true
        }
        // Before initView installs the adapter, the list is parked under the tag key initView
        // reads, so append has no effect there and the list is simply stored.
        if (adapter == null) {
            setTag(2.0.pow(30).toInt(), list)
        } else {
            val adpt = adapter as RecyclerViewAdpt<*>
            if (!config.append) {
                adpt.segmentSets.data.clear()
            }
            // A negative appendPos means the end: with 20 items, a page of 10 is inserted at index
            // 20.
            val index = if (config.appendPos < 0) adpt.segmentSets.data.size else config.appendPos
            adpt.segmentSets.data.addAll(index, list)
            // The full refresh also rebinds the existing rows, whose heights change when a new
            // page raises the maximum.
            if (config.notify) {
                adpt.notifyDataSetChanged()
            }
        }
    }

    /**
     * Example: with a maximum of 500, a value of 250 gives half of maxH, and 800 is clamped to
     * maxH. A zero maximum with a positive value gives an infinite ratio, which also clamps to
     * maxH.
     */
    fun calcH(value: Float): Float {
        return maxH * kotlin.math.min(1f, value/findMax(type))
    }

    /**
     * Scans every StatisticItemData currently held by the adapter, so the scale changes as pages
     * are added.
     */
    private fun findMax(type: StatisticType): Float {
        var result = 0f
        this.getData {
            forEach { item ->
                if (item is StatisticItemData){
                    result = when(type){
                        StatisticType.ByDay, StatisticType.ByWeek, StatisticType.ByMonth -> kotlin.math.max(result, item.calorie)
                        StatisticType.Weight -> kotlin.math.max(result, item.weight)
                        StatisticType.Height -> kotlin.math.max(result, item.height)
                        StatisticType.BMI -> kotlin.math.max(result, item.bmi)
                        else -> 0f
                    }
                }
            }
        }
        if (type == StatisticType.ByDay){
            // Keeps the target inside the scale: with calories peaking at 300 and a target of 500,
            // the maximum is 500, so 300 reaches 0.6 of maxH.
            result = kotlin.math.max(result, target.toFloat())
        }
        return result
    }
}

/*
 * Lists statistic records as rows, each showing a date and a value with its unit. refreshData
 * replaces the whole list and sets both the unit and the statistic type that selects which value
 * each row shows. appendData adds records and updates only the unit, keeping the earlier type.
 * Each row reads the record's timepoint as a yyyyMMdd number and turns it into a year/month/day
 * date.
 */
package com.calrano.oxygen.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.calrano.oxygen.R;
import com.calrano.oxygen.anno.Layout;
import com.calrano.oxygen.net.fastapi.model.StatisticItemData;
import com.calrano.oxygen.view.StatisticsRecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HistoryDataAdapter extends BaseAdapter<StatisticItemData, HistoryDataAdapter.HistoryDataHolder> {

    private StatisticsRecyclerView.StatisticType type;
    private String unit;
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");

    public HistoryDataAdapter() {
        super(new ArrayList<>());
    }

    public void refreshData(List<StatisticItemData> data, String unit, StatisticsRecyclerView.StatisticType type){
        list.clear();
        list.addAll(data);
        this.unit = unit;
        this.type = type;
        notifyDataSetChanged();
    }

    public void appendData(List<StatisticItemData> data, String unit){
        list.addAll(data);
        this.unit = unit;
        notifyDataSetChanged();
    }

    @Layout(R.layout.og_item_history_info)
    public class HistoryDataHolder extends BaseViewHolder<StatisticItemData> {

        @BindView(R.id.tv_history_date)
        TextView tv_history_date;

        @BindView(R.id.tv_history_value)
        TextView tv_history_value;

        public HistoryDataHolder(View itemView){
            super(itemView);
        }

        @Override
        public void bindView(StatisticItemData info, int position) {
            try {
                // The date is cleared first, so a recycled row shows blank rather than an old date
                // when parsing fails.
                tv_history_date.setText("");
                Date parse = simpleDateFormat.parse(String.valueOf(info.getTimepoint()));
                if(parse != null){
                    Calendar startCalendar = Calendar.getInstance();
                    startCalendar.setTime(parse);

                    StringBuilder historyTime = new StringBuilder();
                    // Calendar.MONTH counts from 0, so 1 is added, and format pads one-digit
                    // parts: month index 0 prints as 01 and day 7 as 07.
                    historyTime.append(startCalendar.get(Calendar.YEAR)).append("/")
                            .append(format(startCalendar.get(Calendar.MONTH)+1)).append("/")
                            .append(format(startCalendar.get(Calendar.DAY_OF_MONTH)));
                    tv_history_date.setText(historyTime);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The value is read with the type last given to refreshData, which appendData leaves
            // unchanged, and is followed by a space and the current unit.
            tv_history_value.setText(info.getValue(type) + " " + unit);
        }
    }

    /**
     * Pads to two digits: 9 gives 09, while 12 stays 12.
     */
    private String format(int value){
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}

/*
 * Backs a dial whose DialInfo items are drawn as tick marks, with one position, the indicator,
 * drawn as selected. Callers set the allowed index range first. updateIndicatorIndex then clamps
 * each new position to that range, reports the chosen value to the change listener and redraws
 * every row.
 */
package com.calrano.oxygen.adapter;

import android.view.View;

import butterknife.BindView;

import com.calrano.oxygen.R;
import com.calrano.oxygen.anno.Layout;
import com.calrano.oxygen.bean.DialInfo;
import com.calrano.oxygen.listener.HeightAndWeightChangeListener;

import java.util.List;

public class HeightAndWeightAdapter extends BaseAdapter<DialInfo, HeightAndWeightAdapter.DialInfoViewHolder> {

    private HeightAndWeightChangeListener listener;
    /**
     * Stays -1, which matches no row, until setMinAndMaxValue moves it to the minimum index.
     */
    private int indicatorIndex = -1;
    private int minValue;// 最小值序号
    private int maxValue;// 最大值序号

    public void setMinAndMaxValue(int min, int max){
        this.minValue = min;
        this.maxValue = max;
        indicatorIndex = this.minValue;
    }

    public HeightAndWeightAdapter(List<DialInfo> list) {
        super(list);
    }

    public int getIndicatorIndex() {
        return indicatorIndex;
    }

    /**
     * An index outside minValue..maxValue is pulled to the nearer end: with min 10 and max 200, a
     * request of 5 becomes 10 and a request of 250 becomes 200.
     */
    public void updateIndicatorIndex(int indicatorIndex) {
        if(this.indicatorIndex == indicatorIndex)
            return;
        this.indicatorIndex = indicatorIndex;
        if(indicatorIndex < minValue){
            indicatorIndex = minValue;
        }else if(indicatorIndex > maxValue){
            indicatorIndex = maxValue;
        }
        this.indicatorIndex = indicatorIndex;
        if(listener != null){
            // The reported value is the num of the item at the clamped index, so min and max must
            // be valid indexes into list.
            listener.onValueChange(list.get(this.indicatorIndex).getNum(), this.indicatorIndex);
        }
        notifyDataSetChanged();
    }

    @Layout(R.layout.og_item_dial_info)
    public class DialInfoViewHolder extends BaseViewHolder<DialInfo> {

        @BindView(R.id.v_up_line)
        View v_up_line;

        @BindView(R.id.v_bottom_line)
        View v_bottom_line;

        public DialInfoViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindView(DialInfo info, int position) {
            // Items with num 0 show no tick at all. Other items show the upper line, and every
            // fifth position (0, 5, 10 …) also shows the lower line.
            if(info.getNum() == 0){
                v_up_line.setVisibility(View.INVISIBLE);
                v_bottom_line.setVisibility(View.INVISIBLE);
            }else{
                if(position % 5 == 0){
                    v_up_line.setVisibility(View.VISIBLE);
                    v_bottom_line.setVisibility(View.VISIBLE);
                }else{
                    v_up_line.setVisibility(View.VISIBLE);
                    v_bottom_line.setVisibility(View.INVISIBLE);
                }
            }

            if(indicatorIndex == position){
                v_up_line.setSelected(true);
                v_bottom_line.setSelected(true);
            }else{
                v_up_line.setSelected(false);
                v_bottom_line.setSelected(false);
            }
        }
    }

    public void setListener(HeightAndWeightChangeListener listener) {
        this.listener = listener;
    }
}

/*
 * Shows a list of string labels that toggle between selected and unselected on tap, keeping the
 * chosen strings in a set that callers read through getSet.
 */
package com.calrano.oxygen.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.calrano.oxygen.R;
import com.calrano.oxygen.anno.Layout;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TargetAdapter extends BaseAdapter<String, TargetAdapter.TargetViewHolder> {

    /**
     * Holds selected strings by value, so equal strings in two rows are selected together; getSet
     * returns this set itself, not a copy.
     */
    private Set<String> set = new HashSet<>();

    public TargetAdapter(List<String> list) {
        super(list);
    }

    public Set<String> getSet() {
        return set;
    }

    @Layout(R.layout.og_item_target_info)
    public class TargetViewHolder extends BaseViewHolder<String> {
        @BindView(R.id.tv_label)
        TextView tv_label;

        public TargetViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindView(String s, int position) {
            tv_label.setText(s);
            tv_label.setSelected(set.contains(s));
            // The tag carries the row's string into the click listener, which reads it back from
            // the clicked view rather than from the bind-time parameter.
            tv_label.setTag(s);
            // toggles the label in the selected set
            tv_label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String s = (String) view.getTag();
                    if (set.contains(s)) {
                        set.remove(s);
                    } else {
                        set.add(s);
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }
}

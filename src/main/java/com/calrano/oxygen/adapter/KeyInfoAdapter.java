/*
 * Shows groups of keys, each as a title over a FlowLayout of its items, and collects what was
 * picked. While binding, each row records which KeyInfo its FlowLayout now shows. getSelectString
 * walks those pairs to map each key's name to its layout's selection string, and reset clears each
 * recorded layout and the preset tags.
 */
package com.calrano.oxygen.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.calrano.oxygen.R;
import com.calrano.oxygen.anno.Layout;
import com.calrano.oxygen.bean.KeyInfo;
import com.calrano.oxygen.bean.TagInfo;
import com.calrano.oxygen.view.FlowLayout;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class KeyInfoAdapter extends BaseAdapter<KeyInfo, KeyInfoAdapter.KeyInfoHolder>{

    /**
     * Holds one entry per FlowLayout bound so far. Keys whose rows were never bound have no entry
     * and add nothing to getSelectString.
     */
    private Map<KeyInfo, FlowLayout> map = new HashMap<>();

    private TagInfo tagInfo;

    public KeyInfoAdapter(List<KeyInfo> list) {
        super(list);
    }

    public void setTagInfo(TagInfo tagInfo){
        this.tagInfo = tagInfo;
    }

    public void reset(){
        Collection<FlowLayout> values = map.values();
        for(FlowLayout flowLayout : values){
            flowLayout.reset();
        }
        tagInfo = null;
    }

    public Map<String, String> getSelectString(){
        Map<String, String> selectMaps= new HashMap<>();
        if(map.size() == 0)
            return selectMaps;
        Set<KeyInfo> keyInfos = map.keySet();
        for(KeyInfo info : keyInfos){
            String selectString = map.get(info).getSelectString();
            // Results are keyed by KeyInfo name, so two keys sharing a name leave a single result:
            // whichever comes later in the map's iteration.
            selectMaps.put(info.name, selectString);
        }
        return selectMaps;
    }

    @Layout(R.layout.og_item_key_layout)
    public class KeyInfoHolder extends BaseViewHolder<KeyInfo> {

        @BindView(R.id.tv_title)
        TextView tv_title;

        @BindView(R.id.flow_layout)
        FlowLayout flow_layout;

        public KeyInfoHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindView(KeyInfo info, int position) {
            tv_title.setText(info.label);
            // When preset tags exist, only filters whose name equals this key's name preselect
            // their items, and this happens before setViews draws the options.
            if(tagInfo != null){
                for(TagInfo.FiltersBean filtersBean : tagInfo.getFilters()){
                    if(!Objects.equals(filtersBean.getName(), info.name)){
                        continue;
                    }
                    flow_layout.initSelectKey(filtersBean.getItems());
                }
            }
            flow_layout.setViews(info.items,null);
            // A recycled layout is first removed from its old key, so each FlowLayout stays mapped
            // only to the key it now shows.
            map.values().remove(flow_layout);
            map.put(info, flow_layout);
        }
    }
}

/*
 * Shows three selectable level options and records which one the user picked into the profile
 * being filled in. currentLevel starts at 0, clicks on a level view set it to 0, 1 or 2, and
 * refreshLevelShowStatus redraws so exactly one level is selected with its description visible.
 * fillInfo later copies the chosen index into the UserExtensionInfo passed in.
 */
package com.calrano.oxygen.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrano.oxygen.R;
import com.calrano.oxygen.bean.UserExtensionInfo;

public class LevelFragment extends BaseFillInfoFragment {

    @BindView(R.id.tv_level_1)
    TextView tv_level_1;

    @BindView(R.id.tv_level_2)
    TextView tv_level_2;

    @BindView(R.id.tv_level_3)
    TextView tv_level_3;

    @BindView(R.id.tv_level_1_desc)
    TextView tv_level_1_desc;

    @BindView(R.id.tv_level_2_desc)
    TextView tv_level_2_desc;

    @BindView(R.id.tv_level_3_desc)
    TextView tv_level_3_desc;

    /**
     * Index of the chosen level; the code only ever assigns 0, 1 or 2, and 0 is the default when
     * nothing is clicked.
     */
    private int currentLevel = 0;

    @Override
    protected void init() {
        refreshLevelShowStatus();
    }

    private void refreshLevelShowStatus(){
        // A value outside 0 to 2 matches no branch and leaves every view as it was.
        if (currentLevel == 0) {
            // 第一个等级
            tv_level_1.setSelected(true);
            tv_level_1_desc.setVisibility(View.VISIBLE);
            tv_level_2.setSelected(false);
            // INVISIBLE rather than GONE keeps the hidden descriptions' space, so the layout does
            // not shift when the selection changes.
            tv_level_2_desc.setVisibility(View.INVISIBLE);
            tv_level_3.setSelected(false);
            tv_level_3_desc.setVisibility(View.INVISIBLE);
        } else if (currentLevel == 1) {
            // 第二个等级
            tv_level_1.setSelected(false);
            tv_level_1_desc.setVisibility(View.INVISIBLE);
            tv_level_2.setSelected(true);
            tv_level_2_desc.setVisibility(View.VISIBLE);
            tv_level_3.setSelected(false);
            tv_level_3_desc.setVisibility(View.INVISIBLE);
        } else if (currentLevel == 2) {
            // 第三个等级
            tv_level_1.setSelected(false);
            tv_level_1_desc.setVisibility(View.INVISIBLE);
            tv_level_2.setSelected(false);
            tv_level_2_desc.setVisibility(View.INVISIBLE);
            tv_level_3.setSelected(true);
            tv_level_3_desc.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.tv_level_1,R.id.tv_level_2,R.id.tv_level_3})
    public void onClick(View v){
        // For example, tapping tv_level_3 sets currentLevel to 2, which selects tv_level_3 and
        // shows only tv_level_3_desc.
        if (v.getId() == R.id.tv_level_1){
            currentLevel = 0;
            refreshLevelShowStatus();
        } else if (v.getId() == R.id.tv_level_2){
            currentLevel = 1;
            refreshLevelShowStatus();
        } else if (v.getId() == R.id.tv_level_3){
            currentLevel = 2;
            refreshLevelShowStatus();
        }
    }

    @Override
    public void fillInfo(UserExtensionInfo info) {
        // Writes the index as is, so plevel receives 0, 1 or 2, or 0 if the user never tapped a
        // level.
        info.plevel = currentLevel;
    }

    @Override
    public boolean canFlipNextPage() {
        // Always true, since a level is preselected.
        return true;
    }

    @Override
    public String getErrorMsg() {
        return "";
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_level;
    }
}

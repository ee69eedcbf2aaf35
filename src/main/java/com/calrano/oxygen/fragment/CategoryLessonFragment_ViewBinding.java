/*
 * Binds the three views of CategoryLessonFragment from an inflated view and clears them again on
 * unbind. The constructor looks up each view by id and type, requiring it to exist, and stores the
 * target; unbind nulls the target's fields and the stored target.
 */
package com.calrano.oxygen.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;
import com.calrano.oxygen.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CategoryLessonFragment_ViewBinding implements Unbinder {
    private CategoryLessonFragment target;

    public CategoryLessonFragment_ViewBinding(CategoryLessonFragment target, View source) {
        this.target = target;

        target.mul_state_view = Utils.findRequiredViewAsType(source, R.id.mul_state_view, "field 'mul_state_view'", MultiStateView.class);
        target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", SmartRefreshLayout.class);
        target.rv_recommend_lesson = Utils.findRequiredViewAsType(source, R.id.rv_recommend_lesson, "field 'rv_recommend_lesson'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CategoryLessonFragment target = this.target;
        if (target == null) {
            // unbind may run only once per binding; a second call throws here.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mul_state_view = null;
        target.refresh_layout = null;
        target.rv_recommend_lesson = null;
    }
}

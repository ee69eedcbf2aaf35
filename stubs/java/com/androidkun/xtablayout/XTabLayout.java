// Stand-in for XTabLayout (com.androidkun.xtablayout.XTabLayout): a frame holding material's TabLayout, which does the work.
package com.androidkun.xtablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class XTabLayout extends FrameLayout {

    private final TabLayout mTabLayout;

    public XTabLayout(Context context, AttributeSet attrs) {
        // The attributes reach only the frame. The inner TabLayout is built without them, so XML
        // tab attributes that the library's XTabLayout reads, such as indicator and text colors,
        // have no effect here.
        super(context, attrs);
        mTabLayout = new TabLayout(context);
        // Fixed tabs while they fit, scrollable once there are too many.
        mTabLayout.setTabMode(TabLayout.MODE_AUTO);
        addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setupWithViewPager(ViewPager viewPager) {
        mTabLayout.setupWithViewPager(viewPager);
    }

    public Tab getTabAt(int index) {
        return Tab.of(mTabLayout.getTabAt(index));
    }

    public void addOnTabSelectedListener(final OnTabSelectedListener listener) {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                listener.onTabSelected(Tab.of(tab));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                listener.onTabUnselected(Tab.of(tab));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                listener.onTabReselected(Tab.of(tab));
            }
        });
    }

    public interface OnTabSelectedListener {

        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static final class Tab {

        private final TabLayout.Tab mTab;

        private Tab(TabLayout.Tab tab) {
            mTab = tab;
        }

        // One wrapper per material tab, kept in the tab's tag.
        static Tab of(TabLayout.Tab tab) {
            if (tab == null) {
                return null;
            }
            if (!(tab.getTag() instanceof Tab)) {
                tab.setTag(new Tab(tab));
            }
            return (Tab) tab.getTag();
        }

        public Tab setCustomView(View view) {
            mTab.setCustomView(view);
            return this;
        }

        public View getCustomView() {
            return mTab.getCustomView();
        }

        // Material's tab also shows the text in android.R.id.text1 of a custom view.
        public Tab setText(CharSequence text) {
            mTab.setText(text);
            return this;
        }

        public CharSequence getText() {
            return mTab.getText();
        }
    }
}

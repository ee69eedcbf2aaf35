/*
 * Screen that shows MainMsgSongFragment in its main frame below a title bar with a back icon.
 * Tapping the icon finishes the screen directly. The system back key and the toolbar home item
 * first check whether this is the only activity in its task and, if so, start MainActivity before
 * the default handling runs.
 */
package com.calrano.oxygen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrano.oxygen.R;
import com.calrano.oxygen.anno.Adjust;
import com.calrano.oxygen.fragment.MainMsgSongFragment;

public class ReplyActivity extends BaseSwipeBackActivity {

    @BindView(R.id.iv_back)
    @Adjust
    ImageView iv_back;

    @BindView(R.id.tv_title)
    @Adjust
    TextView tv_title;

    @BindView(R.id.main_frame)
    FrameLayout mainFrame;

    @Override
    public int getContentView() {
        return R.layout.dj_activity_upload_song;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs on every onCreate, including recreation, and replace swaps out any restored
        // fragment, so main_frame never holds two.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, MainMsgSongFragment.newInstance()).commit();
    }

    @OnClick({R.id.iv_back})
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            this.finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            judgeGoBack();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // judgeGoBack only launches MainActivity; the key is still passed to super, which handles
        // the actual close.
        if (keyCode == KeyEvent.KEYCODE_BACK) judgeGoBack();
        return super.onKeyDown(keyCode, event);
    }

    private void judgeGoBack() {
        // When this activity is the root of its task, closing it would leave the task empty.
        // FLAG_ACTIVITY_CLEAR_TOP reuses a MainActivity already in the task and finishes whatever
        // sits above it.
        if(isTaskRoot()){
            Intent nav = new Intent(ReplyActivity.this, MainActivity.class);
            nav.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(nav);
        }
    }

    public static void open(Activity container){
        container.startActivity(new Intent(container, ReplyActivity.class));
    }

}

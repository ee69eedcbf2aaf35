/*
 * Shows a grid of emoji images and a delete button, and reports picks and deletions to a
 * KeyboardListener. onActivityCreated resolves the listener, fills the grid from EmojiParser's
 * resource ids and wires item clicks and delete touches. A tap on an emoji maps it back to an
 * index into EmojiParser.mEmojiTexts and passes that text on. A long press on delete repeats
 * deletions every 100 ms until a touch-up or cancel clears isLongClick.
 */
package com.calrano.oxygen.fragment;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.calrano.oxygen.R;
import com.calrano.oxygen.adapter.ImageAdapter;
import com.calrano.oxygen.listener.KeyboardListener;
import com.calrano.oxygen.other.EmojiParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EmojiFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnTouchListener {
    @BindView(R.id.iv_delete)
    ImageView iv_delete;
    @BindView(R.id.page_grid)
    GridView page_grid;

    /**
     * Shared by onViewLongClick, the repeating triggerLongClick loop and onTouch; the loop
     * continues only while this stays true.
     */
    private boolean isLongClick = false;
    private KeyboardListener listener;
    /**
     * Replaced in onActivityCreated by a fixed-size sublist of an array-backed list, so nothing
     * may be added to or removed from it afterwards.
     */
    private List<Integer> itemLists = new ArrayList<>();

    /**
     * Used by the system when it recreates the fragment. The listener is then taken from the
     * parent fragment or the activity in onActivityCreated.
     */
    public EmojiFragment() {
    }

    public EmojiFragment(KeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A listener passed to the constructor takes priority. Otherwise the parent fragment is
        // preferred over the activity, and if neither implements KeyboardListener the listener
        // stays null.
        if (listener == null && getParentFragment() instanceof KeyboardListener) {
            listener = (KeyboardListener) getParentFragment();
        } else if (listener == null && getActivity() instanceof KeyboardListener) {
            listener = (KeyboardListener) getActivity();
        }
        EmojiParser.getInstance();
        //1.默认的表情
        itemLists = Arrays.asList(EmojiParser.DEFAULT_EMOJI_RES_IDS).subList(0, 108);

        // The grid shows the first 108 ids of DEFAULT_EMOJI_RES_IDS; subList throws if the array
        // is shorter. onItemClick searches this same list.
        ImageAdapter imageAdapter = new ImageAdapter(getContext(), itemLists);
        page_grid.setAdapter(imageAdapter);
        page_grid.setOnItemClickListener(this);

        // Only the touch listener is set here; the click and long-click handlers on iv_delete come
        // from the annotations. onTouch returns false, so those handlers still receive the events.
        iv_delete.setOnTouchListener(this);
    }

    @OnClick(R.id.iv_delete)
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                listener.onEmojiDelete();
                break;
        }
    }

    @OnLongClick(R.id.iv_delete)
    public boolean onViewLongClick(View view) {
        // A repeated long click while the loop is running returns early, so a second loop is not
        // started. Returning true consumes the press.
        if (isLongClick) {
            return true;
        }
        isLongClick = true;
        triggerLongClick();
        return true;
    }

    private void triggerLongClick() {
        if (!isLongClick) {
            return;
        }
        listener.onEmojiDelete();
        // Re-posts itself on the delete view every 100 ms. Each run checks isLongClick first, so
        // clearing the flag in onTouch ends the chain at the next pending post.
        iv_delete.postDelayed(new Runnable() {
            @Override
            public void run() {
                triggerLongClick();
            }
        }, 100);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter item is a resource id, and its index in itemLists selects the text; for
        // example, the id at index 5 gives mEmojiTexts[5]. indexOf returns the first match, so a
        // duplicated id maps to its earlier index.
        int num = itemLists.indexOf(parent.getAdapter().getItem(position));
        // Indices outside mEmojiTexts are ignored, including -1 for an id that is not in the list.
        if (num < 0 || num >= EmojiParser.mEmojiTexts.length) {
            return;
        }

        CharSequence charSequence = EmojiParser.getInstance().addEmojiSpans(EmojiParser.mEmojiTexts[num], getContext());
        // Only the plain text of the spanned result reaches the listener.
        listener.onEmojiClick(charSequence.toString());
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isLongClick = false;
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public int getContentView() {
        return R.layout.dj_fragment_emoji;
    }
}

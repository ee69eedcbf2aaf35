/*
 * Feeds a classic list or grid widget with images from a list of drawable resource ids, one
 * ImageView per id.
 */
package com.calrano.oxygen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class ImageAdapter extends android.widget.BaseAdapter {

    private Context mContext;
    private List<Integer> mResIds;

    public ImageAdapter(Context context, List<Integer> resIds) {
        mContext = context;
        mResIds = resIds;
    }

    public int getCount() {
        return mResIds.size();
    }

    public Object getItem(int position) {
        return mResIds.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // New views get 8 pixels of padding on each side. A recycled convertView is reused as is
        // and must be an ImageView made here.
        if (convertView == null) {
            imageView = new ImageView(mContext);
            imageView.setPadding(8, 8, 8, 8);
        } else {
            imageView = (ImageView) convertView;
        }
        imageView.setImageResource(mResIds.get(position));
        return imageView;
    }
}

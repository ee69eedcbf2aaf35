package com.calrano.oxygen.utils;

import com.bumptech.glide.request.RequestOptions;
import com.calrano.oxygen.R;

public class GlideUtil {

    /**
     * Avatar loading: the default head while loading and on failure.
     */
    public static RequestOptions defaultRequestOption() {
        return new RequestOptions()
                .placeholder(R.mipmap.og_user_default_header)
                .error(R.mipmap.og_user_default_header);
    }
}

package com.ixnotix.sourceproducingpass.widget;

import com.bumptech.glide.request.RequestOptions;

public class GlideOpt {
    public static RequestOptions getDefaultHeaderOpts() {
        RequestOptions myOptions = new RequestOptions();
        return myOptions;
    }

    public static RequestOptions getDefaultImgOpts() {
        RequestOptions myOptions = new RequestOptions();
        return myOptions;
    }
}

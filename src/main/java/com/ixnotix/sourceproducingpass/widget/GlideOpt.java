/*
 * Supplies Glide request options for header images and general images; each call returns a new,
 * unconfigured RequestOptions.
 */
package com.ixnotix.sourceproducingpass.widget;

import com.bumptech.glide.request.RequestOptions;

public class GlideOpt {
    public static RequestOptions getDefaultHeaderOpts() {
        return new RequestOptions();
    }

    public static RequestOptions getDefaultImgOpts() {
        return new RequestOptions();
    }
}

/*
 * Constants for the image cache: its total size, 150 million, and its directory name.
 */
package com.ixnotix.sourceproducingpass.util.glide;

public class GlideCatchConfig {
    //图片缓存总的大小
    public static final int GLIDE_CATCH_SIZE = 150 * 1000 * 1000;
    //图片缓存的目录
    public static final String GLIDE_CARCH_DIR = "image_catch";
}

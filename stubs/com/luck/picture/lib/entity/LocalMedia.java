// Stand-in for PictureSelector (com.luck.picture.lib, not served by any registry): one picked image as a local file.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    /** No compression happens here: the compressed path is the file itself. */
    public String getCompressPath() {
        // The library returns null here when no compression ran.
        return path;
    }
}

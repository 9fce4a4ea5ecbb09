package com.ixnotix.sourceproducingpass.widget;

public interface SaveImgForShareCallback {

    void saveAfter(String url);


}

package com.ixnotix.sourceproducingpass.api.model.bean;

/**
 * Data of getQnToken: the upload token and the URL prefix of uploaded files.
 */
public class GetQiniuTokenBean {
    private String token;
    /**
     * WebAct stores this as App.prefixQiniu and puts it in front of each uploaded file's key.
     */
    private String key;

    public String getToken() {
        return token;
    }

    public String getKey() {
        return key;
    }
}

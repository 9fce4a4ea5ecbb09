package com.ixnotix.httpmodule.http;

/**
 * Server addresses. The one setting, the system property "api.host" (host:port, default
 * "localhost:8080"), points the app at the API server; every URL below is built from it when this
 * class loads.
 */
public class NetCenter {

    /** host:port of the API server. */
    public static final String HOST = System.getProperty("api.host", "localhost:8080");

    /** Site root: relative download paths and the share site link. */
    public static final String BASE_URL = "http://" + HOST;

    /** Root of the H5 site; pages are WEB_URL + "/FrontIndex/index/#/home" and the like. */
    public static final String WEB_URL = BASE_URL;

    /** The one POST endpoint; the API method name goes in the form field "method". */
    public static final String API_URL = BASE_URL + "/api";

    /** Image upload endpoint (multipart POST, part "file"). */
    public static final String UPLOAD_IMG = BASE_URL + "/upload";

    /** Host for the Qiniu upload zone (form upload posts to "/" of it). */
    public static final String QINIU_UPLOAD_HOST = HOST;

    /**
     * Holds only constants, so it is never instantiated.
     */
    private NetCenter() {
    }
}

package com.ixnotix.sourceproducingpass.util;

import com.ixnotix.httpmodule.http.NetCenter;

/**
 * Decides whether a WebView URL is a top level page on which back should not navigate further.
 */
public class WebViewCheckOnBackPress {

    /**
     * Empty, blank page, the site root with or without a trailing slash, and the home, cart and my
     * tabs all count; a null url (no page committed yet) counts as none of them.
     */
    public static boolean checkUrl(String url){
        if("".equals(url)||"about:blank".equals(url)||(NetCenter.WEB_URL).equals(url)
                ||(NetCenter.WEB_URL+"/").equals(url)||isHome(url)||isCart(url)||isMy(url)){
            return true;
        }

        return false;
    }

    public static boolean isHome(String url){

        // Any index URL carrying a "currentIndex=" query also counts as home.
        if((NetCenter.WEB_URL+"/FrontIndex/index/#/home").equals(url)
                ||(url != null && url.startsWith(NetCenter.WEB_URL+"/FrontIndex/index")
                &&url.contains("currentIndex="))
                ){
            return true;
        }
        return false;
    }

    public static boolean isCart(String url){

        if((NetCenter.WEB_URL+"/FrontIndex/index/#/shopping_cart").equals(url)
        ){
            return true;
        }
        return false;
    }
    public static boolean isMy(String url){

        if((NetCenter.WEB_URL+"/FrontIndex/index/#/my").equals(url)
        ){
            return true;
        }
        return false;
    }

}

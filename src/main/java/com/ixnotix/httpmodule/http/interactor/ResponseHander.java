/*
 * Listener whose hooks are empty by default, for a subclass to override as needed. A success is
 * converted to T. Failures are split into network error, no-login, and any other failure with its
 * error message, in that order. onComplete runs after whichever hook was chosen.
 */
package com.ixnotix.httpmodule.http.interactor;

import com.ixnotix.httpmodule.http.model.RequestResult;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ResponseHander<T> implements CommonLoader.OnResponseListener {
    @Override
    public void onResponse(RequestResult result) {
        if (result.succ()) {
            Type genType = getClass().getGenericSuperclass();
            // Requires a subclass that fixes T, e.g. new ResponseHander<User>(){}; a plain new
            // ResponseHander<User>() has Object as its generic superclass, so the
            // ParameterizedType cast throws.
            Class entityClass = (Class) ((ParameterizedType) genType).getActualTypeArguments()[0];
            onSucc((T) result.getFormatedBean(entityClass));
        } else {
            if (result.isNetError()) {
                onNetError();
            } else if (result.isNoLogin()) {
                noLogin();
            } else {
                onFailed(result.getErrorMsg());
            }
        }
        // Runs on every path, but not if the chosen hook throws first.
        onComplete();
    }


    public void onSucc(T result) {
    }

    public void onNetError() {
    }

    public void onFailed(String errorMsg) {
    }

    public void noLogin() {
    }

    public void onComplete() {

    }

}

/*
 * Listener that turns a successful RequestResult into the subclass's type argument M via
 * getFormatedBean and passes it to onSucc. Network errors go to onNetError and all other failures
 * to onFailed. The three hooks are package-private and abstract, so subclasses must live in this
 * package.
 */
package com.ixnotix.httpmodule.http.interactor;

import com.ixnotix.httpmodule.http.model.RequestResult;

import java.lang.reflect.ParameterizedType;

public abstract class ResponseDisptcher<M> implements CommonLoader.OnResponseListener {
    @Override
    public void onResponse(RequestResult result) {
        if (result.succ()) {
            // Needs a direct subclass that fixes M to a class, such as new
            // ResponseDisptcher<User>(){...}; otherwise a cast here throws.
            Class entityClass = (Class) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            onSucc(result, (M) result.getFormatedBean(entityClass));
        } else {
            if (result.isNetError()) {
                onNetError(result);
            } else {
                onFailed(result);
            }
        }
    }

    abstract void onSucc(RequestResult result, M bean);

    abstract void onFailed(RequestResult result);

    abstract void onNetError(RequestResult result);

}

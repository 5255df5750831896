/*
 * Abstract base for loading a gift resource. load checks the provider and its target, has the
 * subclass turn the target into a resource with resolve, then passes control to doLoad with the
 * given callback. Every early exit reports fail with code -99 and a null throwable. The
 * ResourceDownloader helper is made in the constructor and made again on load if release has
 * cleared it.
 */
package com.mivaro.allpersonlive.gift.request;

import com.mivaro.allpersonlive.gift.effect.ResourceDownloader;
import com.mivaro.allpersonlive.gift.request.model.ResTarget;
import com.mivaro.allpersonlive.gift.request.model.ResTargetProvider;

public abstract class GiftRequest<S, R> {
    protected ResourceDownloader helper;
    protected ResultCallback<R> callback;
    protected S resource;
    protected ResTargetProvider<S> source;

    public GiftRequest() {
        helper = new ResourceDownloader();
    }

    public void load(ResTargetProvider<S> source, ResultCallback<R> callback) {
        if (source == null) {
            callback.fail(-99, null);
            return;
        }

        ResTarget target = source.getTarget();
        if (target == null || target.source == null) {
            callback.fail(-99, null);
            return;
        }
        resource = resolve(target, source);
        if (resource == null) {
            callback.fail(-99, null);
            return;
        }
        this.source = source;

        if(helper == null){
            helper = new ResourceDownloader();
        }
        doLoad(callback);
    }

    /**
     * Passes the stored callback field rather than taking a callback argument; release sets that
     * field to null.
     */
    public void loadDefault(ResTargetProvider<S> source){
        this.load(source, callback);

    }
    public void release() {
        callback = null;
        helper = null;
    }

    protected abstract S resolve(ResTarget target, ResTargetProvider<S> provider);

    protected abstract void doLoad(ResultCallback<R> callback);

    public abstract void bindCallback(ResultCallback<R> callback) ;

}

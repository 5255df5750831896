/*
 * Serves as both an Rx Action and an error Consumer, and both routes call onAction with the
 * Disposable given to setDisposable. That lets a subclass do one cleanup on completion or error,
 * and the value is null if no Disposable was set yet.
 */
package com.mivaro.allpersonlive.gift.exception;

import io.reactivex.annotations.Nullable;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;

public abstract class DisposableErrorHandler<T extends Throwable> implements io.reactivex.functions.Action, Consumer<T> {

    private Disposable disposable;

    @Override
    public void accept(T t) throws Exception {
        onError(t);
    }

    public void setDisposable(Disposable disposable) {
        this.disposable = disposable;
    }

    public void onError(T t) throws Exception {
        this.onAction(this.disposable);
    }

    @Override
    public void run() throws Exception {
        this.onAction(this.disposable);
    }

    public abstract void onAction(@Nullable Disposable d);

}

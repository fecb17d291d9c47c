package com.garrerex.jumkey.util;

import com.shopify.buy.dataprovider.BuyClientError;

import rx.Observable;
import rx.functions.Func1;

/**
 * Error-resume function for RxJava chains. It passes a BuyClientError on unchanged and wraps any
 * other Throwable in one, so subscribers see a single error type.
 */
public class BuyClientExceptionHandler<R> implements Func1<Throwable, Observable<R>> {
    @Override
    public Observable<R> call(Throwable e) {
        if (e instanceof BuyClientError) {
            return Observable.error(e);
        }
        return Observable.error(new BuyClientError(e));
    }
}

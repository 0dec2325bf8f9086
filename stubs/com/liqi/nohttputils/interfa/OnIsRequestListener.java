// Stand-in for NoHttpUtils' OnIsRequestListener: receives a request's result on the main thread.
package com.liqi.nohttputils.interfa;

public interface OnIsRequestListener<T> {
    void onNext(T t);

    void onError(Throwable e);
}

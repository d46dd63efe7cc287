// Stand-in for RxEasyHttp (com.zhouyou.http, not served by any registry): callback with only onError/onSuccess.
package com.zhouyou.http.callback;

public abstract class SimpleCallBack<T> extends CallBack<T> {
    @Override
    public void onStart() {
    }

    @Override
    public void onCompleted() {
    }
}

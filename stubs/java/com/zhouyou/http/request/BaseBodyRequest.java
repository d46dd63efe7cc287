// Stand-in for RxEasyHttp's body request (com.zhouyou.http, not served by any registry).
package com.zhouyou.http.request;

import okhttp3.RequestBody;

/** A request that sends a body: the one given to requestBody, else an empty one. */
public abstract class BaseBodyRequest<R extends BaseBodyRequest<R>> extends BaseRequest<R> {
    protected RequestBody requestBody;

    public BaseBodyRequest(String url) {
        super(url);
    }

    @SuppressWarnings("unchecked")
    public R requestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return (R) this;
    }

    protected RequestBody getBody() {
        return requestBody != null ? requestBody : RequestBody.create(null, new byte[0]);
    }
}

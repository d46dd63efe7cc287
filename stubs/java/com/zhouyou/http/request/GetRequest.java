// Stand-in for RxEasyHttp's GetRequest (com.zhouyou.http, not served by any registry).
package com.zhouyou.http.request;

import java.io.IOException;

import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request buildRequest() throws IOException {
        return newRequestBuilder().get().build();
    }
}

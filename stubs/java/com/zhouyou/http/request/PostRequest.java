// Stand-in for RxEasyHttp's PostRequest (com.zhouyou.http, not served by any registry).
package com.zhouyou.http.request;

import java.io.IOException;

import okhttp3.Request;

public class PostRequest extends BaseBodyRequest<PostRequest> {
    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Request buildRequest() throws IOException {
        return newRequestBuilder().post(getBody()).build();
    }
}

// Stand-in for the OkHttpUtils GET builder (stubs/lib).
package com.norlavex.library.builder;

import com.norlavex.library.request.RequestCall;

import okhttp3.Request;

public class GetBuilder {
    private String url;

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(new Request.Builder().url(url).build());
    }
}

// Stand-in for the OkHttpUtils string callback (stubs/lib).
package com.norlavex.library.callback;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response) throws Exception {
        return response.body().string();
    }
}

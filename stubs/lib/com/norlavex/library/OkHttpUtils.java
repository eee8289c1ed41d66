// Stand-in for the OkHttpUtils request library, over okhttp3 (stubs/lib).
package com.norlavex.library;

import com.norlavex.library.builder.GetBuilder;
import com.norlavex.library.builder.PostFormBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    /**
     * This is one fixed shared client, while the library's initClient lets the app supply its own
     * OkHttpClient.
     */
    public static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build();

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}

package com.ixmelor.sdk;

import java.lang.reflect.Field;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitAttacher {

    /**
     * Makes sure the builder's OkHttp client goes through OkHttp3ClientFactory, then builds. Any
     * reflection or cast failure leaves the builder untouched, so the caller still gets a
     * Retrofit.
     */
    public static Retrofit attach(Retrofit.Builder builder) {
        try {
            // Retrofit.Builder has no getter for the client, so the field is read reflectively.
            Field factoryF = builder.getClass().getDeclaredField("callFactory");
            factoryF.setAccessible(true);

            OkHttpClient okHttpClient = (OkHttpClient)factoryF.get(builder);
            if (okHttpClient != null) {
                // A client that already has an OkHttp3MetricsInterceptor is kept as is, so
                // repeated calls do not rebuild it.
                boolean isAttached = false;
                for (Interceptor interceptor : okHttpClient.networkInterceptors()) {
                    if (interceptor instanceof OkHttp3MetricsInterceptor) {
                        isAttached = true;
                        break;
                    }
                }
                if (!isAttached) {
                    okHttpClient = OkHttp3ClientFactory.build(okHttpClient.newBuilder());
                }
            } else {
                okHttpClient = OkHttp3ClientFactory.create();
            }

            builder.client(okHttpClient);
        } catch (NoSuchFieldException e) {
            // builder has no callFactory field, build it unchanged
        } catch (ClassCastException e) {
            // callFactory is not an OkHttpClient, build it unchanged
        } catch (Exception e) {
            // unable to attach, build it unchanged
        }

        return builder.build();
    }

}

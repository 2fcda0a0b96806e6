/*
 * Builds a new RetrofitService, on a fresh OkHttp client and Retrofit instance, each time
 * getService is called. Each of the three overloads subclasses OkHttpClient to report every new
 * call to the given OnRequestListener, fix a read timeout and append its own interceptors. Answers
 * are delivered on the main thread through MAIN_THREAD. The first two overloads add the stored
 * Bearer token and a connectivity check and use a Gson with the app's request and response
 * adapters; the second also takes a base URL. The third omits the token, uses plain Gson and has a
 * shorter timeout.
 */
package com.velrarex.common.util.retrofit;

import android.text.TextUtils;

import com.velrarex.Config;
import com.velrarex.MyApplication;
import com.velrarex.common.model.api_object.RequestObject;
import com.velrarex.common.model.api_object.ResponseObject;
import com.velrarex.common.model.api_object.deserializer.ResponseDeserializer;
import com.velrarex.common.model.api_object.member.Token;
import com.velrarex.common.model.api_object.serializer.RequestSerializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitSingleton {

    /** Answers are handled on the main thread, as Retrofit does by itself on an Android VM. */
    private static final java.util.concurrent.Executor MAIN_THREAD =
            command -> new android.os.Handler(android.os.Looper.getMainLooper()).post(command);

    /**
     * Called from newCall with the request exactly as Retrofit built it, so it lacks the Bearer
     * header that the interceptor adds later.
     */
    public interface OnRequestListener{
        void onRequest(Request request);
    }

    public static RetrofitService getService(final OnRequestListener onRequestListener){

        // Type-hierarchy adapters cover every subclass, so any RequestObject subtype sent as a
        // body is written by RequestSerializer and any ResponseObject subtype is read by
        // ResponseDeserializer. Pretty printing only changes the JSON's whitespace.
        Gson gson = new GsonBuilder()
                .registerTypeHierarchyAdapter(ResponseObject.class, new ResponseDeserializer<ResponseObject>())
                .registerTypeHierarchyAdapter(RequestObject.class, new RequestSerializer())
                .setPrettyPrinting()
                .create();

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

        OkHttpClient okHttpClient = new OkHttpClient(){

            @Override
            public okhttp3.Call newCall(Request request){

                // A null listener is allowed; the call is then created without any notice.
                if(onRequestListener != null) onRequestListener.onRequest(request);

                return super.newCall(request);
            }

            @Override
            public int readTimeoutMillis(){
                // 1000 * 60 = 60 000 ms, a one-minute read timeout.
                return 1000 * 60;
            }

            @Override
            public List<Interceptor> interceptors() {
                // OkHttp's own interceptor list is immutable, so it is copied before adding to it.
                // The list and its interceptors are rebuilt each time this method is called.
                List<Interceptor> interceptors = new ArrayList<>(super.interceptors());
                interceptors.add(new Interceptor(){
                    @Override
                    public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException{
                        // Fallback when no token is found: an unchanged copy of the incoming
                        // request.
                        Request request = chain.request().newBuilder().build();
                        // The token is read from storage on every request, so a login or logout
                        // after this service was built applies to the next call. Without a stored
                        // access token the request goes out unchanged.
                        // Read once: a log-out on the main thread may clear it meanwhile.
                        Token stored = Token.getStoredToken();
                        // Either the stored token or its access token may be null; both cases send
                        // the request without Authorization.
                        if (stored != null){
                            String token = stored.getAccess_token();
                            if (token != null){
                                // Built from the incoming request, not the copy above; addHeader
                                // appends the header. For example, access token "abc" gives
                                // "Authorization: Bearer abc".
                                request = chain.request().newBuilder().addHeader("Authorization", "Bearer " + token).build();
                            }
                        }
                        return chain.proceed(request);
                    }
                });
                // Added after the token interceptor, so it runs second, on a request that already
                // carries the header.
                interceptors.add(new ConnectivityInterceptor(MyApplication.getContext()));
                return interceptors;
            }
        };

        // Config.host receives the default API URL, and its result becomes the base URL.
        // MAIN_THREAD makes callbacks such as DefaultRetrofitCallback's dialog handling run on the
        // UI thread.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Config.host("https://api.bookstore.example/API/"))
                .client(okHttpClient)
                .callbackExecutor(MAIN_THREAD)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        // Each call returns a proxy over its own client, so timeouts, interceptors and listener
        // are not shared between services.
        return retrofit.create(RetrofitService.class);
    }

    /**
     * Same client, token handling and Gson as the overload above, but with a base URL chosen by
     * the caller.
     */
    public static RetrofitService getService(String baseUrl, final OnRequestListener onRequestListener){

        Gson gson = new GsonBuilder()
                .registerTypeHierarchyAdapter(ResponseObject.class, new ResponseDeserializer<ResponseObject>())
                .registerTypeHierarchyAdapter(RequestObject.class, new RequestSerializer())
                .setPrettyPrinting()
                .create();

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

        OkHttpClient okHttpClient = new OkHttpClient(){

            @Override
            public okhttp3.Call newCall(Request request){

                if(onRequestListener != null) onRequestListener.onRequest(request);

                return super.newCall(request);
            }

            @Override
            public int readTimeoutMillis(){
                return 1000 * 60;
            }

            @Override
            public List<Interceptor> interceptors() {
                List<Interceptor> interceptors = new ArrayList<>(super.interceptors());
                interceptors.add(new Interceptor(){
                    @Override
                    public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException{
                        Request request = chain.request().newBuilder().build();
                        // Read once: a log-out on the main thread may clear it meanwhile.
                        Token stored = Token.getStoredToken();
                        if (stored != null){
                            String token = stored.getAccess_token();
                            if (token != null){
                                request = chain.request().newBuilder().addHeader("Authorization", "Bearer " + token).build();
                            }
                        }
                        return chain.proceed(request);
                    }
                });
                interceptors.add(new ConnectivityInterceptor(MyApplication.getContext()));
                return interceptors;
            }
        };

        String url;
        // TextUtils.isEmpty is true for both null and "", so either falls back to the default API
        // URL. Any other value is passed to Config.host as given.
        if (TextUtils.isEmpty(baseUrl)){
            url = "https://api.bookstore.example/API/";
        }else{
            url = baseUrl;
        }

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Config.host(url))
                .client(okHttpClient)
                .callbackExecutor(MAIN_THREAD)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        return retrofit.create(RetrofitService.class);
    }

    /**
     * 取得不帶授權標頭的連線
     * @param onRequestListener
     */
    public static RetrofitService getService(final OnRequestListener onRequestListener, boolean ods){

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

        // Client without the token interceptor: only the connectivity check is added, so requests
        // carry no Bearer header.
        OkHttpClient okHttpClient = new OkHttpClient(){

            @Override
            public okhttp3.Call newCall(Request request){

                if(onRequestListener != null) onRequestListener.onRequest(request);

                return super.newCall(request);
            }

            @Override
            public int readTimeoutMillis(){
                // 1000 * 20 = 20 000 ms, a third of the other overloads' read timeout.
                return 1000 * 20;
            }

            @Override
            public List<Interceptor> interceptors() {
                List<Interceptor> interceptors = new ArrayList<>(super.interceptors());
                interceptors.add(new ConnectivityInterceptor(MyApplication.getContext()));
                return interceptors;
            }
        };

        // Plain Gson without the app's adapters, so RequestObject and ResponseObject subtypes are
        // written and read by Gson's default field reflection.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Config.host("https://api.bookstore.example/API/"))
                .client(okHttpClient)
                .callbackExecutor(MAIN_THREAD)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(RetrofitService.class);
    }

}

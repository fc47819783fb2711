/*
 * Builds, caches and hands out one Retrofit ApiService whose requests pass through an OkHttp
 * interceptor and whose callbacks are posted to the main looper. getApiService reads the
 * youtube.api.url system property on every call. It rebuilds the client, Retrofit instance and
 * service only when none exists yet or the property differs from the URL the cached service was
 * built for. Retrofit always keeps BASE_URL as its base, and the interceptor moves requests to the
 * override when they are sent.
 */
package cms.tube.player;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import cms.tube.player.net.ApiService;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The application. It holds the one Retrofit ApiService the presenters share.
 */
public class AppController extends Application {

    private static final String BASE_URL = "https://www.googleapis.com/";
    /**
     * When this system property is set, e.g. to http://127.0.0.1:8085/, every request for
     * BASE_URL goes there instead.
     */
    public static final String PROPERTY_API_URL = "youtube.api.url";

    /**
     * The cached service and the URL it was built for are read and written only inside the
     * synchronized getApiService, so the class lock guards both.
     */
    private static ApiService apiService;
    private static String apiServiceUrl;

    /**
     * Callbacks are delivered on the main thread. The service is built again when the
     * youtube.api.url setting changes.
     */
    public static synchronized ApiService getApiService() {
        // The property is read on every call, so a change takes effect on the next call rather
        // than only at start-up.
        final String apiUrl = System.getProperty(PROPERTY_API_URL, BASE_URL);
        if (apiService == null || !apiUrl.equals(apiServiceUrl)) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public okhttp3.Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            String url = request.url().toString();
                            // A request is rewritten only when an override is set and its URL lies
                            // under BASE_URL. The base is swapped and the rest is appended
                            // unchanged, so BASE_URL plus youtube/v3/videos?id=x becomes apiUrl
                            // plus youtube/v3/videos?id=x. The override therefore needs a trailing
                            // slash, as BASE_URL has.
                            if (!apiUrl.equals(BASE_URL) && url.startsWith(BASE_URL)) {
                                HttpUrl target = HttpUrl.get(apiUrl + url.substring(BASE_URL.length()));
                                request = request.newBuilder().url(target).build();
                            }
                            return chain.proceed(request);
                        }
                    })
                    .build();
            // The callback executor posts every Retrofit callback to the main-looper handler, so
            // callers may touch views from onResponse and onFailure.
            apiService = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            mainHandler.post(command);
                        }
                    })
                    .build()
                    .create(ApiService.class);
            // The URL is recorded only after a successful build, so later calls compare against
            // the URL actually in use.
            apiServiceUrl = apiUrl;
        }
        return apiService;
    }
}

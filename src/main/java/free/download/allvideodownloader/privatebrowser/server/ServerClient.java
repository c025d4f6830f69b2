/*
 * Lazily builds one shared Retrofit instance on the first call, using an OkHttp client with
 * 80-second connect and read timeouts, and returns that same instance on later calls.
 */
package free.download.allvideodownloader.privatebrowser.server;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ServerClient {

    public static Retrofit retrofit = null;

    private static final String URL = "https://backend.example/";
    public static OkHttpClient.Builder okHttpBuilder = null;

    public static Retrofit getAPIobject() {

        // The builder is kept as a public field, so settings added before the first call reach the
        // client; once retrofit exists, later changes have no effect.
        if (okHttpBuilder == null) {
            okHttpBuilder = new OkHttpClient.Builder();
            okHttpBuilder.connectTimeout(80, TimeUnit.SECONDS)
                    .readTimeout(80, TimeUnit.SECONDS);
        }
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("backend.url", URL))
                    .client(okHttpBuilder.build())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}

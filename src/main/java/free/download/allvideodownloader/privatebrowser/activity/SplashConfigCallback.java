/*
 * Retrofit callback for the splash config request that hands every outcome to one of two static
 * SplashActivity methods: applyConfig with the parsed body, or applyFallbackConfig with a message.
 * A cancelled call that fails is dropped silently, and neither method runs.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import free.download.allvideodownloader.privatebrowser.model.ConfigModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Code 1 applies the config. Any other code passes the server message on. A non-2xx reply or an
 * exception falls back with an empty message.
 */
public class SplashConfigCallback implements Callback<ConfigModel> {
    public final SplashActivity activity;

    public SplashConfigCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<ConfigModel> call, Throwable t) {
        if (!call.isCanceled()) {
            t.printStackTrace();
            SplashActivity.applyFallbackConfig(activity, "");
        }
    }

    @Override
    public void onResponse(Call<ConfigModel> call, Response<ConfigModel> response) {
        try {
            if (response.isSuccessful()) {
                // A null body on a 2xx reply throws here. The exception is caught below and ends
                // in the fallback with an empty message.
                if (response.body().getCode() == 1) {
                    SplashActivity.applyConfig(activity, response.body());
                } else {
                    SplashActivity.applyFallbackConfig(activity, response.body().getMsg());
                }
            } else {
                SplashActivity.applyFallbackConfig(activity, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            SplashActivity.applyFallbackConfig(activity, "");
        }
    }
}

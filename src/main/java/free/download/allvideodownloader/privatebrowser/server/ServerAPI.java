/*
 * Retrofit interface for the backend: one GET fetches an arbitrary page as a raw string, and
 * form-encoded POSTs handle ad and parse logging, feedback, video link lookup and configuration,
 * each carrying a checksum header. Relative paths resolve against the base URL set in
 * ServerClient; String responses pass through the scalars converter and model types through Gson.
 */
package free.download.allvideodownloader.privatebrowser.server;

import free.download.allvideodownloader.privatebrowser.model.ConfigModel;
import free.download.allvideodownloader.privatebrowser.model.FeedbackModel;
import free.download.allvideodownloader.privatebrowser.model.LogModel;
import free.download.allvideodownloader.privatebrowser.model.NVideoModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ServerAPI {
    /**
     * Sends desktop-browser Accept and User-Agent values plus Cache-Control: no-cache on every
     * fetchLocalParse request.
     */
    @Headers({
            "Accept: text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,*/*;q=0.8",
            "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:93.0) Gecko/20100101 Firefox/93.0",
            "Cache-Control: no-cache",
    })
    @GET
    Call<String> fetchLocalParse(@Url String uid);

    @FormUrlEncoded
    @POST("app/homeadlog")
    Call<LogModel> LogForHomeAd(@Header("checksum") String checksum,
                                @Field("h_type") String h_type,
                                @Field("h_tag") String h_tag,
                                @Field("h_format") String h_format);

    @FormUrlEncoded
    @POST("app/localparselog")
    Call<LogModel> LogForLocalParse(@Header("checksum") String checksum,
                                    @Field("url") String url,
                                    @Field("type") String type);

    @FormUrlEncoded
    @POST("app/savefeedback")
    Call<FeedbackModel> SaveFeedback(@Header("checksum") String checksum,
                                     @Field("feedback_type") String feedback_type,
                                     @Field("feedback_msg") String feedback_msg,
                                     @Field("remarks") String remarks,
                                     @Field("page_url") String page_url,
                                     @Field("ver_name") String ver_name);

    /**
     * The JSON response is parsed by Gson into NVideoModel.
     */
    @FormUrlEncoded
    @POST("app/fetchdlinks")
    Call<NVideoModel> FetchVDLinks(@Header("checksum") String checksum,
                                @Field("title") String title,
                                @Field("url") String url,
                                @Field("av1") String av1,
                                @Field("av2") String av2,
                                @Field("place") String place);

    /**
     * The long time value is sent as its decimal string form.
     */
    @FormUrlEncoded
    @POST("app/configapp")
    Call<ConfigModel> ConfigFetch(@Header("checksum") String checksum,
                                  @Field("time") long time);
}

/*
 * Fetches a JSON list of GIF entries over Retrofit and passes it to a GifCallback, on success
 * only.
 */
package widget.overdrop.gifapi;

import android.util.Log;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GifApi {

    private final static GifService createService() {
        // Only the first call's base URL counts, since RetrofitClient keeps its first instance; an
        // absolute @Url in fetchGifs overrides the base URL anyway.
        return RetrofitClient.getClient(System.getProperty("gif.host.url", "https://bitbucket.org/")).create(GifService.class);
    }

    public static void fetchGifs(String url, final GifCallback callback) {
        GifService service = createService();
        // Builds a second Call only to log its resolved URL; just the next Call is enqueued.
        Log.i("GIF API", service.fetchUrl(url).request().url().toString());
        service.fetchUrl(url).enqueue(new Callback<GifResponse>() {
            @Override
            public void onResponse(Call<GifResponse> call, Response<GifResponse> response) {
                if (response.isSuccessful()) {
                    List<GifItem> items = response.body().getGifs();
                    callback.gifsUrlCompleted(items);
                }
            }

            @Override
            public void onFailure(Call<GifResponse> call, Throwable t) {
            }
        });
    }
}

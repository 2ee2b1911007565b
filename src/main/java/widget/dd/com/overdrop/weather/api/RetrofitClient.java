/*
 * Lazily builds one shared Retrofit with a Gson converter. The first call's baseUrl is kept, and
 * later calls get that same client whatever baseUrl they pass.
 */
package widget.dd.com.overdrop.weather.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

class RetrofitClient {
    private static Retrofit retrofit = null;

    static Retrofit getClient(String baseUrl) {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        return retrofit;
    }
}

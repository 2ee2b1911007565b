/*
 * Lazily builds one Gson-backed Retrofit and returns it on every later call, ignoring any
 * different URL passed afterwards.
 */
package widget.overdrop.gifapi;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

class RetrofitClient {
    private static Retrofit retrofit = null;
    static Retrofit getClient(String url) {

        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}

/*
 * Retrofit GET whose full target URL is supplied on each call.
 */
package widget.overdrop.gifapi;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

interface GifService {

    @GET
    public Call<GifResponse> fetchUrl(@Url String url);
}

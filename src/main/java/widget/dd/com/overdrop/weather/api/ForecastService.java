/*
 * Retrofit interface for the forecast endpoint. Both methods GET the path "latitude,longitude"
 * under the client's base URL. The filtered variant adds units, lang and exclude query parameters
 * that narrow the response.
 */
package widget.dd.com.overdrop.weather.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import widget.dd.com.overdrop.weather.api.json.ForecastResponse;

public interface ForecastService {

    @GET("{latitude},{longitude}")
    Call<ForecastResponse> getForecast(@Path("latitude") Double latitude,
                                       @Path("longitude") Double longitude);


    @GET("{latitude},{longitude}")
    Call<ForecastResponse> getFilteredForecast(@Path("latitude") Double latitude,
                                               @Path("longitude") Double longitude,
                                               @Query("units") String units,
                                               @Query("lang") String lang,
                                               @Query("exclude") String exclude);

}

package nz.co.welrivan.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Api client
 * This class is used to generate the client with the request interceptor.
 */
public class ApiClient {

    // Request interceptor
    private static RequestInterceptor requestInterceptor = new RequestInterceptor();

    // Initialise the gson object.
    private static Gson gson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
            .create();

    // Adding interceptor to client
    private static OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(requestInterceptor)
            .build();

    // Api request builder; the "api.base_url" system property points it at another server
    private static Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
            .baseUrl(System.getProperty("api.base_url", ApiService.BASE_URL))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson));

    // Generating the retrofit object
    private static Retrofit retrofit = retrofitBuilder.build();

    /**
     * Creates an implementation of the given api service.
     */
    public static <S> S getClient(Class<S> serviceClass) {
        // Every service shares one Retrofit instance, so all calls go through the same interceptor
        // and date format.
        return retrofit.create(serviceClass);
    }



}

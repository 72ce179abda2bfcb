/*
 * Declares the server endpoints as a Retrofit interface, relative to BASE_URL. ApiClient turns it
 * into a working client. Every call returns a Call whose body is parsed into an Envelope around
 * the payload type. GET methods put their argument into the path, and the FormUrlEncoded POST
 * methods send their arguments as form fields.
 */
package nz.co.welrivan.api;

import java.util.ArrayList;

import nz.co.welrivan.api.model.Category;
import nz.co.welrivan.api.model.Envelope;
import nz.co.welrivan.api.model.LocationContent;
import nz.co.welrivan.api.model.Page;
import nz.co.welrivan.api.model.Product;
import nz.co.welrivan.api.model.Solution;
import nz.co.welrivan.api.model.TeamLocation;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiService {

    /**
     * Retrofit requires a base URL ending in '/', and the relative paths below are joined onto it;
     * ApiClient uses this unless the api.base_url system property is set.
     */
    String BASE_URL = "https://www.hire-company.example/api/";

    // Page detail api
    @GET("page-detail/{name}")
    Call<Envelope<Page>> page(@Path("name") final String name);


    /**
     * All five search options are sent as form strings, max height included. The field keys must
     * match the server's names exactly as written.
     */
    @FormUrlEncoded
    @POST("find-solutions")
    Call<Envelope<ArrayList<Solution>>> findSolution(@Field("environment_option") String environmentOption,
                                       @Field("terrain_option") String terrainOption,
                                       @Field("requirment_option") String requirmentOption,
                                       @Field("max_height") String maxHeight,
                                       @Field("weight_option") String weightOption);


    /**
     * The int id is put into the path, so id 42 requests product/42.
     */
    @GET("product/{product_id}")
    Call<Envelope<Product>> productDetailsById(@Path("product_id") final int productId);

    @GET("{product_name}")
    Call<Envelope<Page>> productDetailsByName(@Path("product_name") final String productName);

    @GET("product-list/{category_id}")
    Call<Envelope<ArrayList<Category>>> productsByCategory(@Path("category_id") final String categoryId);

    // Location list api
    @GET("location-list")
    Call<Envelope<LocationContent>> locations();

    // Team details list api
    @GET("team-list")
    Call<Envelope<ArrayList<TeamLocation>>> teamDetails();

    /**
     * Takes the same fields as contactUs plus a product field.
     */
    @FormUrlEncoded
    @POST("quote")
    Call<Envelope<String>> quote(@Field("name") String name,
                        @Field("email") String email,
                        @Field("phone") String phone,
                        @Field("type") String type,
                        @Field("product") String product,
                        @Field("location") String location,
                        @Field("message") String message);


    @FormUrlEncoded
    @POST("contactus")
    Call<Envelope<String>> contactUs(@Field("name") String name,
                        @Field("email") String email,
                        @Field("phone") String phone,
                        @Field("type") String type,
                        @Field("location") String location,
                        @Field("message") String message);

}

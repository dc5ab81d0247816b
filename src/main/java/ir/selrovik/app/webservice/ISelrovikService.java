/*
 * Retrofit 1 interface for every HTTP call the app makes; Retrofit builds an implementation from
 * it, and ServiceHelper wraps each method. Each method returns void and takes a Callback last, so
 * the call runs asynchronously and its result reaches the callback after Gson turns the JSON into
 * the named model. Paths are relative to the endpoint of the RestAdapter that created the proxy,
 * so one interface serves the content host, the extra host and the mail API. Annotated query
 * parameters are appended after the fixed query already written in each path.
 */
package ir.selrovik.app.webservice;

import ir.selrovik.app.models.CategoryData;
import ir.selrovik.app.models.CommentResponse;
import ir.selrovik.app.models.EmailModel;
import ir.selrovik.app.models.ExtraInfoModel;
import ir.selrovik.app.models.PageResponse;
import ir.selrovik.app.models.PostModel;
import ir.selrovik.app.models.Posts;
import ir.selrovik.app.models.Result;
import ir.selrovik.app.models.UpdateResponse;

import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

public interface ISelrovikService {

    /**
     * Fetches a static JSON file rather than a json= API method.
     */
    @GET("/json/updateapp.json")
    void checkUpdate(Callback<UpdateResponse> getVersionResponse);

    @GET("/json/channels.json")
    void getChannels( Callback<ExtraInfoModel> eventsResponseCallback);

    @GET("/?json=get_category_index")
    void getAllCategories(Callback<CategoryData> callback);

    /**
     * Same API method as getAllCategories, with a parent filter added; for parent 3 the request
     * carries json=get_category_index&parent=3.
     */
    @GET("/?json=get_category_index")
    void getCategories(@Query("parent") int parent,Callback<CategoryData> callback);

    /**
     * The argument named from is sent as page_id.
     */
    @GET("/?json=get_page")
    void getPages(@Query("page_id") int from,Callback<PageResponse> callback);

    /**
     * The exclude list asks the server to leave out content, comments, attachments and other heavy
     * fields, so the Posts returned hold summary data.
     */
    @GET("/?json=get_category_posts&exclude=tags,content,comments,comment_status,thumbnail_size,custom_fields,attachments,taxonomy_other_category,excerpt,modified,title_plain,status,slug")
    void getCategoryPost(@Query("id") int id, @Query("page") int pageNumber, @Query("count") int count, Callback<Posts> callback);

    @GET("/?json=get_category_posts&exclude=tags,content,comments,comment_status,thumbnail_size,custom_fields,attachments,taxonomy_other_category,excerpt,modified,title_plain,status,slug")
    void getCategoryPostBySlug(@Query("slug") String slug, @Query("page") int pageNumber, @Query("count") int count,@Query("post_type") String postType, Callback<Posts> callback);

    /**
     * Unlike the category lists, content and comments are not in this exclude list.
     */
    @GET("/?json=get_search_results&exclude=tags,custom_fields,attachments,taxonomy_other_category,excerpt,modified,title_plain,status,slug")
    void getSearchResults(@Query("search") String query, @Query("count") int count,@Query("page") int page, Callback<Posts> callback);

    /**
     * ids is one string, so the caller must join several ids into the form that
     * get_category_posts_or accepts.
     */
    @GET("/?json=get_category_posts_or&exclude=tags,content,comments,comment_status,thumbnail_size,custom_fields,attachments,taxonomy_other_category,excerpt,modified,title_plain,status,slug")
    void getCategoryPostORcategory(@Query("id") String ids, @Query("page") int pageNumber, @Query("count") int count, @Query("post_type") String postType, Callback<Posts> callback);

    /**
     * Same get_category_posts method as getCategoryPost, but it takes a String id and keeps
     * content and comments.
     */
    @GET("/?json=get_category_posts&exclude=tags,custom_fields,attachments,taxonomy_other_category,excerpt,modified,title_plain,status,slug")
    void getMultiCategoryPost(@Query("id") String ids, @Query("page") int pageNumber, @Query("count") int count, @Query("post_type") String postType,Callback<Posts> callback);

    @GET("/?json=get_recent_posts/exclude=tags,content,comments,comment_status,thumbnail_size,custom_fields,attachments,taxonomy_other_category,excerpt,modified,title_plain,status,slug")
    void getRecentPosts(@Query("count") int count, @Query("page") int pageNumber, @Query("post_type") String postType, Callback<Posts> callback);

    @GET("/?json=get_recent_posts/exclude=tags,custom_fields,taxonomy_other_category,excerpt,modified,title_plain,status,slug,type")
    void getContentTypeRecentPosts(@Query("count") int count, @Query("page") int pageNumber,@Query("post_type") String postType, Callback<Posts> callback);

    /**
     * getTypedPostDetails below differs only by the added post_type; ServiceHelper.getPostDetails
     * picks between the two.
     */
    @GET("/?json=get_post")
    void getPostDetails(@Query("post_id") int postId, Callback<PostModel> callback);

    @GET("/?json=get_post")
    void getTypedPostDetails(@Query("post_id") int postId, @Query("post_type") String postType, Callback<PostModel> callback);

    /**
     * All comment data travel as query parameters on this POST, not in a request body.
     */
    @POST("/?json=respond.submit_comment")
    void sendPostComment(@Query("post_id") int postId, @Query("name") String name, @Query("email") String email, @Query("content") String massage, Callback<CommentResponse> callback);

    /**
     * Gson serializes EmailModel into the JSON request body; the reply is parsed as a list of
     * Result entries.
     */
    @POST("/send.json")
    void send_email(@Body EmailModel emailModel, Callback<List<Result>> callback);

    @FormUrlEncoded
    @Headers(ServiceHelper.ACCEPT_JSON_HEADER)
    @POST("/messages")
    void sendMailGunEmail(@Header("Authorization") String apiKey, @Field("from") String from, @Field("to") String to, @Field("subject") String subject, @Field("text") String text, Callback<Response> callback);

    @Multipart
    @Headers(ServiceHelper.ACCEPT_JSON_HEADER)
    @POST("/messages")
    void sendMailGunEmailWithAttachment(@Header("Authorization") String apiKey, @Part("from") String from, @Part("to") String to, @Part("subject") String subject, @Part("text") String text, @Part("attachment") TypedFile attachment, Callback<Response> callback);

}

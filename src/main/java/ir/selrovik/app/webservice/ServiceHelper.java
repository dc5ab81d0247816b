/*
 * Holds three ready-made Retrofit clients over ISelrovikService, one per base URL: the content
 * host, an extra host and the mail API. Each is built once during class initialization and reached
 * through its static getter. Its instance methods forward straight to the generated service,
 * reordering some arguments to match the interface. The host a call reaches depends only on the
 * instance it is called on, so sendMailGunEmail belongs on getMailGunApi().
 */
package ir.selrovik.app.webservice;

import ir.selrovik.app.models.CategoryData;
import ir.selrovik.app.models.CommentResponse;
import ir.selrovik.app.models.ExtraInfoModel;
import ir.selrovik.app.models.PageResponse;
import ir.selrovik.app.models.PostModel;
import ir.selrovik.app.models.Posts;
import ir.selrovik.app.models.UpdateResponse;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.client.Response;

public class ServiceHelper {
    public static final int TIMEOUT_CONNECTION = 15000;
    public static final int TIMEOUT_SOCKET = 600000;

    /**
     * Taken from the selrovik.endpoint system property when it is set, otherwise from the literal
     * default.
     */
    public static final String ENDPOINT = System.getProperty("selrovik.endpoint", "http://www.content-server.example/cms/new");
    public static final String ENDPOINTEXTRA = System.getProperty("selrovik.endpoint", "http://www.content-server.example/cms/new");
    public static final String RECEIVER_EMAIL = " feedback@mail.example";

    public static final String ACCEPT_JSON_HEADER = "Accept: application/json";
    /**
     * Base URL for the mail calls; their relative /messages path is resolved against it.
     */
    private static final String MAIL_GUN_ENDPOINT=System.getProperty("selrovik.mailgun", "https://api.mailgun.net/v3/YOUR_MAILGUN_DOMAIN/");


    /**
     * Static initializers run in textual order, so these come after the endpoint strings above;
     * placed before them, the adapters would be built with null endpoints.
     */
    private static ServiceHelper instance=new ServiceHelper(ENDPOINT);
    private static ServiceHelper mailGunApi=new ServiceHelper(MAIL_GUN_ENDPOINT);
    private static ServiceHelper extraInstance=new ServiceHelper(ENDPOINTEXTRA);

    /**
     * Proxy built by restAdapter; every instance method delegates to it.
     */
    private ISelrovikService service;
    private RestAdapter restAdapter;

    /**
     * Private, so instances exist only as the three static fields.
     */
    private ServiceHelper(String endpoint){

        restAdapter = createAdapter(endpoint);
        service = restAdapter.create(ISelrovikService.class);

    }

    private RestAdapter createAdapter(String endpoint) {


        BasicHttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_CONNECTION);
        HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_SOCKET);
        DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParams);

        // headers (including the Authorization key) are kept out of the log
        return new RestAdapter.Builder().setEndpoint(endpoint).setLogLevel(RestAdapter.LogLevel.BASIC).build();

    }

    public static ServiceHelper getInstance() {
        return instance;
    }

    public void getSearchResults(String query, int count,int page, Callback<Posts> callback){
        service.getSearchResults(query,count,page,callback);
    }
    public void getAllCategories(Callback<CategoryData> callback){
        service.getAllCategories(callback);
    }
    public void getCategories(int parent,Callback<CategoryData> callback){
        service.getCategories(parent,callback);
    }
    /**
     * The wrapper order is (id, count, page), but the interface takes (id, page, count). For
     * example, getCategoryPosts(5, 10, 2, cb) requests page 2 with 10 posts from category 5.
     */
    public void getCategoryPosts(int catId, int count,int pageNumber, Callback<Posts> callback){
        service.getCategoryPost(catId, pageNumber,count,callback);
    }
    /**
     * Swaps count and page in the same way: ("news", 10, 1, type) sends page=1&count=10.
     */
    public void getCategoryPostsBySlug(String slug, int count,int pageNumber,String postTypes, Callback<Posts> callback){
        service.getCategoryPostBySlug(slug, pageNumber,count,postTypes,callback);
    }
    /**
     * catSlug is sent as the id query value of get_category_posts_or, after the same count/page
     * swap.
     */
    public void getORCategoryPosts(String catSlug, int count,int pageNumber, String postTypes,Callback<Posts> callback){
         service.getCategoryPostORcategory(catSlug,pageNumber,count,postTypes,callback);
    }
    /**
     * Same order as the interface: count before page.
     */
    public void getRecentPost(int count, int pageNumber, String type, Callback<Posts> callback){
        service.getRecentPosts(count,pageNumber,type,callback);
    }
    public void getContentTypeRecentPost(int count, int pageNumber, String type, Callback<Posts> callback){
        service.getContentTypeRecentPosts(count,pageNumber,type,callback);
    }
    /**
     * Swaps count and page like getCategoryPosts before calling getMultiCategoryPost.
     */
    public void getMultiCategoryPosts(String catId, int count,int pageNumber,String postType, Callback<Posts> callback){
        service.getMultiCategoryPost(catId,pageNumber,count,postType, callback);
    }
    public void getPostDetails(int postId,String postType, Callback<PostModel> callback){
        // A null postType sends a plain get_post; any non-null value adds post_type.
        if(postType!=null){
            service.getTypedPostDetails(postId, postType,callback);
        }else{
            service.getPostDetails(postId,callback);
        }

    }
    public void getPageDetails(int pageId, Callback<PageResponse> callback){
        service.getPages(pageId,callback);
    }
    public void sendNewComment(int postId, String name,String email, String massage, Callback<CommentResponse> callback){
        service.sendPostComment(postId,name,email,massage,callback);
    }
    public void getChannels(Callback<ExtraInfoModel> callback){
        service.getChannels(callback);
    }

    /**
     * Second client, built from ENDPOINTEXTRA, for the calls meant for that host.
     */
    public static ServiceHelper getExtraInstance() {
        return extraInstance;
    }

    public void getVersionInfo( Callback<UpdateResponse>  callback) {
     service.checkUpdate(callback);
    }
    /**
     * Client whose base URL is the mail API; use it for sendMailGunEmail.
     */
    public static ServiceHelper getMailGunApi() {
        return mailGunApi;
    }
    /**
     * The recipient is always RECEIVER_EMAIL. apiKey goes unchanged into the Authorization header,
     * so it must already be the full header value.
     */
    public void sendMailGunEmail(String apiKey, String from, String subject, String text, Callback<Response> callback){
        service.sendMailGunEmail(apiKey,from,RECEIVER_EMAIL,subject,text, callback);
    }

}

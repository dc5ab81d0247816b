/*
 * One asynchronous Retrofit GET for a page index of up to 300 entries, delivered to the callback
 * as a GalleryResponse.
 */
package tv.alvalia.retrofit;

import retrofit.Callback;
import retrofit.http.GET;

import tv.alvalia.retrofit.model.GalleryResponse;

public interface ApiService
{

	@GET("/cms/?json=get_page_index&count=300&exclude=author,comments,title_plain,status,date,modified,comment_count,comment_status") public void getPosts(
			Callback<GalleryResponse> cb);
}

/*
 * Creates the ApiService once per instance. Retrofit points at the URL in the alvalia.backend
 * system property, or a built-in default, logs full requests and responses, and parses JSON with
 * Gson.
 */
package tv.alvalia.retrofit;

import com.google.gson.Gson;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

public class RestClient 
{

	private static final String BASE_UrL = System.getProperty("alvalia.backend", "http://www.app-backend.example/");
	private ApiService service;

	public RestClient() {
		RestAdapter restAdapter = new RestAdapter.Builder()
				.setLogLevel(RestAdapter.LogLevel.FULL)
				.setEndpoint(BASE_UrL)
				.setConverter(new GsonConverter(new Gson())).build();

		service = restAdapter.create(ApiService.class);
	}

	public ApiService getService() 
	{
		return service;
	}
}

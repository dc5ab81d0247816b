/*
 * Stores API responses on disk through an objectcache CacheManager backed by a DiskCache in an
 * Objects folder under the app's cache directory. Saves go through putAsync with no callback,
 * while reads are synchronous get calls that deserialize with a Gson TypeToken, so this class does
 * not order a read after a save issued just before it. All values share one key space: fixed names
 * for channels, categories and the update response, the decimal id for single posts, and
 * caller-chosen keys for post lists. Both sub-category lookups filter the cached category list in
 * memory.
 */
package ir.selrovik.app.helpers;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.iainconnor.objectcache.CacheManager;
import com.iainconnor.objectcache.DiskCache;

import ir.selrovik.app.SelrovikApplication;
import ir.selrovik.app.models.CategoryData;
import ir.selrovik.app.models.CategoryModel;
import ir.selrovik.app.models.ExtraInfoModel;
import ir.selrovik.app.models.PostModel;
import ir.selrovik.app.models.Posts;
import ir.selrovik.app.models.UpdateResponse;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CacheHelper {
    public static final String MAIN_PAGE = "mainPage";
    public static final String SLIDER_PAGE = "slider";
    public static final String CATEGORY = "cat";
    public static final String CHANNELS = "Channels";
    public static final String INSTA_SELROVIK = "Insta";
    public static final String CACHE_DIRECTORY_NAME = "Objects";
    /**
     * Size in megabytes; the constructor multiplies it by 1024 * 1024, giving 8,388,608 bytes.
     */
    public static final int CACHE_SIZE = 8; //8MB
    public static final String UPDATE_RESPONSE = "update";

    private final File cacheDirectory;
    DiskCache diskCache;
    private CacheManager cacheManager;

    /**
     * constructor
     */
    public CacheHelper() {
        String cachedir = SelrovikApplication.getAppContext().getCacheDir().getPath().concat(File.separator + CACHE_DIRECTORY_NAME + File.separator);
        cacheDirectory = new File(cachedir);
        int appVersion = SelrovikApplication.getAppVersionCode();
        try {
            // If creating the disk cache throws IOException, only the stack trace is printed and
            // both diskCache and cacheManager stay null.
            diskCache = new DiskCache(cacheDirectory, appVersion, 1024 * 1024 * CACHE_SIZE);
            cacheManager = CacheManager.getInstance(diskCache);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void SaveChannels(ExtraInfoModel Response) {
        cacheManager.putAsync(CHANNELS, Response, null);

    }

    public void cachePostList(String key, Posts elem) {
        cacheManager.putAsync(key, elem, null);
    }

    public void clearCache() {

        try {
            // Clears through diskCache directly rather than through cacheManager; any failure is
            // logged and not rethrown.
            diskCache.clearCache();
        } catch (Exception e) {
            Log.e("Error", "clearCache " + e);
        }
    }

    /**
     * Returns whatever was stored under this key by cachePostList; the TypeToken gives Gson the
     * full type to deserialize into.
     */
    public Posts getCashedPostList(String key) {
        return cacheManager.get(key, Posts.class, new TypeToken<Posts>() {
        }.getType());
    }

    public CategoryData getCategory() {
        return cacheManager.get(CATEGORY, CategoryData.class, new TypeToken<CategoryData>() {
        }.getType());
    }

    public ExtraInfoModel getChannels() {
        return cacheManager.get(CHANNELS, ExtraInfoModel.class, new TypeToken<ExtraInfoModel>() {
        }.getType());
    }

    public PostModel getPost(int postid) {
        // Single posts are keyed by their decimal id, so postid 42 is stored and read under "42".
        return cacheManager.get(String.valueOf(postid), PostModel.class, new TypeToken<PostModel>() {
        }.getType());
    }

    /**
     * @param parent parent id in cache
     * @return get sub cat from cache
     */
    public List<CategoryModel> getSubCategory(int parent) {
        List<CategoryModel> subCategories = new ArrayList<>();
        CategoryData allCategories = getCategory();

        // Linear scan keeping every category whose parent equals the given id, in cached order;
        // passing 0 returns the categories whose parent is 0.
        for (int i = 0; i < allCategories.categories.size(); i++) {
            if (allCategories.categories.get(i).parent == parent) {
                subCategories.add(allCategories.categories.get(i));
            }
        }

        return subCategories;
    }

    public List<CategoryModel> getSubCategoryBySlug(String slug) {
        List<CategoryModel> subCategories = new ArrayList<>();
        CategoryData allCategories = getCategory();
        int parent = 0;

        // If several categories have this slug, the last one's id wins; if none matches, parent
        // stays 0 and the loop below returns the categories whose parent is 0.
        for (int i = 0; i < allCategories.categories.size(); i++) {
            if (allCategories.categories.get(i).slug.equals(slug)) {
                parent = allCategories.categories.get(i).id;
            }
        }

        for (int i = 0; i < allCategories.categories.size(); i++) {
            if (allCategories.categories.get(i).parent == parent) {
                subCategories.add(allCategories.categories.get(i));
            }
        }

        return subCategories;
    }

    public UpdateResponse getUpdateResponce() {
        return cacheManager.get(UPDATE_RESPONSE, UpdateResponse.class, new TypeToken<UpdateResponse>() {
        }.getType());
    }

    public void saveCategory(CategoryData categories) {
        cacheManager.putAsync(CATEGORY, categories, null);
    }

    public void saveOnePost(int postid, PostModel post) {
        cacheManager.putAsync(String.valueOf(postid), post, null);
    }

    public void saveUpdateResponse(UpdateResponse Update) {
        cacheManager.putAsync(UPDATE_RESPONSE, Update, null);
    }
}

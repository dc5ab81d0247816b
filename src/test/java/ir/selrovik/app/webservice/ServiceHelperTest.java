/*
 * Calls each method of the app's ServiceHelper clients against the local content server and checks
 * the parsed replies. The call helper turns Retrofit's callback style into a return value by
 * polling the main looper. categoryId and categoriesOf turn slugs and posts into category ids, so
 * the checks do not depend on fixed numbers. Two tests change the server's data: one adds a
 * comment and then removes it, the other reads back the mail messages the server has recorded.
 */
package ir.selrovik.app.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import ir.selrovik.app.models.CategoryData;
import ir.selrovik.app.models.CategoryModel;
import ir.selrovik.app.models.CommentModel;
import ir.selrovik.app.models.CommentResponse;
import ir.selrovik.app.models.ExtraInfoModel;
import ir.selrovik.app.models.PageResponse;
import ir.selrovik.app.models.PostModel;
import ir.selrovik.app.models.Posts;
import ir.selrovik.app.models.PostsData;
import ir.selrovik.app.models.UpdateResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import ir.selrovik.app.AppRun;
import standin.ContentServer;

/** Each call of the app's own client, answered by the stand-in content server (standin.ContentServer). */
@RunWith(RobolectricTestRunner.class)
public class ServiceHelperTest extends AppRun {

    /** Makes the request and idles the main looper (where Retrofit delivers) until the callback has run. */
    private static <T> T call(Consumer<Callback<T>> request) throws InterruptedException {
        // The lists are holders the anonymous callback can fill, since a captured local variable
        // cannot be reassigned.
        final List<T> result = new ArrayList<>();
        final List<RetrofitError> errors = new ArrayList<>();
        request.accept(new Callback<T>() {
            @Override
            public void success(T t, Response response) {
                result.add(t);
            }

            @Override
            public void failure(RetrofitError error) {
                errors.add(error);
            }
        });
        // The request has ten seconds in total, measured from the moment it is sent.
        long end = System.currentTimeMillis() + 10000;
        while (result.isEmpty() && errors.isEmpty() && System.currentTimeMillis() < end) {
            // Each pass idles the main looper so that a delivered callback runs, then sleeps 10 ms
            // so the request thread can make progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A failure takes priority over a result and is rethrown with the RetrofitError as its
        // cause. Only transport and HTTP failures reach this point; an "error" status in the body
        // arrives through success.
        if (!errors.isEmpty()) throw new AssertionError("request failed", errors.get(0));
        assertFalse("no answer within 10 s", result.isEmpty());
        return result.get(0);
    }

    private static int categoryId(String slug) throws InterruptedException {
        // Every lookup fetches the full category list again, so it reflects the server's current
        // data.
        CategoryData all = call(cb -> ServiceHelper.getInstance().getAllCategories(cb));
        for (CategoryModel category : all.categories) {
            if (category.slug.equals(slug)) return category.id;
        }
        // A slug that is missing fails the test instead of returning a made-up id.
        throw new AssertionError("no category " + slug);
    }

    private static Set<Integer> categoriesOf(PostsData post) {
        Set<Integer> ids = new HashSet<>();
        // Only ids are kept, so membership checks ignore category names.
        for (CategoryModel category : post.categories) ids.add(category.id);
        return ids;
    }

    @Test
    public void versionInfo() throws Exception {
        UpdateResponse update = call(cb -> ServiceHelper.getExtraInstance().getVersionInfo(cb));
        assertEquals(1, update.lastVersionCode);
        assertEquals(1, update.minLiveVersionCode);
        assertEquals(1, update.play);
        assertEquals("bazaar://details?id=ir.seyyedezeynab.selrovik", update.bazarLink);
    }

    @Test
    public void channelsHaveQualityLinksOnTheServer() throws Exception {
        ExtraInfoModel info = call(cb -> ServiceHelper.getExtraInstance().getChannels(cb));
        assertEquals(501, info.channels.haram.get(0).pageId);
        assertEquals(502, info.channels.selrovik.get(0).pageId);
        assertEquals(2, info.channels.selrovik.get(0).quality.size());
        // The quality links must point back at the same server, so following them in the app stays
        // inside the test run.
        assertTrue(info.channels.haram.get(0).quality.get(0).link.startsWith(server.getBaseUrl() + "/"));
    }

    @Test
    public void allCategoriesWithPostCounts() throws Exception {
        CategoryData all = call(cb -> ServiceHelper.getInstance().getAllCategories(cb));
        assertEquals("ok", all.status);
        assertEquals(15, all.count);
        // count must agree with the number of categories actually returned.
        assertEquals(all.count, all.categories.size());
        for (CategoryModel category : all.categories) {
            // The three sher posts are 101, 103 and 104, the same ones the sher tab lists in
            // VirtualTest.
            if (category.slug.equals("sher")) assertEquals(3, category.post_count);
        }
    }

    @Test
    public void categoriesOfOneParent() throws Exception {
        int city = categoryId("city");
        // The lookup asks for the children of one parent id and must return only the categories
        // whose parent is that id.
        CategoryData children = call(cb -> ServiceHelper.getInstance().getCategories(city, cb));
        assertEquals(3, children.categories.size());
        for (CategoryModel category : children.categories) assertEquals(city, category.parent);
    }

    @Test
    public void postsBySlugArePaged() throws Exception {
        Posts first = call(cb -> ServiceHelper.getInstance().getCategoryPostsBySlug("sher", 2, 1, "virtual_selrovik", cb));
        Posts second = call(cb -> ServiceHelper.getInstance().getCategoryPostsBySlug("sher", 2, 2, "virtual_selrovik", cb));
        assertEquals("ok", first.status);
        // Three sher posts at two per page give two pages: the first page has two and the second
        // has the one left over.
        assertEquals(2, first.pages);
        assertEquals(2, first.count);
        assertEquals(1, second.count);
        assertEquals(first.count, first.posts.size());
        int sher = categoryId("sher");
        Set<Integer> ids = new HashSet<>();
        for (Posts page : new Posts[]{first, second}) {
            for (PostsData post : page.posts) {
                assertEquals("virtual_selrovik", post.type);
                assertTrue(categoriesOf(post).contains(sher));
                // Set.add returns false for an id that is already present, so a post repeated
                // across the two pages fails the test.
                assertTrue(ids.add(post.id));
            }
        }
    }

    @Test
    public void multiCategoryMeansAllAndOrMeansAny() throws Exception {
        int tehran = categoryId("tehran"), rezaei = categoryId("madah-rezaei");
        String ids = rezaei + "," + tehran;
        // The same comma-joined id list means "in every category" for getMultiCategoryPosts and
        // "in any of them" for getORCategoryPosts.
        Posts all = call(cb -> ServiceHelper.getInstance().getMultiCategoryPosts(ids, 10, 1, "etelate_selrovik", cb));
        Posts any = call(cb -> ServiceHelper.getInstance().getORCategoryPosts(ids, 10, 1, "etelate_selrovik", cb));
        assertEquals(2, all.count);
        // Two posts carry both categories, and two more carry just one of them.
        assertEquals(4, any.count);
        for (PostsData post : all.posts) assertTrue(categoriesOf(post).contains(tehran) && categoriesOf(post).contains(rezaei));
        for (PostsData post : any.posts) assertTrue(categoriesOf(post).contains(tehran) || categoriesOf(post).contains(rezaei));
    }

    @Test
    public void recentPostsOfOneTypeNewestFirst() throws Exception {
        Posts recent = call(cb -> ServiceHelper.getInstance().getRecentPost(10, 1, "virtual_selrovik", cb));
        assertEquals("ok", recent.status);
        // Nine posts of this type fit in one page of ten.
        assertEquals(9, recent.count);
        assertEquals(1, recent.pages);
        for (int i = 0; i < recent.posts.size(); i++) {
            assertEquals("virtual_selrovik", recent.posts.get(i).type);
            // The dates are compared as strings, which matches time order for their fixed-width,
            // year-first format. The strict > 0 also rejects two posts with the same date.
            if (i > 0) assertTrue(recent.posts.get(i - 1).date.compareTo(recent.posts.get(i).date) > 0);
        }
    }

    @Test
    public void instagramPostsCarryAttachmentsOverTwoPages() throws Exception {
        // The request asks for page 2 at fifteen posts per page. Getting two pages, with two posts
        // on the second, means seventeen posts of this type.
        Posts page = call(cb -> ServiceHelper.getInstance().getContentTypeRecentPost(15, 2, "insta_selrovik", cb));
        assertEquals(2, page.pages);
        assertEquals(2, page.count);
        assertEquals("image/png", page.posts.get(0).attachments.get(0).mimeType);
        // The first attachment must be a PNG image that includes its full-size version.
        assertNotNull(page.posts.get(0).attachments.get(0).images.getFull());
    }

    @Test
    public void searchFindsTitleOrContentOrNothing() throws Exception {
        Posts found = call(cb -> ServiceHelper.getInstance().getSearchResults("عاشورا", 10, 1, cb));
        assertEquals(1, found.count);
        // The single match is post 104.
        assertEquals(104, found.posts.get(0).id);
        Posts none = call(cb -> ServiceHelper.getInstance().getSearchResults("کلمه‌ای که نیست", 10, 1, cb));
        assertEquals("ok", none.status);
        assertEquals(0, none.count);
        // A search that finds nothing still reports "ok", with zero posts and zero pages.
        assertEquals(0, none.pages);
    }

    @Test
    public void typedPostDetailsWithCustomFields() throws Exception {
        PostModel model = call(cb -> ServiceHelper.getInstance().getPostDetails(105, "virtual_selrovik", cb));
        assertEquals("ok", model.status);
        assertEquals("مداحی شب اول", model.post.title);
        assertTrue(model.post.content.startsWith("<p>"));
        // The sound links are rewritten to the server's own base URL, under /media/ with the post
        // id.
        assertTrue(model.post.customField.sound.get(0).contains(server.getBaseUrl() + "/media/105-1.mp3"));
    }

    @Test
    public void untypedPostDetails() throws Exception {
        // A null type places no limit on the type, so post 301 is found even though it is of
        // another type.
        PostModel model = call(cb -> ServiceHelper.getInstance().getPostDetails(301, null, cb));
        assertEquals("etelate_selrovik", model.post.type);
        assertEquals(3, model.post.categories.size());
    }

    @Test
    public void postOfAnotherTypeIsNotFound() throws Exception {
        PostModel model = call(cb -> ServiceHelper.getInstance().getPostDetails(301, "virtual_selrovik", cb));
        // Asking for post 301 under a type it does not have still succeeds at the HTTP level, but
        // the body's status is "error".
        assertEquals("error", model.status);
    }

    @Test
    public void channelPage() throws Exception {
        // Page 501 is the one the first haram channel links to through its pageId.
        PageResponse page = call(cb -> ServiceHelper.getInstance().getPageDetails(501, cb));
        assertEquals("ok", page.status);
        assertEquals(501, page.page.id);
        assertEquals("پخش زنده حرم", page.page.title);
    }

    @Test
    public void sentCommentIsSeenInThePost() throws Exception {
        CommentResponse sent = call(cb -> ServiceHelper.getInstance().sendNewComment(103, "زهرا", "zahra@mail.example", "التماس دعا", cb));
        assertEquals("ok", sent.status);
        PostModel model = call(cb -> ServiceHelper.getInstance().getPostDetails(103, "virtual_selrovik", cb));
        // Post 103 had one comment before this test, so the new one is second and sits at index 1.
        assertEquals(2, model.post.commentCount);
        CommentModel last = model.post.commentModels.get(1);
        assertEquals("زهرا", last.name);
        assertEquals("التماس دعا", last.content);
        // The date the send returned must match the stored comment's date exactly.
        assertEquals(sent.date, last.date);
        for (JsonElement post : server.data().getAsJsonArray("posts")) {
            if (post.getAsJsonObject().get("id").getAsInt() == 103) {
                // The added comment is removed from the server's data, so post 103 keeps one
                // comment for the other tests.
                post.getAsJsonObject().getAsJsonArray("comments").remove(1);
            }
        }
    }

    @Test
    public void mailgunMessageReachesTheServer() throws Exception {
        // The explicit Callback<Response> type fixes the type parameter of call, because the
        // lambda alone does not give it.
        call((Callback<Response> cb) -> ServiceHelper.getMailGunApi().sendMailGunEmail("Basic a2V5", "user@mail.example", "پیشنهاد", "متن پیام", cb));
        List<ContentServer.MailMessage> messages = server.getMailMessages();
        // The server keeps every message it receives; this test's message is the last one
        // recorded.
        ContentServer.MailMessage message = messages.get(messages.size() - 1);
        assertEquals("Basic a2V5", message.authorization);
        assertEquals("user@mail.example", message.from);
        // The recipient is not passed in by the test; the client itself fills in
        // ServiceHelper.RECEIVER_EMAIL.
        assertEquals(ServiceHelper.RECEIVER_EMAIL, message.to);
        assertEquals("پیشنهاد", message.subject);
        assertEquals("متن پیام", message.text);
    }
}

/*
 * Fetches posts and extra info from the app server over HTTP POST and turns the JSON replies into
 * model objects. sendJsonRequest is the shared transport: it sets timeouts, asks for gzip when the
 * Helper setting allows it, and returns null for any status other than 200. getTvPrograms parses
 * the post list into Program objects and fills the static heitaList in step with them, using
 * isInArray and sort to keep up to three filter categories per post. getInfo reads version, market
 * and channel data, and may change the gzip setting that later requests read. The static lists are
 * shared by all callers and are refilled on each getTvPrograms call.
 */
package tv.alvalia.connectivity;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.alvalia.Helper;
import tv.alvalia.Logger;
import tv.alvalia.model.Channel;
import tv.alvalia.model.ExtraInfo;
import tv.alvalia.model.HeiatCategory;
import tv.alvalia.model.Image;
import tv.alvalia.model.Program;
import tv.alvalia.model.Tag;
import tv.alvalia.model.VirtualHeiatEntity;
import tv.alvalia.model.VirtualHeiatTagEntity;

public class ServiceReader {

    private static final String EXTRA_INFO_DONATE = "/cms/json/newinfo.json";
    private static final String EXTRA_INFO = "/cms/json/newinfo.json";
    private static final String RECENT_METHOD = "/cms/?json=get_posts&count=450&exclude=author,comments,title_plain,status,date,modified,comment_count,comment_status";

    public static final String FAQ = "/cms/custom-json/Faq.json";
    /**
     * Read once, at class load, from the alvalia.server system property, with a default when the
     * property is unset; every request URL is this address plus a path.
     */
    private static final String ALVALIA_SERVER_ADDRESS = System.getProperty("alvalia.server", "http://www.app-server.example");

    /**
     * All values are milliseconds: connecting may take 6 s, and waiting for data may take 30 s, or
     * 90 s on long requests.
     */
    private static final int timeoutConnection = 6000;
    private static final int timeoutSocket = 30000;
    private static final int longTimeoutSocket = 90000;
    private static final int longTimeoutConnection = 6000;
    public static ArrayList<String> group;

    /**
     * Sends a POST request to a URL and returns the response as a JSONObject
     *
     * @param serverAddress  address the request is sent to
     * @param data           JSON body of the request, or null to send none
     * @param longTimeOut    set this if there is some heavy data to be downloaded
     * @param context        context used to read the gzip setting
     * @param disableUseGzip read the response as UTF-8
     * @return the parsed response, or null if the server did not answer with status 200
     */
    static JSONObject sendJsonRequest(String serverAddress, JSONObject data, boolean longTimeOut, Context context, boolean disableUseGzip)
            throws IOException, JSONException {
        JSONObject callReturn = null;
        HttpPost httpPost = new HttpPost(serverAddress);
        httpPost.addHeader("Content-Type", "text/plain; charset=utf-8");

        // Helper.useGzip is read again after the response arrives; if getInfo changes the setting
        // in between, the response is still only inflated when its Content-Encoding says gzip.
        if (Helper.useGzip(context)) {
            httpPost.addHeader("Accept-Encoding", "gzip");
        }
        // Http timeouts
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        // For example, getTvPrograms passes longTimeOut=true, so it waits up to 90000 ms between
        // packets, and getInfo waits up to 30000 ms.
        int socketTimeout = timeoutSocket;
        if (longTimeOut)
            socketTimeout = longTimeoutSocket;

        HttpConnectionParams.setSoTimeout(httpParameters, socketTimeout);

        // With null data the POST is sent with no body; getInfo relies on this.
        if (data != null) {
            StringEntity stringEntity = new StringEntity(data.toString(), "utf8");
            httpPost.setEntity(stringEntity);
        }

        // A new client is built for every call, so no connection or setting is shared between
        // requests.
        HttpClient client = new DefaultHttpClient(httpParameters);
        HttpResponse httpResponse;

        httpResponse = client.execute(httpPost);
        StatusLine statusLine = httpResponse.getStatusLine();

        // Any other status, including redirects and 304, returns null rather than throwing;
        // callers must check for null.
        if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
            HttpEntity responseEntity = httpResponse.getEntity();
            String response;
            // The entity is swapped for an inflating wrapper only when gzip is enabled locally and
            // the server actually marked the response as gzip, which is why the entity is read
            // again from httpResponse instead of reusing responseEntity.
            if (Helper.useGzip(context)) {
                Header contentEncoding = responseEntity.getContentEncoding();
                inflateGzip(httpResponse, contentEncoding);
                // With disableUseGzip the body is always decoded as UTF-8; otherwise EntityUtils
                // uses the charset the response declares and falls back to ISO-8859-1 when none is
                // given.
                if (disableUseGzip)
                    response = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                else
                    response = EntityUtils.toString(httpResponse.getEntity());
            } else if (disableUseGzip)
                response = EntityUtils.toString(responseEntity, "UTF-8");
            else
                response = EntityUtils.toString(responseEntity);

            Log.d("ServiceReader", "index of { :" + response.indexOf("{"));
            // Example: a body of abc{"a":1} becomes {"a":1}. When no '{' is present, indexOf
            // returns -1, substring throws, and the text is kept as it is; the JSONObject
            // constructor below then fails with JSONException.
            try {
                // skip anything the server sends before the JSON object
                response = response.substring(response.indexOf("{"), response.length());
            } catch (Exception e) {
                // no '{' in the response, it is parsed as it is
            }

            Log.d("ServiceReader", "json respond is :" + response);
            // The body has already been read into a string, so the parsed result depends only on
            // that string.
            httpPost.abort();
            // Throws JSONException when the text is not a single JSON object, for example a
            // top-level array.
            callReturn = new JSONObject(response);
        }

        return callReturn;

    }

    /**
     * Replaces the response entity with a GzipInflatingEntity when any element of the
     * Content-Encoding header is gzip, compared without case; a missing header leaves the entity
     * unchanged. Only the first gzip element counts, so the body is wrapped at most once.
     */
    private static void inflateGzip(HttpResponse response, Header contentEncoding) {
        if (contentEncoding == null)
            return;
        for (HeaderElement element : contentEncoding.getElements())
            if (element.getName().equalsIgnoreCase("gzip")) {
                response.setEntity(new GzipInflatingEntity(response.getEntity()));
                break;
            }
    }

    static int count2 = 0;

    /**
     * Holds one entry for each Program that getTvPrograms returned last time, in the same order;
     * it is static, so all callers share it.
     */
    static List<VirtualHeiatEntity> heitaList = new ArrayList<VirtualHeiatEntity>();

    /**
     * The getters below return these list objects themselves, so callers see any later change to
     * their contents.
     */
    static List<VirtualHeiatTagEntity> madahiNames = new ArrayList<VirtualHeiatTagEntity>();
    static List<VirtualHeiatTagEntity> manbarNames = new ArrayList<VirtualHeiatTagEntity>();
    static List<VirtualHeiatTagEntity> hadisNames = new ArrayList<VirtualHeiatTagEntity>();
    static List<VirtualHeiatTagEntity> shearNames = new ArrayList<VirtualHeiatTagEntity>();

    /**
     * Returns the live list: the next getTvPrograms call clears and refills this same object.
     */
    public static List<VirtualHeiatEntity> getVirtualHeiat() {
        return heitaList;
    }

    public static List<VirtualHeiatTagEntity> getMadahiTagEntities() {
        return madahiNames;
    }

    public static List<VirtualHeiatTagEntity> getManbarTagEntities() {
        return manbarNames;
    }

    public static List<VirtualHeiatTagEntity> getHadisTagEntities() {
        return hadisNames;
    }

    public static List<VirtualHeiatTagEntity> getShearTagEntities() {
        return shearNames;
    }


    /**
     * Posts data to the recent-posts path with the long timeout and parses each entry of the posts
     * array into a Program and a matching VirtualHeiatEntity. A post with a JSONException is
     * skipped, and a post whose organizeData fails is left out of both lists. Any other exception,
     * including a null response, a timeout or a missing posts array, ends the call with a
     * ConnectionException.
     */
    public static List<Program> getTvPrograms(JSONObject data, Context context)
            throws ConnectionException {
        List<Program> programs = new LinkedList<Program>();
        // Cleared before the request, so a failed call leaves the shared list empty instead of
        // holding the previous results.
        heitaList.clear();
        try {


            JSONObject json = sendJsonRequest(ALVALIA_SERVER_ADDRESS + RECENT_METHOD, data, true, context, false);

            Date start = new Date();
            // A null result means the status was not 200. The ConnectionException thrown here is
            // caught by the catch-all below and wrapped again, so the caller gets one whose cause
            // is this one.
            if (json == null) {
                Logger.instance().e("JSON==null");

                throw new ConnectionException("The response is not JSONobject");
            }

            JSONArray jsonPrograms = json.getJSONArray("posts");

            // Each post is parsed inside its own try, so a JSONException such as a missing id or
            // title drops only that post and the loop continues.
            for (int i = 0; i < jsonPrograms.length(); i++) {
                try {
                    Program program = new Program();

                    VirtualHeiatEntity virtualHeiatEntity = new VirtualHeiatEntity();

                    List<Tag> allTags = new ArrayList<Tag>();

                    JSONObject jsonProgram = (JSONObject) jsonPrograms.get(i);
                    program.id = jsonProgram.getInt("id");
                    program.url = jsonProgram.getString("url");
                    program.title = jsonProgram.getString("title");
                    program.content = jsonProgram.getString("content");
                    // Square brackets are removed anywhere in the excerpt, not only at its ends.
                    program.excerpt = jsonProgram.getString("excerpt")
                            .replace("[", "")
                            .replace("]", "");

                    // The list only ever holds the single HeiatCategory built for this post.
                    List<HeiatCategory> allCats = new ArrayList<HeiatCategory>();

                    // parent categories that are kept as filters of a program
                    int heiatCatArr[] = {133, 139, 141, 170, 180, 174, 389, 277, 250, 229};

                    // Counts the filter slots filled so far. Only the first three categories whose
                    // parent is in heiatCatArr are kept, and later matches fall through the switch
                    // unchanged.
                    int filterSlot = 0;

                    JSONArray auxArray = jsonProgram.getJSONArray("categories");

                    Log.d("alex33", program.id + " " + auxArray.length());

                    // One object is shared by all categories of the post, so its id ends up
                    // holding the id of the last category in the array.
                    HeiatCategory heiatCategory = new HeiatCategory();

                    for (int j = 0; j < auxArray.length(); j++) {

                        JSONObject auxObject = (JSONObject) auxArray.get(j);

                        int heiatParent = auxObject.getInt("parent");

                        int categoryId = auxObject.getInt("id");

                        // A category under parent 10 fills the channel fields and one under parent
                        // 67 fills the week days; if several match, the last one wins. The same
                        // category still goes through the filter check below.
                        if (heiatParent == 10) {
                            program.channelName = auxObject.getString("title");
                            program.channelId = getInt(auxObject, "id");
                            // Drops the first three characters of the slug. A slug shorter than
                            // that throws StringIndexOutOfBoundsException, which is not a
                            // JSONException, so the per-post catch does not catch it and the whole
                            // call ends in a ConnectionException.
                            program.channelIcon = auxObject.getString("slug").substring(3);

                        } else if (heiatParent == 67) {

                            program.weekDays = auxObject.getString("title");
                            program.weekDaysId = auxObject.getString("id");
                        }

                        // Overwritten for every category, not just the ones that match.
                        heiatCategory.id = auxObject.getInt("id");

                        heiatCategory.postId = program.id;

                        boolean theParentExistsInArray = isInArray(heiatCatArr, heiatParent);


                        if (theParentExistsInArray) {


                            // Example: categories with parents 180, 67, 133 and 139 fill slot 1
                            // with the 180 one and slot 2 with the 133 one; 67 is not in the
                            // array. The 139 one fills slot 3.
                            switch (filterSlot) {

                                case 0:
                                    heiatCategory.parentId1 = heiatParent;
                                    heiatCategory.title1 = auxObject.getString("title");
                                    heiatCategory.filterId1 = categoryId;
                                    filterSlot++;
                                    break;

                                case 1:
                                    heiatCategory.parentId2 = heiatParent;
                                    heiatCategory.title2 = auxObject.getString("title");
                                    heiatCategory.filterId2 = categoryId;
                                    filterSlot++;
                                    break;

                                case 2:
                                    heiatCategory.parentId3 = heiatParent;
                                    heiatCategory.title3 = auxObject.getString("title");
                                    heiatCategory.filterId3 = categoryId;
                                    filterSlot++;
                                    break;
                            }

                        }


                    }

                    // Reorders the filled slots by ascending parent id.
                    sort(heiatCategory);

                    Log.d("ca", heiatCategory.parentId1 + "=" + heiatCategory.parentId2);

                    allCats.add(heiatCategory);

                    program.categoryList = allCats;


                    // The same Tag instance is added to both the program and the virtual entity.
                    JSONArray jsonTags = jsonProgram.getJSONArray("tags");
                    for (int m = 0; m < jsonTags.length(); m++) {
                        JSONObject tagObject = (JSONObject) jsonTags.get(m);
                        String tagTitle = tagObject.getString("title");
                        int tagId = getInt(tagObject, "id");
                        Tag tag = new Tag(program.id, tagId, tagTitle);
                        program.addTag(tag);
                        virtualHeiatEntity.addTag(tag);
                    }

                    // A missing thumbnail key gives both objects an empty string instead of
                    // skipping the post.
                    try {
                        program.thumbnail = jsonProgram.getString("thumbnail");
                        virtualHeiatEntity.thumbnail = jsonProgram.getString("thumbnail");

                    } catch (JSONException e) {
                        program.thumbnail = "";
                        virtualHeiatEntity.thumbnail = "";
                        Logger.instance().d("Cant parse thumbnail");
                    }

                    // Every attachment must have full, medium and thumbnail sizes. If any is
                    // missing, the JSONException is swallowed here, the partly built list is
                    // dropped, and program.images and virtualHeiatEntity.images keep whatever
                    // value they had.
                    try {
                        JSONArray jsonImages = jsonProgram.getJSONArray("attachments");
                        ArrayList<Image> images = new ArrayList<Image>(jsonImages.length());
                        for (int j = 0; j < jsonImages.length(); j++) {
                            Image image = new Image();
                            // idx is the position in the attachments array, not in the kept list.
                            // For example, if attachment 0 is the thumbnail, the list holds the
                            // images with idx 1 and 2.
                            image.idx = j;
                            image.programId = program.id;
                            JSONObject jsonSizes = ((JSONObject) jsonImages.get(j))
                                    .getJSONObject("images");
                            JSONObject jsonImage;
                            jsonImage = jsonSizes.getJSONObject("full");
                            image.bigImageUrl = jsonImage.getString("url");
                            jsonImage = jsonSizes.getJSONObject("medium");
                            image.imageUrl = jsonImage.getString("url");
                            jsonImage = jsonSizes.getJSONObject("thumbnail");
                            image.thumbnailUrl = jsonImage.getString("url");

                            // the thumbnail is not repeated among the images
                            if (!image.bigImageUrl.equals(program.thumbnail))
                                images.add(image);
                        }
                        program.images = images;
                        virtualHeiatEntity.images = images;

                    } catch (JSONException e) {
                    }

                    // custom_fields is required: without it getJSONObject throws, and the whole
                    // post is skipped. Each custom field is an array, and only its first element
                    // is read.
                    JSONObject jsonCustoms = jsonProgram.getJSONObject("custom_fields");
                    if (jsonCustoms.has("play-date")) {
                        // An empty play-date array throws JSONException from getString(0), which
                        // also skips the post.
                        program.jalaliAirDate = jsonCustoms.getJSONArray("play-date").getString(0);

                        Log.d("sam", program.jalaliAirDate);

                    } else
                        program.jalaliAirDate = "";

                    if (jsonCustoms.has("play-time"))
                        program.airTime = jsonCustoms.getJSONArray("play-time").getString(0);
                    else
                        program.airTime = "";

                    if (jsonCustoms.has("length-time"))
                        program.duration = jsonCustoms.getJSONArray("length-time").getString(0);
                    else
                        program.duration = "";

                    // The match is exact and case-sensitive: only YES sets true. Unlike the other
                    // fields, featured is left untouched when the key is absent.
                    if (jsonCustoms.has("featured-item")) {
                        String featured = jsonCustoms.getJSONArray("featured-item").getString(0);
                        if ("YES".equals(featured))
                            program.featured = true;
                        else
                            program.featured = false;
                    }

                    if (jsonCustoms.has("location"))
                        program.location = jsonCustoms.getJSONArray("location").getString(0);
                    else
                        program.location = "";

                    if (jsonCustoms.has("website-link"))
                        program.website = jsonCustoms.getJSONArray("website-link").getString(0);
                    else
                        program.website = "";

                    if (jsonCustoms.has("sound-links"))
                        program.soundLinks = jsonCustoms.getJSONArray("sound-links")
                                .getString(0);
                    else
                        program.soundLinks = "";

                    if (jsonCustoms.has("video-links"))
                        program.videoLinks = jsonCustoms.getJSONArray("video-links")
                                .getString(0);
                    else
                        program.videoLinks = "";


                    // Both lists are appended only after organizeData succeeds, which keeps
                    // programs and heitaList the same length and in the same post order. Any
                    // exception here drops this post only.
                    try {
                        program.organizeData();
                        programs.add(program);
                        heitaList.add(virtualHeiatEntity);

                    } catch (Exception e) {
                        String errMsg = String
                                .format("Can't set date for%s input date|time|duration%s|%s|%s",

                                        program.title, program.jalaliAirDate,
                                        program.airTime, program.duration);
                        Logger.instance().d(errMsg, e);
                    }
                } catch (JSONException e) {
                    // Logs and moves on to the next post; the program and entity built so far are
                    // discarded.
                    Logger.instance().w("Program skipped");
                }

            }

            Date end = new Date();

            Helper.logJobTiming(start, end, " ms takes to parse program json");

        } catch (ConnectTimeoutException e) {

            // Logged apart from other failures, but the caller gets the same ConnectionException
            // type either way.
            Logger.instance().e("Timeout", e);
            throw new ConnectionException(e);

        } catch (Exception e) {


            // Any failure that was not caught per post ends up here. This includes IOException
            // from the request, JSONException from the top-level object, and runtime exceptions
            // such as ClassCastException from the casts.
            Logger.instance().e("Exeption", e);
            throw new ConnectionException(e);

        }

        return programs;

    }

    /**
     * Reads the field as a string, so both the number 42 and the string " 42 " parse to 42 after
     * trimming. A missing field, an empty string or text such as abc gives 0 and is logged, never
     * thrown.
     */
    private static int getInt(JSONObject jsonObject, String fieldName) {
        int value;
        try {
            String str = jsonObject.getString(fieldName).trim();
            value = Integer.parseInt(str);
        } catch (Exception e) {
            Logger.instance().i("Can't read field:" + fieldName, e);
            value = 0;
        }
        return value;
    }

    /**
     * Fetches the extra-info document with no request body and the short timeout. It copies
     * version codes, market strings and the gzip switch, then adds one Channel for each page of
     * each channel section to extraInfo.channels. Exceptions raised in the try are swallowed, so
     * parsing stops at the first missing key, and channels added before that point stay in the
     * result.
     */
    public static ExtraInfo getInfo(Context context) {

        ExtraInfo extraInfo = new ExtraInfo();

        try {

            String url = ALVALIA_SERVER_ADDRESS + EXTRA_INFO;

            if (Helper.isDonateVersion(context))

                url = ALVALIA_SERVER_ADDRESS + EXTRA_INFO_DONATE;

            // disableUseGzip=true forces the body to be decoded as UTF-8 whatever charset the
            // response declares.
            JSONObject json = sendJsonRequest(url, null, false, context, true);

            if (json != null) {
                // Missing or non-numeric codes come back as 0 through getInt instead of throwing.
                extraInfo.minLiveVersionCode = getInt(json,
                        "minLiveVersionCode");
                extraInfo.lastVersionCode = getInt(json, "lastVersionCode");

                extraInfo.bazar = json.getString("bazar");
                extraInfo.googlePlay = json.getString("googlePlay");
                extraInfo.kandoo = json.getString("kandoo");
                extraInfo.alvalia = json.getString("alvalia");
                // The flag is stored through Helper, so it controls the Accept-Encoding header and
                // response inflation on every later sendJsonRequest call.
                if (json.has("useGzip")) {
                    boolean useGzip = json.getBoolean("useGzip");
                    Helper.setUseGzip(context, useGzip);
                }

                // Each section has a cat_name, a cat_id and a pages array; every page becomes one
                // Channel tagged with its section's id and name.
                JSONArray sections = json.getJSONArray("channels");
                Log.d("kim", sections.length() + "");
                for (int j = 0; j < sections.length(); j++) {

                    JSONObject sectionObj = (JSONObject) sections.get(j);
                    String catName = sectionObj.getString("cat_name");
                    int catId = sectionObj.getInt("cat_id");
                    Log.d("kim1", catId + "");
                    JSONArray pages = sectionObj.getJSONArray("pages");
                    Log.d("kim2", pages.length() + "");
                    for (int i = 0; i < pages.length(); i++) {

                        String title;
                        boolean isMultilink;
                        JSONObject page = (JSONObject) pages.get(i);
                        title = page.getString("name");
                        Log.d("kim3", title + "");
                        Channel ch = null;
                        // Only the presence of the multilink key matters, and its value is never
                        // read; such a page must carry a links array.
                        if (page.has("multilink")) {
                            JSONArray multipleLinks = page.getJSONArray("links");
                            String[] allLinksTitle = new String[5];
                            String[] allLinks = new String[5];

                            isMultilink = true;
                            // at most five links are read
                            int linkCount = multipleLinks.length() > 5 ? 5 : multipleLinks.length();

                            for (int linkIndex = 0; linkIndex < linkCount; linkIndex++) {
                                JSONObject singleLink = (JSONObject) multipleLinks.get(linkIndex);

                                allLinksTitle[linkIndex] = singleLink.getString("name");
                                allLinks[linkIndex] = singleLink.getString("link");
                                Log.d("kim6", allLinksTitle[linkIndex] + "");
                            }

                            ch = new Channel(catId, catName, title,
                                    isMultilink, allLinksTitle[0], allLinks[0],
                                    allLinksTitle[1], allLinks[1],
                                    allLinksTitle[2], allLinks[2],
                                    allLinksTitle[3], allLinks[3],
                                    allLinksTitle[4], allLinks[4]);
                        } else {
                            isMultilink = false;

                            // A page without multilink must have a link string, or parsing of the
                            // remaining channels stops.
                            String singleLink = page.getString("link");
                            ch = new Channel(catId, catName, title,
                                    isMultilink, singleLink);

                        }

                        // the programs of this channel name it by this icon (Helper.getChannel)
                        ch.icon = page.optString("icon");
                        Log.d("kim7", ch.toString());
                        extraInfo.channels.add(ch);
                    }

                }

            }

        } catch (Exception e) {

        }

        extraInfo.bazar = "";
        extraInfo.alvalia = "";
        extraInfo.googlePlay = "";
        extraInfo.kandoo = "";
        extraInfo.lastVersionCode = 1;
        extraInfo.minLiveVersionCode = 1;

        return extraInfo;
    }

    /**
     * Linear scan that stops at the first match; an empty array returns false.
     */
    public static boolean isInArray(int myArray[], int myInt) {

        boolean found = false;

        for (int count = 0; count < myArray.length; count++) {

            int arrayValue = myArray[count];

            if (arrayValue == myInt) {

                found = true;

                break;
            }
        }
        return found;
    }

    // orders the three filters of a category by their parent id, ignoring unset (0) ones
    public static void sort(HeiatCategory heiatCategory) {

        count2++;

        // Each pass compares slot pairs (1,2), (2,3) and (1,3), and swaps parent id, title and
        // filter id together. One pass can leave slots 1 and 2 out of order, so the pass is
        // repeated. Example: parents 180,139,133 become 139,133,180 after pass one and 133,139,180
        // after pass two, and pass three changes nothing.
        for (int j = 0; j < 3; j++) {

            // A comparison is skipped when either slot is 0. Slots filled by getTvPrograms keep
            // their zeros at the end, so with parents 180,133,0 only this pair swaps, giving
            // 133,180,0.
            if (heiatCategory.parentId2 != 0) {

                if (heiatCategory.parentId1 != 0) {

                    if (heiatCategory.parentId1 > heiatCategory.parentId2) {

                        int parentId = heiatCategory.parentId2;
                        heiatCategory.parentId2 = heiatCategory.parentId1;
                        heiatCategory.parentId1 = parentId;

                        String title = heiatCategory.title1;
                        heiatCategory.title1 = heiatCategory.title2;
                        heiatCategory.title2 = title;

                        int filterId = heiatCategory.filterId1;
                        heiatCategory.filterId1 = heiatCategory.filterId2;
                        heiatCategory.filterId2 = filterId;
                    }

                }

            }

            // Second pair: moves the larger of slots 2 and 3 into slot 3.
            if (heiatCategory.parentId2 != 0) {

                if (heiatCategory.parentId3 != 0) {

                    if (heiatCategory.parentId2 > heiatCategory.parentId3) {

                        int parentId = heiatCategory.parentId2;
                        heiatCategory.parentId2 = heiatCategory.parentId3;
                        heiatCategory.parentId3 = parentId;

                        String title = heiatCategory.title3;
                        heiatCategory.title3 = heiatCategory.title2;
                        heiatCategory.title2 = title;

                        int filterId = heiatCategory.filterId3;
                        heiatCategory.filterId3 = heiatCategory.filterId2;
                        heiatCategory.filterId2 = filterId;
                    }

                }

            }

            // Third pair: compares the outer slots directly.
            if (heiatCategory.parentId1 != 0) {

                if (heiatCategory.parentId3 != 0) {

                    if (heiatCategory.parentId1 > heiatCategory.parentId3) {

                        int parentId = heiatCategory.parentId3;
                        heiatCategory.parentId3 = heiatCategory.parentId1;
                        heiatCategory.parentId1 = parentId;

                        String title = heiatCategory.title1;
                        heiatCategory.title1 = heiatCategory.title3;
                        heiatCategory.title3 = title;

                        int filterId = heiatCategory.filterId1;
                        heiatCategory.filterId1 = heiatCategory.filterId3;
                        heiatCategory.filterId3 = filterId;
                    }


                }

            }

        }

    }
}

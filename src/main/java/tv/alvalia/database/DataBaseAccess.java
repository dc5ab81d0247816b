/*
 * Provides one shared access point to the app's SQLite database and maps model classes to tables
 * by reflection: the table name is the class's simple name and the columns are its public field
 * names. init must be called with a Context before any query, because every read and write goes
 * through the DataBaseInitiator it creates. Writes build SQL text from escaped field values. Reads
 * turn each cursor row into a new object through createDataObject, and the Program finders then
 * attach tags and images with further queries per program. Readable handles are cached until
 * close, while writable handles are fetched again on each write.
 */
package tv.alvalia.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import tv.alvalia.Logger;
import tv.alvalia.model.Alarm;
import tv.alvalia.model.GalleryEntity;
import tv.alvalia.model.HeiatCategory;
import tv.alvalia.model.Image;
import tv.alvalia.model.ImageGallery;
import tv.alvalia.model.NotificationModel;
import tv.alvalia.model.Program;
import tv.alvalia.model.Tag;
import tv.alvalia.model.VirtualHeiatTagEntity;

public class DataBaseAccess {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static DataBaseAccess instance;
    private DataBaseInitiator db;
    /**
     * Cached by getReadableDatabase and cleared by close, so the next read opens it again.
     */
    private SQLiteDatabase _readableDatabase;
    private SQLiteDatabase _writableDatabase;
    private static final String TV_PROGRAM_TAG = "tagTitle";
    private static final String AIR_TIME = "airTime";
    private static final String AIR_DATE = "jalaliAirDate";
    private static final String DAY_OF_WEEK = "weekDays";
    private static final String DAY_OF_WEEK_ID = "weekDaysId";
    private static final String CHANNEL_NAME = "channelName";

    private DataBaseAccess() {
    }

    public static DataBaseAccess getInstance() {
        if (instance == null) {
            instance = new DataBaseAccess();
        }
        return instance;
    }

    public void init(Context context) {
        db = new DataBaseInitiator(context);
    }


    <T extends IDataObject> void insert(List<T> objects) {
        // An empty list has no element to take the class from, so the method returns before
        // touching the database.
        if (objects.size() == 0) {
            return;
        }
        // The column list is built once from the first object's runtime class and reused for every
        // object, so the list is expected to hold a single class.
        Class<?> clazz = objects.get(0).getClass();
        SQLiteDatabase database = getWritableDatabase();

        List<Field> fields = new LinkedList<>();
        List<Field> oneToManyFields = new LinkedList<>();
        Field[] allFields = clazz.getFields();
        // Unannotated public fields and fields marked dbColumn become columns. Fields marked
        // oneToMany but not dbColumn are child lists that go into their own tables. Annotated
        // fields with neither flag are left out.
        for (Field field : allFields) {
            if (field.isAnnotationPresent(DbField.class)) {
                DbField dbFieldAnnotationInstance = field.getAnnotation(DbField.class);
                if (dbFieldAnnotationInstance.dbColumn()) {
                    fields.add(field);
                } else if (dbFieldAnnotationInstance.oneToMany()) {
                    oneToManyFields.add(field);
                }
            } else {
                fields.add(field);
            }
        }

        String qs = "";
        String nextTok = "(";
        // Builds a column list in parentheses; for example, fields id and title give "(id,
        // title)".
        for (Field field : fields) {
            qs += nextTok + field.getName();
            nextTok = ", ";
        }
        qs += ")";

        String insertSql = "INSERT INTO " + clazz.getSimpleName() + " " + qs + " VALUES ";

        database.beginTransaction();
        try {
            for (IDataObject obj : objects) {
                nextTok = "(";
                qs = "";
                for (Field field : fields) {
                    // Values follow the same field order as the column list, so an object with id
                    // 3 and title O'Neil yields "(3, 'O''Neil')".
                    qs += nextTok + invokeSqlSafeValue(obj, field);

                    nextTok = ", ";
                }
                qs += ")";
                // Children are written through a recursive call, each with its own nested
                // transaction, before the parent row; their table comes from the child objects'
                // class.
                for (Field field : oneToManyFields) {
                    try {
                        List returningList = (List) field.get(obj);
                        insert(returningList);

                    } catch (IllegalAccessException e) {
                        Logger.instance().e("Can't invoke object", e);
                    }
                }
                // One INSERT per object, all inside one transaction, so an exception before
                // setTransactionSuccessful rolls back every row written since beginTransaction.
                database.execSQL(insertSql + qs + ";");
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The class argument only fixes the generic type; the target table still comes from the
     * objects' runtime class.
     */
    public <T extends IDataObject> void insert(Class<T> clazz, List<T> objects) {
        insert(objects);
    }

    public <T extends IDataObject> void insert(Class<T> clazz, T object) {
        List<T> objects = new ArrayList<>(1);
        objects.add(object);
        insert(clazz, objects);
    }

    /**
     * Sets every unannotated public field, and annotated dbColumn fields only when onlyDataFields
     * is true, so passing false writes just the unannotated fields. With a null oid no WHERE
     * clause is added and every row in the table is updated.
     */
    private <T extends IDataObject> void update(T object, boolean onlyDataFields, Object oid) {
        Class<?> clazz = object.getClass();
        SQLiteDatabase database = getWritableDatabase();

        List<Field> fields = new LinkedList<>();
        Field[] allFields = clazz.getFields();
        for (Field field : allFields) {
            if (!field.isAnnotationPresent(DbField.class)) {
                fields.add(field);
                continue;
            }
            DbField dbFieldAnnotationInstance = field.getAnnotation(DbField.class);
            if (dbFieldAnnotationInstance.dbColumn() && onlyDataFields) {
                fields.add(field);
            }
        }

        String updateSql = "UPDATE " + clazz.getSimpleName() + " SET ";

        String nextTok = "";
        for (Field field : fields) {
            // Each assignment uses the same escaping as insert, giving for example "title='a',
            // id=5".
            updateSql += nextTok + field.getName() + "=" + invokeSqlSafeValue(object, field);
            nextTok = ", ";
        }
        if (oid != null) {
            updateSql += " WHERE id=" + oid;
        }

        database.execSQL(updateSql);

    }

    public LinkedHashMap<String, List<Program>> findProgramDates(String additionalWhereClause, boolean setTags) {
        String table = Program.class.getSimpleName();

        final SQLiteDatabase db = getReadableDatabase();
        // First fetches the distinct air dates that match the extra clause, ordered by id
        // descending; the LinkedHashMap keeps that order because it preserves insertion order.
        Cursor dateCursor = db.query(true, table, new String[]{AIR_DATE}, additionalWhereClause, null, null, null, "id DESC", null);
        Cursor programCursor = null;
        LinkedHashMap<String, List<Program>> dateMap = new LinkedHashMap<>(dateCursor.getCount());
        while (dateCursor.moveToNext()) {
            final String jalaliDate = dateCursor.getString(0);
            String query = AIR_DATE+" = ?";
            // The extra clause is raw SQL ANDed after the bound date parameter, in parentheses so
            // that an OR in it stays inside it.
            if (additionalWhereClause != null) {
                query = AIR_DATE+" = ? and (" + additionalWhereClause + ")";
            }
            // Programs for each date are sorted by airTime. Each then gets its images, and its
            // tags when setTags is true, with one query per program for each.
            programCursor = db.query(Program.class.getSimpleName(), null, query,
                    new String[]{jalaliDate}, null, null, AIR_TIME);
            final List<Program> posts = new ArrayList<>(dateCursor.getCount());
            while (programCursor.moveToNext()) {
                posts.add(createDataObject(Program.class, programCursor));
            }
            programCursor.close();
            if (setTags) {
                loadTags(posts);
            }
            loadImages(posts);

            dateMap.put(jalaliDate, posts);
        }
        if (dateCursor != null) {
            dateCursor.close();
        }
        if (programCursor != null) {
            programCursor.close();
        }
        return dateMap;
    }

    public List<Program> findPrograms(String query, String sortCriteria, boolean setTags) {
        // Both query and sortCriteria are raw SQL fragments passed to findAll; images are always
        // loaded, and tags only when setTags is set.
        List<Program> posts = findAll(Program.class, query, sortCriteria);
        if (setTags) {
            loadTags(posts);
        }
        loadImages(posts);

        return posts;
    }

    public List<Program> findFeaturedPrograms(boolean setTags) {
        String query = "featured=1";
        // Puts the newest featured programs first, by airDateMillis.
        String sortCriteria = "airDateMillis" + " desc";
        return findPrograms(query, sortCriteria, setTags);
    }

    private void loadTags(Program program) {
        // Replaces program.tags with the Tag rows whose programId matches, ordered by tagId; a
        // program with no matches gets an empty list, not null.
        List<Tag> tags = findAll(Tag.class, "programId=" + program.id, "tagId");
        program.tags = tags;
    }

    private void loadImages(Program program) {
        // Works like loadTags but reads Image rows in idx order.
        List<Image> images = findAll(Image.class, "programId=" + program.id, "idx");
        program.images = images;
    }

    private void loadTags(List<Program> programs) {
        for (Program program : programs) {
            loadTags(program);
        }
    }
    private void loadImages(List<Program> programs) {
        for (Program program : programs) {
            loadImages(program);
        }
    }

    public <T extends IDataObject> List<T> findAll(Class<T> clazz, String where, String orderBy) {
        String table = clazz.getSimpleName();
        SQLiteDatabase db = getReadableDatabase();
        // No arguments are bound, so where must be complete SQL. A null where selects all rows and
        // a null orderBy sorts by id.
        Cursor cursor = db.query(table, null, where, null, null, null, (orderBy != null ? orderBy : "id"));
        List<T> objects = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            objects.add(createDataObject(clazz, cursor));
        }
        cursor.close();
        return objects;
    }

    private <T extends IDataObject> T createDataObject(Class<T> clazz, Cursor cursor) {
        try {
            // Requires a no-argument constructor. Instantiation or access failures are logged and
            // the method returns null. Runtime errors, such as setting null into a primitive
            // field, are logged and rethrown.
            IDataObject obj = clazz.newInstance();
            Field[] allFields = clazz.getFields();
            // Each public field is read from the column with the same name. int, String, boolean,
            // float and long fields, primitive or boxed, are read, and booleans are true only for
            // the stored value 1. Fields of any other type, such as lists, are set to null so
            // loadTags or loadImages can fill them later.
            for (Field field : allFields) {
                Object value;
                if (field.getType().equals(Integer.class) || field.getType().equals(int.class)) {
                    value = cursor.getInt(cursor.getColumnIndex(field.getName()));
                } else if (field.getType().equals(String.class)) {
                    value = cursor.getString(cursor.getColumnIndex(field.getName()));
                } else if (field.getType().equals(boolean.class) || field.getType().equals(Boolean.class)) {
                    value = cursor.getInt(cursor.getColumnIndex(field.getName())) == 1;
                } else if (field.getType().equals(float.class) || field.getType().equals(Float.class)) {
                    value = cursor.getFloat(cursor.getColumnIndex(field.getName()));
                } else if (field.getType().equals(long.class) || field.getType().equals(Long.class)) {
                    value = cursor.getLong(cursor.getColumnIndex(field.getName()));
                }
                else {
                    value = null;
                }
                field.set(obj, value);
            }
            return (T) obj;
        } catch (IllegalAccessException e) {
            Logger.instance().e("Unable to invoke field", e);
        } catch (InstantiationException e) {
            Logger.instance().e("Unable to invoke field", e);
        } catch (RuntimeException e) {
            Logger.instance().e("Exception", e);
            throw e;
        }
        return null;
    }

    private String invokeSqlSafeValue(IDataObject obj, Field field) {
        try {
            Object value = field.get(obj);
            // sqlEscapeString adds surrounding single quotes and doubles inner ones; a null string
            // is stored as an empty quoted string, not as SQL NULL.
            if (field.getType().equals(String.class)) {
                if (value == null) {
                    value = "";
                }
                return DatabaseUtils.sqlEscapeString((String) value);
            } else if (field.getType().equals(boolean.class)) {
                // Only a primitive boolean is written as 1 or 0; every other non-string value is
                // written with toString, and a null becomes the literal null.
                return ((Boolean) value) ? "1" : "0";
            }
            return value == null ? "null" : value.toString();
        } catch (IllegalAccessException e) {
            Logger.instance().e("Unable to invoke field", e);
        }
        // Returned only when the field cannot be read, and placed unquoted into the statement.
        return "NA";
    }

    private SQLiteDatabase getReadableDatabase() {
        // The readable handle is opened once and reused until close clears it.
        if (_readableDatabase == null) {
            _readableDatabase = db.getReadableDatabase();
        }
        return _readableDatabase;
    }

    private SQLiteDatabase getWritableDatabase() {
        // Asks the initiator for a writable handle on every call and keeps the latest one so close
        // can close it.
        _writableDatabase = db.getWritableDatabase();
        return _writableDatabase;
    }

    public void close() {
        try{
            // Closing is best effort: any exception is logged as a warning and swallowed. Only the
            // readable reference is cleared; the writable one is replaced on the next write
            // anyway.
            if (_readableDatabase != null && _readableDatabase.isOpen()) {
                _readableDatabase.close();
            }
            _readableDatabase = null;
            if (_writableDatabase != null && _writableDatabase.isOpen()) {
                _writableDatabase.close();
            }
            db.close();
        }catch(Exception e){
            Logger.instance().w("Can't close db, refactor db to be a singletone", e);
        }
    }

    public void deleteAll(Class<? extends IDataObject> clazz) {
        SQLiteDatabase database = getWritableDatabase();
        // Removes every row of the class's table in a single statement.
        database.execSQL("DELETE FROM " + clazz.getSimpleName());
    }

    public <T extends IDataObject> T findDataObject(Class<T> clazz, int id) {
        String table = clazz.getSimpleName();
        SQLiteDatabase db = getReadableDatabase();
        // The int id goes straight into the clause; the first matching row is returned, or null
        // when none exists.
        Cursor cursor = db.query(table, null, "id=" + id, null, null, null, "id");
        List<T> objects = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            objects.add(createDataObject(clazz, cursor));
        }
        cursor.close();
        return objects.size() != 0 ? objects.get(0) : null;
    }

    public <T extends IDataObject> void deleteDataObject(Class<T> clazz, int id) {
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL("DELETE FROM " + clazz.getSimpleName() + " WHERE id=" + id);
    }

    public boolean isAlarmSet(int pid) {
        // An alarm's id is its program's id (findAlarms looks programs up the same way), so this
        // checks for an Alarm row with that id.
        Alarm alarm = findDataObject(Alarm.class, pid);
        return alarm != null;
    }

    public List<String> findAllChannels(){
        List<String> tags = new LinkedList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(true, Program.class.getSimpleName(), new String[]{CHANNEL_NAME}, null, null, null, null, CHANNEL_NAME, null);
        while (cursor.moveToNext()) {
            // Empty channel names are skipped; the rest come back distinct and sorted by name.
            if(!cursor.getString(0).equals(""))
            tags.add(cursor.getString(0));
        }
        cursor.close();
        return tags;
    }

    public List<String> findAllDayofWeek(){
        List<String> tags = new LinkedList<>();
        SQLiteDatabase db = getReadableDatabase();
        // Returns the distinct weekday labels in weekDaysId order.
        Cursor cursor = db.query(true, Program.class.getSimpleName(), new String[]{DAY_OF_WEEK}, null, null, null, null, DAY_OF_WEEK_ID, null);
        while (cursor.moveToNext()) {
            tags.add(cursor.getString(0));
        }
        cursor.close();
        return tags;
    }

    public List<String> findAllTags() {
        List<String> tags = new LinkedList<>();
        SQLiteDatabase db = getReadableDatabase();
        // Returns the distinct program tag titles, sorted descending.
        Cursor cursor = db.query(true, Tag.class.getSimpleName(), new String[]{TV_PROGRAM_TAG}, null, null, null, null, TV_PROGRAM_TAG+" DESC", null);
        while (cursor.moveToNext()) {
            tags.add(cursor.getString(0));
        }
        cursor.close();
        return tags;
    }



    public Program findProgram(int id, boolean loadList) {


        Program doi = findDataObject(Program.class, id);
        // Tags are loaded only when loadList is true; images are loaded whenever the program
        // exists.
        if (doi != null && loadList) {
            loadTags(doi);
        }
        if (doi != null) {
            loadImages(doi);
        }

        return doi;
     }

    public List<Alarm> findAlarms(boolean withPhone) {
        // Alarms come back in launch-time order. With withPhone set, each alarm gets the Program
        // with its own id, without tags, and alarms whose program no longer exists are removed
        // from the result and deleted from the table. Without it, program is left unset and
        // nothing is deleted.
        List<Alarm> alarms = findAll(Alarm.class, null, "programLaunchTimeMillis");
        List<Alarm> invalidAlarms = new LinkedList<>();
        if (withPhone) {
            for (Alarm alarm : alarms) {
                alarm.program = findProgram(alarm.id, false);
                if (alarm.program == null) {
                    invalidAlarms.add(alarm);
                }
            }
        }
        alarms.removeAll(invalidAlarms);
        for (Alarm alarm : invalidAlarms) {
            deleteDataObject(Alarm.class, alarm.id);
        }
        return alarms;
    }

    public List<String> findAllProgramTitle() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(Program.class.getSimpleName(), new String[]{"title"}, null, null, null, null, "title");
        List<String> titles = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            titles.add(cursor.getString(0));
        }
        cursor.close();
        return titles;
    }

    public Program findProgramByTitle(String title) {
        // Returns the first program, ordered by title, whose title contains the key; it has images
        // but no tags.
        List<Program> programs = findPrograms(getLikeCriteria("title", title), "title", false);
        return programs.size() > 0 ? programs.get(0) : null;
    }

    private static String getLikeCriteria(String criteriaName, String key) {

        // For example, the key a'b becomes 'a''b', and the method returns "title like '%a''b%'".
        // Any % or _ in the key is not escaped and still acts as a wildcard.
        String str = DatabaseUtils.sqlEscapeString(key);
        String value = str.substring(1, str.length() - 1); // Strip the surrounding quotes
        return criteriaName + " like '%" + value + "%'";
    }

    public void insertNotification(NotificationModel notificationModel){
        insert(NotificationModel.class, notificationModel);
    }

    public void deleteNotification(int id) {
        deleteDataObject(NotificationModel.class,id);
    }

    public List<NotificationModel> getNotifications() {
        return findAll(NotificationModel.class, null, null);
    }

    public NotificationModel getNotificationById(int id) {
        List<NotificationModel> notif= findAll(NotificationModel.class, "id=" + id , null);

        return notif.size()>0 ? notif.get(0):null;
    }

    public int getNotViewedNotificationsCount() {
        // Loads every unviewed notification row and counts them.
        return findAll(NotificationModel.class, "isViewed = 0", null).size();
    }

    public void updateNotification(NotificationModel notificationModel) {
        // Passes onlyDataFields as false, so only the notification's unannotated public fields are
        // rewritten, in the row whose id matches.
        update(notificationModel,false, notificationModel.id);
    }

    public List<GalleryEntity> getAllGalleries() {
        // Galleries come newest id first, each given its images by galleryId in descending imageId
        // order. An exception while attaching images is logged, and the galleries are returned as
        // far as they were filled.
        List<GalleryEntity> galleries =  findAll(GalleryEntity.class,null,"Id DESC");
        try
        {
            for(GalleryEntity gallery : galleries)
            {
                List<ImageGallery> imgs = findAll(ImageGallery.class,"galleryId="+gallery.getId(),"imageId DESC");
                gallery.setImages(imgs);
            }
        }catch (Exception x) {
            Log.e("All galleries  ",""+x);

        }
        return galleries;

    }



    public List<String> findAllHeiatTags() {
        List<String> tags = new LinkedList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(true, VirtualHeiatTagEntity.class.getSimpleName(), new String[]{TV_PROGRAM_TAG}, null, null, null, null, TV_PROGRAM_TAG, null);
        while (cursor.moveToNext()) {
            tags.add(cursor.getString(0));
        }
        cursor.close();
        return tags;
    }
    public List<String> findParentHeiatTags(String whereClause) {
        List<String> tags = new ArrayList<String>();
        SQLiteDatabase db = getReadableDatabase();
        // whereClause is raw SQL; a null value returns every distinct tag title, sorted ascending.
        Cursor cursor = db.query(true, VirtualHeiatTagEntity.class.getSimpleName(), new String[]{TV_PROGRAM_TAG}, whereClause, null, null, null, TV_PROGRAM_TAG, null);
        while (cursor.moveToNext()) {
            tags.add(cursor.getString(0));
        }
        cursor.close();
        return tags;
    }

    public <T extends IDataObject> T findDataObject(Class<T> clazz, String where, String orderBy) {
        String table = clazz.getSimpleName();
        SQLiteDatabase db = getReadableDatabase();
        // Reads every matching row and returns the first by orderBy (id when null), or null if
        // nothing matches.
        Cursor cursor = db.query(table, null,where, null, null, null, (orderBy != null ? orderBy : "id"));
        List<T> objects = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            objects.add(createDataObject(clazz, cursor));
        }
        cursor.close();
        return objects.size() != 0 ? objects.get(0) : null;
    }

    /**
     * Looks up one post per matching category row by postId. A postId with no Program row is
     * skipped. Tags are not loaded here.
     */
    public List<Program> findAllHeiatPosts(String whereClause, String orderBy, boolean withTag) {
        List<HeiatCategory> heiatCategories = findAll(HeiatCategory.class, whereClause, orderBy);

            List<Program> heiatPosts = new ArrayList<>();

            for (HeiatCategory item:heiatCategories){
                Program ynhPost = findDataObject(Program.class,item.postId);
                if (ynhPost != null)
                    heiatPosts.add(ynhPost);
            }


        heiatPosts = Program.unique(heiatPosts);
        loadImages(heiatPosts);

        return heiatPosts;
    }
    public List<Program> findProgram(List<Integer> postIds){
        List<Program> posts = new ArrayList<>();
        // A null or empty id list gives an empty list without touching the database.
        if (postIds !=null && postIds.size()!=0) {
            for (Integer postId:postIds){
               // Each id is looked up with tags and images; an id with no Program row is skipped.
               Program post = findProgram(postId,true);
               if (post != null)
                   posts.add(post);
            }
            loadImages(posts);
        }
        else
            posts = new ArrayList<>();

        return posts;
    }

    public int countAll(Class<? extends IDataObject> clazz) {
        String table = clazz.getSimpleName();

        // Counts by fetching every row and reading the cursor's row count.
        String countQuery = "SELECT  * FROM " + table;
        SQLiteDatabase databse = getReadableDatabase();
        Cursor cursor = databse.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        // return count
        return count;
    }


}

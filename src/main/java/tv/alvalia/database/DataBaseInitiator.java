/*
 * Builds the app's SQLite schema by reflection. Each model class becomes a table named after its
 * simple class name, with one column per public field. onCreate builds every table when the
 * database file is first made. onUpgrade drops and recreates them when the stored version is below
 * DATABASE_VERSION, so an upgrade discards all stored rows. createTableFor uses dbType to map each
 * field's Java type to a column type and fails with InvalidDataTypeException on any other type.
 */
package tv.alvalia.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.Date;

import tv.alvalia.model.Alarm;
import tv.alvalia.model.Channel;
import tv.alvalia.model.ExtraInfo;
import tv.alvalia.model.GalleryEntity;
import tv.alvalia.model.HeiatCategory;
import tv.alvalia.model.Image;
import tv.alvalia.model.ImageGallery;
import tv.alvalia.model.Message;
import tv.alvalia.model.NotificationModel;
import tv.alvalia.model.Program;
import tv.alvalia.model.Tag;
import tv.alvalia.model.VirtParentId;
import tv.alvalia.model.VirtualHeiatEntity;
import tv.alvalia.model.VirtualHeiatProgram;
import tv.alvalia.model.VirtualHeiatTagEntity;

public class DataBaseInitiator extends SQLiteOpenHelper {
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which empties
	 * and rebuilds every table.
	 */
	private static final int DATABASE_VERSION = 3;
	private static final String DATABASE_NAME = "selrovik.db";
	private Context context;

	public DataBaseInitiator(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	// Method is called during creation of the database
	@Override
	public void onCreate(SQLiteDatabase database) {
		createTableFor(database, Program.class);
		createTableFor(database, Alarm.class);
		createTableFor(database, Tag.class);
		createTableFor(database, ExtraInfo.class);
		createTableFor(database, Channel.class);
		createTableFor(database, Message.class);
		createTableFor(database, Image.class);
		createTableFor(database, NotificationModel.class);
		createTableFor(database, ImageGallery.class);
		createTableFor(database, GalleryEntity.class);
		createTableFor(database, VirtualHeiatEntity.class);
		createTableFor(database, VirtualHeiatTagEntity.class);
		createTableFor(database, VirtParentId.class);
		createTableFor(database, HeiatCategory.class);
		insertInitialData(database);
	}

	/**
	 * Builds the CREATE TABLE statement from type.getFields(), which returns public fields,
	 * inherited ones included, in an order the JVM does not fix. A field is skipped only when it
	 * carries DbField with dbColumn false. For example, a type X with public int id and public
	 * String name yields CREATE TABLE X (id INTEGER, name TEXT);.
	 */
	private void createTableFor(SQLiteDatabase database, Class<? extends IDataObject> type) {
		String sqlScript = "CREATE TABLE " + type.getSimpleName();
		// Opens the column list before the first column and then becomes a comma separator, so no
		// comma comes before the first column.
		String lastPart = " (";
		for (int i = 0; i < type.getFields().length; i++) {
			Field f = type.getFields()[i];
			if (!(f.isAnnotationPresent(DbField.class)) || ((DbField) f.getAnnotation(DbField.class)).dbColumn()) {
				Class<?> fieldType = f.getType();
				sqlScript += lastPart;
				sqlScript += f.getName() + " " + dbType(fieldType);
				if (fieldType.isAnnotationPresent(DbField.class)) {
					DbField columnType = (DbField) fieldType.getAnnotation(DbField.class);
					if (columnType.notNull()) {
						sqlScript += " NOT NULL";
					}
					if (columnType.primary()) {
						sqlScript += " PRIMARY KEY";
					}
				}
				lastPart = ", ";
			}
		}
		sqlScript += ");";
		Log.e("sqlScript", sqlScript);
		database.execSQL(sqlScript);
	}

	/**
	 * Primitive and boxed forms map to the same column type. Any unlisted type, such as double or
	 * a collection, throws and aborts table creation unless that field is excluded with dbColumn
	 * false.
	 */
	private String dbType(Class<?> type) {
		String dbType;
		if (type.equals(int.class) || type.equals(Integer.class)) {
			dbType = "INTEGER";
		} else if (type.equals(String.class)) {
			dbType = "TEXT";
		} else if (type.equals(boolean.class) || type.equals(Boolean.class)) {
			dbType = "BOOLEAN";
		} else if (type.equals(Date.class)) {
			dbType = "DATETIME";
		} else if (type.equals(float.class) || type.equals(Float.class)) {
			dbType = "FLOAT";
		} else if (type.equals(long.class) || type.equals(Long.class)) {
			dbType = "LONG";
		} else {
			throw new InvalidDataTypeException("Unable to determine Database type of " + type.getName());
		}
		return dbType;
	}

	private void insertInitialData(SQLiteDatabase database) {
	}

	// Method is called during an upgrade of the database
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// All drops run before any create, so each CREATE TABLE meets no table of the same name.
		dropTableOf(database, Program.class);
		dropTableOf(database, Alarm.class);
		dropTableOf(database, Tag.class);
		dropTableOf(database, ExtraInfo.class);
		dropTableOf(database, Channel.class);
		dropTableOf(database, Message.class);
		dropTableOf(database, Image.class);
		dropTableOf(database, NotificationModel.class);
		dropTableOf(database, ImageGallery.class);
		dropTableOf(database, GalleryEntity.class);
		dropTableOf(database, VirtualHeiatProgram.class);
		dropTableOf(database, VirtualHeiatEntity.class);
		dropTableOf(database, VirtualHeiatTagEntity.class);
		dropTableOf(database, VirtParentId.class);
		dropTableOf(database, HeiatCategory.class);
		createTableFor(database, Program.class);
		createTableFor(database, Alarm.class);
		createTableFor(database, Tag.class);
		createTableFor(database, ExtraInfo.class);
		createTableFor(database, Channel.class);
		createTableFor(database, Message.class);
		createTableFor(database, Image.class);
		createTableFor(database, NotificationModel.class);
		createTableFor(database, ImageGallery.class);
		createTableFor(database, GalleryEntity.class);
		createTableFor(database, VirtualHeiatEntity.class);
		createTableFor(database, VirtualHeiatTagEntity.class);
		createTableFor(database, VirtParentId.class);
		createTableFor(database, HeiatCategory.class);
	}

	/**
	 * IF EXISTS keeps the drop from failing when the table is not there.
	 */
	private void dropTableOf(SQLiteDatabase database, Class<? extends IDataObject> type) {
		String sqlScript = "DROP TABLE IF EXISTS " + type.getSimpleName() + ";";
		database.execSQL(sqlScript);
	}
}

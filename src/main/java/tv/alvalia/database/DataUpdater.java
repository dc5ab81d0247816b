/*
 * Replaces stored content with fresh server data and records how many rows changed. updateData
 * reads programs, virtual heiat entries and extra info through ServiceReader, then clears and
 * refills the related tables. It then logs per-phase timings and rechecks alarms. updateGallery
 * does the same for gallery entries. Both write their row-count differences into static fields of
 * Splash.
 */
package tv.alvalia.database;

import android.content.Context;
import android.util.Log;

import java.util.Date;
import java.util.List;

import tv.alvalia.Helper;
import tv.alvalia.connectivity.ConnectionException;
import tv.alvalia.connectivity.ServiceReader;
import tv.alvalia.model.Channel;
import tv.alvalia.model.ExtraInfo;
import tv.alvalia.model.GalleryEntity;
import tv.alvalia.model.HeiatCategory;
import tv.alvalia.model.Image;
import tv.alvalia.model.ImageGallery;
import tv.alvalia.model.Message;
import tv.alvalia.model.Program;
import tv.alvalia.model.Tag;
import tv.alvalia.model.VirtualHeiatEntity;
import tv.alvalia.model.VirtualHeiatTagEntity;
import tv.alvalia.sidekick.Splash;

public class DataUpdater {
	public String updateData(Context ctxt) throws ConnectionException {
		// first we get data from server
		Date startDate = new Date();
		// Every server read happens before any delete, so a ConnectionException from a read leaves
		// the stored data unchanged.
		List<Program> programs = ServiceReader.getTvPrograms(null, ctxt);
		List<VirtualHeiatEntity> virtual_program = ServiceReader.getVirtualHeiat();
		Date readProgramDate = new Date();
		ExtraInfo info = ServiceReader.getInfo(ctxt);
		Date readInfoDate = new Date();

		// now finaly we insert data in database
		DataBaseAccess accessor = DataBaseAccess.getInstance();
		// Counted before the deletes and again at the end. With 10 rows before and 13 after,
		// Splash.diffrent_heiat becomes 3, and a shrink gives a negative value.
		int before = accessor.countAll(HeiatCategory.class);
		accessor.deleteAll(Program.class);
		accessor.deleteAll(Image.class);
		accessor.deleteAll(Tag.class);
		accessor.deleteAll(HeiatCategory.class);
		
		accessor.deleteAll(VirtualHeiatEntity.class);
		accessor.deleteAll(VirtualHeiatTagEntity.class);
		
		// Tables are emptied before inserting, so a refresh replaces rows rather than adding
		// duplicates.
		accessor.insert(Program.class, programs);
		
		accessor.insert(VirtualHeiatEntity.class, virtual_program);
		
		Date insertProgramsDate = new Date();
		accessor.deleteAll(ExtraInfo.class);
		accessor.deleteAll(Channel.class);
		accessor.deleteAll(Message.class);
		
		accessor.insert(ExtraInfo.class, info);
		Date insertInfoDate = new Date();
		Helper.logJobTiming(startDate, readProgramDate, "Read programs.");
		Helper.logJobTiming(readProgramDate, readInfoDate, "Read info.");
		Helper.logJobTiming(readInfoDate, insertProgramsDate, "Programs stored.");
		Helper.logJobTiming(insertProgramsDate, insertInfoDate, "Info stored.");
		Helper.recheckAlarmsConsistency(ctxt);
		int after = accessor.countAll(HeiatCategory.class);
		Log.d("DataUpdater", before+" / "+after);
		Splash.diffrent_heiat = after-before;
		return "Success";
	}
	public String updateGallery(List<GalleryEntity> gallery,Context ctxt) {
		
		Date startDate = new Date();
		DataBaseAccess accessor = DataBaseAccess.getInstance();
		// Counted before the gallery tables are cleared. Splash.diffrent_gallery gets the
		// after-minus-before difference, computed the same way as for heiat categories.
		int before = accessor.countAll(GalleryEntity.class);
		accessor.deleteAll(ImageGallery.class);
		accessor.deleteAll(GalleryEntity.class);
		accessor.insert(GalleryEntity.class, gallery);
		
		
		Date insertGalleryyDate = new Date();
		
		Helper.logJobTiming(startDate, insertGalleryyDate, "Gallery Inserted .");
		Helper.recheckAlarmsConsistency(ctxt);
		int after = accessor.countAll(GalleryEntity.class);
		Splash.diffrent_gallery = after-before;
		return "Success";
	}
}

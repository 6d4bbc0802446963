/*
 * Binds the shared registration overlay to Face_Register_Work: it reads preferences and density
 * from that screen's statics, saves the tracker memory under the app's data directory, records an
 * enrolment by updating the matching ReservedEmployess_local row, and routes the duplicate
 * dialog's views and buttons back to the screen.
 */
package com.cynolia.mdfrs.facerecognition.manager_work;

import android.app.Dialog;
import android.content.Context;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.cynolia.mdfrs.R;
import com.cynolia.mdfrs.db.work.ReservedEmployess_local;
import com.cynolia.mdfrs.db.work.ReservedEmployess_local_Table;
import com.cynolia.mdfrs.facerecognition.RegistrationOverlay;
import com.cynolia.mdfrs.util.MySharedPreference;

import java.io.File;

/**
 * Registration overlay of Face_Register_Work: the face goes into the reserve's own file and its
 * ReservedEmployess_local row; a duplicate is noted in st_name and filePath (the dat file the duplicate
 * report stores).
 */
class ProcessImageAndDrawResults1 extends RegistrationOverlay {

	public ProcessImageAndDrawResults1(Context context) {
		super(context, Face_Register_Work.sDensity);
	}

	@Override
	protected MySharedPreference prefs() {
		return Face_Register_Work.mySharedPreference;
	}

	@Override
	protected String templateFile() {
		// The path is rebuilt on each call, so a change to Face_Register_Work.database between
		// calls changes the file used.
		return new File(mContext.getApplicationInfo().dataDir, "" + Face_Register_Work.DATFILE) + "/" + Face_Register_Work.database;
	}

	@Override
	protected String imagesDir() {
		return new File(mContext.getApplicationInfo().dataDir, "" + Face_Register_Work.IMAGES).getPath();
	}

	@Override
	protected void markEnrolled(String uuid, String userId, String image, String datfile, String camera) {
		// The update runs asynchronously, so the row may not be changed yet when enrol() finishes
		// the activity right after; it touches only rows matching both uuid and userId, and
		// changes nothing when none matches.
		SQLite.update(ReservedEmployess_local.class)
				.set(ReservedEmployess_local_Table.is_enrolled.eq("1"), ReservedEmployess_local_Table.is_enrolled_loacl.eq("1"),
						ReservedEmployess_local_Table.image.eq(image), ReservedEmployess_local_Table.datfile.eq(datfile),
						ReservedEmployess_local_Table.cameraConfig.eq(camera))
				.where(ReservedEmployess_local_Table.uuid.is(uuid))
				.and(ReservedEmployess_local_Table.user_id.is(userId)).async().execute();
	}

	@Override
	protected void duplicate(String name) {
		Face_Register_Work.st_name = name;
		Face_Register_Work.filePath = templateFile();
	}

	@Override
	protected void dialogViews(Dialog dialog) {
		// These statics are overwritten each time a duplicate dialog is shown.
		Face_Register_Work.imgg = dialog.findViewById(R.id.imgg);
		Face_Register_Work.ok = dialog.findViewById(R.id.ok);
		Face_Register_Work.submit = dialog.findViewById(R.id.submit);
	}

	@Override
	protected void openCamera() {
		((Face_Register_Work) mContext).Open_Camera();
	}

	@Override
	protected void sendIdentical() {
		((Face_Register_Work) mContext).sendIdentical_details(mContext);
	}
}

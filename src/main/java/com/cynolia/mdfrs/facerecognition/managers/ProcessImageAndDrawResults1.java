/*
 * Fills in the supervisor-registration hooks of RegistrationOverlay from
 * Face_Register_Supervisors' static fields: the preference store, the tracker memory path, the
 * images folder, the row update for a newly enrolled face, and where a duplicate's name and dialog
 * views go. Those fields are read each time a hook runs, so the activity must set them before the
 * overlay uses them; density is read once, in the constructor. openCamera and sendIdentical cast
 * mContext to Face_Register_Supervisors, so the overlay must be created with that activity.
 */
package com.cynolia.mdfrs.facerecognition.managers;

import android.app.Dialog;
import android.content.Context;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.cynolia.mdfrs.R;
import com.cynolia.mdfrs.db.Supervisors_RegisteredList_local;
import com.cynolia.mdfrs.db.Supervisors_RegisteredList_local_Table;
import com.cynolia.mdfrs.facerecognition.RegistrationOverlay;
import com.cynolia.mdfrs.util.MySharedPreference;

import java.io.File;

/**
 * Registration overlay of Face_Register_Supervisors: the face goes into the manager's supervisors file and its
 * Supervisors_RegisteredList_local row; a duplicate is noted in st_name.
 */
class ProcessImageAndDrawResults1 extends RegistrationOverlay {

	public ProcessImageAndDrawResults1(Context context) {
		super(context, Face_Register_Supervisors.sDensity);
	}

	@Override
	protected MySharedPreference prefs() {
		return Face_Register_Supervisors.mySharedPreference;
	}

	@Override
	protected String templateFile() {
		// Example: DATFILE "D" and database "7.dat" give <dataDir>/D/7.dat.
		return new File(mContext.getApplicationInfo().dataDir, "" + Face_Register_Supervisors.DATFILE) + "/" + Face_Register_Supervisors.database;
	}

	@Override
	protected String imagesDir() {
		return new File(mContext.getApplicationInfo().dataDir, "" + Face_Register_Supervisors.IMAGES).getPath();
	}

	@Override
	protected void markEnrolled(String uuid, String userId, String image, String datfile, String camera) {
		// The update is asynchronous, so the method returns before the row changes, and it touches
		// only a row that matches both uuid and user_id.
		SQLite.update(Supervisors_RegisteredList_local.class)
				.set(Supervisors_RegisteredList_local_Table.is_enrolled.eq("1"), Supervisors_RegisteredList_local_Table.is_enrolled_loacl.eq("1"),
						Supervisors_RegisteredList_local_Table.image.eq(image), Supervisors_RegisteredList_local_Table.datfile.eq(datfile),
						Supervisors_RegisteredList_local_Table.cameraConfig.eq(camera))
				.where(Supervisors_RegisteredList_local_Table.uuid.is(uuid))
				.and(Supervisors_RegisteredList_local_Table.user_id.is(userId)).async().execute();
	}

	@Override
	protected void duplicate(String name) {
		Face_Register_Supervisors.st_name = name;
	}

	@Override
	protected void dialogViews(Dialog dialog) {
		Face_Register_Supervisors.imgg = dialog.findViewById(R.id.imgg);
		Face_Register_Supervisors.ok = dialog.findViewById(R.id.ok);
		Face_Register_Supervisors.submit = dialog.findViewById(R.id.submit);
	}

	@Override
	protected void openCamera() {
		((Face_Register_Supervisors) mContext).Open_Camera();
	}

	@Override
	protected void sendIdentical() {
		((Face_Register_Supervisors) mContext).sendIdentical_details(mContext);
	}
}

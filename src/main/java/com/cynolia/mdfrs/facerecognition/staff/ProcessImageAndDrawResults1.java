/*
 * Fills in the staff-registration hooks of RegistrationOverlay from Face_Register_Staff's static
 * fields: the preference store, the tracker memory path, the images folder, the Userslist_local
 * update for a newly enrolled face, and where a duplicate's name and dialog views go. Paths start
 * at Face_Register_Staff.storageRoot, so the template matches the file the activity loads and
 * saves. openCamera and sendIdentical cast mContext to Face_Register_Staff, so the overlay must be
 * created with that activity.
 */
package com.cynolia.mdfrs.facerecognition.staff;

import android.app.Dialog;
import android.content.Context;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.cynolia.mdfrs.R;
import com.cynolia.mdfrs.db.Userslist_local;
import com.cynolia.mdfrs.db.Userslist_local_Table;
import com.cynolia.mdfrs.facerecognition.RegistrationOverlay;
import com.cynolia.mdfrs.util.MySharedPreference;

import java.io.File;

/**
 * Registration overlay of Face_Register_Staff: the face goes into the supervisor's staff file and its
 * Userslist_local row; a duplicate is noted in st_name.
 */
class ProcessImageAndDrawResults1 extends RegistrationOverlay {

	public ProcessImageAndDrawResults1(Context context) {
		super(context, Face_Register_Staff.sDensity);
	}

	@Override
	protected MySharedPreference prefs() {
		return Face_Register_Staff.mySharedPreference;
	}

	@Override
	protected String templateFile() {
		return new File(Face_Register_Staff.storageRoot(mContext), "" + Face_Register_Staff.DATFILE) + "/" + Face_Register_Staff.database;
	}

	@Override
	protected String imagesDir() {
		return new File(Face_Register_Staff.storageRoot(mContext), "" + Face_Register_Staff.IMAGES).getPath();
	}

	@Override
	protected void markEnrolled(String uuid, String userId, String image, String datfile, String camera) {
		// Both flags are set to "1" here, while Face_Register_Staff's duplicate upload sets
		// is_enrolled_loacl to "0". The update is asynchronous and needs both uuid and user_id to
		// match.
		SQLite.update(Userslist_local.class)
				.set(Userslist_local_Table.is_enrolled.eq("1"), Userslist_local_Table.is_enrolled_loacl.eq("1"),
						Userslist_local_Table.image.eq(image), Userslist_local_Table.datfile.eq(datfile),
						Userslist_local_Table.cameraConfig.eq(camera))
				.where(Userslist_local_Table.uuid.is(uuid))
				.and(Userslist_local_Table.user_id.is(userId)).async().execute();
	}

	@Override
	protected void duplicate(String name) {
		Face_Register_Staff.st_name = name;
	}

	@Override
	protected void dialogViews(Dialog dialog) {
		Face_Register_Staff.imgg = dialog.findViewById(R.id.imgg);
		Face_Register_Staff.ok = dialog.findViewById(R.id.ok);
		Face_Register_Staff.submit = dialog.findViewById(R.id.submit);
	}

	@Override
	protected void openCamera() {
		((Face_Register_Staff) mContext).Open_Camera();
	}

	@Override
	protected void sendIdentical() {
		((Face_Register_Staff) mContext).sendIdentical_details(mContext);
	}

	@Override
	protected String enrolledMessage() {
		// The message depends on the IS_ENROLLED extra, which onCreate turned into isRenorlling.
		return Face_Register_Staff.isRenorlling ? "Re-enrolled Successfully" : "Enrolled Successfully";
	}
}

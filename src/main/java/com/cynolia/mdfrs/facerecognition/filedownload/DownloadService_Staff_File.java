package com.cynolia.mdfrs.facerecognition.filedownload;

import android.content.Intent;

import com.cynolia.mdfrs.service.Data;
import com.cynolia.mdfrs.util.MySharedPreference;

import java.io.File;

/**
 * Downloads the supervisor's staff dat file (extra "videoUrl") to STAFF/<USER_ID>.dat, where
 * EmployeeEnroollList_Activity and FaceRecognition_Blink_Staff read it, in the app's data
 * directory. Broadcasts "per" 0 at the start, the percentage as the
 * file arrives, and 100 once it is in place; nothing more after a failure.
 */
public class DownloadService_Staff_File extends DatFileDownloadService {

    public DownloadService_Staff_File() {
        super("DownloadService_Staff_File");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        String name = Data.DATFILE + "/" + Data.STAFF_DATFILE + "/" + new MySharedPreference(this).getPref("USER_ID") + ".dat";
        File file = new File(getApplicationInfo().dataDir, name);
        broadcast(0);
        if (download(intent.getStringExtra("videoUrl"), file, true)) {
            broadcast(100);
        }
    }
}

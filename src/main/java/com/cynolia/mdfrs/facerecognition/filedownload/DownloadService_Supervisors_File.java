package com.cynolia.mdfrs.facerecognition.filedownload;

import android.content.Intent;

import com.cynolia.mdfrs.service.Data;
import com.cynolia.mdfrs.util.MySharedPreference;

import java.io.File;

/**
 * Downloads the work-place manager's supervisors dat file (extra "videoUrl") to
 * <data dir>/MDFRS/MC/DATFILES/PM/<USER_ID>.dat, where the supervisor face screens read
 * it. Broadcasts "per" 0 at the start, the percentage as the file arrives, and 100 once it is in
 * place; nothing more after a failure.
 */
public class DownloadService_Supervisors_File extends DatFileDownloadService {

    public DownloadService_Supervisors_File() {
        super("DownloadService_Supervisors_File");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        File file = new File(getApplicationInfo().dataDir,
                Data.DATFILE + "/" + Data.PM_DATFILE + "/" + new MySharedPreference(this).getPref("USER_ID") + ".dat");
        broadcast(0);
        if (download(intent.getStringExtra("videoUrl"), file, true)) {
            broadcast(100);
        }
    }
}

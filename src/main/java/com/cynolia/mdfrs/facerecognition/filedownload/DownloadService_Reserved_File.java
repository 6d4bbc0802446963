package com.cynolia.mdfrs.facerecognition.filedownload;

import android.content.Intent;

import com.cynolia.mdfrs.service.Data;
import com.cynolia.mdfrs.util.MySharedPreference;
import com.cynolia.mdfrs.supervisors.ReserveEmpAttendanceList_Activity;
import com.cynolia.mdfrs.wpm.pojo.DatUrl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the dat file of each of the reserves assigned to the supervisor
 * (ReserveEmpAttendanceList_Activity.datUrls) to
 * <data dir>/MDFRS/MC/DATFILES/WORK/RESERVED/<USER_ID>/<uuid>.dat, where
 * FaceRecognition_Blink_ReservedEmps reads it. The "videoUrl" extra is not used. Broadcasts "per"
 * as the number of files done, from 0 to datUrls.size(); a file that fails keeps its earlier copy
 * and still counts as done.
 */
public class DownloadService_Reserved_File extends DatFileDownloadService {

    public DownloadService_Reserved_File() {
        super("DownloadService_Reserved_File");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        List<DatUrl> datUrls = new ArrayList<>(ReserveEmpAttendanceList_Activity.datUrls);
        String dir = Data.DATFILE + "/" + Data.WORK_DATFILE + "/" + Data.RESERVED + "/" + new MySharedPreference(this).getPref("USER_ID");
        broadcast(0);
        for (int i = 0; i < datUrls.size(); i++) {
            File file = new File(getApplicationInfo().dataDir, dir + "/" + datUrls.get(i).getUuid() + ".dat");
            download(datUrls.get(i).getDatUrl(), file, false);
            broadcast(i + 1);
        }
    }
}

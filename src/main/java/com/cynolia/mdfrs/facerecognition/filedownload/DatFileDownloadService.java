package com.cynolia.mdfrs.facerecognition.filedownload;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.cynolia.mdfrs.service.Data;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import retrofit2.Response;
import rx.functions.Func1;

/**
 * Shared work of the four dat-file download services: fetching a file through Api.downloadFile
 * and reporting progress to the screens as broadcast "com.rnitss.mdfrs" with int extra "per".
 */
abstract class DatFileDownloadService extends IntentService {

    public static final String ACTION_RESP = "com.rnitss.mdfrs";

    DatFileDownloadService(String name) {
        super(name);
    }

    void broadcast(int per) {
        Intent intent = new Intent(ACTION_RESP);
        intent.setPackage(getPackageName());
        intent.putExtra("per", per);
        sendBroadcast(intent);
    }

    /**
     * Downloads url into file, through a temporary file so that a failed download leaves the
     * earlier copy in place. With reportPercent, each new whole percentage below 100 is broadcast
     * while the body arrives (when the server gives its length). Returns false on any failure.
     */
    boolean download(final String url, final File file, final boolean reportPercent) {
        final File part = new File(file.getPath() + ".part");
        try {
            // The body is read inside the subscription: taking the first item unsubscribes, which
            // cancels the call and closes the socket under a body still streaming.
            return Data.getdataInstance(getApplicationContext()).getrestadapter2().downloadFile(url)
                    .map(new Func1<Response<ResponseBody>, Boolean>() {
                        @Override
                        public Boolean call(Response<ResponseBody> response) {
                            try {
                                return save(response, url, file, part, reportPercent);
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }).toBlocking().first();
        } catch (Exception e) {
            Log.e("DatFileDownload", url + ": " + e);
            part.delete();
            return false;
        }
    }

    private boolean save(Response<ResponseBody> response, String url, File file, File part, boolean reportPercent) throws IOException {
        if (!response.isSuccessful() || response.body() == null) {
            Log.e("DatFileDownload", url + ": HTTP " + response.code());
            return false;
        }
        ResponseBody body = response.body();
        long total = body.contentLength();
        file.getParentFile().mkdirs();
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(part);
        byte[] buffer = new byte[8192];
        long done = 0;
        int lastPer = 0;
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            done += read;
            if (reportPercent && total > 0) {
                int per = (int) Math.min(99, done * 100 / total);
                if (per > lastPer) {
                    lastPer = per;
                    broadcast(per);
                }
            }
        }
        out.close();
        in.close();
        body.close();
        file.delete();
        if (!part.renameTo(file)) {
            throw new IOException("Cannot replace " + file);
        }
        return true;
    }
}

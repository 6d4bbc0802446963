package com.cynolia.mdfrs.facerecognition.managers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.cynolia.mdfrs.util.MySharedPreference;
import com.cynolia.mdfrs.wpm.SupervisorsAttendance_Activity;
import com.luxand.FSDK;

import java.io.File;
import java.util.Arrays;
import java.util.Random;

/**
 * Test helper: feeds NV21 camera frames to the supervisors' face overlays (package-private), as their
 * previews would once past the licence check; the tracker is loaded from the PM dat file as the screens load it.
 */
public class SupervisorFaces {
    static final int W = 64, H = 48;

    /** A face: the 8x8 brightness layout drawn from seed, at level (1 bright, 0.5 eyes closed). */
    public static byte[] face(long seed, double level) {
        Random r = new Random(seed);
        double[] cells = new double[64];
        for (int i = 0; i < 64; i++) cells[i] = 110 + 110 * r.nextDouble();
        byte[] nv21 = new byte[W * H * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < H; y++)
            for (int x = 0; x < W; x++) nv21[y * W + x] = (byte) (cells[(y * 8 / H) * 8 + x * 8 / W] * level);
        return nv21;
    }

    static FSDK.HTracker tracker(String dir, Context c) {
        FSDK.HTracker t = new FSDK.HTracker();
        String path = new File(c.getApplicationInfo().dataDir, dir) + "/" + new MySharedPreference(c).getPref("USER_ID") + ".dat";
        if (FSDK.LoadTrackerMemoryFromFile(t, path) != FSDK.FSDKE_OK) FSDK.CreateTracker(t);
        return t;
    }

    static void draw(View overlay) {
        overlay.draw(new Canvas(Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888)));
    }

    /** The registration overlay of a (opened, stopped at the licence check) fed the frames. */
    public static void enrol(Face_Register_Supervisors a, byte[]... frames) {
        ProcessImageAndDrawResults1 d = new ProcessImageAndDrawResults1(a);
        d.mTracker = tracker(Face_Register_Supervisors.DATFILE, a);
        d.mImageWidth = W;
        d.mImageHeight = H;
        d.mRGBData = new byte[W * H * 3];
        for (byte[] frame : frames) {
            d.mYUVData = frame;
            draw(d);
        }
    }

    /** The recognition overlay of a fed the frames, with the lists the screen takes from the attendance list. */
    public static void recognise(FaceRecognition_Blink_Supervisor a, byte[]... frames) {
        FaceRecognition_Blink_Supervisor.al_twins = SupervisorsAttendance_Activity.al_twins;
        FaceRecognition_Blink_Supervisor.mstudentlist = SupervisorsAttendance_Activity.staffDataList;
        ProcessImageAndDrawResults d = new ProcessImageAndDrawResults(a);
        d.mTracker = tracker(FaceRecognition_Blink_Supervisor.DATFILE, a);
        d.mImageWidth = W;
        d.mImageHeight = H;
        d.mRGBData = new byte[W * H * 3];
        for (byte[] frame : frames) {
            d.mYUVData = frame;
            draw(d);
        }
    }
}

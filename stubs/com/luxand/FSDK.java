// Stand-in for the Luxand FaceSDK (com.luxand.FSDK: proprietary and native, not served by any registry here):
// only the members this app calls, in plain Java. It does not recognise real faces; it models a recogniser:
//  - ActivateLibrary is a licence check that accepts no key: it always answers FSDKE_NOT_ACTIVATED.
//    Every other call works without activation.
//  - An HImage is its pixels (0xRRGGBB); loading, mirroring, rotating, copying and saving do real pixel work.
//  - FeedFrame: a frame of one flat colour holds no face. Any other frame holds one face filling the frame, whose
//    identity is the frame's 8x8 grid of mean luminance, normalised to mean 0 and deviation 1 (so the same face
//    brighter or darker has the same identity). The frame is the known face whose identity correlates best with
//    it, at SAME_FACE or more; otherwise it is a new face with a new ID.
//  - Eyes and facial features sit at fixed fractions of the frame.
//  - Attribute "Expression" is "Smile=..;EyesOpen=..". EyesOpen compares the frame's mean brightness with the
//    brightest frame of that face seen since the tracker was created or loaded: 1 at that level, 0 at half of it
//    or darker. So a darker frame of the same face is a closed-eye frame: bright, dark, bright feeds a blink.
//    Smile is how much brighter the mouth area is than the whole face.
//  - Attribute "Liveness" answers once LivenessFramesCount (a tracker parameter, default 5) frames in a row
//    showed that ID: "Liveness=0.9" if any of them differed from the one before, "Liveness=0.1" if all were
//    identical (a still picture). Before that it returns FSDKE_ATTRIBUTE_NOT_DETECTED.
//  - Other tracker parameters are accepted and kept, without effect.
//
// Tracker memory file (plain UTF-8 text; written by SaveTrackerMemoryToFile, read by LoadTrackerMemoryFromFile
// and by src/main/python/script.py):
//   TRACKER 1                                        first line: format name and version
//   FACE <id> <64 comma-separated numbers> <name>    one line per named face; the name is the rest of the line
// Only named faces are stored: a face never named, or named "", is not written.
package com.luxand;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

public class FSDK {
    public static final int FSDKE_OK = 0;
    public static final int FSDKE_NOT_ACTIVATED = -2;
    public static final int FSDKE_INVALID_ARGUMENT = -4;
    public static final int FSDKE_IO_ERROR = -5;
    public static final int FSDKE_ID_NOT_FOUND = -6;
    public static final int FSDKE_ATTRIBUTE_NOT_DETECTED = -7;

    static final String FILE_HEADER = "TRACKER 1";
    static final int GRID = 8;
    static final double SAME_FACE = 0.95;
    // left eye, right eye, nose tip, left and right mouth corner, as fractions of the frame's width and height
    static final double[][] FEATURE_AT = {{0.35, 0.40}, {0.65, 0.40}, {0.50, 0.58}, {0.38, 0.75}, {0.62, 0.75}};

    public static class HImage {
        public int width, height;
        public int[] pixels;
    }

    public static class FSDK_IMAGEMODE {
        public static final int FSDK_IMAGE_GRAYSCALE_8BIT = 0;
        public static final int FSDK_IMAGE_COLOR_24BIT = 1;
        public int mode;
    }

    public static class TPoint {
        public int x, y;
    }

    public static class FSDK_Features {
        public final TPoint[] features = new TPoint[FEATURE_AT.length];

        public FSDK_Features() {
            for (int i = 0; i < features.length; i++) features[i] = new TPoint();
        }
    }

    public static class HTracker {
        final Map<Long, Face> faces = new TreeMap<>();
        final Map<String, String> parameters = new HashMap<>();
        long nextId = 1;
        long lastId = -1;
    }

    static class Face {
        final double[] identity;
        String name = "";
        // from the frames fed since the tracker was created or loaded
        int width, height, frames;
        double brightness, brightest;
        double[] grid, pattern;
        boolean framesDiffered;

        Face(double[] identity) {
            this.identity = identity;
        }
    }

    public static int ActivateLibrary(String licenseKey) {
        return FSDKE_NOT_ACTIVATED; // no key is valid for this stand-in
    }

    public static int Initialize() {
        return FSDKE_OK;
    }

    // ---- images

    static void set(HImage image, int width, int height, int[] pixels) {
        image.width = width;
        image.height = height;
        image.pixels = pixels;
    }

    public static int CreateEmptyImage(HImage image) {
        set(image, 0, 0, new int[0]);
        return FSDKE_OK;
    }

    public static int FreeImage(HImage image) {
        set(image, 0, 0, null);
        return FSDKE_OK;
    }

    public static int LoadImageFromBuffer(HImage image, byte[] buffer, int width, int height, int scanLine, FSDK_IMAGEMODE imageMode) {
        int bytes = imageMode.mode == FSDK_IMAGEMODE.FSDK_IMAGE_GRAYSCALE_8BIT ? 1 : 3;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int o = y * scanLine + x * bytes;
                int r = buffer[o] & 255;
                int g = bytes == 1 ? r : buffer[o + 1] & 255;
                int b = bytes == 1 ? r : buffer[o + 2] & 255;
                pixels[y * width + x] = (r << 16) | (g << 8) | b;
            }
        }
        set(image, width, height, pixels);
        return FSDKE_OK;
    }

    public static int CopyImage(HImage source, HImage destination) {
        set(destination, source.width, source.height, source.pixels.clone());
        return FSDKE_OK;
    }

    /** Left to right (the app never asks for the vertical mirror). */
    public static int MirrorImage(HImage image, boolean useVerticalMirroringInsteadOfHorizontal) {
        int w = image.width, h = image.height;
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                out[y * w + x] = image.pixels[y * w + w - 1 - x];
        image.pixels = out;
        return FSDKE_OK;
    }

    /** multiplier: quarter turns, 1 = 90 degrees clockwise, -1 = 90 degrees counter-clockwise. */
    public static int RotateImage90(HImage source, int multiplier, HImage destination) {
        int w = source.width, h = source.height;
        int[] p = source.pixels.clone();
        for (int turn = 0; turn < ((multiplier % 4) + 4) % 4; turn++) {
            int[] q = new int[w * h];
            for (int y = 0; y < h; y++)
                for (int x = 0; x < w; x++)
                    q[x * h + (h - 1 - y)] = p[y * w + x]; // (x, y) goes to (h-1-y, x) of an h-wide image
            p = q;
            int t = w; w = h; h = t;
        }
        set(destination, w, h, p);
        return FSDKE_OK;
    }

    /** As JPEG (the app saves .jpg files only). */
    public static int SaveImageToFile(HImage image, String fileName) {
        BufferedImage out = new BufferedImage(image.width, image.height, BufferedImage.TYPE_INT_RGB);
        out.setRGB(0, 0, image.width, image.height, image.pixels, 0, image.width);
        try (OutputStream file = new FileOutputStream(fileName)) {
            return ImageIO.write(out, "jpg", file) ? FSDKE_OK : FSDKE_IO_ERROR;
        } catch (IOException e) {
            return FSDKE_IO_ERROR;
        }
    }

    // ---- tracker

    public static int CreateTracker(HTracker tracker) {
        tracker.faces.clear();
        tracker.parameters.clear();
        tracker.nextId = 1;
        tracker.lastId = -1;
        return FSDKE_OK;
    }

    /** "Name=value;Name=value"; errorPosition gets 0, or the 1-based position of an entry without '='. */
    public static int SetTrackerMultipleParameters(HTracker tracker, String parameters, int[] errorPosition) {
        errorPosition[0] = 0;
        int position = 0;
        for (String pair : parameters.split(";")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                errorPosition[0] = position + 1;
                return FSDKE_INVALID_ARGUMENT;
            }
            tracker.parameters.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            position += pair.length() + 1;
        }
        return FSDKE_OK;
    }

    // mean luminance of each cell of a GRID x GRID split of the image
    static double[] luminanceGrid(HImage image) {
        double[] sum = new double[GRID * GRID];
        int[] count = new int[GRID * GRID];
        for (int y = 0; y < image.height; y++) {
            for (int x = 0; x < image.width; x++) {
                int p = image.pixels[y * image.width + x];
                int cell = (y * GRID / image.height) * GRID + x * GRID / image.width;
                sum[cell] += 0.299 * ((p >> 16) & 255) + 0.587 * ((p >> 8) & 255) + 0.114 * (p & 255);
                count[cell]++;
            }
        }
        for (int i = 0; i < sum.length; i++) sum[i] /= Math.max(1, count[i]);
        return sum;
    }

    // both normalised to mean 0 and deviation 1: 1 for the same pattern, about 0 for unrelated ones
    static double correlation(double[] a, double[] b) {
        double s = 0;
        for (int i = 0; i < a.length; i++) s += a[i] * b[i];
        return s / a.length;
    }

    /** Fills faceCount[0] (0 or 1) and IDs[0]. */
    public static int FeedFrame(HTracker tracker, long cameraID, HImage image, long[] faceCount, long[] IDs) {
        double[] grid = luminanceGrid(image);
        double mean = 0, variance = 0;
        for (double g : grid) mean += g / grid.length;
        for (double g : grid) variance += (g - mean) * (g - mean) / grid.length;
        double deviation = Math.sqrt(variance);
        faceCount[0] = 0;
        if (deviation < 1) { // one flat colour: no face
            tracker.lastId = -1;
            return FSDKE_OK;
        }
        double[] pattern = new double[grid.length];
        for (int i = 0; i < grid.length; i++) pattern[i] = (grid[i] - mean) / deviation;

        long id = -1;
        double best = SAME_FACE;
        for (Map.Entry<Long, Face> known : tracker.faces.entrySet()) {
            double c = correlation(pattern, known.getValue().identity);
            if (c >= best) {
                best = c;
                id = known.getKey();
            }
        }
        if (id == -1) {
            id = tracker.nextId++;
            tracker.faces.put(id, new Face(pattern));
        }
        Face face = tracker.faces.get(id);
        if (id != tracker.lastId) { // a new run of frames for the liveness check
            face.frames = 0;
            face.framesDiffered = false;
        } else if (!Arrays.equals(grid, face.grid)) {
            face.framesDiffered = true;
        }
        face.frames++;
        face.grid = grid;
        face.pattern = pattern;
        face.width = image.width;
        face.height = image.height;
        face.brightness = mean;
        face.brightest = Math.max(face.brightest, mean);
        tracker.lastId = id;
        faceCount[0] = 1;
        IDs[0] = id;
        return FSDKE_OK;
    }

    // a face that was fed since the tracker was created or loaded, or null
    static Face seen(HTracker tracker, long id) {
        Face face = tracker.faces.get(id);
        return face != null && face.frames > 0 ? face : null;
    }

    static int features(HTracker tracker, long id, FSDK_Features features, int count) {
        Face face = seen(tracker, id);
        if (face == null) return FSDKE_ID_NOT_FOUND;
        for (int i = 0; i < count; i++) {
            features.features[i].x = (int) (FEATURE_AT[i][0] * face.width);
            features.features[i].y = (int) (FEATURE_AT[i][1] * face.height);
        }
        return FSDKE_OK;
    }

    public static int GetTrackerEyes(HTracker tracker, long cameraID, long ID, FSDK_Features features) {
        return features(tracker, ID, features, 2);
    }

    public static int GetTrackerFacialFeatures(HTracker tracker, long cameraID, long ID, FSDK_Features features) {
        return features(tracker, ID, features, FEATURE_AT.length);
    }

    static double clamp(double v) {
        return Math.max(0, Math.min(1, v));
    }

    /** "Expression" or "Liveness" (see the top of this file); value[0] gets "Name=confidence;..." pairs. */
    public static int GetTrackerFacialAttribute(HTracker tracker, long cameraID, long ID, String attributeName, String[] value, long maxSizeInBytes) {
        Face face = seen(tracker, ID);
        if (face == null) return FSDKE_ID_NOT_FOUND;
        if (attributeName.equals("Expression")) {
            double mouth = 0; // normalised brightness of grid rows 5-6, columns 2-5
            for (int row = 5; row <= 6; row++)
                for (int column = 2; column <= 5; column++) mouth += face.pattern[row * GRID + column] / 8;
            value[0] = String.format(Locale.US, "Smile=%.3f;EyesOpen=%.3f",
                    clamp(0.5 + mouth / 4), clamp(2 * face.brightness / face.brightest - 1));
            return FSDKE_OK;
        }
        if (attributeName.equals("Liveness")) {
            String frames = tracker.parameters.get("LivenessFramesCount");
            if (face.frames < (frames == null ? 5 : Integer.parseInt(frames))) return FSDKE_ATTRIBUTE_NOT_DETECTED;
            double liveness = face.framesDiffered ? 0.9 : 0.1;
            value[0] = String.format(Locale.US, "Liveness=%.3f;NoLiveness=%.3f", liveness, 1 - liveness);
            return FSDKE_OK;
        }
        return FSDKE_ATTRIBUTE_NOT_DETECTED;
    }

    /** Finds "name=value" among ';'-separated pairs; values may be null (then, or when absent, 0 and an error). */
    public static int GetValueConfidence(String values, String name, float[] confidence) {
        confidence[0] = 0;
        if (values == null) return FSDKE_INVALID_ARGUMENT;
        for (String pair : values.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).trim().equals(name)) {
                confidence[0] = Float.parseFloat(pair.substring(eq + 1).trim());
                return FSDKE_OK;
            }
        }
        return FSDKE_INVALID_ARGUMENT;
    }

    // ---- names and memory

    public static int SetName(HTracker tracker, long ID, String name) {
        Face face = tracker.faces.get(ID);
        if (face == null) return FSDKE_ID_NOT_FOUND;
        face.name = name == null ? "" : name;
        return FSDKE_OK;
    }

    /** names[0] gets the name of the ID ("" when unnamed). */
    public static int GetAllNames(HTracker tracker, long ID, String[] names, long maxSizeInBytes) {
        Face face = tracker.faces.get(ID);
        if (face == null) return FSDKE_ID_NOT_FOUND;
        names[0] = face.name;
        return FSDKE_OK;
    }

    // Locking guards an ID against concurrent change in a multi-threaded engine; this one only checks the ID.
    public static int LockID(HTracker tracker, long ID) {
        return tracker.faces.containsKey(ID) ? FSDKE_OK : FSDKE_ID_NOT_FOUND;
    }

    public static int UnlockID(HTracker tracker, long ID) {
        return tracker.faces.containsKey(ID) ? FSDKE_OK : FSDKE_ID_NOT_FOUND;
    }

    public static int PurgeID(HTracker tracker, long ID) {
        if (tracker.faces.remove(ID) == null) return FSDKE_ID_NOT_FOUND;
        if (tracker.lastId == ID) tracker.lastId = -1;
        return FSDKE_OK;
    }

    public static int SaveTrackerMemoryToFile(HTracker tracker, String fileName) {
        StringBuilder out = new StringBuilder(FILE_HEADER).append('\n');
        for (Map.Entry<Long, Face> entry : tracker.faces.entrySet()) {
            Face face = entry.getValue();
            if (face.name.isEmpty()) continue;
            out.append("FACE ").append(entry.getKey()).append(' ');
            for (int i = 0; i < face.identity.length; i++)
                out.append(i > 0 ? "," : "").append(String.format(Locale.US, "%.4f", face.identity[i]));
            out.append(' ').append(face.name).append('\n');
        }
        try {
            Files.write(new File(fileName).toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
            return FSDKE_OK;
        } catch (IOException e) {
            return FSDKE_IO_ERROR;
        }
    }

    /** Replaces the tracker's memory (and parameters) with the file's faces; FSDKE_IO_ERROR if it is missing or not this format. */
    public static int LoadTrackerMemoryFromFile(HTracker tracker, String fileName) {
        try {
            List<String> lines = Files.readAllLines(new File(fileName).toPath(), StandardCharsets.UTF_8);
            if (lines.isEmpty() || !lines.get(0).equals(FILE_HEADER)) return FSDKE_IO_ERROR;
            CreateTracker(tracker);
            for (String line : lines.subList(1, lines.size())) {
                String[] parts = line.split(" ", 4);
                if (parts.length < 4 || !parts[0].equals("FACE")) continue;
                String[] numbers = parts[2].split(",");
                double[] identity = new double[numbers.length];
                for (int i = 0; i < numbers.length; i++) identity[i] = Double.parseDouble(numbers[i]);
                Face face = new Face(identity);
                face.name = parts[3];
                long id = Long.parseLong(parts[1]);
                tracker.faces.put(id, face);
                tracker.nextId = Math.max(tracker.nextId, id + 1);
            }
            return FSDKE_OK;
        } catch (IOException | NumberFormatException e) {
            return FSDKE_IO_ERROR;
        }
    }
}

/*
 * Stand-in for the device camera behind OcrCaptureActivity: no camera exists on this host. A
 * started source passes each frame handed to deliverFrame (the hook a test or a driver feeds) to its
 * listener on the main thread, as a camera would deliver its preview frames.
 */
package com.jalnotia.englishdictionary.stubs.ocr;

import android.os.Handler;
import android.os.Looper;

public class CameraSource {
    private static CameraSource startedSource;
    private FrameListener frameListener;

    public interface FrameListener {
        void onFrame(Frame frame);
    }

    /**
     * A real camera would apply the focus and flash modes; this stand-in has neither.
     */
    public CameraSource(boolean autoFocus, boolean useFlash) {
    }

    public void start(FrameListener listener) {
        frameListener = listener;
        startedSource = this;
    }

    public void stop() {
        frameListener = null;
        if (startedSource == this) {
            startedSource = null;
        }
    }

    /**
     * Hands a frame to the started source. Returns false when no source is started.
     */
    public static boolean deliverFrame(Frame frame) {
        CameraSource source = startedSource;
        if (source == null) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (source.frameListener != null) {
                source.frameListener.onFrame(frame);
            }
        });
        return true;
    }
}

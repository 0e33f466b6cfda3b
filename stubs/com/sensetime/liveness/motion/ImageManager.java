// Stand-in for SenseTime liveness' ImageManager: holds the frames the last liveness check captured.
package com.sensetime.liveness.motion;

public final class ImageManager {
    private static final ImageManager INSTANCE = new ImageManager();

    private volatile byte[][] imageResult;

    private ImageManager() {
    }

    public static ImageManager getInstance() {
        return INSTANCE;
    }

    public byte[][] getImageResult() {
        return imageResult;
    }

    public void setImageResult(byte[][] imageResult) {
        this.imageResult = imageResult;
    }
}

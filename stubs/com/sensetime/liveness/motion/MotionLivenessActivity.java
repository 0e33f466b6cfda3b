// Stand-in for SenseTime's motion liveness screen. There is no camera here: the frame it "captures"
// is the JPEG file named by the system property liveness.frame. With that file it stores the frame in
// ImageManager and finishes with RESULT_OK and a result Intent without the error flag; without it
// (unset or missing) it finishes with RESULT_CANCELED.
package com.sensetime.liveness.motion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

public class MotionLivenessActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int difficulty = getIntent().getIntExtra("extra_difficulty", 0);
        boolean voice = getIntent().getBooleanExtra("extra_voice", false);
        int[] sequences = getIntent().getIntArrayExtra("extra_sequences");
        Log.i("MotionLiveness", "difficulty=" + difficulty + " voice=" + voice + " sequences=" + Arrays.toString(sequences));
        byte[] frame = capture();
        if (frame != null) {
            ImageManager.getInstance().setImageResult(new byte[][]{frame});
            setResult(RESULT_OK, new Intent());
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private byte[] capture() {
        String path = System.getProperty("liveness.frame", "");
        File file = new File(path);
        if (path.isEmpty() || !file.isFile()) return null;
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            Log.e("MotionLiveness", "frame unreadable: " + e);
            return null;
        }
    }
}

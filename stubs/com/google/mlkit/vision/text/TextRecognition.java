/*
 * Stand-in for ML Kit's TextRecognition (play-services-mlkit-text-recognition-common, served): the AAR's client runs
 * Google's OCR pipeline in native code built for Android, which does not load on the host. This one replaces the AAR's
 * class on the class path, and its recognizer hands the image to Tesseract through the tess-two stand-in (TessBaseAPI:
 * Debian's libtesseract5 and its language data, the folder that -Dtessdata.dir names): the Latin options read English,
 * the Chinese, Devanagari, Japanese and Korean ones their script's data. The answer is ML Kit's Text: one block a
 * paragraph, one line a line of text; no data for the script, or an image it can't read, fails the task.
 */
package com.google.mlkit.vision.text;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.Image;
import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.odml.image.MlImage;
import com.google.mlkit.vision.common.InputImage;
import com.googlecode.tesseract.android.TessBaseAPI;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TextRecognition {
    public static TextRecognizer getClient(TextRecognizerOptionsInterface options) {
        int script = options.getLoggingLanguageOption();
        String language = script == TextRecognizerOptionsInterface.LATIN_AND_CHINESE ? "chi_sim"
                : script == TextRecognizerOptionsInterface.LATIN_AND_DEVANAGARI ? "hin"
                : script == TextRecognizerOptionsInterface.LATIN_AND_JAPANESE ? "jpn"
                : script == TextRecognizerOptionsInterface.LATIN_AND_KOREAN ? "kor" : "eng";
        Executor executor = options.getExecutor() != null ? options.getExecutor() : Executors.newSingleThreadExecutor();
        return new Recognizer(language, executor);
    }

    private static final class Recognizer implements TextRecognizer {
        private final String language;
        private final Executor executor;

        Recognizer(String language, Executor executor) {
            this.language = language;
            this.executor = executor;
        }

        @Override
        public Task<Text> process(InputImage image) {
            return process(image.getBitmapInternal(), image.getRotationDegrees());
        }

        @Override
        public Task<Text> process(Bitmap bitmap, int rotationDegrees) {
            return Tasks.call(executor, () -> {
                if (bitmap == null) throw new IllegalArgumentException("only bitmap images are read");
                Bitmap upright = bitmap;
                if (rotationDegrees != 0) {
                    Matrix rotation = new Matrix();
                    rotation.postRotate(rotationDegrees);
                    upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotation, true);
                }
                TessBaseAPI tess = new TessBaseAPI();
                String data = new File(System.getProperty("tessdata.dir", "/usr/share/tesseract-ocr/5/tessdata")).getParent();
                if (!tess.init(data, language)) throw new IllegalStateException("no Tesseract data for " + language);
                try {
                    tess.setImage(upright);
                    return toText(tess.getUTF8Text());
                } finally {
                    tess.end();
                }
            });
        }

        private Text toText(String recognised) {
            List<Text.TextBlock> blocks = new ArrayList<>();
            for (String paragraph : (recognised == null ? "" : recognised).trim().split("\\n\\s*\\n")) {
                List<Text.Line> lines = new ArrayList<>();
                for (String line : paragraph.split("\\n")) {
                    if (!line.trim().isEmpty()) {
                        lines.add(new Text.Line(line.trim(), new Rect(), Collections.emptyList(), language, new Matrix(), Collections.emptyList(), 1f, 0f));
                    }
                }
                if (!lines.isEmpty()) {
                    blocks.add(new Text.TextBlock(paragraph.trim(), new Rect(), Collections.emptyList(), language, new Matrix(), lines));
                }
            }
            StringBuilder all = new StringBuilder();
            for (Text.TextBlock block : blocks) all.append(all.length() > 0 ? "\n" : "").append(block.getText());
            return new Text(all.toString(), blocks);
        }

        @Override
        public Task<Text> process(MlImage image) {
            return Tasks.forException(new UnsupportedOperationException("MlImage"));
        }

        @Override
        public Task<Text> process(Image image, int rotationDegrees) {
            return Tasks.forException(new UnsupportedOperationException("media Image"));
        }

        @Override
        public Task<Text> process(Image image, int rotationDegrees, Matrix matrix) {
            return Tasks.forException(new UnsupportedOperationException("media Image"));
        }

        @Override
        public Task<Text> process(ByteBuffer buffer, int width, int height, int rotationDegrees, int format) {
            return Tasks.forException(new UnsupportedOperationException("byte buffer"));
        }

        @Override
        public int getDetectorType() {
            return TYPE_TEXT_RECOGNITION;
        }

        @Override
        public Feature[] getOptionalFeatures() {
            return new Feature[0];
        }

        @Override
        public void close() {
        }
    }
}

package com.google.mlkit.vision.text.chinese;

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;
import java.util.concurrent.Executor;

/**
 * Stand-in for ML Kit's chinese script options (com.google.mlkit:text-recognition-chinese is served only from
 * Google's Maven repository, which the build cannot reach): the options the OCR screen builds for
 * TextRecognition.getClient, with the bundled recognizer's module and the chinese language option.
 */
public class ChineseTextRecognizerOptions implements TextRecognizerOptionsInterface {
    private final Executor executor;

    ChineseTextRecognizerOptions(Executor executor) {
        this.executor = executor;
    }

    @Override public int getLoggingEventId() { return 1; }
    @Override public int getLoggingLanguageOption() { return LATIN_AND_CHINESE; }
    @Override public String getConfigLabel() { return "chinese"; }
    @Override public String getLanguageHint() { return "chinese"; }
    @Override public String getLoggingLibraryName() { return "play-services-mlkit-text-recognition-chinese"; }
    @Override public String getLoggingLibraryNameForOptionalModule() { return "play-services-mlkit-text-recognition-chinese"; }
    @Override public String getModuleId() { return "com.google.android.gms.vision.ocr"; }
    @Override public Executor getExecutor() { return executor; }
    @Override public boolean getIsThickClient() { return false; }

    public static class Builder {
        private Executor executor;

        public Builder setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        public ChineseTextRecognizerOptions build() {
            return new ChineseTextRecognizerOptions(executor);
        }
    }
}

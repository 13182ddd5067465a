package com.google.mlkit.vision.text.devanagari;

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;
import java.util.concurrent.Executor;

/**
 * Stand-in for ML Kit's devanagari script options (com.google.mlkit:text-recognition-devanagari is served only from
 * Google's Maven repository, which the build cannot reach): the options the OCR screen builds for
 * TextRecognition.getClient, with the bundled recognizer's module and the devanagari language option.
 */
public class DevanagariTextRecognizerOptions implements TextRecognizerOptionsInterface {
    private final Executor executor;

    DevanagariTextRecognizerOptions(Executor executor) {
        this.executor = executor;
    }

    @Override public int getLoggingEventId() { return 1; }
    @Override public int getLoggingLanguageOption() { return LATIN_AND_DEVANAGARI; }
    @Override public String getConfigLabel() { return "devanagari"; }
    @Override public String getLanguageHint() { return "devanagari"; }
    @Override public String getLoggingLibraryName() { return "play-services-mlkit-text-recognition-devanagari"; }
    @Override public String getLoggingLibraryNameForOptionalModule() { return "play-services-mlkit-text-recognition-devanagari"; }
    @Override public String getModuleId() { return "com.google.android.gms.vision.ocr"; }
    @Override public Executor getExecutor() { return executor; }
    @Override public boolean getIsThickClient() { return false; }

    public static class Builder {
        private Executor executor;

        public Builder setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        public DevanagariTextRecognizerOptions build() {
            return new DevanagariTextRecognizerOptions(executor);
        }
    }
}

package com.google.mlkit.vision.text.japanese;

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;
import java.util.concurrent.Executor;

/**
 * Stand-in for ML Kit's japanese script options (com.google.mlkit:text-recognition-japanese is served only from
 * Google's Maven repository, which the build cannot reach): the options the OCR screen builds for
 * TextRecognition.getClient, with the bundled recognizer's module and the japanese language option.
 */
public class JapaneseTextRecognizerOptions implements TextRecognizerOptionsInterface {
    private final Executor executor;

    JapaneseTextRecognizerOptions(Executor executor) {
        this.executor = executor;
    }

    @Override public int getLoggingEventId() { return 1; }
    @Override public int getLoggingLanguageOption() { return LATIN_AND_JAPANESE; }
    @Override public String getConfigLabel() { return "japanese"; }
    @Override public String getLanguageHint() { return "japanese"; }
    @Override public String getLoggingLibraryName() { return "play-services-mlkit-text-recognition-japanese"; }
    @Override public String getLoggingLibraryNameForOptionalModule() { return "play-services-mlkit-text-recognition-japanese"; }
    @Override public String getModuleId() { return "com.google.android.gms.vision.ocr"; }
    @Override public Executor getExecutor() { return executor; }
    @Override public boolean getIsThickClient() { return false; }

    public static class Builder {
        private Executor executor;

        public Builder setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        public JapaneseTextRecognizerOptions build() {
            return new JapaneseTextRecognizerOptions(executor);
        }
    }
}

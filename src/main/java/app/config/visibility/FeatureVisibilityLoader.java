/*
 * Loads the feature-visibility settings from the Firebase Remote Config key
 * "new_feature_visibility" and falls back in layers when that fails. The remote string is trimmed
 * first. A fetch that throws, a null value or a blank value is replaced with DEFAULT_JSON. The
 * chosen text goes to NewFeatureConfigManager.parseConfig. If parsing throws, a warning is logged
 * and DEFAULT_JSON is parsed instead. If that parse also throws, the compiled
 * NewFeatureVisibilityConfig DEFAULT is returned. Every throwable is caught, so the caller always
 * gets a config.
 */
package app.config.visibility;

import kotlin.Result.Failure;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import kotlin.text.StringsKt;

import app.newfeature.NewFeatureVisibilityConfig;

import app.feature.NewFeatureConfigManager;


import app.logging.Logger3;

public final class FeatureVisibilityLoader {

    /**
     * Bundled JSON with mode, transitionTimeSec and a five-item arrangement. It is used whenever
     * the remote value is missing, blank or cannot be parsed.
     */
    public static final String DEFAULT_JSON = "{\n  \"mode\": -2,\n  \"transitionTimeSec\": 5,\n  \"arrangement\": [\n    \"sign\",\n    \"id_card\",\n    \"folder_management\",\n    \"watermark\",\n    \"compress_pdf\"\n  ]\n}";

    public final NewFeatureVisibilityConfig loadFeatureVisibility() {
        Object jsonString;
        try {
            // A throw from getInstance or getString is wrapped as a Kotlin Result failure instead
            // of being rethrown, so the fallback chain below still runs.
            jsonString = FirebaseRemoteConfig.getInstance().getString("new_feature_visibility");
        } catch (Throwable th) {
            jsonString = kotlin.ResultKt.createFailure(th);
        }
        String inputStr = null;
        String str = (String) (jsonString instanceof Failure ? null : jsonString);
        if (str != null) {
            String trimmed = StringsKt.trim((CharSequence) str).toString();
            if (trimmed != null) {
                // For example, a remote value of "   " trims to "". inputStr then stays null, and
                // the next check replaces it with DEFAULT_JSON.
                if (trimmed.length() != 0) {
                    inputStr = trimmed;
                }
                if (inputStr == null) {
                    inputStr = DEFAULT_JSON;
                }
            } else {
                inputStr = DEFAULT_JSON;
            }
        } else {
            inputStr = DEFAULT_JSON;
        }
        Object config;
        try {
            config = NewFeatureConfigManager.Companion.parseConfig(inputStr);
        } catch (Throwable th2) {
            config = kotlin.ResultKt.createFailure(th2);
        }
        // A non-null throwable here means parsing failed. A successful parse leaves config holding
        // the parsed object, which is returned unchanged.
        Throwable exceptionOrNull = config instanceof Failure ? ((Failure) config).exception : null;
        if (exceptionOrNull != null) {
            Logger3.instance.w(exceptionOrNull, "Invalid new_feature_visibility JSON, falling back to bundled default");
            Object fallback;
            try {
                fallback = NewFeatureConfigManager.Companion.parseConfig(DEFAULT_JSON);
            } catch (Throwable th3) {
                fallback = kotlin.ResultKt.createFailure(th3);
            }
            NewFeatureVisibilityConfig defaultConfig = NewFeatureVisibilityConfig.Companion.getDEFAULT();
            // A failed parse of the bundled JSON drops to the compiled default, so this branch
            // never leaves a failure object in config.
            config = (NewFeatureVisibilityConfig) (fallback instanceof Failure ? defaultConfig : fallback);
        }
        return (NewFeatureVisibilityConfig) config;
    }
}

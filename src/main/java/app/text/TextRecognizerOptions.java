/*
 * Declares getters only, with no defaults; implementations supply language, script name, enabled
 * flag, result limit, paths, executor, timeout and tag.
 */
package app.text;

import java.util.concurrent.Executor;

public interface TextRecognizerOptions {

	String getLanguage();

	String getScriptName();

	boolean isEnabled();

	int getMaxResults();

	String getCacheDir();

	String getFilePath();

	Executor getExecutor();

	int getTimeoutMillis();

	String getTag();
}

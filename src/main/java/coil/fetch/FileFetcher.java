/*
 * Turns a local File into a path-based source on the system file system. It pairs that source with
 * a MIME type looked up from the file's extension and tags the result with 3.
 */
package coil.fetch;

import android.webkit.MimeTypeMap;

import kotlin.coroutines.Continuation;
import files.FileUtils;
import fs.BrowseMode;
import fs.FileHandle;
import fs.FileSystems;
import imagesource.PathSource;
import app.media.MediaUtils;

import java.io.File;

public final class FileFetcher implements Fetcher {
	public final File file;

	public FileFetcher(
			File file) {
		this.file = file;
	}

	@Override
	public final Object fetch(
			Continuation continuation2) {
		String separator = FileHandle.SEPARATOR;
		File file = this.file;
		FileHandle fileHandle = MediaUtils.fileToPath(file);
		BrowseMode fileSystem = FileSystems.SYSTEM;
		PathSource pathSource = new PathSource(fileHandle, fileSystem, null, null);
		// getMimeTypeFromExtension returns null for an unknown or empty extension, so the result
		// may carry no MIME type.
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils.extension(file));
		return new BackPressedCallback(pathSource, mimeType, 3);
	}
}

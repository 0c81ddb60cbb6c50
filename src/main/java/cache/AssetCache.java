/*
 * Fetches a URL into the context's cache directory and returns the local file; download blocks the
 * calling thread until the whole stream is copied.
 */
package cache;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Downloads assets into the context's cache dir. */
public final class AssetCache {
    public final ExecutorService executor = Executors.newCachedThreadPool();
    private final File dir;

    public AssetCache(Context context) {
        dir = context.getCacheDir();
    }

    public File download(String url) throws IOException {
        URL source = new URL(url);
        // Only the path's last segment names the file, so /a/x.png and /b/x.png both become x.png
        // and the later download replaces the earlier one.
        File file = new File(dir, new File(source.getPath()).getName());
        try (InputStream in = source.openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }
}

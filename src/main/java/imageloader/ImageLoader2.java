/*
 * Loads images into ImageViews through Picasso, either through a lazily created shared instance on
 * Picasso's defaults or through a separately built instance with a bounded memory cache and a
 * DiskDownloader. The setters store options in fields that request() reads on each load, so they
 * affect only later loads. DiskDownloader serves a file from the cache folder while it is fresh,
 * otherwise downloads with retries, optionally saves the result and trims the folder to diskBytes.
 * Two helpers report bitmap height limits, one from a software Canvas and one from the GL maximum
 * texture size.
 */
package imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.widget.ImageView;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.valrira.student.application.APP;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 图片加载：共享实例用 Picasso 默认缓存；自建实例带内存缓存和磁盘缓存（过期时间、重试次数）
 */
public class ImageLoader2 {
    /**
     * Created on the first getInstance call, under the class lock.
     */
    private static ImageLoader2 instance;

    private final Picasso picasso;
    /**
     * Null on the shared instance, which does not use DiskDownloader.
     */
    private File cacheDir;
    /**
     * Checked after each save against the whole folder.
     */
    private long diskBytes;
    /**
     * Extra attempts after the first: 0 means a single try, 2 means up to three.
     */
    private int maxRetries;
    /**
     * Default target size for the two-argument loadImage; 0 in either dimension disables resizing.
     */
    private int width;
    private int height;
    private Bitmap.Config bitmapConfig;
    /**
     * Drawable resource ids; 0, the default, leaves Picasso's placeholder or error image unset.
     */
    private int loadingImage;
    private int errorImage;
    /**
     * Off by default, so DiskDownloader neither reads nor writes files until it is enabled.
     */
    private boolean cacheOnDisk;
    /**
     * Long.MAX_VALUE means a cached file does not expire by age.
     */
    private long cacheDuration = Long.MAX_VALUE;
    /**
     * Static, so the first computed value, 0 included, is shared by every instance.
     */
    private static Integer textureLimit;

    public static synchronized ImageLoader2 getInstance() {
        if (instance == null) {
            // APP.getContext() must already be usable when this first runs.
            instance = new ImageLoader2(Picasso.with(APP.getContext()));
        }
        return instance;
    }

    private ImageLoader2(Picasso picasso) {
        this.picasso = picasso;
    }

    /**
     * A loader of its own: memBytes of decoded images in memory, and, once setCacheOnDisk(true),
     * up to diskBytes of downloads in cacheDir.
     */
    public ImageLoader2(Context context, String cacheDir, int memBytes, int diskBytes) {
        // Images live in an images subfolder, so trimming in save only deletes files in that
        // folder.
        this.cacheDir = new File(cacheDir, "images");
        this.diskBytes = diskBytes;
        // The downloader is an inner-class instance that reads this loader's fields at load time,
        // so later calls to setMaxRetries, setCacheOnDisk or setCacheDuration change how later
        // downloads behave.
        picasso = new Picasso.Builder(context).memoryCache(new LruCache(memBytes)).downloader(new DiskDownloader()).build();
    }

    /**
     * Each setter returns this for chaining, e.g. new
     * ImageLoader2(...).setMaxRetries(2).setCacheOnDisk(true).
     */
    public ImageLoader2 setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        return this;
    }

    public ImageLoader2 setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public ImageLoader2 setBitmapConfig(Bitmap.Config bitmapConfig) {
        this.bitmapConfig = bitmapConfig;
        return this;
    }

    public ImageLoader2 setLoadingImage(int resId) {
        this.loadingImage = resId;
        return this;
    }

    public ImageLoader2 setErrorImage(int resId) {
        this.errorImage = resId;
        return this;
    }

    public ImageLoader2 setCacheOnDisk(boolean cacheOnDisk) {
        this.cacheOnDisk = cacheOnDisk;
        return this;
    }

    /**
     * How long a file on disk is used before it is downloaded again, in ms.
     */
    public ImageLoader2 setCacheDuration(long cacheDuration) {
        // Example: 86400000 serves a saved file for one day before fetching it again.
        this.cacheDuration = cacheDuration;
        return this;
    }

    public void loadImage(String url, ImageView imageView) {
        // With setSize never called, both sizes are 0 and the image loads unscaled.
        loadImage(url, imageView, width, height);
    }

    /**
     * Decodes the image at width x height pixels, cropped to fill.
     */
    public void loadImage(String url, ImageView imageView, int width, int height) {
        RequestCreator request = request(url);
        // Both must be positive because centerCrop needs a resize; for example, 200 by 0 skips
        // both and loads at full size.
        if (width > 0 && height > 0) {
            request.resize(width, height).centerCrop();
        }
        request.into(imageView);
    }

    /**
     * Shows the colour until the image arrives, and when it fails.
     */
    public void loadImage(String url, ImageView imageView, int placeholderColor) {
        // Width and height from setSize are not applied here, so the image is not resized.
        request(url).placeholder(new ColorDrawable(placeholderColor)).error(new ColorDrawable(placeholderColor)).into(imageView);
    }

    private RequestCreator request(String url) {
        // Picasso refuses an empty path, so an empty url loads nothing and shows the placeholder.
        RequestCreator request = picasso.load(url == null || url.length() == 0 ? null : url);
        if (bitmapConfig != null) {
            request.config(bitmapConfig);
        }
        // A resource placeholder or error image is added only when one was set.
        if (loadingImage != 0) {
            request.placeholder(loadingImage);
        }
        if (errorImage != 0) {
            request.error(errorImage);
        }
        return request;
    }

    /**
     * The tallest bitmap a software canvas draws, 0 when unknown.
     */
    public int getHeightLimit() {
        try {
            return new Canvas().getMaximumBitmapHeight();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * The largest GL texture, which bounds bitmaps drawn by hardware-accelerated views, 0 when no
     * GL context can be made. It is found once.
     */
    public int getHeightLimitLollipop() {
        // Computed on the first call; later calls return the stored value, even 0.
        if (textureLimit == null) {
            textureLimit = maxTextureSize();
        }
        return textureLimit;
    }

    private static int maxTextureSize() {
        // EGL is initialised on the default display, and the major and minor version numbers go
        // into offsets 0 and 1 of version.
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // On failure this returns before anything exists that would need cleanup.
        if (display == null || display == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(display, version, 0, version, 1)) {
            return 0;
        }
        int[] size = new int[1];
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Asks for a config that renders OpenGL ES 2 into an offscreen pbuffer, since no window is
        // involved.
        int[] configAttrs = {EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE};
        // Only one config is requested; when none matches, the query is skipped and size stays 0.
        if (EGL14.eglChooseConfig(display, configAttrs, 0, configs, 0, 1, count, 0) && count[0] > 0) {
            // A 1 by 1 pbuffer is enough to make the context current, which glGetIntegerv needs.
            EGLSurface surface = EGL14.eglCreatePbufferSurface(display, configs[0], new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
            EGLContext context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT, new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
            // If making the context current fails, size keeps 0.
            if (EGL14.eglMakeCurrent(display, surface, surface, context)) {
                GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, size, 0);
                // Unbinds first so the context is no longer current when it is destroyed.
                EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            }
            EGL14.eglDestroyContext(display, context);
            EGL14.eglDestroySurface(display, surface);
        }
        // Runs on every path after a successful eglInitialize, including when no config matched.
        EGL14.eglTerminate(display);
        return size[0];
    }

    /**
     * Reads an image from cacheDir while it is younger than cacheDuration, otherwise downloads it,
     * trying maxRetries more times on failure, and keeps the download when cacheOnDisk is set.
     */
    private class DiskDownloader implements Downloader {
        @Override
        public Response load(Uri uri, int networkPolicy) throws IOException {
            // Files are named by the hex form of the URL string's hashCode; for example, a hash of
            // -1 becomes ffffffff.
            File file = new File(cacheDir, Integer.toHexString(uri.toString().hashCode()));
            // The age is now minus lastModified: with cacheDuration 60000, a file written 30 s ago
            // is served and one written 90 s ago is downloaded again. A hit is flagged as cached,
            // with the file's length.
            if (cacheOnDisk && file.exists() && System.currentTimeMillis() - file.lastModified() < cacheDuration) {
                return new Response(new FileInputStream(file), true, file.length());
            }
            IOException failure = null;
            // Runs maxRetries + 1 times at most, so 2 gives three attempts; each failure replaces
            // the last, and the final one is thrown.
            for (int i = 0; i <= maxRetries; i++) {
                try {
                    byte[] data = download(uri);
                    // A save error is caught inside, so it never counts as a failed download
                    // attempt.
                    if (cacheOnDisk) {
                        try {
                            save(file, data);
                        } catch (IOException ignored) {
                            // The downloaded image is still shown without a disk copy.
                        }
                    }
                    // The bytes are served from memory, flagged as not cached, with their exact
                    // count.
                    return new Response(new ByteArrayInputStream(data), false, data.length);
                } catch (IOException e) {
                    failure = e;
                }
            }
            throw failure;
        }

        private byte[] download(Uri uri) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            try {
                // Any status of 300 or more that reaches here counts as a failed attempt and goes
                // back to the retry loop.
                if (connection.getResponseCode() >= 300) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " for " + uri);
                }
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The whole body is read into memory in 8 KiB chunks, because the same bytes feed
                // both the Response and the disk copy.
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            } finally {
                // Runs whether reading succeeded or threw, so each attempt releases its connection
                // before the next.
                connection.disconnect();
            }
        }

        /**
         * Writes the file, then deletes the oldest files while the folder holds more than diskBytes.
         */
        private void save(File file, byte[] data) throws IOException {
            // Creates the folder on the first save; if it still does not exist, opening the file
            // below throws and the copy is skipped.
            cacheDir.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                // Closed in finally so the file is released even when the write fails.
                out.close();
            }
            // Listed after the write, so the new file counts toward the total.
            File[] files = cacheDir.listFiles();
            long total = 0;
            for (File f : files) {
                total += f.length();
            }
            // Oldest modification time first, so the file just written is deleted last.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(a.lastModified(), b.lastModified());
                }
            });
            // Example: with a 10 MB limit and files of 4, 5 and 3 MB from oldest, the total is 12
            // MB; deleting the 4 MB file leaves 8 MB and stops. A new file larger than the limit
            // on its own is deleted too.
            for (int i = 0; total > diskBytes && i < files.length; i++) {
                total -= files[i].length();
                files[i].delete();
            }
        }

        /**
         * Nothing to release, since each download opens and closes its own connection.
         */
        @Override
        public void shutdown() {
        }
    }
}

/*
 * Downloads a URL into a side file next to the target and renames it over the target. It then
 * decodes the target on the UI thread into the image view and runs the callback. The target is
 * replaced only by a complete download, so a failed or partial transfer never overwrites it.
 */
package app.referral;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Runs on its own thread (DocumentCompleteListener): downloads url into file, then on the UI thread
 * shows the file in imageView and runs callback. A failed download leaves the old file and runs
 * nothing, so the next check tries again.
 */
public final class ImageDownloadRunnable implements Runnable {

    public final Activity activity;

    public final ImageView imageView;

    public final Runnable callback;

    public final File file;

    public final String url;

    public ImageDownloadRunnable(final Activity activity, final ImageView imageView, final Runnable callback, final File file, final String url) {
        this.activity = activity;
        this.imageView = imageView;
        this.callback = callback;
        this.file = file;
        this.url = url;
    }

    @Override
    public final void run() {
        // The side file sits in the same directory as the target, so the rename below stays within
        // one directory.
        final File part = new File(this.file.getPath() + ".part");
        try (InputStream in = new URL(this.url).openStream(); OutputStream out = new FileOutputStream(part)) {
            // Copies in 8192-byte chunks until read returns -1 at end of stream.
            // Try-with-resources closes both streams before the rename.
            final byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // Any failure, such as a malformed URL or a network error, deletes the side file and
            // returns before the UI step, so callback does not run.
            Log.e("loadImages", "Error downloading image: " + this.url, e);
            part.delete();
            return;
        }
        // renameTo signals failure by returning false rather than throwing, so the result has to
        // be checked here.
        if (!part.renameTo(this.file)) {
            Log.e("loadImages", "Error saving image: " + this.file);
            part.delete();
            return;
        }
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Decoding runs on the UI thread from the saved file. An undecodable file leaves
                // the view unchanged, but callback still runs.
                final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
                callback.run();
            }
        });
    }
}

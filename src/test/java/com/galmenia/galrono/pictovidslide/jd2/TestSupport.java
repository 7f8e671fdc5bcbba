package com.galmenia.galrono.pictovidslide.jd2;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.function.BooleanSupplier;

import standin.AppServer;
import standin.MediaStoreProvider;

/**
 * Shared test helpers: the stand-in server and media store, sample photos, storage permissions.
 */
public final class TestSupport {

    public static final File SAMPLE_DATA = new File("stubs/standin/server-data");

    private TestSupport() {
    }

    /**
     * A class rule that starts the stand-in server on that data and points the app at it
     * ("server.url") before the application is created, and stops it after the class. The JVM's
     * HTTP proxy points the house ads' picture hosts at it too; 127.0.0.1 stays direct.
     */
    public static TestRule server(File dataDir) {
        return new ExternalResource() {
            private final AppServer server = new AppServer();

            @Override
            protected void before() throws IOException {
                String url = server.start(dataDir);
                System.setProperty("server.url", url);
                System.setProperty("http.proxyHost", "127.0.0.1");
                System.setProperty("http.proxyPort", String.valueOf(URI.create(url).getPort()));
            }

            @Override
            protected void after() {
                System.clearProperty("http.proxyHost");
                System.clearProperty("http.proxyPort");
                server.stop();
            }
        };
    }

    /**
     * Registers the media-store stand-in for the authority "media".
     */
    public static MediaStoreProvider installMediaStore() {
        return Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /**
     * Writes a small plain JPEG of that colour, making its folders.
     */
    public static File writePhoto(File file, int color) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Opens the manifest's launcher as a device would; once it has gone on, returns the intent it
     * started (the home screen).
     */
    public static Intent launch() throws Exception {
        Activity launcher = start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID));
        idleUntil(launcher::isFinishing);
        return shadowOf(launcher).getNextStartedActivity();
    }

    /**
     * Creates, starts and resumes the activity that the intent names, as the system would.
     */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    public static void grantStoragePermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Runs the main looper until the condition holds (the server's answers come from other
     * threads); fails after ten seconds.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            Thread.sleep(10);
        }
    }
}

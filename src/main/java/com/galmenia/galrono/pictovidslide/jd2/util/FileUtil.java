package com.galmenia.galrono.pictovidslide.jd2.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * The file that keeps the last store response, read when the apps hub is offline.
 */
public class FileUtil {

    public static File getStoreAdFile(Context context) {
        return new File(context.getFilesDir(), "store_ads.json");
    }

    public static void saveFileToSdCard(File file, String data) {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            writer.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Extracts every entry of a zip archive into a target directory using zip4j, and reports success
 * as a boolean.
 */
package com.calrano.oxygen.utils;

import android.text.TextUtils;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

public class ZipUtils {
    public static boolean decompress(String zipPath,String target){
        if(TextUtils.isEmpty(zipPath) || TextUtils.isEmpty(target)){
            return false;
        }

        try {
            ZipFile zipFile = new ZipFile(zipPath);
            if (zipFile.isValidZipFile()) {
                zipFile.extractAll(target);
            } else {
                // An invalid archive is thrown into the same catch as extraction errors, so every
                // failure returns false, as empty paths do above.
                throw new ZipException("Zip File Invalid.");
            }
            return true;
        } catch (Exception ignored) {

        }
        return false;
    }
}

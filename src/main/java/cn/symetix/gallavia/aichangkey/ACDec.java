/*
 * Passes byte buffers through native routines of the acdec library, which the static initializer
 * loads when the class is first used. decodeSong writes the native result to a file and reports
 * only success or failure. The two decodeLyric overloads return the native result as a String,
 * taking either raw bytes or a String that is first encoded as UTF-8.
 */
package cn.symetix.gallavia.aichangkey;

import android.content.Context;

import com.calrano.oxygen.utils.FileUtil;

import java.io.UnsupportedEncodingException;

public class ACDec {

    public final static String TAG = "ACDec";

    static {
        try {
            System.loadLibrary("acdec");
        } catch (Exception e) {
            e.printStackTrace();
        } catch (ExceptionInInitializerError e) {
            e.printStackTrace();
        }
    }

    public static native void initAcDec(Context context);

    public static native byte[] tkmDec(long supriseKey, byte[] buf);

    private native static byte[] threeDec(byte[] buf);

    /**
     * Returns false when the native call yields null, or when either the native call or the file
     * write throws.
     */
    public static boolean decodeSong(byte[] buf, String destFilePath) {
        long supriseKey = 0;
        try {
            byte[] bytesDataFile = ACDec.tkmDec(supriseKey, buf);
            if (bytesDataFile == null) {
                return false;
            }
            FileUtil.writeBytesToFile(bytesDataFile, destFilePath);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Null or empty input and a null native result give null, while an exception gives an empty
     * string. Bytes become text in the platform default charset.
     */
    static public synchronized String decodeLyric(byte[] buf) {
        try {
            if (buf == null || buf.length == 0) {
                return null;
            }
            byte[] bytesDataFile = ACDec.threeDec(buf);
            if (bytesDataFile == null) {
                return null;
            }
            return new String(bytesDataFile);
        } catch (Exception e) {
            return "";
        }
    }

    static public String decodeLyric(String encodeLyric) {
        String decodeLyric = null;
        byte[] bytes = null;
        try {
            bytes = encodeLyric.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when UTF-8 encoding threw, in which case the input comes back unchanged.
        if (bytes == null) {
            return encodeLyric;
        }
        byte[] decodBytes = ACDec.threeDec(bytes);
        decodeLyric = new String(decodBytes);
        return decodeLyric;
    }

}

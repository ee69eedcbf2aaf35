/*
 * Turns an image Uri from the gallery, file managers or other pickers into a file system path.
 * Document Uris are decoded by provider into external storage, downloads and media cases. Other
 * content Uris are queried directly, and file Uris give their path as is. getDataColumn runs the
 * provider queries, first for the _data column and then for a display name. Callers reject any
 * result that is not an absolute path and return an empty string instead.
 */
package com.calrano.oxygen.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;


/**
 * 对于不同型号手机中拿到的uri,不一样,进行转化
 */
public class ContentUriUtils {

    /**
     * 获取照片路径
     *
     * @param photoUri       photoUri
     * @return path
     */

    public static String getPhotoPathFromContentUri(Context context, Uri photoUri) {
        // An empty string is returned for null input and for each case that cannot be resolved.
        String photoPath = "";
        if (context == null || photoUri == null) {
            return photoPath;
        }

        // Document Uris, available from API 19, encode their target in a document id that is
        // decoded per provider below.
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, photoUri)) {// document 类型的uri需要解析
            /* 对于"document"类型的Uri，最简单的方式是直接解析Id出来然后拼成可用的Uri进行操作 */
            String wholeID = DocumentsContract.getDocumentId(photoUri);
            Uri contentUri = null;
            if (isExternalStorageDocument(photoUri)) {
                // Only ids on the "primary" volume are mapped, and their relative part is appended
                // to the external storage root. Other volumes leave the path empty.
                String[] slices = wholeID.split(":");
                // An id such as primary:DCIM/a.jpg becomes the external storage root followed by
                // /DCIM/a.jpg.
                if (slices.length >= 2
                        && "primary".equalsIgnoreCase(slices[0])) {
                    photoPath = Environment.getExternalStorageDirectory() + "/" + slices[1];
                }
            } else if (isDownloadsDocument(photoUri)) {
                // The document id is expected to be numeric. A non-numeric id leaves the path empty.
                try {
                    // The numeric id is appended to the public downloads content Uri, and that
                    // row's path is looked up.
                    Uri mUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(wholeID));
                    photoPath = getDataColumn(context, mUri, null, null);
                } catch (NumberFormatException e) {
                    photoPath = "";
                }
            } else if (isMediaDocument(photoUri)) {
                // A media id such as image:42 selects the images table and looks up the row whose
                // _id is 42; video and audio use the same _id column name.
                String[] slices = wholeID.split(":");
                if (slices.length >= 2) {
                    String type = slices[0];
                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    // 这里获得了整个media的Uri，还需要按_id查询指定条目
                    String selection = MediaStore.Images.Media._ID + "=?";
                    String[] selectionArgs = new String[]{slices[1]};
                    photoPath = getDataColumn(context, contentUri, selection, selectionArgs);
                }
            }
            // A bare display name carries no directory and is not a usable path.
            if (photoPath == null || !photoPath.startsWith("/")) {
                photoPath = "";
            }

        } else {
            // A file Uri already holds the path, so no provider query is made.
            if ("file".equalsIgnoreCase(photoUri.getScheme())) {// file 类型的uri直接取路径
                photoPath = photoUri.getPath();
            }else {
                // 获取图片路径
                photoPath = getDataColumn(context, photoUri, null, null);
                // An empty result means neither provider query found a row.
                if (TextUtils.isEmpty(photoPath)) {
                    return "";
                }
                // A bare display name carries no directory and is not a usable path.
                if(!photoPath.startsWith("/")){
                    photoPath = "";
                }
            }
        }
        return photoPath;
    }

    /**
     * 是否来自外部文件目录
     */
    private static boolean isExternalStorageDocument(Uri uri) {
        // The authority decides which branch decodes the document id: system external storage,
        // downloads, or media.
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * 是否来自下载文件
     */
    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * 是否来自多媒体库
     */
    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }


    /**
     * Returns the value from the first matching row, so the selection should match at most one
     * row. When there is no row or a query error occurs, it moves on to the fallback query.
     */
    private static String getDataColumn(Context context, Uri uri,
                                        String selection, String[] selectionArgs) {
        Cursor cursor = null;
        // _data holds the absolute file path on providers that expose it.
        final String column = "_data";
        final String[] projection = {column};
        String filePath = "";
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(column);
                filePath = cursor.getString(columnIndex);
                return filePath;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed here before the fallback query reuses the same variable.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }


        //如果cursor里面没有取到对应的数据,那么根据文件的名称,再从通用目录中取数据试试
        try {
            // The fallback returns only a file name, which callers turn into an empty string
            // because it does not start with a slash.
            final String[] projection2 = {MediaStore.MediaColumns.DISPLAY_NAME};
            cursor = context.getContentResolver().query(uri, projection2, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME);
                filePath = cursor.getString(columnIndex);
                return filePath;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Empty when neither query produced a row.
        return "";

    }

}

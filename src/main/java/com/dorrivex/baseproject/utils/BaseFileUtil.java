/*
 * Reads a whole file into one Base64 string, adds up the byte lengths of every file under a
 * folder, and empties a folder by deleting its contents from the bottom up. Both folder methods
 * recurse into subfolders. They treat a path that is not a listable folder as empty.
 */
package com.dorrivex.baseproject.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * description ：文件工具
 */
public class BaseFileUtil {

    /**
     * 文件内容的Base64（不换行），读取失败返回null
     */
    public static String getBase64(String path) {
        try {
            InputStream in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            // Reads 8 KB chunks until read returns -1 at end of file, copying only the len bytes
            // each chunk actually holds.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 文件夹大小，单位byte
     */
    public static long getFolderSize(File file) {
        long size = 0;
        // listFiles gives null for a plain file or an unreadable folder, so the size is then 0.
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                // A subfolder's own length is not counted, only the total of the files under it.
                size += child.isDirectory() ? getFolderSize(child) : child.length();
            }
        }
        return size;
    }

    /**
     * 删除文件夹里的文件，保留文件夹本身
     */
    public static void deleteChildFile(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                // Each child is emptied first, because a folder that still has contents cannot be
                // deleted.
                deleteChildFile(child);
                child.delete();
            }
        }
    }
}

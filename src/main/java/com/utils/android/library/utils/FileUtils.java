/*
 * Static text-file helpers: readFile loads a whole file into memory and decodes it with the given
 * charset. writeFile replaces a file's contents with UTF-8 bytes after creating missing parent
 * folders, and deleteFile removes one file. Failures print a stack trace and come back as null or
 * false instead of throwing, and each opened stream is closed in a finally block through close.
 */
package com.utils.android.library.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件读写
 */
public class FileUtils {

    /**
     * 读取文件内容，文件不存在或读不了时返回null
     */
    public static StringBuilder readFile(String filePath, String charsetName) {
        File file = new File(filePath);
        // isFile is false for missing paths and for directories, so both give null before any
        // stream is opened.
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // read returns -1 at the end, which stops the loop; a zero-byte file yields an empty
            // StringBuilder.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            // An unknown charsetName throws UnsupportedEncodingException, which is an IOException,
            // so it also ends in null.
            return new StringBuilder(out.toString(charsetName));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * 写入文件，覆盖原有内容，父目录不存在时创建
     */
    public static boolean writeFile(String filePath, String content) {
        OutputStream out = null;
        try {
            File file = new File(filePath);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                // The mkdirs result is ignored; if the folders cannot be made, opening the stream
                // throws and the method returns false.
                parent.mkdirs();
            }
            out = new FileOutputStream(file, false);
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    public static boolean deleteFile(String filePath) {
        return new File(filePath).delete();
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

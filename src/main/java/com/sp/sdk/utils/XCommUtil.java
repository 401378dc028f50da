/*
 * Reads a whole asset file as a single UTF-8 string.
 */
package com.sp.sdk.utils;

import android.content.Context;

import java.io.InputStream;
import java.util.Scanner;

public class XCommUtil {

    /**
     * 读取assets中的文本,文件缺失时返回""
     */
    public static String getJson(String fileName, Context context) {
        try {
            InputStream in = context.getAssets().open(fileName);
            // \A matches only at the start of input, so next() returns the entire stream; an empty
            // file has no token and gives "".
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            String text = scanner.hasNext() ? scanner.next() : "";
            in.close();
            return text;
        } catch (Exception e) {
            return "";
        }
    }
}

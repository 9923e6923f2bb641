/*
 * Copies a file byte for byte and tests a URL against a list of regular expressions. Both methods
 * are static and independent of each other.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

public class FileUtils {


    /**
     * Streams the source into the destination in 1444-byte chunks, creating or overwriting the
     * destination. Returns true after a full copy, and false when the source does not exist or an
     * exception is caught.
     */
    public static boolean copyFile(String oldPath, String newPath) {
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { // 文件存在时
                try (FileInputStream inStream = new FileInputStream(oldPath); // 读入原文件
                     FileOutputStream fs = new FileOutputStream(newPath)) {
                    byte[] buffer = new byte[1444];
                    while ( (byteread = inStream.read(buffer)) != -1) {
                        bytesum += byteread; // 字节数 文件大小
                        // Prints the running byte total after each chunk, e.g. 1444 and then 2888
                        // for a file of at least that size.
                        System.out.println(bytesum);
                        fs.write(buffer, 0, byteread);
                    }
                }
                return true;
            }
        }
        catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Each entry is a regular expression that must match the whole URL, not a part of it. The
     * first match returns true, and an empty list gives false.
     */
    public static boolean isVideo(String url,List<String> videoList){
        for(String item:videoList){
            if(url.matches(item)){
                return true;
            }
        }
        return false;
    }

}

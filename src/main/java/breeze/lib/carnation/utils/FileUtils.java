package breeze.lib.carnation.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/*** 文件操作控制
 */
public class FileUtils {
    /*** 写入数据到文件
     * @param path 路径
     * @param data 写入内容
     * @param isAdd 是否继续写入
     */
    public static boolean write(String path, String data, boolean isAdd) throws Exception {
        // Declares Exception, but the File overload catches everything and returns false instead.
        return write(new File(path), data, isAdd);
    }

    public static boolean write(File file, String data, boolean isAdd) {
        // isAdd true appends; false truncates the file first.
        try (FileOutputStream outputStream = new FileOutputStream(file, isAdd)) {
            // Encoded with the platform default charset.
            outputStream.write(data.getBytes());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /*** 获取文件路径
     * @param path 路径
     */
    public static String getExternalPublicDirectory(String path) {
        // Returned paths always end with "/", so callers append only a file name.
        return Environment.getExternalStoragePublicDirectory(path) + "/";
    }

    /***
     * 获取一个临时缓存路径
     * @param context 上下文
     * @return 临时缓存路径
     */
    public static String getExternalCacheFile(Context context) {
        // Returns the internal cache directory from getCacheDir.
        return context.getCacheDir() + "/";
    }

    /***
     * 获取应用外部文件目录
     * @param context 上下文
     * @param path 路径
     * @return 应用外部文件目录
     */
    public static String getExternalFile(Context context, String path) {
        return context.getExternalFilesDir(path) + "/";
    }
}

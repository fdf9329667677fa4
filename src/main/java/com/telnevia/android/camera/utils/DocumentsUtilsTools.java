/*
 * Helpers for app storage: a runtime storage permission request whose permission set depends on
 * the SDK level, and static file operations that create, delete, read, write, rename and copy
 * files and copy directory trees. Most methods stand alone; addFile calls deleteFile, and copyDir
 * recurses and calls the String copyFile for each file. The folder and file creators and the read
 * and write methods act only when external storage reports mounted. Methods that open streams
 * catch exceptions and print them instead of throwing, so callers learn of failure only from a
 * return value or not at all.
 */
package com.telnevia.android.camera.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import cn.wandersnail.commons.util.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class DocumentsUtilsTools {
    /**
     * Request code passed to requestPermissions; the activity's permission result callback
     * receives it to match this request.
     */
    private final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Permission set requested below API 33 (TIRAMISU).
     */
    private String[] PERMISSON_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Permission set requested from API 33 on, where media read permissions replace the storage
     * pair.
     */
    private String[] PERMISSON_STORAGE_13 = {Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_VIDEO,
    };

    //获取读写权限
    public void verifyStoragePermissions(Activity activity) {
        try {
            //检测是否有写入的权限
            int permission = ActivityCompat.checkSelfPermission(activity,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                            ? Manifest.permission.READ_MEDIA_IMAGES
                            : Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The check uses READ_MEDIA_IMAGES from API 33 and WRITE_EXTERNAL_STORAGE before; the
            // set requested after a denial also depends on the SDK level. Nothing is requested when it is already granted.
            if (permission != PackageManager.PERMISSION_GRANTED) {// 没有写入的权限，去申请写入的权限，会弹出对话框
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ActivityCompat.requestPermissions(activity, PERMISSON_STORAGE_13, REQUEST_EXTERNAL_STORAGE);
                } else {
                    ActivityCompat.requestPermissions(activity, PERMISSON_STORAGE, REQUEST_EXTERNAL_STORAGE);
                }
            }
        } catch (Exception e) {
            // Any exception is printed, and no request is made in that case.
            e.printStackTrace();
        }
    }


    /**
     * @param path  文件路径
     * @param isDir 传入的path，是文件路径还是文件夹路径
     */
    public void checkFilePath(File path, boolean isDir) {
        // A null path does nothing.
        if (path != null) {
            File parentFile;
            // For a file path only its parent is created, so a later open of the file can succeed;
            // e.g. "/a/b/c.txt" with isDir false creates "/a/b".
            if (!isDir) {
                parentFile = path.getParentFile();
            } else {
                parentFile = path;
            }
            // getParentFile is null for a bare name such as "c.txt", and then nothing is created.
            if (parentFile != null) {
                if (!parentFile.exists()) {
                    // mkdirs also creates missing ancestors; its result is not checked.
                    parentFile.mkdirs();
                }
            }
        }
    }



    /**
     * 创建文件夹
     */
    public void addFolder(String name, Context context) {
        try {
            //第一步：获取目录
            String status = Environment.getExternalStorageState();
            if (status.equals(Environment.MEDIA_MOUNTED)) {  //判断sd卡是否存在
                // The new folder is placed under the directory string returned by
                // FileUtils.getSDdir.
                File fileDir = new File(FileUtils.getSDdir(context));

                // Because mkdirs is used below, name may hold several path components, e.g. "x/y"
                // creates both levels.
                File backupDir = new File(fileDir + File.separator + name);

                if (!backupDir.exists()) {// 创建文件夹
                    boolean mkdir = backupDir.mkdirs();
                    Log.e("55415454541:", "文件夹创建状态--->" + mkdir);
                }
                Log.e("55415454541:", "文件夹所在目录：" + backupDir.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建文件
     */
    public void addFile(String name, Context context) {

        String status = Environment.getExternalStorageState();

        if (status.equals(Environment.MEDIA_MOUNTED)) {  //判断sd卡是否存在

            try {
                File fileDir = new File(FileUtils.getSDdir(context));

                // The canonical form of the base directory is used, so "." and ".." parts of it
                // are resolved before name is appended.
                File backupDir = new File(fileDir.getCanonicalPath() + File.separator + name);

                // A missing file is created and then deleted again through deleteFile, so when
                // both steps succeed no file is left behind; an existing file is left untouched.
                // createNewFile throws when the parent folder is missing, which is caught and
                // printed below.
                if (!backupDir.exists()) {  //文件不存在

                    // 创建文件
                    boolean newFile = backupDir.createNewFile();
                    Log.e("55415454541:", "文件创建状态--->" + newFile);
                    Log.e("55415454541:", "文件所在路径：" + backupDir.toString());
                    // 删除文件
                    deleteFile(backupDir);
                }

                Log.e("55415454541:", "文件所在路径：" + backupDir.toString());

            } catch (Exception e) {

                e.printStackTrace();
            }

        }

    }

    /**
     * 删除文件
     */
    public static void deleteFile(File file) {

        // A path that does not exist does nothing.
        if (file.exists()) {

            if (file.isFile()) {
                boolean delete = file.delete();
                Log.i("TAG:", "文件删除状态--->" + delete);
            } else if (file.isDirectory()) {
                // Children are deleted first because File.delete removes only an empty directory.
                File[] files = file.listFiles();

                for (int i = 0; i < files.length; i++) {

                    deleteFile(files[i]);
                }

                // The directory is deleted last, after its contents are gone.
                boolean delete = file.delete();
                Log.i("TAG:", "文件夹删除状态--->" + delete);
            }


        }

    }

    /****
     * 向文件中写入数据，覆盖原数据
     ****/
    public static void writeData(String filePath, String pInputStr) {

        try {

            String status = Environment.getExternalStorageState();

            if (status.equals(Environment.MEDIA_MOUNTED)) {  //判断sd卡是否存在

                File localFile = new File(filePath);
                // Append mode false truncates an existing file; a missing file is created, but its
                // parent folder must exist.
                FileOutputStream fos = new FileOutputStream(localFile, false);
                try {
                    // The string is encoded as UTF-8; readFileContent decodes with the platform
                    // default charset instead.
                    byte[] bytes = pInputStr.getBytes("UTF-8");
                    fos.write(bytes);
                    Log.i("TAG:", "将数据写入到文件中：" + pInputStr);
                } finally {
                    // The stream is closed in finally, so it is released even when the write
                    // throws.
                    fos.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 将数据续写进文件
     *
     * @param filePath   文件路径
     * @param pInputStr  需要写入的数据
     */
    public static void writtenFileData(String filePath, String pInputStr) {

        try {

            String status = Environment.getExternalStorageState();

            if (status.equals(Environment.MEDIA_MOUNTED)) {  //判断sd卡是否存在
                File localFile = new File(filePath);
                //第一个参数：File对象  第二个参数：mode
                //rw：读写模式
                RandomAccessFile raf = new RandomAccessFile(localFile, "rw");
                try {
                    //将记录指针移动到文件的最后
                    raf.seek(localFile.length());
                    byte[] bytes = pInputStr.getBytes("UTF-8");
                    raf.write(bytes);
                    Log.i("TAG:", "要续写进去的数据：" + pInputStr);
                } finally {
                    raf.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 读取文件中的数据
     */
    public static String readFileContent(String pFilePath) {

        try {

            String status = Environment.getExternalStorageState();

            if (status.equals(Environment.MEDIA_MOUNTED)) {  //判断sd卡是否存在
                // Returns null when storage is not mounted or reading fails, and "" for an empty
                // file. The file is read in chunks of up to 32768 bytes and decoded as a whole
                // with the platform default charset.
                File localFileInputStream = new File(pFilePath);
                byte[] arrayOfByte = new byte[32768];
                // A missing or unreadable file throws here, which is caught below and leads to the
                // null return.
                FileInputStream localFileInputStream1 = new FileInputStream(localFileInputStream);
                ByteArrayOutputStream localBytes = new ByteArrayOutputStream();
                try {
                    while (true) {
                        int i = localFileInputStream1.read(arrayOfByte);
                        // read returns -1 at end of file; the buffer is never empty, so a zero
                        // count does not occur in practice.
                        if (i <= 0) {
                            return localBytes.toString();
                        }
                        localBytes.write(arrayOfByte, 0, i);
                    }
                } finally {
                    localFileInputStream1.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 判断文件是否存在
     */
    public static boolean isFileExists(String filePaht) {
        // Unlike isFolderExists there is no empty-string check, and the result is true for
        // directories as well as files.
        File m_file = new File(filePaht);
        return m_file.exists();
    }


    /**
     * 判断文件夹是否存在
     */
    public static boolean isFolderExists(String folderPath) {
        // Null or empty input returns false without touching the file system.
        if (TextUtils.isEmpty(folderPath)) {
            return false;
        }
        File file = new File(folderPath);
        // An existing regular file at this path still returns false.
        if (file.exists() && file.isDirectory()) {
            return true;
        }
        return false;
    }

    /**
     * 获取当前文件所在前文件夹名
     */
    public static String getFolderName(String filePath) {

        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(filePath)) {
            return filePath;
        }

        // Everything before the last separator is kept; e.g. "/sdcard/a/b.txt" gives "/sdcard/a",
        // "b.txt" gives "", and "/b.txt" gives "" because the separator sits at index 0.
        int filePosi = filePath.lastIndexOf(File.separator);
        return (filePosi == -1) ? "" : (filePath.substring(0, filePosi));
    }


    /**
     * 重命名文件
     */
    public static boolean renameFile(String oldfile, String newfile) {

        File f1 = new File(oldfile);
        File f2 = new File(newfile);
        // renameTo reports failure through its false result instead of throwing.
        return f1.renameTo(f2);
    }


    /**
     * 判断文件夹里是否有文件
     */
    public static boolean hasFileExists(String filePaht) {
        File m_file = new File(filePaht);
        // True only when the path exists and its listing has at least one entry.
        return m_file.exists() && m_file.listFiles().length > 0;
    }

    /**
     * 复制文件
     */
    public static int copyFile(String sourceFile, String targetFile) {
        // Returns 0 on success and -1 when any exception occurs.
        int result = 0;
        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        try {
            inStream = new FileInputStream(sourceFile);
            // The target is created or truncated before any bytes are copied.
            outStream = new FileOutputStream(targetFile);
            byte[] buffer = new byte[1024];
            int length;
            // The loop stops when read returns -1 at end of input.
            while ((length = inStream.read(buffer)) > 0) {
                outStream.write(buffer, 0, length);
            }
            // Closing here, inside the try, turns a failing close into a -1 result; closeQuietly
            // in finally releases the streams on the exception path.
            inStream.close();
            outStream.close();
        } catch (Exception e) {
            result = -1;
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(inStream, outStream);
        }
        return result;
    }

    /**
     * 复制文件
     */
    public static int copyFile(File sourceFile, File targetFile) {
        // Same copy as the String overload but takes File objects: 0 on success, -1 on any
        // exception.
        int result = 0;
        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        try {
            inStream = new FileInputStream(sourceFile);
            outStream = new FileOutputStream(targetFile);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inStream.read(buffer)) > 0) {
                outStream.write(buffer, 0, length);
            }
            inStream.close();
            outStream.close();
        } catch (Exception e) {
            result = -1;
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(inStream, outStream);
        }
        return result;
    }


    /**
     * Android从Assets文件夹下复制文件
     */
    public static void copyFileFormAsset(Context context, String sourceName, String
            targetFile) {
        File file = new File(targetFile);
        // An existing target is never overwritten, so the asset is copied at most once per target
        // path.
        if (!file.exists()) {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                int byteRead = 0;
                // sourceName is resolved relative to the app's assets folder.
                inputStream = context.getAssets().open(sourceName);
                outputStream = new FileOutputStream(new File(targetFile));

                byte[] buffer = new byte[1024];
                while ((byteRead = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, byteRead);
                }

                inputStream.close();
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IOUtils.closeQuietly(inputStream, outputStream);
            }
        }
    }


    /**
     * 复制文件夹
     */
    public static int copyDir(String sourceDir, String targetDir) {
        File sourceFile = new File(sourceDir);
        // Returns -1 when the source is missing, or below when it cannot be listed, e.g. when it
        // is a regular file.
        if (!sourceFile.exists()) {
            return -1;
        }

        File targetFile;

        String filePath;
        String fileName;

        File[] fileList = sourceFile.listFiles();
        if (fileList == null) {
            return -1;
        }
        // The target tree is created only after the source has been listed successfully.
        targetFile = new File(targetDir);
        if (!targetFile.exists()) {
            targetFile.mkdirs();
        }

        for (int i = 0; i < fileList.length; i++) {
            if (fileList[i].isDirectory()) {
                filePath = fileList[i].getPath() + "/";
                // Names are appended directly to targetDir, so targetDir must end with a
                // separator; e.g. copyDir("/a/", "/b/") copies "/a/x.txt" to "/b/x.txt" and
                // recurses from "/a/s/" into "/b/s/".
                fileName = targetDir + fileList[i].getName() + "/";
                copyDir(filePath, fileName);
            } else {
                filePath = targetDir + fileList[i].getName();
                // The result of copyFile is not checked, so 0 is returned even when a single file
                // fails to copy.
                copyFile(fileList[i].getPath(), filePath);
            }
        }
        return 0;
    }


}

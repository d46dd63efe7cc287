/*
 * Static helpers for local files and remote resources: recursive deletion and clearing of
 * directories, path creation, a writability probe, size and date text, HTTP header checks, and a
 * recursive scan that collects video files as RecordUsbBean entries. Size text always comes from
 * formatFileSize, which getFormattedFileSize, getFileSizeText and the video scan route through.
 * deleteFolder and clearDirectory call each other to remove nested trees. Failures are mostly
 * logged and turned into a false, zero or empty result rather than thrown.
 */
package app.util;

import com.brivetor.stv.live.application.LocalApplication;
import com.brivetor.stv.live.bean.RecordUsbBean;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class FileUtils {


    /**
     * Deletes children depth-first before the directory itself, because File.delete cannot remove
     * a non-empty directory. It stops at the first child that cannot be deleted and returns false,
     * leaving the remaining entries in place.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null) {
            if (fileOrDirectory.isDirectory()) {
                for (String child : fileOrDirectory.list()) {
                    if (!deleteRecursive(new File(fileOrDirectory, child))) {
                        return false;
                    }
                }
            }
        }
        return fileOrDirectory.delete();
    }

    /**
     * Formats a file size for display.
     *
     * @param fileSize The file size in bytes.
     * @return The file size, formatted and ready for display to the user.
     */
    public static String getFormattedFileSize(long fileSize) {
        String fileSize1 = formatFileSize(fileSize);
        return fileSize1;
    }


    /**
     * Null or empty names are ignored, and the result of delete is not reported to the caller.
     */
    public static void deleteFileIfExists(String fileName) {
        if (fileName == null || "".equals(fileName)) {
            return;
        }
        File file = new File(fileName);
        if (file.exists()) {
            file.delete();
        }
    }


    //获取文件的最后修改日期
    public static String getFileDate(String filePath) {
        File file = new File(filePath);
        String _filedate;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
        Calendar cal = Calendar.getInstance();
        // lastModified returns 0 for a missing file, so that case yields a date at the epoch
        // rather than an error.
        long time = file.lastModified();
        cal.setTimeInMillis(time);
        _filedate = formatter.format(cal.getTime());
        return _filedate;
    }


    /**
     * 删除目录（文件夹）以及目录下的文件
     *
     * @param folderPath 被删除目录的文件路径
     */
    public static void deleteFolder(String folderPath) {
        // Empties the folder through clearDirectory first, since File.delete removes only empty
        // directories. Any exception is logged and swallowed, so the caller gets no signal of
        // failure.
        try {
            clearDirectory(folderPath);
            String filePath = folderPath.toString();
            java.io.File myFilePath = new java.io.File(filePath);
            myFilePath.delete();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info("FileUtil","delFolder=>"+e.getMessage());
        }
    }


    /**
     * get file size
     *
     * @param path file path
     * @return the formatted file size, "0B" if the file does not exist
     * @throws IOException
     */
    public static String getFileSizeText(String path) throws IOException {
        long totalSize = 0;
        File file = new File(path);
        if (file.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(file);
            // For a regular file that has not been read yet, available gives its byte length. A
            // missing file keeps totalSize at 0, which formats to "0B".
            totalSize = fis.available();
            fis.close();
        } else {
            Logger.info("FileUtil","获取文件大小！文件不存在!");
        }
        return formatFileSize(totalSize);
    }

    /**
     * Reading a header field makes the connection send the request. A malformed URL or an I/O
     * error returns 0.
     */
    public static long getRemoteFileSize(String path) {
        URL url;
        long totalFileSize = 0;
        try {
            url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10 * 1000);

            // 获取所下载文件的大小
            String fileLengthStr = conn.getHeaderField("Content-Length");
            // The header is parsed only when present, non-empty and not "0"; otherwise 0 is
            // returned.
            if ((fileLengthStr != null && !fileLengthStr.equals("")) && !fileLengthStr.equals("0")) {
                totalFileSize = Long.parseLong(fileLengthStr);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Logger.info("FileUtil", "getRemoteFileSize==>" + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Logger.info("FileUtil", "getRemoteFileSize==>" + e.getMessage());
        }

        return totalFileSize;
    }

    /**
     * 判断服务器是否支持断点续传服务
     */
    public static boolean supportsRangeRequests(String resourcePath) {
        // Sends the User-Agent stored under "socket_agent" in preferences, or the default shown.
        // The result is true only when Accept-Ranges is exactly "bytes", compared
        // case-sensitively. A missing header, another value such as "none", or any exception gives
        // false.
        try {
            URL url = new URL(resourcePath);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10 * 1000);
            conn.setRequestProperty("User-Agent", PrefsUtil.getString(LocalApplication.mContext, "socket_agent", "MavisAgent/4.1"));
            String acceptRanges = conn.getHeaderField("Accept-Ranges");
            return "bytes".equals(acceptRanges);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 判断目录是否可写
     */
    public static boolean isDirWritable(String filePath) {
        // Creates the directory if it is missing. Writability is then judged by whether a "test"
        // subdirectory can be created; on success it is removed and the tree is made readable by
        // other apps (not writable), with a chmod failure ignored.
        try {
            File targetFile = null;
            targetFile = new File(filePath);
            if (!targetFile.exists()) {
                targetFile.mkdirs();
            }
            if (!targetFile.exists()) {
                return false;
            }
            targetFile = new File(filePath + "/test/");
            if (targetFile.exists()) {
                targetFile.delete();
            }
            targetFile.mkdirs();
            if (!targetFile.exists()) {
                return false;
            } else {
                targetFile.delete();
                try {
                    Runtime.getRuntime().exec(new String[]{"chmod", "-R", "755", filePath});
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 清空目录
     */
    public static boolean clearDirectory(String directoryPath) {
        // Returns false when the path is missing or is not a directory. Otherwise it returns true
        // only if at least one subdirectory was found, so a directory holding only files returns
        // false even after those files are deleted.
        boolean flag = false;
        File dirFile = new File(directoryPath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        String[] files = dirFile.list();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                //删除子文件
                File file = null;
                // Adds a separator only when the path lacks a trailing one, so "/a/" + "x" and
                // "/a" + "/" + "x" both give "/a/x".
                if (directoryPath.endsWith(File.separator)) {
                    file = new File(directoryPath + files[i]);
                } else {
                    file = new File(directoryPath + File.separator + files[i]);
                }
                if (file.isFile()) {
                    file.delete();
                }

                //删除子目录
                if (file.isDirectory()) {
                    // The subdirectory is emptied here and then again inside deleteFolder, which
                    // calls clearDirectory before deleting the now-empty folder. These two calls
                    // always join with "/".
                    clearDirectory(directoryPath + "/" + files[i]);
                    deleteFolder(directoryPath + "/" + files[i]);
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * 创建文件且中间目录不存在的照样创建
     */
    public static boolean createPath(String filePath) {
        // A trailing "/" marks a directory path, which is created together with all its parents.
        // Any other path is a file: its parent directories are created first, then the empty file.
        if (filePath.endsWith("/")) {
            try {
                File targetFile = null;
                targetFile = new File(filePath);
                targetFile.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            try {
                File targetFile = null;
                targetFile = new File(filePath);
                String parentPath = targetFile.getParent();
                File parentFile = new File(parentPath);
                parentFile.mkdirs();
                // The results of mkdirs and createNewFile are not checked, so true is returned
                // even when nothing new was created, for example when the file already exists.
                targetFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Picks the largest 1024-based unit the size reaches and formats with "#.00". For example, 100
     * gives "100.00B", 1536 gives "1.50KB" and 5242880 gives "5.00MB". Only 0 produces the exact
     * text "0B", which listVideoFiles relies on.
     */
    public static String formatFileSize(long fileSize) {
        String fileSizeString;
        DecimalFormat df = new DecimalFormat("#.00");
        if (fileSize == 0) {
            fileSizeString = "0B";
        } else if (fileSize < 1024) {
            fileSizeString = df.format((double) fileSize) + "B";
        } else if (fileSize < 1048576) {
            fileSizeString = df.format((double) fileSize / 1024) + "KB";
        } else if (fileSize < 1073741824) {
            fileSizeString = df.format((double) fileSize / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileSize / 1073741824) + "GB";
        }

        Logger.info("YYYYY","FormetFileSize==>"+fileSizeString);
        return fileSizeString;
    }

    /**
     * The FileFilter is used only for its side effects: accept appends each matching video to
     * videoFileList, and the array returned by listFiles is ignored. Subdirectories are searched
     * recursively, but only those whose names contain no '.', because names with a dot take the
     * extension branch.
     */
    public static ArrayList<RecordUsbBean> listVideoFiles(File dir) {
        final ArrayList<RecordUsbBean> videoFileList = new ArrayList<RecordUsbBean>();

        dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                String fileName = file.getName();
                // Extension starts at the last '.'
                int idx = fileName.lastIndexOf(46);

                if (idx != -1) {
                    // The suffix keeps its dot and is compared case-insensitively. So "clip.MP4"
                    // matches ".mp4", while "movie.mp4.bak" yields ".bak" and is skipped.
                    fileName = fileName.substring(idx);
                    if (fileName.equalsIgnoreCase(".mp4")
                            || fileName.equalsIgnoreCase(".3gp")
                            || fileName.equalsIgnoreCase(".wmv")
                            || fileName.equalsIgnoreCase(".ts")
                            || fileName.equalsIgnoreCase(".rmvb")
                            || fileName.equalsIgnoreCase(".mov")
                            || fileName.equalsIgnoreCase(".m4v")
                            || fileName.equalsIgnoreCase(".avi")
                            || fileName.equalsIgnoreCase(".m3u8")
                            || fileName.equalsIgnoreCase(".3gpp")
                            || fileName.equalsIgnoreCase(".3gpp2")
                            || fileName.equalsIgnoreCase(".mkv")
                            || fileName.equalsIgnoreCase(".flv")
                            || fileName.equalsIgnoreCase(".divx")
                            || fileName.equalsIgnoreCase(".f4v")
                            || fileName.equalsIgnoreCase(".rm")
                            || fileName.equalsIgnoreCase(".asf")
                            || fileName.equalsIgnoreCase(".ram")
                            || fileName.equalsIgnoreCase(".mpg")
                            || fileName.equalsIgnoreCase(".v8")
                            || fileName.equalsIgnoreCase(".swf")
                            || fileName.equalsIgnoreCase(".m2v")
                            || fileName.equalsIgnoreCase(".asx")
                            || fileName.equalsIgnoreCase(".ra")
                            || fileName.equalsIgnoreCase(".ndivx")
                            || fileName.equalsIgnoreCase(".xvid")
                    ) {
                        RecordUsbBean video = new RecordUsbBean();
                        String path = file.getAbsolutePath();
                        Logger.info("getVideoFile", "getVideoFile()path=>" + path);
                        if (path != null) {
                            try {
                                if (!path.equals("")) {
                                    Logger.info("getVideoFile", "getVideoFile()path ph=>" + path + "##size=>");
                                    // File.length gives 0 for an empty or unreadable file, and
                                    // that formats to "0B".
                                    video.setSize(getFormattedFileSize(new File(path).length()));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Logger.info("getVideoFile", e.getMessage());
                            }
                        }


                        // Entries whose size stayed null or came out "0B" are logged and left out,
                        // so empty files never appear in the list.
                        if ((video.getSize() != null) && !video.getSize().equals("0B")) {
                            video.setTime(getFileDate(path));
                            video.setName(file.getName());
                            video.setPath(path);
                            videoFileList.add(video);
                        } else {
                            Logger.info("getVideoFile", "video.getSize==>" + video.getSize());
                        }
                        return true;
                    }
                } else if (file.isDirectory()) {
                    // A subdirectory's full results are appended at the moment the filter reaches
                    // that directory.
                    videoFileList.addAll(listVideoFiles(file));
                }
                return false;
            }
        });
        return videoFileList;
    }


}

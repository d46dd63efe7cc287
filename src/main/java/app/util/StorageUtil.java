/*
 * Storage and string helpers for the live app. listUsbDevices scans /storage/external_storage and
 * the storage root for mounted USB and optical drives and returns one map per drive with keys such
 * as item_name and file_path, and getFirstUsbPath takes the first usable path from that list. The
 * other helpers stand alone: writeObjectToFile uses Java serialization, getLiveCacheDir walks
 * fixed fallback directories, formatSize turns byte counts into whole KB or MB, and extractHost,
 * extractDomain and trimUrl pull parts out of URLs.
 */
package app.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.application.LocalApplication;
import com.brivetor.stv.live.util.PlatformUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * sdcard工具类.
 */
public class StorageUtil {


    private static final String LINUX_FOLDER = "/external_storage";
    private static final String ANDROID_FOLDER = Environment
            .getExternalStorageDirectory().getPath() + LINUX_FOLDER;
    private static final String INTERNAL_SDCARD_PATH = Environment
            .getExternalStorageDirectory().getPath();

    /**
     * 写object.
     */
    public static boolean writeObjectToFile(Object outputObjec, String filePath) {
        // Returns false only for a null object or path; past this check it returns true even when
        // writing threw, since the exception is printed and swallowed. A path without '/' throws
        // from substring(0, -1) inside the try and is caught the same way.
        if (outputObjec == null || filePath == null)
            return false;
        FileOutputStream fos = null;
        ObjectOutputStream out = null;
        try {
            // Parent folders are created first because FileOutputStream cannot create missing
            // directories.
            String dirPath = filePath.substring(0, filePath.lastIndexOf("/"));
            File dirf = new File(dirPath);
            if (!dirf.exists())
                dirf.mkdirs();
            File file = new File(filePath);
            if (!file.exists())
                file.createNewFile();
            fos = new FileOutputStream(file);
            out = new ObjectOutputStream(fos);
            // The object graph must implement Serializable; otherwise writeObject throws
            // NotSerializableException, which the catch below takes.
            out.writeObject(outputObjec);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null)
                    fos.close();
            } catch (Exception e) {
            }
            try {
                if (out != null)
                    out.close();
            } catch (Exception e) {
            }
        }
        return true;
    }
    public static String getLiveCacheDir(Context context) {
        // Candidates are tried in order and the first that FileUtils.isDirWritable accepts wins;
        // the last fallback, the internal cache folder plus /stv/live, is returned without any
        // check.
        String path = context.getPackageResourcePath() + "/stv/live";
        if (FileUtils.isDirWritable(path))
            return path;

        path = "/data/stv/live";
        if (FileUtils.isDirWritable(path))
            return path;

        path = "/tmp/stv/live";
        if (FileUtils.isDirWritable(path))
            return path;

        // Used only if it exists; getExternalCacheDir returns null when shared storage is
        // unavailable.
        File file = context.getExternalCacheDir();
        if (file != null && file.exists())
            return file.getAbsolutePath();

        return context.getCacheDir() + "/stv/live";
    }

    public static String formatSize(long size) {
        String ret = "";
        // Thresholds are strict and results truncate: 5,242,880 bytes gives 5MB, exactly 1,048,576
        // falls to the KB branch as 1024KB, 1536 gives 1KB, and 1024 or less gives 0KB.
        if (size > 1024 * 1024) {
            size = size / 1024;
            ret = size / 1024 + "MB";
        } else if (size > 1024) {
            ret = size / 1024 + "KB";
        } else {
            ret = "0KB";
        }
        return ret;
    }

    public static String extractDomain(String url) {
        String pattern = "[^//]*?\\.(com|cn|net|org|biz|info|cc|tv)";
        Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        if (p != null) {
            Matcher matcher = p.matcher(url);
            if (matcher != null && matcher.find())
                return matcher.group();
            pattern = "(?<=//|)((\\w)+\\.)+\\w+";
            p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
            if (p != null) {
                matcher = p.matcher(url);
                if (matcher != null && matcher.find())
                    return matcher.group();
            }
        }
        return url;
    }

    /**
     * The play URL as the channel's link holds it: without the query that
     * LinksBean.generatePlayUrl adds.
     */
    public static String trimUrl(String url) {
        // Without a '?' the same string comes back; "a/b?x=1" gives "a/b".
        int query = url.indexOf('?');
        return query < 0 ? url : url.substring(0, query);
    }

    public static String extractHost(String url) {
        if (!TextUtils.isEmpty(url)) {
            String[] sp = url.split(":");
            if (sp != null && sp.length >= 3)
                url = sp[1].replaceAll("//", "");
            else
                url = extractDomain(url);
            return url;
        }
        return "";
    }


    /*
     * 需要知道插了几个u盘，就让内部挂载点，显示几个u盘
     */
    public static List<Map<String, Object>> listUsbDevices() {
        List<Map<String, Object>> listdata = new ArrayList<Map<String, Object>>();

        // First pass: sd* folders here are listed as USB drives, sdcard1 excluded; every map
        // stores file_size 3.
        File file = new File("/storage/external_storage");

        if (file.exists() && file.isDirectory() && file.listFiles() != null) {

            File[] files = file.listFiles();
            List<File> los = Arrays.asList(files);
            Collections.sort(los, fileComparator);

            // index counts every sd* folder, mounted or not, and becomes a drive letter as index +
            // 64: 1 gives 'A', 2 gives 'B'. An unmounted folder still takes a letter, and only
            // MEDIA_MOUNTED folders are added.
            int index = 0;
            for (int i = 0; i < los.size(); i++) {

                if (los.get(i).isDirectory()) {
                    String folderName = los.get(i).getAbsolutePath();
                    if (folderName.startsWith("/storage/external_storage/sd")
                            && !folderName.equals("/storage/external_storage/sdcard1")) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        index++;
                        map.put("item_name", LocalApplication.mContext.getText
                                (R.string.usb_device_str)+"(" + (char) (index + 65 - 1) + ":)");
                        map.put("file_path", folderName);
                        map.put("item_type", R.drawable.all_delete);
                        map.put("file_date", 0);
                        map.put("file_size", 3);
                        map.put("item_size", null);
                        map.put("item_rw", null);

                        Logger.info("Tools", "USB_PATH=>" + folderName);
                        String state = Environment.getStorageState(new File(folderName));

                        Logger.info("Tools", "USB_PATH=>" + folderName + "##stateStr=>" + state);
                        if (state.equals(Environment.MEDIA_MOUNTED)) {
                            listdata.add(map);
                        }
                    }
                }
            }
        }

        // 查找光驱
        file = new File("/storage/external_storage");
        Logger.info("Tools", "USB_PATH=>/storage/external_storage");
        // 读取所有文件
        if (file.exists() && file.isDirectory() && file.listFiles() != null) {

            // Second pass over optical drives (sr*) uses listFiles order without sorting, and j
            // restarts the lettering at 'A'.
            File files[] = file.listFiles();
            int j = 0;
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    String folderName = files[i].getAbsolutePath();
                    if (folderName.startsWith("/storage/external_storage/sr")
                            && !folderName.equals("/storage/external_storage/sdcard1")) {
                        Logger.info("Tools", "USB_PATH 22=>" + folderName);
                        Map<String, Object> map = new HashMap<String, Object>();
                        j++;
                        map.put("item_name", LocalApplication.mContext.getText
                                (R.string.cdrom_device_str)+"(" + (char) (j + 65 - 1) + ":)");
                        map.put("file_path", folderName);
                        map.put("item_type", R.drawable.all_delete);
                        map.put("file_date", 0);
                        map.put("file_size", 3);
                        map.put("item_size", null);
                        map.put("item_rw", null);

                        String state = Environment.getStorageState(new File(folderName));

                        Logger.info("Tools", "USB_PATH 2=>" + folderName + "##stateStr=>" + state);
                        if (state.equals(Environment.MEDIA_MOUNTED)) {
                            listdata.add(map);
                        }
                    }
                }
            }
        }

        // Third pass looks under the storage root for udisk* folders, labelled as USB with their
        // own counter starting at 'A', so letters can repeat across passes.
        file = Environment.getStorageDirectory();
        Logger.info("Tools", "ROOT_PATH =>/storage");
        // 读取所有文件

        if (file.exists() && file.isDirectory() && file.listFiles() != null) {
            List<File> files = Arrays.asList(file.listFiles());
            Collections.sort(files, fileComparator);

            int i = 0;
            for (File f : files) {
                if (f.isDirectory()) {
                    String folderName = f.getAbsolutePath();

                    if (f.getName().startsWith("udisk")) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("item_name", LocalApplication.mContext.getText
                                (R.string.usb_device_str)+"(" + (char) (++i + 65 - 1) + ":)");
                        map.put("file_path", folderName);
                        Logger.info("Tools", "ROOT_PATH =>" + folderName);
                        map.put("item_type", R.drawable.all_delete);
                        map.put("file_date", 0);
                        map.put("file_size", 3);
                        map.put("item_size", null);
                        map.put("item_rw", null);

                        String state = Environment.getStorageState(new File(
                                folderName));
                        Logger.info("Tools", "USB_PATH 3=>" + folderName + "##stateStr=>" + state);
                        if (state.equals(Environment.MEDIA_MOUNTED)) {
                            listdata.add(map);
                        }
                    }
                }
            }
        }

        // Every entry has file_size 3, so the comparator treats all entries as equal and the
        // stable Collections.sort keeps the pass order: sd*, then sr*, then udisk*.
        if (!listdata.isEmpty()) {
            Collections.sort(listdata,new Comparator<Map<String, Object>>(){
                @Override
                public int compare(Map<String, Object> preMap,
                                   Map<String, Object> nextMap) {
                    return ((Integer) preMap.get("file_size")).compareTo((Integer)nextMap.get("file_size"));
                }
            });
        }
        return listdata;
    }

    // 目录排在文件前面，同类按名称排序
    public static Comparator fileComparator = new Comparator<File>() {
        @Override
        public int compare(File file1, File file2) {
            // Directories before files, then by name with the case-sensitive String.compareTo; an
            // entry that is neither directory nor file falls to the name comparison.
            if (file1.isDirectory() && file2.isFile()) {
                return -1;
            } else if (file1.isFile() && file2.isDirectory()) {
                return 1;
            } else {
                return file1.getName().compareTo(file2.getName());
            }
        }
    };


    public static boolean isNumeric(String str) {
        // Null and empty give false; only ASCII 0 to 9 count, so "-1", "1.5" and " 1" are false.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) < '0' || str.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * 返回第一个有效的usb路径，没有则返回空字符串
     */
    public static String getFirstUsbPath() {
        String usbPath = "";
        List<Map<String, Object>> deviceList = StorageUtil.listUsbDevices();
        //是否存在有效的U盘
        if (deviceList != null && deviceList.size() > 0) {
            for (int i = 0; i < deviceList.size(); i++) {
                Map<String, Object> map = deviceList.get(i);
                if (map != null) {
                    String path = (String) map.get("file_path");
                    // The first path that is non-empty and contains none of "emulate", "self" or
                    // "/dev/null" is returned; if none qualifies the result is the empty string.
                    if (path != null && !path.equals("") && !path.contains("emulate")
                            && !path.contains("self") && !path.contains("/dev/null")) {
                        if (PlatformUtil.is_S905_Platform()) {
                            String partPath = path + "/part0";
                        }
                        Logger.info("Tools", "DeviceScan 获取到了路径是==>" + path);
                        return path;
                    }
                } else {
                    Logger.info("Tools", "DeviceScan map是空的。。");
                }
            }
        } else {
            Logger.info("Tools", "DeviceScan  获取失败...");
        }
        return usbPath;
    }
}

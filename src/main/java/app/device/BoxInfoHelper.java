/*
 * Gathers device facts for the settings screen and for login: labelled info rows, option lists for
 * two pickers, a device ID, and platform, key and clock checks. The device ID takes one of two
 * paths: on the listed chip platforms it encodes the hardware ID from PlatformUtil, elsewhere it
 * turns the stored MAC address into a ten-character code. The code0 checks write a key name into a
 * sysfs node and read it back. The clock check compares the platform's UTC seconds with a fixed
 * threshold. All methods are static and use the application context from LocalApplication.
 */
package app.device;

import android.text.TextUtils;

import app.device2.DeviceInfo2;
import app.device2.LogCollectorInfo;
import app.util.AppUtil;
import app.util.Logger;
import app.util.MacAddressUtil;
import app.util.NumericEncoder;
import app.util.PrefsUtil;
import app.util.SecureEncoder;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.application.LocalApplication;
import com.brivetor.stv.live.bean.BoxInfoBean;
import com.brivetor.stv.live.util.PlatformUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * 设备信息工具类：盒子信息、平台信息、设备ID
 */
public class BoxInfoHelper {
    /**
     * 获取机顶盒设备信息列表
     */
    public static ArrayList<BoxInfoBean> getBoxInfoList() {
        // Rows appear in this order: device ID, app version, model, Ethernet MAC, live-TV system
        // flag, stored IP address, then the upgrade row; box4 is added last despite its name.
        DeviceInfo2 deviceInfo2 = new LogCollectorInfo(LocalApplication.mContext);
        ArrayList<BoxInfoBean> boxInfoBeanArrayList = new ArrayList<>();
        BoxInfoBean box1 = new BoxInfoBean();
        box1.setTopTitle(LocalApplication.mContext.getString(R.string.play_setting_box_id));
        box1.setBomTitle(getDeviceId());
        boxInfoBeanArrayList.add(box1);

        BoxInfoBean box2 = new BoxInfoBean();
        box2.setTopTitle(LocalApplication.mContext.getString(R.string.play_settings_box_version));
        box2.setBomTitle(AppUtil.getVersionName(LocalApplication.mContext));
        boxInfoBeanArrayList.add(box2);

        BoxInfoBean box3 = new BoxInfoBean();
        box3.setTopTitle(LocalApplication.mContext.getString(R.string.play_settings_box_device_name));
        box3.setBomTitle(deviceInfo2.getModel().toUpperCase());
        boxInfoBeanArrayList.add(box3);

        BoxInfoBean box5 = new BoxInfoBean();
        box5.setTopTitle(LocalApplication.mContext.getString(R.string.play_settings_box_ethernet_mac));
        box5.setBomTitle(MacAddressUtil.getEthernetMac());
        boxInfoBeanArrayList.add(box5);

        BoxInfoBean box6 = new BoxInfoBean();
        box6.setTopTitle(LocalApplication.mContext.getString(R.string.play_settings_supertv_system));
        if (BoxInfoHelper.isLiveTVBox()) {
            box6.setBomTitle("Yes");
        } else {
            box6.setBomTitle("No");
        }
        boxInfoBeanArrayList.add(box6);

        BoxInfoBean box7 = new BoxInfoBean();
        box7.setTopTitle(LocalApplication.mContext.getString(R.string.play_settings_ip_address));
        // The IP comes from preferences and shows empty when none was saved.
        box7.setBomTitle(PrefsUtil.getString(LocalApplication.mContext, "ip_address", ""));
        boxInfoBeanArrayList.add(box7);

        BoxInfoBean box4 = new BoxInfoBean();
        box4.setTopTitle(LocalApplication.mContext.getString(R.string.play_check_version));
        box4.setBomTitle(LocalApplication.mContext.getString(R.string.click_upgrade));
        boxInfoBeanArrayList.add(box4);

        return boxInfoBeanArrayList;
    }
//播放设为：OFF,30min,60min,90min,240min
    public static ArrayList<String> getSleepTimerOptions() {
        // Five labels with OFF first; a new list is built on every call, so callers may change it
        // freely.
        ArrayList<String> numberList = new ArrayList<>();
        numberList.add("OFF");
        numberList.add("30min");
        numberList.add("60min");
        numberList.add("90min");
        numberList.add("240min");
        return numberList;
    }

    public static ArrayList<String> getIntervalOptions() {
        ArrayList<String> numberList = new ArrayList<>();
        numberList.add("30m");
        numberList.add("1h");
        numberList.add("2h");
        numberList.add("3h");
        numberList.add("4h");
        return numberList;
    }


    /***
     * 获取设备deviceid
     *
     * @return String DeviceID
     */
    public static String getDeviceId() {
        String deviceId;
        // On these platforms a missing or literal null ID, or one shorter than 20 characters,
        // yields machine_maintenance rather than falling back to the MAC path.
        if (PlatformUtil.is_rk_Platform() || PlatformUtil.is_S805_Platform() || PlatformUtil.is_mx_s2_Platform()
                || PlatformUtil.is_S905_Platform() || PlatformUtil.is_S905X_Platform() || PlatformUtil.is_S905D_Platform()
                || PlatformUtil.is_S905W_Platform() || PlatformUtil.is_S905X3_Platform()) {
            String ID_E = "";
            if (PlatformUtil.getID() != null) {
                ID_E = PlatformUtil.getID().trim();
                Logger.info("AutoLogin", "getDeviceId HHHHH===>" + ID_E);
            }
            if (ID_E == null || ID_E.isEmpty() || "null".equals(ID_E) || ID_E.length() < 20) {
                return "machine_maintenance";
            }
            try {
                // prepare is called before encode; the returned ID comes from the first encode
                // call, and the second call only feeds the log line.
                SecureEncoder secureEncoder = new SecureEncoder(ID_E);
                secureEncoder.prepare();
                deviceId = secureEncoder.encode();
                Logger.info("AutoLogin", "getDeviceId===>" + secureEncoder.encode());
            } catch (Exception e) {
                e.printStackTrace();
                Logger.info("AutoLogin", "Exception===>" + e.getMessage());
                // Any failure while encoding also yields machine_maintenance.
                return "machine_maintenance";
            }
        } else {
            // All other platforms use the MAC-derived ID, which may be open_wifi.
            deviceId = getMacDerivedId();
        }

        return deviceId;
    }

    /**
     * 是否是直播TV
     *
     * @return Boolean
     */
    public static boolean isLiveTVBox() {
        return PlatformUtil.is_LiveTVBox_Platform();
    }

    /**
     * 是否是code0系统密钥
     */
    public static boolean isCode0Valid() {
        // The listed S905-family and rk platforms read the unifykeys node, and S805 and mx_s2 read
        // the aml_keys node; any other platform counts as not code0.
        if (PlatformUtil.is_S905D_Platform() || PlatformUtil.is_S905_Platform()
                || PlatformUtil.is_S905x_Platform() || PlatformUtil.is_rk_Platform()
                || PlatformUtil.is_S905W_Platform() || PlatformUtil.is_S905X3_Platform()) {
            Logger.info("AutoLogin", "judgeS905Code0");
            return isUnifyKeyCode0();
        } else if (PlatformUtil.is_S805_Platform() || PlatformUtil.is_mx_s2_Platform()) {
            Logger.info("AutoLogin", "judgeS805MxS2Code0");
            return isAmlKeyCode0();
        }
        return false;
    }

    /**
     * 系统时间是否晚于内置时间
     */
    public static boolean isSystemTimeValid() {
        boolean systemTimeIsValid = false;
        // The check runs only on the listed platforms and only on a live-TV box. It is true when
        // the UTC string parses to more than 1554845973 seconds; a non-numeric value throws
        // NumberFormatException out of the method.
        if (PlatformUtil.is_rk_Platform() || PlatformUtil.is_S905W_Platform()
                || PlatformUtil.is_S905W_Platform() || PlatformUtil.is_S905X_Platform()
                || PlatformUtil.is_S905_Platform() || PlatformUtil.is_S905D_Platform() || PlatformUtil.is_S905X3_Platform()) {
            if (BoxInfoHelper.isLiveTVBox()) {
                String systemUtc = PlatformUtil.getSystemUtc();
                Logger.info("AutoLogin", "getSystemUtc===>" + systemUtc + "#####内置時間2019/4/9=>1554845973");
                if (!TextUtils.isEmpty(systemUtc) && Long.parseLong(systemUtc) > 1554845973) {
                    return true;
                }
            }
        }
        return systemTimeIsValid;
    }

    /**
     * 是否为瑞芯微或晶晨平台
     */
    public static boolean isAmlogicOrRockchipPlatform() {
        // Same platform set as the first branch of getDeviceId, so true here means getDeviceId
        // uses the hardware ID path.
        return PlatformUtil.is_rk_Platform() || PlatformUtil.is_S805_Platform() || PlatformUtil.is_mx_s2_Platform()
                || PlatformUtil.is_S905_Platform() || PlatformUtil.is_S905X_Platform()
                || PlatformUtil.is_S905D_Platform() || PlatformUtil.is_S905W_Platform() || PlatformUtil.is_S905X3_Platform();
    }

    /**
     * AML机型 是否是code0系统密钥
     */
    public static boolean isAmlKeyCode0() {
        try {
            // Writes the name code0 to the sysfs node and reads up to 10 bytes back. trim also
            // strips the zero bytes left in the buffer, so code0 followed by a newline still
            // matches.
            FileOutputStream fileOutputStream = new FileOutputStream(new File("/sys/class/aml_keys/aml_keys/key_name"));
            fileOutputStream.write("code0".getBytes());
            fileOutputStream.close();
            int length;
            byte[] data = new byte[10];
            FileInputStream inputStream = new FileInputStream(new File("/sys/class/aml_keys/aml_keys/key_name"));
            length = inputStream.read(data);
            inputStream.close();
            if (length > 0) {
                String str = new String(data);
                if (!str.equals("") && str.trim().equals("code0")) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info("AutoLogin", "judgeS805MxS2Code0=>" + e.getMessage());
        }
        return false;
    }

    /**
     * S905  是否是code0系统密钥
     */
    public static boolean isUnifyKeyCode0() {
        try {
            // Same write-then-read check as isAmlKeyCode0, made against the unifykeys name node.
            FileOutputStream fileOutputStream = new FileOutputStream(new File("/sys/class/unifykeys/name"));
            fileOutputStream.write("code0".getBytes());
            fileOutputStream.close();
            int length;
            byte[] data = new byte[10];
            FileInputStream inputStream = new FileInputStream(new File("/sys/class/unifykeys/name"));
            length = inputStream.read(data);
            inputStream.close();
            if (length > 0) {
                String str = new String(data);
                if (!str.equals("") && str.trim().equals("code0")) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info("AutoLogin", "judgeS905Code0=>" + e.getMessage());
        }
        return false;
    }

    /**
     * 获取基于MAC的唯一标识ID
     */
    public static String getMacDerivedId() {
        String RETURN_MAC;
        // The stored MAC must be exactly 17 characters, as in aa:bb:cc:dd:ee:ff; anything else,
        // including null or empty, gives open_wifi.
        String readThirdMac = MacAddressUtil.getStoredMac(LocalApplication.mContext);
        Logger.info("AutoLogin", "readThirdMac_mac=>" + readThirdMac + "==getLocalMac====》" + MacAddressUtil.getLocalMac());
        //没有有效的MAC时返回open_wifi
        if (readThirdMac == null || readThirdMac.equals("") || readThirdMac.length() != 17) {
            RETURN_MAC = "open_wifi";
            Logger.info("AutoLogin", "readThirdMac_Constants.ID_OPEN_WIFI=>" + RETURN_MAC);
        }
        //MAC有效时转换为10位ID
        else {
            String mac;

            //如果有:，那么需要调用replace()方法，去掉所有的冒号
            if (readThirdMac.contains(":")) {
                mac = readThirdMac.replace(":", "");
            }
            //如果有.,那么需要调用replace()方法，去掉所有的点
            else if (readThirdMac.contains(".")) {
                mac = readThirdMac.replace(".", "");
            }
            //否则保持原样
            else {
                mac = readThirdMac;
            }
            // A non-hex remainder throws NumberFormatException, which this method does not catch;
            // twelve hex digits fit in a long with room to spare before NumericEncoder is given 28
            // as its second argument.
            long imac = Long.parseLong(mac, 16);
            Logger.info("AutoLogin", "readThirdMac_Long.parseLong=>" + imac);
            String smac = NumericEncoder.encode(imac, 28);
            Logger.info("AutoLogin", "readThirdMac_NumberChange.toCustomNumericString=>" + smac);
            String reMac = String.valueOf(smac);
            Logger.info("AutoLogin", "readThirdMac_String.valueOf=>" + reMac);
            // The code is forced to exactly 10 characters: a longer result keeps its first 10, a
            // shorter one is padded on the right with 0 and then upper-cased, so abc becomes
            // ABC0000000.
            if (reMac.length() >= 10) {
                reMac = reMac.substring(0, 10);
                Logger.info("AutoLogin", "readThirdMac_reMac.length()>10=>" + reMac);
            } else {
                while (reMac.length() < 10) {
                    reMac += "0";
                    Logger.info("AutoLogin", "readThirdMac_reMac.length()<10=>" + mac);
                }
            }
            RETURN_MAC = reMac.toUpperCase();
            Logger.info("AutoLogin", "readThirdMac_mac.toUpperCase()()<10=>" + RETURN_MAC);
        }
        Logger.info("AutoLogin", "readThirdMac_RETURN_MAC=>" + RETURN_MAC);
        return RETURN_MAC;
    }
}

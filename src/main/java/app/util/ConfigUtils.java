/*
 * Gathers network facts for the app: a coarse connection type code, the wlan0 hardware address,
 * the scheme-host-port prefix of a URL, and the packet loss and average latency from pinging a
 * host. getNetworkType, getMacAddress and formatUrl only forward to the main lookups. pingLine
 * reduces a URL to its domain before pinging. getLiveMode reads a stored integer preference.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.brivetor.stv.live.application.LocalApplication;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *  
 * 网络工具
 * 
 * 网络类型、MAC地址、URL主机及ping测试
 */
public class ConfigUtils {


	/**
	 * Uses the application-wide context held in LocalApplication.mContext, so it needs no caller
	 * context.
	 */
	public static int getCurrentNetworkType(){
		int type = getNetworkTypeCode(LocalApplication.mContext);
		return type;
	}


	/**
	 * 判断当前网络类型
	 * 
	 * @param context
	 * @return 0：网络不可用，1：wifi，2：其他（以太网、移动网络等）
	 */
	public static int getNetworkTypeCode(Context context) {
		int netType = 0;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No connectivity service or no active network yields 0.
		if (cm == null)
			return netType;
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null)
			return netType;

		int codeType = info.getType();
		Logger.info("NetworkUtil","NetStatusReceiver, type = " + codeType);
		// Ethernet and every type other than Wi-Fi both map to 2, so only Wi-Fi yields 1.
		if (codeType == ConnectivityManager.TYPE_ETHERNET) {
			netType = 2;
		} else if (codeType == ConnectivityManager.TYPE_WIFI) {
			netType = 1;
		} else {
			netType = 2;
		}
		return netType;
	}

    //STB mac address
    public static String getWlanMacAddress(Context context) {
        String stringMac = null;
        // From Android M onward the address is read from the network interfaces; older versions
        // ask WifiManager for the connection info.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
                while (networkInterfaces.hasMoreElements()) {
                    NetworkInterface networkInterface = networkInterfaces.nextElement();
                    // Only the interface named wlan0 is read. If it is absent or has no hardware
                    // address, the loop ends and null is returned.
                    if (!"wlan0".equals(networkInterface.getName())) {
                        continue;
                    }

                    byte[] addr = networkInterface.getHardwareAddress();

                    if (addr == null || addr.length == 0) {
                        continue;
                    }

                    StringBuilder buf = new StringBuilder();
                    for (byte b : addr) {
                        // Each byte becomes two uppercase hex digits and a colon, and the trailing
                        // colon is then dropped. Six bytes give a form like 0A:1B:2C:3D:4E:5F.
                        buf.append(String.format("%02X:", b));
                    }

                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    return buf.toString();
                }
            } catch (SocketException e) {
               return null;
            }
        } else {

            WifiManager wifiMan = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMan == null ? null : wifiMan.getConnectionInfo();
            if (null != wifiInfo) {
                stringMac = wifiInfo.getMacAddress();
            }
        }
        return stringMac;
    }

	public static String extractUrlHost(String url) {
		Pattern pattern = Pattern.compile("(http|https|rtc)://(www.)?(\\w+(\\.)?)+(:\\d*)?");
		Matcher matcher = pattern.matcher(url);
		if (matcher.find()) {
			return matcher.group();
		} else {
			return url;
		}
	}



	public static String pingHost(String ip) {
		String str = "0";
		String avg = "0";
		try {
			// 主机作为单独参数传入，避免被拆分成额外的命令参数
			Process pingProcess = Runtime.getRuntime().exec(new String[]{"ping", "-c", "3", ip});
			//判断是否Ping通;
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(pingProcess.getInputStream()));
			String datas = new String();
			// Reads ping's output line by line until the process closes its output stream.
			while ((datas = bufferedReader.readLine()) != null) {
				//获取丢包率;
				if (datas.contains("packet loss")) {
					// Loss is the text from ten characters after "received" up to the percent
					// sign. For "3 packets transmitted, 3 received, 0% packet loss" that is "0".
					// Anything non-numeric falls back to "0".
					str = datas.substring(datas.indexOf("received") + 10, datas.indexOf("%"));
					if(!StorageUtil.isNumeric(str)){
						str = "0";
					}
					Logger.info("pingTest","packetLoss:" + str);
				}
				//获取延时时间;
				if (datas.contains("avg")) {
					// Skips to the first slash at or after index 20, then takes the text up to the
					// next dot. For "rtt min/avg/max/mdev = 1.234/5.678/9.012/0.345 ms" that gives
					// "5", the whole-millisecond part of the average.
					avg = datas.substring(datas.indexOf("/", 20) + 1, datas.indexOf(".", datas.indexOf("/", 20)));
					if(!StorageUtil.isNumeric(avg)){
						avg = "0";
					}
					Logger.info("pingTest", "avg:" + avg + " ms");
				}
			}
		} catch (Exception e) {
			Logger.info("pingTest","EX=>" + e.getMessage());
			// Any exception, including a substring call that fails because a marker is missing,
			// returns an empty string instead of the triple.
			return "";
		}
		// The result is host, loss and average joined by commas, such as "host,0,5". Each value
		// stays "0" if ping printed no matching line.
		return ip + "," + str + "," + avg;
	}

	public static int getNetworkType(Context context) {
		return getNetworkTypeCode(context);
	}

	public static String getMacAddress(Context context) {
		return getWlanMacAddress(context);
	}

	public static String formatUrl(String url) {
		return extractUrlHost(url);
	}

	/**
	 * Pings the host of a play URL; "ip,loss,avg" like pingHost.
	 */
	public static String pingLine(String url) {
		// A null or empty URL returns an empty string without running ping.
		return TextUtils.isEmpty(url) ? "" : pingHost(StorageUtil.extractDomain(url));
	}

	/**
	 * "isopen_isdb": 0 = ISDB on (default 1 = off).
	 */
	public static int getLiveMode(Context context) {
		return PrefsUtil.getInt(context, "isopen_isdb", 1);
	}
}

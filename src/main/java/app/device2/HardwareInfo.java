/*
 * Static helpers that read hardware facts and return them as strings: total memory from
 * /proc/meminfo, and screen size and large memory class from the Context. getMacAddress first asks
 * isPlatformSet whether the ro.product.firmware system property is non-empty. Only then does it
 * parse busybox ifconfig output for eth0; otherwise it defers to ConfigUtils.
 */
package app.device2;

import android.app.ActivityManager;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import app.util.ConfigUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

public class HardwareInfo {


	/**
	 * 获取总内存（M）
	 * @return
	 */
	public static String getTotalMemory() {
		String line;
		String firstLine = "";
		BufferedReader localBufferedReader = null;
		try {
			FileReader localFileReader = new FileReader("/proc/meminfo");
			localBufferedReader = new BufferedReader(localFileReader, 8192);
			firstLine = localBufferedReader.readLine();//meminfo
			localBufferedReader.close();
			// Only the first line is read, and stripping every non-digit turns "MemTotal: 2048000
			// kB" into "2048000". Dividing by 1024 below then gives "2000 M".
			line = Pattern.compile("[^0-9]").matcher(firstLine).replaceAll("").trim();
		} catch (IOException e) {
			if (localBufferedReader !=null) {
				try {
					localBufferedReader.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			line = firstLine;
		}
		return Integer.parseInt(line)/1024 + " M";
	}

	public static String getScreenResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Width then height in pixels, for example "1920*1080".
		return dm.widthPixels + "*" + dm.heightPixels;
	}


	public static String getLargeMemoryClass2(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Megabytes the system allows a large-heap app, returned as text.
		return "" + activityManager.getLargeMemoryClass();
	}


	/**
	 * 获取网卡硬件地址（mac地址）
	 *
	 * @param context
	 * @return
	 */
	public static String getMacAddress(final Context context) {
		String result = null;
		boolean platformSet = isPlatformSet();
		if (platformSet) {
			// read the hardware address of eth0 from busybox ifconfig output
			BufferedReader bufferReader = null;
			try {
				Process cmd = Runtime.getRuntime().exec("busybox ifconfig eth0");
				String line;
				bufferReader = new BufferedReader(new InputStreamReader(cmd.getInputStream()));
				while ((line = bufferReader.readLine()) != null) {
					if (line.toLowerCase().indexOf("hwaddr") >= 0) {
						int k = line.toLowerCase().indexOf("hwaddr");
						// Skips "hwaddr" and the one character after it, so "HWaddr
						// 00:11:22:33:44:55" yields "00:11:22:33:44:55". The result stays null if
						// no line matches or reading fails.
						result = line.substring(k + 6 + 1).trim();
						break;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (bufferReader != null) {
					try {
						bufferReader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		} else {
			result = ConfigUtils.getMacAddress(context);

		}
		return result;

	}

	public static boolean isPlatformSet() {
		boolean flag = false;
		try {
			// SystemProperties is a hidden platform class, so it is reached by reflection. Any
			// failure there, or an empty property, leaves the flag false.
			Class c = Class.forName("android.os.SystemProperties");
			Method get = c.getDeclaredMethod("get", String.class);
			String platID = (String) get.invoke(null, "ro.product.firmware");
			Log.d("HardwareInfo", "platform_id = " + platID);
			if (!"".equals(platID)) {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
}

/*
 * Reads one Android system property by reflection on the SystemProperties class and returns it
 * trimmed, or an empty string if any step fails.
 */
package app.net.device;

import app.util.Logger;

import java.lang.reflect.Method;

public class PlatformUtil2 {
    public static String getS905Id() {
        try {
            Class localClass = Class.forName("android.os.SystemProperties");
            Method getSystemProperties = localClass.getDeclaredMethod("get", new Class[]{String.class});
            Object propertiesObj = localClass.newInstance();
            // The value is trimmed before it is logged and returned; any reflection or invocation
            // failure, including a null result reaching trim, lands in the catch.
            String idCipher = ((String)getSystemProperties.invoke(propertiesObj, new Object[]{"ubootenv.var.flag2"})).trim();
            Logger.info("PlatformUtil","getS905ID idCipher = " + idCipher);
            return  idCipher;
        } catch (Exception e) {
            Logger.error("PlatformUtil", "get id Exception:", e);
        }
        // Reached only through the catch, so callers get an empty string rather than null on
        // failure.
        return "";
    }

}

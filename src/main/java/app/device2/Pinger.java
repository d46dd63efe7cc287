/*
 * Runs the system ping command four times against an address and returns its standard output as
 * text, one line per output line. getInstance creates a shared instance on first use. ping is
 * synchronized, so calls on that instance run one at a time.
 */
package app.device2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 实现ping功能
 */
public class Pinger {
    public static Pinger instance;

    public static Pinger getInstance() {
        if (instance == null) {
            synchronized (Pinger.class) {
                if (instance == null) {
                    instance = new Pinger();
                }
            }
        }
        return instance;
    }

    public synchronized String ping(String addr) {

        String line = "";
        StringBuilder result = new StringBuilder();
        try {
            Process p = Runtime.getRuntime().exec("ping -c 4 " + addr);
            BufferedReader p_buf = new BufferedReader(new InputStreamReader(p.getInputStream()));
            while ((line = p_buf.readLine()) != null) {
                result.append(line).append("\n");
            }
            p.destroy();
            return result.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On an I/O error the lines gathered so far, possibly none, are returned.
        return result.toString();
    }
}

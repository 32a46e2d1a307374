/*
 * Holds process-wide state shared by the activity and the script bridge.
 */
package app;

import android.app.Application;

public class LayaApplication extends Application {
    // 设备OAID，由MainActivity在SDK初始化时读取
    public static String _oaid = "";
}

package app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches MainActivity under Robolectric as the launcher does, printing the app's log, then makes
 * each bridge call given as "method" or "method:arg1:arg2" (the last argument takes the rest) as the game's
 * script does, printing what it returned and the dialogs and screens it opened. A permission request is
 * answered as a user tapping Allow.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("launcher.calls", String.join("\n", args));
        JUnitCore.main(Launcher.class.getName());
    }

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        // as on a device: the package carries a signing certificate (a made-up one) and the device has an id
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[] {new Signature("30820122300d06092a864886f70d01010105000382010f00")};
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowActivity.PermissionsRequest answered = null;
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (String call : System.getProperty("launcher.calls").split("\n")) {
            if (call.isEmpty()) {
                continue;
            }
            String name = call.split(":", 2)[0];
            Method method = Arrays.stream(JSBridge.class.getMethods())
                    .filter(m -> m.getName().equals(name)).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("no bridge method " + name));
            int count = method.getParameterCount();
            Object[] values = count == 0 ? new Object[0] : call.substring(name.length() + 1).split(":", count);
            System.out.println("> " + call);
            int threads = Thread.activeCount();
            try {
                Object ret = method.invoke(null, values);
                // let the threads that the call started end (the image download times out after 5 s)
                for (int i = 0; i < 120 && Thread.activeCount() > threads; i++) {
                    Thread.sleep(100);
                }
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println("< " + name + " returned: " + ret);
            } catch (InvocationTargetException e) {
                System.out.println("< " + name + " threw: " + e.getCause());
            }
            if (ShadowDialog.getLatestDialog() != dialog) {
                dialog = ShadowDialog.getLatestDialog();
                System.out.println("  dialog shown: " + shadowOf(dialog).getTitle());
            }
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null && request != answered) {
                answered = request;
                System.out.println("  permission request answered Allow: " + Arrays.toString(request.requestedPermissions));
                shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
                int[] results = new int[request.requestedPermissions.length];
                Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            }
            for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
                System.out.println("  started: " + started + " " + started.getExtras());
            }
        }
    }
}

package app;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.stream.Collectors;

import static org.robolectric.Shadows.shadowOf;

/** Starts MainActivity as the launcher does; reads what the app wrote to the log. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameShellBase {
    ActivityController<MainActivity> controller;
    MainActivity activity;

    static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup();
        activity = controller.get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.joining("\n"));
    }

    /** The line that the engine ran in the game's script to answer a bridge call. */
    static String answer(String name, String value) {
        return "runJS: window.onNative && onNative(\"" + name + "\"," + value + ")";
    }
}

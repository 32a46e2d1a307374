/*
 * A full-screen, non-cancelable dialog that shows the splash layout.
 */
package app;

import android.app.Dialog;
import android.content.Context;

// 启动画面：全屏显示，游戏就绪后由JSBridge.hideSplash关闭
public class SplashDialog extends Dialog {
    public SplashDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    public void showSplash() {
        setContentView(R.layout.splash);
        // Neither the back key nor a tap outside the dialog can dismiss it.
        setCancelable(false);
        show();
    }
}

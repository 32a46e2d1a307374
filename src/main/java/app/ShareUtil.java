/*
 * Builds ACTION_SEND intents for a link or an image file and starts them at an explicit package
 * and activity class. send() is the shared last step of all three share methods. checkInstall
 * tests whether a package is present, and toInstallWebView opens a URL in MainActivity's web view.
 */
package app;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.FileProvider;

import java.io.File;

// 调用系统分享，把链接或图片发到指定应用的指定界面
public class ShareUtil {
    private final Context mContext;

    public ShareUtil(Context context) {
        mContext = context;
    }

    public boolean checkInstall(String packageName) {
        try {
            // Flags 0 requests no extra details, because only whether the lookup throws matters.
            mContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareUrl(String packageName, String className, String url, String title, String subject) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TITLE, title);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, url);
        send(intent, packageName, className);
    }

    /**
     * The context given to the constructor must be a MainActivity, or this cast throws.
     */
    public void toInstallWebView(String url) {
        ((MainActivity) mContext).openWebView(url);
    }

    public void shareImg(String packageName, String className, File file) {
        send(imageIntent(file), packageName, className);
    }

    public void shareImgToWXCircle(String title, String packageName, String className, File file) {
        Intent intent = imageIntent(file);
        intent.putExtra("Kdescription", title);
        send(intent, packageName, className);
    }

    // Android 7以上不能把file://交给别的应用，经FileProvider给出content://
    private Intent imageIntent(File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // The authority must match a FileProvider declared for this package, and the file must lie
        // under its configured paths, or getUriForFile throws IllegalArgumentException.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file));
        // Without this grant the receiving app cannot read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    private void send(Intent intent, String packageName, String className) {
        intent.setComponent(new ComponentName(packageName, className));
        // Lets startActivity run even when mContext is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 未装该应用，不分享
            e.printStackTrace();
        }
    }
}

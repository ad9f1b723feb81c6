/*
 * A dialog that sends the user to the usage access settings. Its static check tells whether this
 * app still lacks that access.
 */
package common;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.view.View;

import com.smart.fast.charger.R;

/**
 * Asks for usage access, which the cleaning needs to find the apps used lately.
 */
public class UsageDialog extends Dialog {

    public UsageDialog(final Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_usage);
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the activity, then the dialog is dismissed, so the settings page is
                // what the user sees.
                activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                dismiss();
            }
        });
    }

    /**
     * True while this app lacks usage access.
     */
    public static boolean shouldShow() {
        Context context = AppContext.get();
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Any mode other than MODE_ALLOWED, including MODE_DEFAULT, counts as lacking access.
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) != AppOpsManager.MODE_ALLOWED;
    }
}

/*
 * A dialog with confirm and cancel buttons whose click handlers the caller supplies.
 */
package common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.smart.fast.charger.R;

/**
 * Tells that a newer version exists; confirm and cancel take the caller's listeners.
 */
public class UpdateDialog extends Dialog {

    public UpdateDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_update);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        // Replaces any earlier listener; with none set, a tap does nothing, not even dismiss.
        findViewById(R.id.confirm).setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        findViewById(R.id.cancel).setOnClickListener(listener);
    }
}

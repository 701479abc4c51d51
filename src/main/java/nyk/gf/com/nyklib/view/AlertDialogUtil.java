package nyk.gf.com.nyklib.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 功能描述：提示框
 */
public class AlertDialogUtil {

    /**
     * Shows a notice with a title, a message and one "确定" button that closes it.
     */
    public static AlertDialog showDialog(Context context, String title, String message) {
        // A null listener still closes the dialog on 确定, and the dialog is returned already
        // showing.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }
}

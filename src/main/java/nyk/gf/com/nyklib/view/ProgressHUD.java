/*
 * Centered, lightly dimmed loading dialog with an optional message. The public show overloads
 * resolve their arguments and pass them to one private builder. That builder inflates the layout,
 * fills in or hides the message, and shows the dialog before returning it.
 */
package nyk.gf.com.nyklib.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import nyk.gf.com.nyklib.R;

public class ProgressHUD extends Dialog {

	/**
	 * Constructors are private, so instances come only from the show methods.
	 */
	private ProgressHUD(Context context) {
		super(context);
	}

	private ProgressHUD(Context context, int theme) {
		super(context, theme);
	}

	public static ProgressHUD show(Context context, int messageId) {
		String msg = context.getString(messageId).toString();
		return show(context, msg);
	}

	/**
	 * Cancelable by default; no public overload passes a cancel listener.
	 */
	public static ProgressHUD show(Context context, String message) {
		return show(context, message, true, null);
	}

	public static ProgressHUD show(Context context, String message, boolean cancelable) {
		return show(context, message, cancelable, null);
	}

	private static ProgressHUD show(Context context, CharSequence message,
									boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		ProgressHUD dialoghud = new ProgressHUD(context, R.style.ProgressHUD);
		dialoghud.setTitle("");
		dialoghud.setContentView(R.layout.view_progress_nyk);

		// A null or empty message hides the text view, and the spinner animation is started only
		// in the other branch.
		if (message == null || message.length() == 0) {
			dialoghud.findViewById(R.id.message).setVisibility(View.GONE);
		} else {
			TextView txt = (TextView) dialoghud.findViewById(R.id.message);
			// The text shown is the given message.
			txt.setText(message);
			ImageView imageView = (ImageView) dialoghud.findViewById(R.id.spinnerImageView);
			imageView.setImageResource(R.drawable.loading2);
			AnimationDrawable mAnimationDrawable = (AnimationDrawable) imageView.getDrawable();
			mAnimationDrawable.start();
		}
		dialoghud.setCancelable(cancelable);
		dialoghud.setOnCancelListener(cancelListener);
		dialoghud.getWindow().getAttributes().gravity = Gravity.CENTER;
		WindowManager.LayoutParams lp = dialoghud.getWindow().getAttributes();
		// Dims what lies behind the dialog only slightly, on a scale where 0.0 is no dimming and
		// 1.0 is fully dark.
		lp.dimAmount = 0.2f;
		dialoghud.getWindow().setAttributes(lp);
		dialoghud.show();

		return dialoghud;
	}

}

package nyk.gf.com.nyklib.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 功能描述：公用弹出框
 * 
 */
public class DialogUtil {

	/**
	 * 功能描述：弹出加锁转盘，建议显示在oncreate方法中
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            标题
	 * @param message
	 *            显示消息
	 * @return ProgressDialog
	 */
	public static ProgressDialog showDialog(Context context, String title, String message) {
		// Not cancelable, so only code holding the returned dialog can close it.
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(false);
		progressDialog.show();
		return progressDialog;
	}

	/**
	 * 功能描述：大圆圈带有确定按钮
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            消息标题
	 * @param message
	 *            消息内容
	 * @param ok
	 *            确定按钮的文字
	 */
	public static ProgressDialog showDialog(Context context, String title, String message, String ok) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		// The button closes the dialog through dismiss below.
		progressDialog.setButton(ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dismiss(dialog);
			}
		});
		progressDialog.show();
		return progressDialog;
	}

	/**
	 * 功能描述：进度条
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            消息标题
	 * @param message
	 *            消息内容
	 * @return ProgressDialog
	 */
	public static ProgressDialog showHoriDialog(Context context, String title, String message) {
		// The progress runs from 0 to 100; callers update it through the returned dialog.
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgress(0);
		progressDialog.setMax(100);
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		progressDialog.show();
		return progressDialog;
	}
	
	/**
	 * Dismisses and cancels the dialog, so any cancel listener also runs.
	 */
	public static void dismiss(DialogInterface dialog){
		dialog.dismiss();
		dialog.cancel();
		System.gc();
	}
}

/*
 * Shows a modal confirm dialog for cancelling login and reports the choice to an optional
 * MMAlert.OnDialogClick.
 */
package com.zenbefen.android.factory.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;

public class UserLoginCancleAlert {
	public static Dialog showAlert(Context context, final MMAlert.OnDialogClick clickListener) {
		final Dialog dialog = new Dialog(context, R.style.CoreMMTheme_DataSheet);
		View view = LayoutInflater.from(context).inflate(R.layout.usercenter0_login_cancle_alert, null);
		dialog.setContentView(view);
		dialog.setCancelable(false); //只有点击按钮才能关闭
		// Width is 80% of Variable.WIDTH, truncated to int; with WIDTH 1080 the view is 864 wide,
		// and the height wraps its content.
		view.setLayoutParams(new FrameLayout.LayoutParams((int) (Variable.WIDTH * 0.8), FrameLayout.LayoutParams.WRAP_CONTENT));
		setDialogAnim(dialog);
        TextView okButton = (TextView) view.findViewById(R.id.dialog_ok_btn);
        TextView cancelButton = (TextView) view.findViewById(R.id.dialog_cancel_btn);
		// Each button calls its listener method with null and then dismisses. With a null
		// clickListener the dialog still closes.
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(null!=clickListener) {
                    clickListener.onOkListener(null);
                }
                dialog.dismiss();
			}
		});
      cancelButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              if(null!=clickListener) {
                  clickListener.onCancelListener(null);
              }
              dialog.dismiss();
          }
      });
		// Shown before returning, so the caller gets a visible dialog it can dismiss itself.
		dialog.show();
        return dialog;
      }

	private static void setDialogAnim(Dialog dialog) {
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.MMAlertdialogAnimation);
	}
}

/*
 * Shows a message dialog with OK and Cancel buttons and reports the choice to an InterfaceDialog
 * callback, 1 for OK and 0 for Cancel. setParent must supply the Context before getView, which
 * builds the dialog from a layout on its first call. setDelete should supply the callback before a
 * button is tapped. CancleDialog closes whatever getView built.
 */
package com.dalmezo.dialogchoose;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.example.lib_yinw.R;
import com.dalmezo.interfaces.InterfaceDialog;

public class Dialog_MSG {

	
	private Dialog dialog;
	private Context context;
	TextView mTv_Context;
	Button mBtn_OK,mBtn_Cancle;
	/**
	 * Receives the button choice; set through setDelete, which returns this so calls can be
	 * chained.
	 */
	public InterfaceDialog delete;
	
	public Dialog_MSG setDelete(InterfaceDialog delete) {
		this.delete=delete;
		return this;
	}

	public void setParent(Context context){
		this.context=context;
	}
	
	public void getView(String msg){
		
		// Only the first call builds, fills and shows the dialog; later calls, even with a new
		// msg, change nothing and do not show it again.
		if (dialog == null) {
			// Needs context from setParent to be set before this call.
			dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.ly_dialog_msg);
					
					mTv_Context=(TextView) dialog.findViewById(R.id.tv_dialog_conetext);
					mBtn_OK=(Button) dialog.findViewById(R.id.btn_ok);
					
					
					Window window = dialog.getWindow();
					window.setWindowAnimations(R.style.dialogWindowAnim);
					
					mBtn_Cancle=(Button) dialog.findViewById(R.id.btn_cancle);
					
					
					mBtn_OK.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							delete.getChooseValues(1);
							// Each button reports its value before dismissing, so the callback
							// runs while the dialog is still on screen.
							dialog.dismiss();
							
						}
					});
					mBtn_Cancle.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							delete.getChooseValues(0);
							dialog.dismiss();
							
						}
					});
					mTv_Context.setText(msg);
				dialog.show();
			}
	}

	
	/**
	 * Does nothing if getView has not yet built the dialog.
	 */
	public void CancleDialog(){
		if (dialog!=null) {
			dialog.dismiss();
		}
	}
}

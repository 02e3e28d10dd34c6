/*
 * Shows a frameless, untitled dialog with cancel and ok buttons that cannot be cancelled by the
 * back key or an outside touch. Cancel closes the dialog. Ok only calls the listener set through
 * setOnDialogOkListener, which decides what happens next.
 */
package com.mibelix.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.mibelix.mengqiu.R;

public class PasterDialog extends DialogFragment{
	private View btn1;
	private View btn2;
	onDialogOkListener listener;
	/**
	 * The style has to be set before the dialog is created, which happens after onCreate.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, 0);
	}
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.dialgo_paster, null, false);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		btn1= view.findViewById(R.id.id_dialog_cancle);
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PasterDialog.this.dismiss();
			}
		});
		btn2= view.findViewById(R.id.id_dialog_ok);
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog stays open here, so closing it after ok is up to the listener, which
				// must be set before the button is pressed.
				listener.dialogOk();
			}
		});
		setCancelable(false);
		return view;
	}
	public interface onDialogOkListener{
		void dialogOk();
	}
	public void setOnDialogOkListener(onDialogOkListener listener){
		this.listener=listener;
	}
}

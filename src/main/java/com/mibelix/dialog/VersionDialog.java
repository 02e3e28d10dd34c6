/*
 * Shows an untitled dialog from fragment_version_dialog with ok and cancel buttons. Either button
 * dismisses it, and because the dialog is cancelable, the back key closes it as well.
 */
package com.mibelix.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.mibelix.mengqiu.R;

public class VersionDialog extends DialogFragment implements View.OnClickListener {

    private Button mBtnOk;
    private Button mBtnCancle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View inflate = inflater.inflate(R.layout.fragment_version_dialog, container, false);
        // initView must run before initEvent, because initEvent attaches click handling to the
        // buttons that initView looks up.
        initView(inflate);
        initEvent();
        this.setCancelable(true);
        return inflate;
    }

    private void initEvent() {
        this.mBtnCancle.setOnClickListener(this);
        this.mBtnOk.setOnClickListener(this);
    }

    private void initView(View view) {
        this.mBtnCancle = (Button) view.findViewById(R.id.id_version_dialog_cancle);
        this.mBtnOk = (Button) view.findViewById(R.id.id_version_dialog_ok);
    }

    @Override
    public void onClick(View v) {
        // Both branches only dismiss, so ok carries no action beyond closing the dialog.
        switch (v.getId()) {
            case R.id.id_version_dialog_cancle:
                this.dismiss();
                break;
            case R.id.id_version_dialog_ok:
                this.dismiss();
                break;
        }
    }
}

/*
 * A fragment that builds a bottom sheet in code: a dimmed full-screen shade, one button per title,
 * and a cancel button last. The Builder stores the titles, the cancel text and the outside-touch
 * flag in the fragment's arguments, then adds the fragment over the activity content on the back
 * stack. Clicks read each view's tag as an index and pop the back stack to dismiss. The listener
 * hears onDismiss from onDestroyView, with whether the sheet was cancelled.
 */
package com.sydenex.ios7;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 底部选项框：其他按钮依次排列，最下面是取消按钮
 */
public class ActionSheet extends Fragment implements View.OnClickListener {

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    private ActionSheetListener mListener;
    /**
     * Stays true unless an other-button click sets it false, so dismissal by back press reports as
     * cancelled.
     */
    private boolean mCancel = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context c = getActivity();
        FrameLayout root = new FrameLayout(c);
        View shade = new View(c);
        shade.setBackgroundColor(0x88000000);
        // Tags: -2 marks the shade, -1 the cancel button, and 0 upward the other buttons in title
        // order.
        shade.setTag(-2);
        shade.setOnClickListener(this);
        root.addView(shade, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        LinearLayout panel = new LinearLayout(c);
        panel.setOrientation(LinearLayout.VERTICAL);
        // setOtherButtonTitles must be called before show, because the titles array is read
        // directly.
        String[] titles = getArguments().getStringArray("titles");
        for (int i = 0; i < titles.length; i++) {
            panel.addView(button(c, titles[i], i));
        }
        panel.addView(button(c, getArguments().getString("cancel"), -1));
        root.addView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return root;
    }

    private Button button(Context c, String title, int index) {
        Button b = new Button(c);
        b.setText(title);
        b.setTag(index);
        b.setOnClickListener(this);
        return b;
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        // Taps on the shade do nothing unless setCancelableOnTouchOutside(true) was set; an absent
        // flag reads as false.
        if (index == -2 && !getArguments().getBoolean("outside")) return;
        mCancel = index < 0;
        // popBackStack is asynchronous, so onOtherButtonClick runs before onDestroyView delivers
        // onDismiss.
        getFragmentManager().popBackStack();
        if (index >= 0 && mListener != null) mListener.onOtherButtonClick(this, index);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mListener != null) mListener.onDismiss(this, mCancel);
    }

    public static class Builder {
        private final FragmentManager mFragmentManager;
        private final Bundle mArgs = new Bundle();
        private ActionSheetListener mListener;

        Builder(FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            mArgs.putString("cancel", title);
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            mArgs.putStringArray("titles", titles);
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            mArgs.putBoolean("outside", cancelable);
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            mListener = listener;
            return this;
        }

        public void show() {
            ActionSheet sheet = new ActionSheet();
            sheet.setArguments(mArgs);
            sheet.mListener = mListener;
            // Adding to android.R.id.content overlays the whole activity layout, and the
            // back-stack entry lets back or popBackStack remove the sheet.
            mFragmentManager.beginTransaction().add(android.R.id.content, sheet, "actionSheet")
                    .addToBackStack(null).commit();
        }
    }
}

package com.sydenex.ios7;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * iOS 风格的底部选项框：其他按钮依次排列，最下面是取消按钮
 */
public class ActionSheet extends Fragment implements View.OnClickListener {

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    private ActionSheetListener mListener;
    private boolean mCancel = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context c = getActivity();
        Bundle args = getArguments();
        float dp = getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(c);
        View shade = new View(c);
        shade.setBackgroundColor(0x88000000);
        shade.setTag(-2);
        shade.setOnClickListener(this);
        root.addView(shade, new FrameLayout.LayoutParams(-1, -1));

        LinearLayout panel = new LinearLayout(c);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xFFEBEBF0);
        panel.setClickable(true);
        panel.setPadding((int) (10 * dp), 0, (int) (10 * dp), (int) (10 * dp));
        String[] titles = args.getStringArray("titles");
        for (int i = 0; titles != null && i < titles.length; i++) {
            panel.addView(button(c, titles[i], i), params(dp, 10));
        }
        panel.addView(button(c, args.getString("cancel"), -1), params(dp, 16));
        root.addView(panel, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        return root;
    }

    private TextView button(Context c, String title, int index) {
        TextView b = new TextView(c);
        b.setText(title);
        b.setTextColor(0xFF007AFF);
        b.setTextSize(18);
        b.setGravity(Gravity.CENTER);
        b.setBackgroundColor(Color.WHITE);
        b.setTag(index);
        b.setOnClickListener(this);
        return b;
    }

    private LinearLayout.LayoutParams params(float dp, int marginTop) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, (int) (48 * dp));
        lp.topMargin = (int) (marginTop * dp);
        return lp;
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        if (index == -2 && !getArguments().getBoolean("outside")) return;
        mCancel = index < 0;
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
            mFragmentManager.beginTransaction().add(android.R.id.content, sheet, "actionSheet")
                    .addToBackStack(null).commit();
        }
    }
}

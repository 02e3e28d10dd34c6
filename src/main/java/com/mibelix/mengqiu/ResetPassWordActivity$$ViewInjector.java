/*
 * Binds the reset-password layout to ResetPassWordActivity's four fields and sends clicks on the
 * back image and the next button to its click method, while the two password inputs get no
 * listener. reset sets all four fields back to null.
 */
package com.mibelix.mengqiu;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

public class ResetPassWordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.mibelix.mengqiu.ResetPassWordActivity target, Object source) {
    View view;
    // findRequiredView fails with the description text if the id is not in the current layout.
    view = finder.findRequiredView(source, R.id.id_reset_back, "field 'mIdResetBack' and method 'click'");
    target.mIdResetBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      }
    );
    target.mIdResetEtpassword = (EditText) finder.findRequiredView(source, R.id.id_reset_et_password, "field 'mIdResetEtpassword'");
    target.mIdResetEtresetpassword = (EditText) finder.findRequiredView(source, R.id.id_reset_et_resetpassword, "field 'mIdResetEtresetpassword'");
    // The next button shares the back image's path through target.click, which separates them by
    // view id.
    view = finder.findRequiredView(source, R.id.id_reset_btn_next, "field 'mIdResetBtnNext' and method 'click'");
    target.mIdResetBtnNext = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      }
    );
  }

  public static void reset(com.mibelix.mengqiu.ResetPassWordActivity target) {
    target.mIdResetBack = null;
    target.mIdResetEtpassword = null;
    target.mIdResetEtresetpassword = null;
    target.mIdResetBtnNext = null;
  }
}

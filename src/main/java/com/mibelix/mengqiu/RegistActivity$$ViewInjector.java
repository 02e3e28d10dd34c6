/*
 * Binds the registration layout's views to RegistActivity's fields and sends clicks from four of
 * them to its click method. inject looks up each view by id through the finder, casts it to the
 * field's widget type and, for the back image, get-code button, register button and protocol text,
 * installs a listener that forwards the clicked View. reset sets all seven fields back to null so
 * the activity no longer holds the views.
 */
package com.mibelix.mengqiu;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class RegistActivity$$ViewInjector {
  /**
   * source is the object the finder searches for the ids, and each description string names the
   * field and method in the error raised when a required view is absent.
   */
  public static void inject(ButterKnife.Finder finder, final com.mibelix.mengqiu.RegistActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_register_back, "field 'mIdRegisterBack' and method 'click'");
    target.mIdRegisterBack = (ImageView) view;
    // Every forwarding listener calls the same target.click, which tells the views apart by id, so
    // a new clickable view also needs a case in that switch.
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
    // The three text inputs get no listener; RegistActivity reads their text only when a button is
    // clicked.
    target.mIdRegisterPhone = (EditText) finder.findRequiredView(source, R.id.id_register_phone, "field 'mIdRegisterPhone'");
    target.mIdRegisterPassword = (EditText) finder.findRequiredView(source, R.id.id_register_password, "field 'mIdRegisterPassword'");
    target.mIdRegisterPcode = (EditText) finder.findRequiredView(source, R.id.id_register_pcode, "field 'mIdRegisterPcode'");
    view = finder.findRequiredView(source, R.id.id_register_getcode, "field 'mIdRegisterGetcode' and method 'click'");
    target.mIdRegisterGetcode = (Button) view;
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
    view = finder.findRequiredView(source, R.id.id_register_btnregister, "field 'mIdRegisterBtnregister' and method 'click'");
    target.mIdRegisterBtnregister = (Button) view;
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
    view = finder.findRequiredView(source, R.id.id_register_go_protocol, "field 'idRegisterGoProtocol' and method 'click'");
    target.idRegisterGoProtocol = (TextView) view;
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

  public static void reset(com.mibelix.mengqiu.RegistActivity target) {
    target.mIdRegisterBack = null;
    target.mIdRegisterPhone = null;
    target.mIdRegisterPassword = null;
    target.mIdRegisterPcode = null;
    target.mIdRegisterGetcode = null;
    target.mIdRegisterBtnregister = null;
    target.idRegisterGoProtocol = null;
  }
}

/*
 * Binds the views of UpdataActivity's layout to its fields and wires click handling, as the
 * ButterKnife helper that ButterKnife.inject calls. inject looks up each id in source, casts the
 * view to the field's declared type and stores it on target. Seven of the views also get a
 * listener that forwards the clicked View to target.click, which then picks the action by view id.
 * reset nulls every field inject filled, so the activity no longer holds its views once it is
 * unbound.
 */
package com.mibelix.mengqiu;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import ddd.mtrore.view.CircleImageView;

public class UpdataActivity$$ViewInjector {
  /**
   * The quoted text in each findRequiredView call names the field and method in the error raised
   * when the id is absent from the layout. Each cast must match the widget declared in the layout,
   * or a ClassCastException ends injection at that view.
   */
  public static void inject(ButterKnife.Finder finder, final UpdataActivity target, Object source) {
    View view;
    // One local is reused throughout: find the view, cast it into the field, then attach the
    // listener before moving on to the next id.
    view = finder.findRequiredView(source, R.id.id_updata_back, "field 'mIdUpdataBack' and method 'click'");
    target.mIdUpdataBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.click(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.id_updata_head, "field 'mIdUpdataHead' and method 'click'");
    target.mIdUpdataHead = (CircleImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.click(
            p0
          );
        }
      });
    // The selection icon is only bound, with no listener; taps are caught by the surrounding
    // LinearLayout bound next.
    target.mImgManSelect = (ImageView) finder.findRequiredView(source, R.id.img_man_select, "field 'mImgManSelect'");
    view = finder.findRequiredView(source, R.id.id_edit_man_ly, "field 'mIdEditManLy' and method 'click'");
    target.mIdEditManLy = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.click(
            p0
          );
        }
      });
    target.mImgWomanSelect = (ImageView) finder.findRequiredView(source, R.id.img_woman_select, "field 'mImgWomanSelect'");
    view = finder.findRequiredView(source, R.id.id_edit_woman_ly, "field 'mIdEditWomanLy' and method 'click'");
    target.mIdEditWomanLy = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.click(
            p0
          );
        }
      });
    target.mIdUpdataUsername = (EditText) finder.findRequiredView(source, R.id.id_updata_username, "field 'mIdUpdataUsername'");
    view = finder.findRequiredView(source, R.id.img_updata_clean, "field 'mImgUpdataClean' and method 'click'");
    target.mImgUpdataClean = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.click(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.id_updata_changepassword, "field 'mIdUpdataChangepassword' and method 'click'");
    target.mIdUpdataChangepassword = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.click(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.btn_updata_ok, "field 'mBtnUpdataOk' and method 'click'");
    target.mBtnUpdataOk = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.click(
            p0
          );
        }
      });
    // These last two views are bound without listeners, so taps on them reach no handler here; the
    // activity only shows or hides them.
    target.mImgNext = (ImageView) finder.findRequiredView(source, R.id.id_updata_next, "field 'mImgNext'");
    view = finder.findRequiredView(source, R.id.id_updata_img_camera, "field 'mImgCamera'");
    target.mImgCamera = (ImageView) view;
  }

  /**
   * Clears exactly the twelve fields that inject assigned; the listeners stay attached to the
   * views themselves.
   */
  public static void reset(UpdataActivity target) {
    target.mIdUpdataBack = null;
    target.mIdUpdataHead = null;
    target.mImgManSelect = null;
    target.mIdEditManLy = null;
    target.mImgWomanSelect = null;
    target.mIdEditWomanLy = null;
    target.mIdUpdataUsername = null;
    target.mImgUpdataClean = null;
    target.mIdUpdataChangepassword = null;
    target.mBtnUpdataOk = null;
    target.mImgNext = null;
    target.mImgCamera = null;
  }
}

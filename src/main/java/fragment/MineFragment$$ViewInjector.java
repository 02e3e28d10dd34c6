/*
 * Binds five MineFragment view fields by id under the given source: the search image, the
 * collection, cart and setting rows, and the avatar. A click on any of them is forwarded to the
 * fragment's single click method, which tells them apart by view id. reset sets the same five
 * fields back to null. Every id is required, and the found view is cast straight to the field's
 * type, so inject must run only after the fragment's layout has been inflated.
 */
package fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.mibelix.mengqiu.R;

import ddd.mtrore.view.CircleImageView;

public class MineFragment$$ViewInjector {
  /**
   * Each view gets its own listener object, but all five pass the clicked view on unchanged.
   * MineFragment.click must therefore handle every id bound here, or a click on that view does
   * nothing.
   */
  public static void inject(ButterKnife.Finder finder, final MineFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_main_img_search, "field 'mIdMainImgSearch' and method 'click'");
    target.mIdMainImgSearch = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.id_mine_collection_ly, "field 'mIdMineCollectionLy' and method 'click'");
    target.mIdMineCollectionLy = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.id_mine_cart_ly, "field 'mIdMineCartLy' and method 'click'");
    target.mIdMineCartLy = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.id_mine_setting_ly, "field 'mIdMineSettingLy' and method 'click'");
    target.mIdMineSettingLy = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0) {
          target.click(p0);
        }
      });
    // The view with this id must be a CircleImageView, or the cast throws ClassCastException.
    view = finder.findRequiredView(source, R.id.id_mine_head, "field 'mHead' and method 'click'");
    target.mHead = (CircleImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0) {
          target.click(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views themselves.
   */
  public static void reset(MineFragment target) {
    target.mIdMainImgSearch = null;
    target.mIdMineCollectionLy = null;
    target.mIdMineCartLy = null;
    target.mIdMineSettingLy = null;
    target.mHead = null;
  }
}

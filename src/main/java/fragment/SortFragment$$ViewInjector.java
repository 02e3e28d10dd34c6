/*
 * Connects SortFragment's fields to the views in its layout and wires their clicks. inject looks
 * up seven views by id, casts each to its field type and stores it in the target. The two choice
 * tabs, the search bar and the back button also get listeners that all forward to the single
 * target.click method, which switches on the view id. reset nulls every bound field.
 */
package fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.mibelix.mengqiu.R;

public class SortFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SortFragment target, Object source) {
    View view;
    // findRequiredView fails with this description if the layout lacks the id. So each of these
    // ids must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.id_sort_choice1, "field 'mIdSortChoice1' and method 'click'");
    target.mIdSortChoice1 = (LinearLayout) view;
    // The listener captures target, which is why the parameter is final. The same forwarding
    // pattern repeats for every clickable view below.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.id_sort_choice2, "field 'mIdSortChoice2' and method 'click'");
    target.mIdSortChoice2 = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.click(p0);
        }
      });
    // The pager and the two selection indicator images are only bound, with no listener, since
    // SortFragment drives them itself.
    view = finder.findRequiredView(source, R.id.id_sort_vp, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.id_img_select_dog, "field 'mIdImgSelectDog'");
    target.mIdImgSelectDog = (ImageView) view;
    view = finder.findRequiredView(source, R.id.id_img_select_cat, "field 'mIdImgSelectCat'");
    target.mIdImgSelectCat = (ImageView) view;
    view = finder.findRequiredView(source, R.id.id_sort_go_search, "field 'idSortGoSearch' and method 'click'");
    target.idSortGoSearch = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.id_frag_sort_back, "field 'idFragSortBack' and method 'click'");
    target.idFragSortBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.click(p0);
        }
      });
  }

  /**
   * Clears exactly the seven fields set in inject. The listeners stay on the views themselves.
   */
  public static void reset(SortFragment target) {
    target.mIdSortChoice1 = null;
    target.mIdSortChoice2 = null;
    target.mViewPager = null;
    target.mIdImgSelectDog = null;
    target.mIdImgSelectCat = null;
    target.idSortGoSearch = null;
    target.idFragSortBack = null;
  }
}

/*
 * Binds UserProtocolActivity's back arrow and web view from source to its fields, and gives the
 * arrow a listener that forwards taps to target.click. reset nulls both fields again.
 */
package com.mibelix.mengqiu;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.ButterKnife;

public class UserProtocolActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UserProtocolActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_updata_back, "field 'idUpdataBack' and method 'click'");
    target.idUpdataBack = (ImageView) view;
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
    // The web view is bound without any listener.
    target.idWebviewProtocol = (WebView) finder.findRequiredView(source, R.id.id_webview_protocol, "field 'idWebviewProtocol'");
  }

  public static void reset(UserProtocolActivity target) {
    target.idUpdataBack = null;
    target.idWebviewProtocol = null;
  }
}

/*
 * Shows the user agreement page in a WebView. Both the back arrow and the back key close the
 * screen with a slide-out animation.
 */
package com.mibelix.mengqiu;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import utils.URLTools;
import utils.replaceAnim;

/**
 * 用户协议
 */
public class UserProtocolActivity extends Activity {

    @InjectView(R.id.id_updata_back)
    ImageView idUpdataBack;
    @InjectView(R.id.id_webview_protocol)
    WebView idWebviewProtocol;

    @OnClick({
            R.id.id_updata_back,
    })
    public void click(View view) {
        // Only the back arrow is routed here, so there is a single case.
        switch (view.getId()) {
            case R.id.id_updata_back:
                finish();
                replaceAnim.ColosToRight(this);
                break;
        }
    }

    /**
     * 监听退出事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the same animation as the arrow, and the key event is still passed on
        // to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            replaceAnim.ColosToRight(this);
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_protocol);
        ButterKnife.inject(this);

        WebSettings webSettings = idWebviewProtocol.getSettings();

        // JavaScript and file access are both enabled for the loaded page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        idWebviewProtocol.loadUrl(URLTools.USER_PROTOCOL);
        // A plain WebViewClient keeps links followed from the page inside this WebView instead of
        // handing them to a browser app.
        idWebviewProtocol.setWebViewClient( new WebViewClient()  );

    }


}

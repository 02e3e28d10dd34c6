// Stand-in for the Taobao TAE SDK item-page web view settings (no settings are used).
package com.taobao.tae.sdk.webview;

public class TaeWebViewUiSettings {
}

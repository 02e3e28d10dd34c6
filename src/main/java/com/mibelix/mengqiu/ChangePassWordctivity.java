/*
 * Lets a logged-in user change the password. The OK button trims both fields, hashes each with
 * MD5Utils.encryption and posts them with the stored session id to the updatePassword endpoint.
 * The server's msg is shown as a toast, and only a code of 1 closes the screen. onResume and
 * onPause report the page to the analytics agent.
 */
package com.mibelix.mengqiu;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.mibelix.tools.SPTools;
import com.sydenex.fast.utils.FastHTTPUtils;
import com.sydenex.utils.MD5Utils;
import com.sydenex.volley.VolleyListener;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码：旧密码 + 新密码
 */
public class ChangePassWordctivity extends Activity implements View.OnClickListener {

    private EditText mEtOld;
    private EditText mEtNew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass_word);
        mEtOld = (EditText) findViewById(R.id.id_change_old_password);
        mEtNew = (EditText) findViewById(R.id.id_change_new_password);
        findViewById(R.id.id_change_back).setOnClickListener(this);
        findViewById(R.id.id_change_btn_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_change_back:
                finish();
                break;
            case R.id.id_change_btn_ok:
                // Nothing checks for empty fields; an empty entry is hashed and sent like any
                // other.
                String pass = mEtOld.getText().toString().trim();
                String newpass = mEtNew.getText().toString().trim();
                HttpRequest_updatePassword(SPTools.getUserSession_id(this), MD5Utils.encryption(pass), MD5Utils.encryption(newpass));
                break;
        }
    }

    /*修改密码 接口*/
    public void HttpRequest_updatePassword(String session_id, String password, String new_password) {
        Map<String, String> _map = new HashMap<>();
        // The "" + prefix turns a null argument into the text "null" instead of a null map value.
        _map.put("session_id", "" + session_id);
        _map.put("password", "" + password);
        _map.put("new_password", "" + new_password);
        FastHTTPUtils.httpPost("https://api.example/?mod=Info&act=updatePassword", _map, new VolleyListener() {
            // A network failure ends in this empty handler and changes nothing on screen.
            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void onResponse(String response) {
                Log.e("response", "updatePassword" + response);
                try {
                    JSONObject _json = new JSONObject(response);
                    // getInt runs before the toast, so a reply without a numeric code shows no
                    // message and goes to the catch, where it is only logged.
                    int _code = _json.getInt("code");
                    Toast.makeText(getApplicationContext(), _json.getString("msg"), Toast.LENGTH_SHORT).show();
                    // On any other code the screen stays open with the fields as typed.
                    if (_code == 1) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name here must match the one in onPageEnd so the two calls pair up.
        MobclickAgent.onPageStart("修改密码");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("修改密码");
        MobclickAgent.onPause(this);
    }
}

/*
 * Logs in with phone number and password: the login button trims both fields, hashes the password
 * with MD5Utils.encryption and posts it with the phone to the loginByPhone endpoint. On success
 * the returned user is parsed with GsonTools, stored through SPTools and sent out as a broadcast,
 * and the screen closes. On failure the server message is shown. The register button opens
 * RegistActivity on top of this screen.
 */
package com.mibelix.mengqiu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sydenex.fast.utils.FastHTTPUtils;
import com.dalmezo.gson.GsonTools;
import com.sydenex.utils.MD5Utils;
import com.sydenex.volley.VolleyListener;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import model.loginbythirdway.LoginUser;

import org.json.JSONException;
import org.json.JSONObject;

import utils.SPTools;

/**
 * 登录界面：手机号 + 密码登录，或去注册
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    private EditText mEtPhone;
    private EditText mEtPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mEtPhone = (EditText) findViewById(R.id.id_login_phone);
        mEtPassword = (EditText) findViewById(R.id.id_login_password);
        findViewById(R.id.id_login_back).setOnClickListener(this);
        findViewById(R.id.id_login_btn).setOnClickListener(this);
        findViewById(R.id.id_login_regist).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_login_back:
                finish();
                break;
            case R.id.id_login_btn:
                String phone = mEtPhone.getText().toString().trim();
                String pass = mEtPassword.getText().toString().trim();
                // Empty fields are not checked; an empty password is hashed and sent as it is.
                HttpRequest_loginByPhone(phone, MD5Utils.encryption(pass));
                break;
            case R.id.id_login_regist:
                // This activity stays open, so Back from registration returns to the login form.
                startActivity(new Intent(this, RegistActivity.class));
                break;
        }
    }

    /*手机号登录 接口*/
    public void HttpRequest_loginByPhone(String phone, String password) {
        Map<String, String> _map = new HashMap<>();
        _map.put("phone", "" + phone);
        // The "" + prefix turns a null value into the text "null".
        _map.put("password", "" + password);
        FastHTTPUtils.httpPost("https://api.example/?mod=Login&act=loginByPhone", _map, new VolleyListener() {
            // Network failures end in this empty handler, so the user gets no message.
            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void onResponse(String response) {
                Log.e("response", "loginByPhone" + response);
                try {
                    JSONObject _json = new JSONObject(response);
                    int _code = _json.getInt("code");
                    // msg is read before code is checked, so a reply without msg throws even when
                    // code is 1. The login is then dropped in the catch and only logged.
                    String _msg = _json.getString("msg");
                    if (_code == 1) {
                        // data is read as text (an object value becomes its JSON form) and mapped
                        // to a LoginUser, which is saved before the broadcast goes out.
                        LoginUser _loginUser = GsonTools.GsonResolve(_json.getString("data"), LoginUser.class);
                        SPTools.setLoginUser(LoginActivity.this, _loginUser);
                        //登录成功 广播用户信息
                        Intent _intent = new Intent();
                        Bundle _bundle = new Bundle();
                        _bundle.putSerializable("userinfo", _loginUser);
                        _intent.putExtras(_bundle);
                        // Action com.login, with the user under "userinfo", the key LoginBroadCase
                        // reads in onReceive.
                        _intent.setAction("com.login");
                        sendBroadcast(_intent);
                        finish();
                    } else {
                        Toast.makeText(LoginActivity.this, _msg, Toast.LENGTH_SHORT).show();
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
        MobclickAgent.onPageStart("登录界面");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("登录界面");
        MobclickAgent.onPause(this);
    }
}

/*
 * Registration screen that takes a phone number, verification code and password and drives a
 * three-step server exchange. The get-code button posts the phone to the send-code endpoint. The
 * register button posts phone and code to the verify endpoint, and only a reply with code 1 there
 * triggers the final register post, carrying the MD5 of the password and a Base64 default avatar.
 * A successful register stores the returned user through SPTools, broadcasts it under action
 * com.login and opens MainActivity. Each reply is parsed as JSON with an integer code and a string
 * msg.
 */
package com.mibelix.mengqiu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.sydenex.base64.Bitmap2Base64;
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
import utils.replaceAnim;

/**
 * 注册界面
 */

public class RegistActivity extends Activity {


    /**
     * Filled by ButterKnife.inject in onCreate and cleared by the injector's reset; the fields are
     * package-visible so the injector in the same package can assign them.
     */
    @InjectView(R.id.id_register_back)
    ImageView mIdRegisterBack;
    @InjectView(R.id.id_register_phone)
    EditText mIdRegisterPhone;
    @InjectView(R.id.id_register_password)
    EditText mIdRegisterPassword;
    @InjectView(R.id.id_register_pcode)
    EditText mIdRegisterPcode;
    @InjectView(R.id.id_register_getcode)
    Button mIdRegisterGetcode;
    @InjectView(R.id.id_register_btnregister)
    Button mIdRegisterBtnregister;
    @InjectView(R.id.id_register_go_protocol)
    TextView idRegisterGoProtocol;

    /**
     * Single handler for the four bound clickable views, dispatching on the clicked view's id.
     */
    @OnClick({R.id.id_register_back, R.id.id_register_getcode, R.id.id_register_btnregister, R.id.id_register_go_protocol})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.id_register_back:
                finish();
                // Runs the replaceAnim transition right after finish, the same pair the back key
                // uses in onKeyDown.
                replaceAnim.ColosToRight(this);

                break;
            case R.id.id_register_getcode:
                // Only the trimmed phone is sent here, with no format check, so an empty field
                // still produces a request with an empty phone.
                String phone = mIdRegisterPhone.getText().toString().trim();
                HttpRequest_getVerifyCode(phone, "0");
                break;
            case R.id.id_register_btnregister:
                // The password is not read here; the verify callback reads it later, so the value
                // sent is whatever the field holds when the server answers.
                String phone2 = mIdRegisterPhone.getText().toString().trim();
                String pcode = mIdRegisterPcode.getText().toString().trim();
                HttpRequest_verifyCode(phone2, pcode, "0");
                break;
            //去用户协议
            case R.id.id_register_go_protocol:
                startActivity(new Intent(this, UserProtocolActivity.class));
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen with the same transition as the back image, and the event
        // is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            replaceAnim.ColosToRight(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        // Must come after setContentView, because injection looks the views up in the layout that
        // call installs.
        ButterKnife.inject(this);
    }

    /*1. 发送验证码 接口*/
    public void HttpRequest_getVerifyCode(String phone, String type) {
        // Each value is concatenated onto an empty string, so a null argument is sent as the text
        // "null" rather than left out.
        Map<String, String> _map = new HashMap<>();
        _map.put("phone", "" + phone);
        _map.put("type", "" + type);
        FastHTTPUtils.httpPost("https://api.example/?mod=Login&act=getVerifyCode", _map, new VolleyListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void onResponse(String response) {
                Log.e("response", "HttpRequest_getVerifyCode" + response);
                try {
                    JSONObject _jsonObject = new JSONObject(response);
                    // getInt and getString throw JSONException when code or msg is missing, which
                    // lands in the catch and shows no toast.
                    int _code = _jsonObject.getInt("code");
                    String _msg = _jsonObject.getString("msg");
                    // Whatever code comes back, the server's msg is what the user sees.
                    if (_code == 1) {
                        Toast.makeText(RegistActivity.this, _msg, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(RegistActivity.this, _msg, Toast.LENGTH_SHORT).show();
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
        // Page name for umeng analytics; onPause ends the page with the same string, and onResume
        // and onPause pair the session calls.
        MobclickAgent.onPageStart("\u6ce8\u518c\u754c\u9762");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("\u6ce8\u518c\u754c\u9762");
        MobclickAgent.onPause(this);
    }
    /*2. 验证验证码 接口*/

    public void HttpRequest_verifyCode(String phone, String code, String type) {
        Map<String, String> _map = new HashMap<>();
        _map.put("phone", "" + phone);
        _map.put("code", "" + code);
        _map.put("type", "" + type);
        FastHTTPUtils.httpPost("https://api.example/?mod=Login&act=verifyCode", _map, new VolleyListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void onResponse(String response) {
                Log.e("response", "verifyCode" + response);
                try {
                    JSONObject _jsonObject = new JSONObject(response);
                    int _code = _jsonObject.getInt("code");
                    String _msg = _jsonObject.getString("msg");
                    // Only code 1 moves on to registration; phone and code are read from the
                    // fields again rather than taken from this method's arguments.
                    if (_code == 1) {
                        String phone = mIdRegisterPhone.getText().toString().trim();
                        String code = mIdRegisterPcode.getText().toString().trim();
                        String pass = mIdRegisterPassword.getText().toString().trim();

                        // The password reaches the server only as the MD5Utils result, never as
                        // the typed text.
                        String password = MD5Utils.encryption(pass);


                        // A bundled default image is decoded and Base64-encoded to serve as the
                        // avatar, sent with an empty nickname and gender "0".
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_editdata_loggedin);
                        String imgString = Bitmap2Base64.ToBase64(bitmap);
                        HttpRequest_finishRegister(phone, code, "", imgString, password, "0");
                    } else {
                        Toast.makeText(RegistActivity.this, _msg, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*3. 注册 接口*/
    public void HttpRequest_finishRegister(String phone, String code, String nick_name, String avatar, String password, String gender) {
        Map<String, String> _map = new HashMap<String, String>();
        _map.put("phone", "" + phone);
        _map.put("code", "" + code);
        _map.put("nick_name", "" + nick_name);
        _map.put("avatar", "" + avatar);
        _map.put("password", "" + password);
        _map.put("gender", "" + gender);
        FastHTTPUtils.httpPost("https://api.example/?mod=Login&act=finishRegister", _map, new VolleyListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void onResponse(String response) {
                Log.e("response", "finishRegister:" + response);
                try {
                    JSONObject _json = new JSONObject(response);
                    int _code = _json.getInt("code");
                    String _msg = _json.getString("msg");
                    if (_code == 1) {
                        Toast.makeText(RegistActivity.this, _msg, Toast.LENGTH_SHORT).show();
                        // data is read as a string and mapped to LoginUser by GsonTools; a missing
                        // data key throws JSONException after the success toast has already shown.
                        String _data = _json.getString("data");
                        LoginUser _loginUser = GsonTools.GsonResolve(_data, LoginUser.class);
                        // The user is stored before the broadcast is sent and before MainActivity
                        // starts.
                        SPTools.setLoginUser(RegistActivity.this, _loginUser);

                        //注册成功 广播用户信息 并跳转到MainActivity界面
                        Intent _intent = new Intent();
                        // 创建bundle
                        Bundle _bundle = new Bundle();
                        // 把用户信息存入到bundle中
                        _bundle.putSerializable("userinfo", _loginUser);
                        // 把bundle封装到new的intent中
                        _intent.putExtras(_bundle);
                        // Receivers of the com.login action get the LoginUser under the key
                        // userinfo; putSerializable requires LoginUser to be Serializable.
                        _intent.setAction("com.login");
                        // 发送广播
                        sendBroadcast(_intent);

                        // RegistActivity is not finished here, so it stays on the back stack
                        // beneath MainActivity.
                        startActivity(new Intent(RegistActivity.this, MainActivity.class));
                    } else {
                        Toast.makeText(RegistActivity.this, _msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
}

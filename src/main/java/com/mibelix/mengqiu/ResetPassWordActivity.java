/*
 * Screen for setting a new password once the phone and code are known; both arrive as intent
 * extras read in onCreate. The next button checks that the first trimmed entry is non-empty and
 * equals the second. It then posts code, phone and the MD5 of the password to the forget-password
 * endpoint. A reply with code 1 opens MainActivity, and the server's msg is toasted whatever the
 * code.
 */
package com.mibelix.mengqiu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.sydenex.fast.utils.FastHTTPUtils;
import com.sydenex.utils.MD5Utils;
import com.sydenex.volley.VolleyListener;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *     登陆界面重置密码  【以及忘记密码】
 *
 */
public class ResetPassWordActivity extends Activity {


    @InjectView(R.id.id_reset_back)
    ImageView mIdResetBack;
    @InjectView(R.id.id_reset_et_password)
    EditText mIdResetEtpassword;
    @InjectView(R.id.id_reset_et_resetpassword)
    EditText mIdResetEtresetpassword;
    @InjectView(R.id.id_reset_btn_next)
    Button mIdResetBtnNext;

    /**
     * Taken from the intent extras "phone" and "code"; null when the launching intent lacks them.
     */
    private String mPhone;
    private String mCode;

    @OnClick({R.id.id_reset_back, R.id.id_reset_btn_next})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.id_reset_back:
                finish();
                break;
            case R.id.id_reset_btn_next:
                String pass = mIdResetEtpassword.getText().toString().trim();
                String resetpass = mIdResetEtresetpassword.getText().toString().trim();
                // Only the first entry is tested for empty, since a match then makes the second
                // non-empty too. Example: "abc" and " abc " match after trim and are sent, while
                // "abc" and "abd" give the mismatch toast.
                if (pass.equals("")) {
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                } else if (pass.equals(resetpass)) {
                    // resetpass equals pass on this branch, so hashing either one gives the same
                    // value.
                    HttpRequest_forgetPassword(mCode, mPhone, MD5Utils.encryption(resetpass));
                } else {
                    Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();


                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent _intent = getIntent();
        mPhone = _intent.getStringExtra("phone");
        mCode = _intent.getStringExtra("code");
        setContentView(R.layout.activity_reset_pass_word);
        ButterKnife.inject(this);
    }

    /**
     * 重置密码接口
     */
    public void HttpRequest_forgetPassword(String code, String phone, String new_password) {
        Map<String, String> _map = new HashMap<>();
        // A null mCode or mPhone is sent as the text "null" through the string concatenation.
        _map.put("code", "" + code);
        _map.put("phone", "" + phone);
        _map.put("new_password", "" + new_password);
        FastHTTPUtils.httpPost("https://api.example/?mod=Login&act=forgetPassword", _map, new VolleyListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void onResponse(String response) {
                Log.e("response", "loginByPhone" + response);
                try {
                    JSONObject _jsonObject = new JSONObject(response);

                    // A reply without an integer code or a string msg throws JSONException, which
                    // is only printed.
                    int _code = _jsonObject.getInt("code");
                    String _msg = _jsonObject.getString("msg");
                    if (_code == 1) {
                        // This screen is not finished on success, so it stays on the back stack
                        // under MainActivity.
                        startActivity(new Intent(ResetPassWordActivity.this, MainActivity.class));
                        Toast.makeText(getApplicationContext(), _msg, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), _msg, Toast.LENGTH_SHORT).show();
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
        // Same analytics page name as in onPause, so the page start and end calls pair up.
        MobclickAgent.onPageStart("\u91cd\u7f6e\u5bc6\u7801");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("\u91cd\u7f6e\u5bc6\u7801");
        MobclickAgent.onPause(this);
    }
}

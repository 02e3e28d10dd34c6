/*
 * Settings screen whose rows open SettingShareActivity, FeedbackActivity, ChangePassWordctivity
 * and AboutUsActivity, clear stored files and show the remaining size, and log the user out. Login
 * state is read from stored data; stateChange sets the logout button and change-password row from
 * it and runs again after logout. Logging out sets islogout, which the back arrow and the back key
 * turn into the CANCLE_LOGIN_SUCCESS result for the caller; a failure reply from the server resets
 * the flag. Analytics page-start and page-end calls bracket each resume and pause.
 */
package com.mibelix.mengqiu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.sydenex.fast.utils.FastHTTPUtils;
import com.sydenex.volley.VolleyListener;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import model.loginbythirdway.LoginUser;

import org.json.JSONException;
import org.json.JSONObject;

import utils.DataCleanManager;
import utils.LoginUtirls;
import utils.SPTools;
import utils.replaceAnim;

/**
 * 设置页面
 */
public class SettingActivity extends Activity {

    @InjectView(R.id.id_setting_back)
    ImageView mIdSettingBack;
    @InjectView(R.id.id_setting_l1_shape)
    LinearLayout mIdSettingL1Shape;
    @InjectView(R.id.id_setting_l2_score)
    LinearLayout mIdSettingL2Score;
    @InjectView(R.id.id_setting_l3_feedback)
    LinearLayout mIdSettingL3Feedback;
    @InjectView(R.id.id_setting_l4_memory)
    LinearLayout mIdSettingL4Memory;
    @InjectView(R.id.id_setting_l5_us)
    LinearLayout mIdSettingL5Us;
    @InjectView(R.id.id_setting_logout)
    Button mLogout;
    @InjectView(R.id.id_setting_cache_size)
    TextView mIdSettingCacheSize;
    @InjectView(R.id.id_setting_changepassword)
    LinearLayout mLyChangepassword;
    @InjectView(R.id.id_setting_otherview)
    LinearLayout idSettingOtherview;
    /**
     * 退出登陆成功
     */
    public static final int CANCLE_LOGIN_SUCCESS = 13;

    /**
     * Every bound row ends up here, and the branch is chosen by the clicked view's id.
     */
    @OnClick({R.id.id_setting_back, R.id.id_setting_l1_shape, R.id.id_setting_l3_feedback, R.id.id_setting_changepassword, R.id.id_setting_l4_memory, R.id.id_setting_l5_us, R.id.id_setting_logout, R.id.id_setting_l2_score}) // binding onClick
    public void click(View v) {
        switch (v.getId()) {
            case R.id.id_setting_back:
                // After a logout on this screen the caller gets CANCLE_LOGIN_SUCCESS; otherwise no
                // result is set before finishing.
                if (islogout) {
                    setResult(CANCLE_LOGIN_SUCCESS);
                }
                finish();
                replaceAnim.ColosToRight(this);
                break;
            case R.id.id_setting_l1_shape: // btn shape
                // The row is disabled for 500 ms while SettingShareActivity starts, so a second
                // quick tap does not open it twice. mHandler re-enables it on the main thread.
                mIdSettingL1Shape.setEnabled(false);
                startActivity(new Intent(this, SettingShareActivity.class));
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIdSettingL1Shape.setEnabled(true);
                    }
                }, 500);
                break;
            case R.id.id_setting_l3_feedback: // btn feedback
                startActivity(new Intent(this, FeedbackActivity.class));

                break;
            case R.id.id_setting_changepassword:
                Intent _intent = new Intent(this, ChangePassWordctivity.class);
                startActivity(_intent);
                replaceAnim.ShowFromRight(this);
                break;
            case R.id.id_setting_l4_memory:
                // After clearing, the size of getFilesDir() is read again and shown; if reading
                // throws, the old text stays.
                DataCleanManager.cleanFiles(this);
                try {
                    String _cacheSize = DataCleanManager.getCacheSize(getFilesDir());
                    mIdSettingCacheSize.setText("" + _cacheSize);
                } catch (Exception es) {
                    es.printStackTrace();
                }

                break;
            case R.id.id_setting_l5_us:
                startActivity(new Intent(this, AboutUsActivity.class));
                replaceAnim.ShowFromRight(this);
                break;
            case R.id.id_setting_logout:
                // The toast appears before the server replies; a failure reply later shows the
                // server's msg as well.
                Toast.makeText(this, "成功退出", Toast.LENGTH_SHORT).show();
                // The server ends the logged-in session; the stored user is cleared (the device
                // session comes back). stateChange then hides the logout button and the
                // change-password row.
                HttpRequest_Logout(mLoginUser.getSessionId());
                SPTools.cleanLoginUser(this);
                // This flag makes the back key and the back arrow report CANCLE_LOGIN_SUCCESS to the
                // caller.
                islogout = true;

                stateChange();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (islogout) {
                // The result is set before finish() because a result set after finishing does not
                // reach the caller.
                setResult(CANCLE_LOGIN_SUCCESS);
            }
            finish();
            replaceAnim.ColosToRight(SettingActivity.this);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Set only by the logout branch and reset by a reply whose code is not 1; it is read when
     * leaving the screen.
     */
    boolean islogout = false;

    /**
     * Used only to delay re-enabling the share row.
     */
    Handler mHandler = new Handler();

    /**
     * Stored user loaded in onCreate; its session id is sent on logout.
     */
    public LoginUser mLoginUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.inject(this);
        // stateChange runs before mLoginUser is loaded, because it reads the login state through
        // LoginUtirls rather than through mLoginUser.
        stateChange();
        mLoginUser = SPTools.getLoginUser(this, LoginUser.class);
        // stateChange never makes the change-password row visible, so the logged-in case is set
        // here.
        boolean login = LoginUtirls.isLogin(this);
        if (login) {
            mLyChangepassword.setVisibility(View.VISIBLE);
        } else {
            mLyChangepassword.setVisibility(View.GONE);
        }
        /**获取缓存大小*/
        try {
            String _cacheSize = DataCleanManager.getCacheSize(getFilesDir());
            mIdSettingCacheSize.setText("" + _cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * @return 是否显示
     */
    private boolean isshowPassWordLy() {
        // True only when a stored user exists and its phone is non-empty.
        if (mLoginUser == null || mLoginUser.getPhone().equals("")) {
            return false;
        }
        return true;
    }

    /**
     * 设置界面的状态
     */
    public void stateChange() {
        boolean _login = LoginUtirls.isLogin(this);
        // INVISIBLE keeps the logout button's space in the layout, while GONE removes the
        // change-password row's space entirely. When logged in, the row's visibility is left as it
        // is.
        if (_login) {
            mLogout.setVisibility(View.VISIBLE);
        } else {
            mLogout.setVisibility(View.INVISIBLE);
            mLyChangepassword.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name and session are reported on resume and closed on pause, in matching pairs.
        MobclickAgent.onPageStart("设置界面");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("设置界面");
        MobclickAgent.onPause(this);
    }

    public void HttpRequest_Logout(String session_id) {
        Map<String, String> _map = new HashMap<>();
        // session_id + "" sends the text "null" when there is no session id.
        _map.put("session_id", session_id + "");
        FastHTTPUtils.httpPost("https://mcapi.example/?mod=Info&act=Logout", _map, new VolleyListener() {
            @Override
            public void onResponse(String response) {
                Log.e("response", "updatePassword" + response);
                try {
                    JSONObject _jsonObject = new JSONObject(response);
                    int _code = _jsonObject.getInt("code");
                    String _msg = _jsonObject.getString("msg");
                    // Only a code other than 1 undoes the logout flag and shows the server's msg;
                    // the stored user, cleared in click, is not restored here. A JSON error or a
                    // network error leaves islogout true.
                    if (_code != 1) {
                        islogout = false;
                        Toast.makeText(SettingActivity.this, _msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }
}

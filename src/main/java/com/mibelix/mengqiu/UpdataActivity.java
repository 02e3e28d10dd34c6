/*
 * Edit-profile screen that loads the stored login user, fills in nickname and gender, lets the
 * user pick a new avatar and posts the changes to the server. A new avatar takes this path: head
 * tap, action sheet, gallery or camera, system crop, then onActivityResult, which keeps the
 * cropped bitmap in the static mHeadBitmap and shows it. Pressing OK encodes that bitmap as Base64
 * and sends it with the nickname, gender and session id. A success reply updates and persists the
 * user, hands the bitmap to MineFragment and finishes with UPDATA_FINISH. A user with an empty
 * phone is treated as a third-party login and gets a read-only form.
 */
package com.mibelix.mengqiu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.sydenex.base64.Bitmap2Base64;
import com.sydenex.fast.utils.FastHTTPUtils;
import com.sydenex.ios7.ActionSheet;
import com.sydenex.volley.VolleyListener;

import ddd.mtrore.view.CircleImageView;

import fragment.MineFragment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import model.loginbythirdway.LoginUser;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

import utils.SPTools;
import utils.replaceAnim;

/**
 * 编辑资料
 */
public class UpdataActivity extends FragmentActivity implements ActionSheet.ActionSheetListener {

    /* 头像文件 */
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * Camera output file, set only by camera() when external storage is mounted, and read again
     * when the camera and crop results come back.
     */
    private File tempFile;

    /* 请求识别码 */
    private static final int PHOTO_REQUEST_CAREMA = 1;
    /**
     * These request codes let onActivityResult tell the three round trips apart: a gallery pick
     * and a camera shot both lead into crop, and the crop result ends the chain.
     */
    private static final int PHOTO_REQUEST_GALLERY = 2;
    private static final int PHOTO_REQUEST_CUT = 3;

    //系统相机拍摄返回码标志
    public static final int SYS_CAMERA_SUCCESS  = 10;
    /**
     * Result code passed to setResult after a successful update, so the caller can tell a saved
     * profile from a plain back.
     */
    public static final int UPDATA_FINISH  = 11;
    public FinalBitmap mFB;
    /**
     * Static, so the last cropped avatar outlives this activity and is shown again by onCreate on
     * the next visit; it stays null until a crop returns a bitmap.
     */
    public static  Bitmap mHeadBitmap = null;
    @InjectView(R.id.id_updata_back)
    ImageView mIdUpdataBack;
    @InjectView(R.id.id_updata_head)
    CircleImageView mIdUpdataHead;
    @InjectView(R.id.img_man_select)
    ImageView mImgManSelect;
    @InjectView(R.id.id_edit_man_ly)
    LinearLayout mIdEditManLy;
    @InjectView(R.id.img_woman_select)
    ImageView mImgWomanSelect;
    @InjectView(R.id.id_edit_woman_ly)
    LinearLayout mIdEditWomanLy;
    @InjectView(R.id.id_updata_username)
    EditText mIdUpdataUsername;
    @InjectView(R.id.img_updata_clean)
    ImageView mImgUpdataClean;
    @InjectView(R.id.id_updata_changepassword)
    LinearLayout mIdUpdataChangepassword;
    @InjectView(R.id.btn_updata_ok)
    Button mBtnUpdataOk;
    @InjectView(R.id.id_updata_next)
    ImageView mImgNext;
    @InjectView(R.id.id_updata_img_camera)
    ImageView mImgCamera;

    @OnClick(
            {
                    R.id.id_edit_man_ly,
                    R.id.id_edit_woman_ly,
                    R.id.id_updata_back,
                    R.id.id_updata_head,
                    R.id.img_updata_clean,
                    R.id.id_updata_changepassword,
                    R.id.btn_updata_ok,
            }
    )
    public void click(View view) {
        // Clicks arrive here from the listeners set up by the view injector, and each id maps to
        // one action.
        switch (view.getId()) {
            case R.id.id_updata_back:
                //隐藏输入法
                InputMethodManager manager = ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE));
                // The soft keyboard opened by the nickname field is hidden before the activity
                // closes.
                manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                finish();
                replaceAnim.ColosToRight(this);
                break;
            case R.id.id_edit_man_ly:
                // Gender can be changed only by phone users; for third-party logins the tap is
                // ignored. mGender is the value OK sends, while sexChange only swaps the icons.
                if (!isthreeway) {
                    sexChange(0);
                    mGender = 0;
                }
                break;
            case R.id.id_edit_woman_ly:
                if (!isthreeway) {
                    sexChange(1);
                    mGender = 1;
                }
                break;
            case R.id.id_updata_head:
                showActionSheet();
                break;
            case R.id.img_updata_clean:
                mIdUpdataUsername.setText("");
                break;
            case R.id.id_updata_changepassword:
                if (!isthreeway) {    //第三方登陆不能修改密码
                    startActivity(new Intent(this, ChangePassWordctivity.class));
                }
                break;
            case R.id.btn_updata_ok:
                //发起修改用户信息的网络请求
                //把bitmap转成base64

                 String imgString = Bitmap2Base64.ToBase64(mHeadBitmap);

                // The nickname is trimmed, so "  Tom " is sent as "Tom", and gender is sent as its
                // decimal text, for example "1".
                HttpRequest_updateUserInfo(mIdUpdataUsername.getText().toString().trim(),
                        String.valueOf(mGender), mLoginUser.getSessionId(), imgString);
                break;
            default:
                break;

        }
    }

    /**
     * 监听退出事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with the same slide-out animation as the back arrow, and the key
        // is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            replaceAnim.ColosToRight(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 男女的选择
     */
    int mGender;    //等于1是女生  等于0是男生
    /**
     * Only swaps the two indicator icons: 0 highlights man, 1 highlights woman, and any other
     * value leaves both as they are. Callers set mGender themselves.
     */
    public void sexChange(int sex) {
        switch (sex) {
            case 0:
                mImgManSelect.setImageResource(R.mipmap.img_editdata_selected);
                mImgWomanSelect.setImageResource(R.mipmap.img_editdata_gender);
                break;
            case 1:
                mImgManSelect.setImageResource(R.mipmap.img_editdata_gender);
                mImgWomanSelect.setImageResource(R.mipmap.img_editdata_selected);
                break;
            default:
                break;
        }
    }

    private boolean hasSdcard() {
        // True only when external storage is mounted read-write; the camera path needs this to
        // place its output file.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }



    /**
     * 从本地读取照片
     */
    public void gallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /**
     * 从相机获取
     */
    public void camera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Without mounted storage no EXTRA_OUTPUT is set and tempFile keeps its previous value;
        // onActivityResult then skips the crop because it checks storage again.
        if (hasSdcard()) {
            tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
            //从文件中创建uri
            Uri uri = Uri.fromFile(tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }

    /**
     * 剪切图片
     */
    private void crop(Uri uri) {
        // 裁剪图片的意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Asks the system crop screen for a square 250 by 250 JPEG, and through return-data for
        // the bitmap itself in the result's data extra rather than a file.
        intent.setDataAndType(uri, "image/*");
        // 裁剪的是否可裁剪的标志
        intent.putExtra("crop", "true");
        // 裁剪宽高比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪的宽和高
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        // 裁剪的图片的格式
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        // 设置为ture直接将data封装成为bitmap
        intent.putExtra("return-data", true);

        // 开始裁剪，该 操作完成后会返回原来的页面，即剪裁后的界面
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }


    @Override
    protected void onResume() {
        super.onResume();

    }



    /**
     * Dismissal needs no handling; cancelling simply keeps the current avatar.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        switch (index) {
            // The index follows the order given to setOtherButtonTitles in showActionSheet: 0 is
            // the album and 1 is the camera.
            case 0: //读取图片导入头像
                gallery();
                break;
            case 1: //拍照
                camera();
                break;
        }
    }

    /**
     * 显示下拉选项
     */
    public void showActionSheet() {
        // The listener is this activity, so the choice comes back through onOtherButtonClick; the
        // cancel button and touches outside only dismiss the sheet.
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("相册", "拍照")
                .setCancelableOnTouchOutside(true)
                .setListener(this).show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The image loader uses the not-logged-in image as its loading placeholder.
        mFB= FinalBitmap.create(this);
        mFB.configLoadingImage(R.mipmap.img_mine_notloggedin);


        // The theme is set before setContentView so that the action sheet style applies to this
        // window and to the sheet shown later.
        setTheme(R.style.ActionSheetStyleIOS7);
        setContentView(R.layout.activity_updata);
        // The fields must be bound here, before any of the code below touches the views.
        ButterKnife.inject(this);

        //用户信息
        mLoginUser = SPTools.getLoginUser(this, LoginUser.class);
        //用户名
        mIdUpdataUsername.setText(mLoginUser.getNickName());
        // Puts the cursor after the last character; for a five-character nickname it lands at
        // index 5.
        mIdUpdataUsername.setSelection(mLoginUser.getNickName().length());
        // The stored gender is a string parsed as an integer, so a non-numeric value throws
        // NumberFormatException here.
        sexChange(Integer.valueOf(mLoginUser.getGender()));

        mGender = Integer.valueOf(mLoginUser.getGender());

        String phone = mLoginUser.getPhone();

        // An empty phone marks a third-party login. The avatar and nickname are locked, OK and its
        // helper icons are hidden, and isthreeway makes click ignore gender and password taps.
        if ("".equals(phone)) {
            mIdUpdataHead.setEnabled(false);
            mIdUpdataUsername.setEnabled(false);
            isthreeway = true;
            mBtnUpdataOk.setVisibility(View.INVISIBLE);
            mImgUpdataClean.setVisibility(View.INVISIBLE);
            mImgNext.setVisibility(View.INVISIBLE);
            mImgCamera.setVisibility(View.INVISIBLE);
        } else {
            mIdUpdataUsername.setEnabled(true);
            isthreeway = false;
            mBtnUpdataOk.setVisibility(View.VISIBLE);
            mImgUpdataClean.setVisibility(View.VISIBLE);
            mImgNext.setVisibility(View.VISIBLE);
            mImgCamera.setVisibility(View.VISIBLE);
        }


        // Shows the avatar from the static field, which is null on a first visit.
        mIdUpdataHead.setImageBitmap(mHeadBitmap);

    }

    boolean isthreeway;
    private LoginUser mLoginUser;

    /**
     * 读取到图片并且剪切之后在onActivityResult显示出来
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A gallery result only needs data; a cancel that returns null data skips the crop.
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            if (data != null) {
                // 得到图片的全路径
                Uri uri = data.getData();
                crop(uri);
            }
        } else if (requestCode == PHOTO_REQUEST_CAREMA) {
            // The camera path needs RESULT_OK and mounted storage, because it crops the file
            // written to tempFile rather than anything in data.
            if (hasSdcard() && resultCode == RESULT_OK) {
                crop(Uri.fromFile(tempFile));
            }
        } else if (requestCode == PHOTO_REQUEST_CUT) {
            if (data != null) {
                // The cropped bitmap comes back in the data extra because crop asked for
                // return-data.
                mHeadBitmap = data.getParcelableExtra("data");
                //自定义的圆形图片
                mIdUpdataHead.setImageBitmap(mHeadBitmap);

            }
            // The temporary camera file is deleted after every crop result, whether or not a
            // bitmap came back; any exception from the delete is printed and ignored.
            try {
                // 将临时文件删除
                tempFile.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }






    /**
     * 编辑用户信息
     */
    public void HttpRequest_updateUserInfo(final String nick_name, final String gender, String session_id, String avatar) {
        // A null nickname, gender or session id becomes the text "null" through string
        // concatenation; avatar is put in as given.
        Map<String, String> map = new HashMap<>();
        map.put("nick_name", "" + nick_name);
        map.put("gender", "" + gender);
        map.put("session_id", "" + session_id);
        map.put("avatar", avatar);

        FastHTTPUtils.httpPost("https://api.example/?mod=Info&act=updateUserInfo", map, new VolleyListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any network or server error only shows a toast, and the form stays open for
                // another try.
                Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String s) {
                Log.e("response", "loginByPhone" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    // Code 1 means success; any other code shows the server's msg and leaves local
                    // data untouched. A reply that is not JSON, or lacks a key, is only printed.
                    if (code == 1) {

                        JSONObject data = jsonObject.getJSONObject("data");
                        String url = data.getString("avatar");

                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();

                        // The local copy takes the values just sent plus the avatar URL from the
                        // reply, then is saved so other screens read the new profile.
                        mLoginUser.setNickName(nick_name);
                        mLoginUser.setGender(gender);
                        mLoginUser.setAvatar(url);
                        SPTools.setLoginUser(UpdataActivity.this, mLoginUser);

                        LoginUser loginUser = SPTools.getLoginUser(UpdataActivity.this, LoginUser.class);

                        // MineFragment receives the same bitmap object, so it can show the new
                        // avatar without fetching the URL.
                        MineFragment.mHeadBitmap = mHeadBitmap;

                        setResult(UPDATA_FINISH);
                        finish();

                    } else {
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

}

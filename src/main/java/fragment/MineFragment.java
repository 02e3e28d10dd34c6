/*
 * Shows the profile screen according to login state. refreshState runs on creation and on every
 * resume: it shows the stored avatar, or a placeholder, and shows or hides the search image. A
 * receiver for "com.login" delivers LoginUser results to getResult, which saves the user and loads
 * a non-empty avatar on a new thread. Clicks open login, favourites, the cart service, settings or
 * the avatar editor. Result codes from UpdataActivity and SettingActivity come back through
 * onActivityResult and change the avatar using the static mHeadBitmap. The receiver is registered
 * in onCreateView and unregistered in onDestroyView.
 */
package fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import asyntask.ImageLoader;

import broadcase.LoginBroadCase;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.trade.CartService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.umeng.analytics.MobclickAgent;
import com.mibelix.mengqiu.CollectActivity;
import com.mibelix.mengqiu.LoginActivity;
import com.mibelix.mengqiu.R;
import com.mibelix.mengqiu.SettingActivity;
import com.mibelix.mengqiu.UpdataActivity;

import ddd.mtrore.view.CircleImageView;

import java.io.IOException;

import model.loginbythirdway.LoginUser;

import utils.BitmapUtils;
import utils.LoginUtirls;
import utils.SPTools;
import utils.replaceAnim;

/**
 * 我的
 */
public class MineFragment extends Fragment implements LoginBroadCase.onLoginBroadCaseListener {//监听登录的广播

    @InjectView(R.id.id_main_img_search)
    ImageView mIdMainImgSearch;
    @InjectView(R.id.id_mine_collection_ly)
    LinearLayout mIdMineCollectionLy;
    @InjectView(R.id.id_mine_cart_ly)
    LinearLayout mIdMineCartLy;
    @InjectView(R.id.id_mine_setting_ly)
    LinearLayout mIdMineSettingLy;
    /**
     * Created in onCreateView; the same instance must be passed to unregisterReceiver.
     */
    private LoginBroadCase mReceiver;//登录广播

    /**
     * Opens the cart screen from CartService. A successful payment shows a toast; failures are
     * ignored.
     */
    public void buyCar() {
        //打开第三方购物车界面

        //获取购物车服务
        CartService cartService = AlibabaSDK.getService(CartService.class);
        //打开购物车页面
        cartService.showCart(getActivity(), new TradeProcessCallback() {
            @Override
            public void onPaySuccess(TradeResult tradeResult) {

                Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onFailure(int i, String s) {

            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both checks compare resultCode, not requestCode, so they apply to whichever started
        // activity returns that code. On UPDATA_FINISH the avatar shows whatever mHeadBitmap holds
        // at that moment.
        if (resultCode == UpdataActivity.UPDATA_FINISH) {
            //更新头像
            mHead.setImageBitmap(mHeadBitmap);
        }
        if (resultCode == SettingActivity.CANCLE_LOGIN_SUCCESS) {
            // The not-logged-in image is stored in the static mHeadBitmap as well as shown.
            mHeadBitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.img_mine_notloggedin);
            mHead.setImageBitmap(mHeadBitmap);
        }

    }

    /**
     * Called by the login receiver. An empty avatar string skips both saving and loading. A
     * non-empty one saves the user through SPTools, then fetches the avatar into mHead on a new
     * thread via BitmapUtils.readInputString.
     */
    @Override
    public void getResult(final LoginUser result) {
        if (!result.getAvatar().equals("")) {
            SPTools.setLoginUser(getActivity(), result);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        BitmapUtils.readInputString(result.getAvatar(), mHead);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Static, so one bitmap is shared by all instances and outlives the fragment's views.
     */
    public static Bitmap mHeadBitmap;

    public void registChoiceBroadCase() {

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.login");
        getActivity().registerReceiver(mReceiver, filter);
    }

    public void unRegistChoiceBroadCase() {
        getActivity().unregisterReceiver(mReceiver);

    }

    Handler mHandler = new Handler();
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("铲屎君");

    }

    @Override
    public void onResume() {

        super.onResume();
        Log.e("onResume","onResume");
        // Running refreshState on every resume picks up logins and logouts made in other
        // activities.
        refreshState();
        MobclickAgent.onPageStart("铲屎君"); //统计页面


    }

    public Bitmap mDefaultBitmap;
    /**
     * The search image and the avatar both go to clickAndChange. Favourites first require a login;
     * if there is none, LoginActivity opens with the bottom-in animation. Settings is started for
     * a result with request code 0, so its CANCLE_LOGIN_SUCCESS code reaches this fragment's
     * onActivityResult.
     */
    @OnClick({R.id.id_main_img_search, R.id.id_mine_collection_ly, R.id.id_mine_cart_ly, R.id.id_mine_setting_ly,R.id.id_mine_head})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.id_main_img_search://登录
                clickAndChange();

                break;
            case R.id.id_mine_collection_ly://收藏
                boolean login = LoginUtirls.isLogin(getActivity());
                if (!login) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.in_from_bow, R.anim.out_to_top);//动画效果
                } else {

                    startActivity(new Intent(getActivity(), CollectActivity.class));
                    replaceAnim.ShowFromRight(getActivity());
                }
                break;

            case R.id.id_mine_cart_ly://购物车
                buyCar();
                break;
            case R.id.id_mine_setting_ly://设置

                startActivityForResult(new Intent(getActivity(), SettingActivity.class), 0);
                replaceAnim.ShowFromRight(getActivity());
                break;

            case R.id.id_mine_head://头像登录
                clickAndChange();

                break;
        }
    }

    /**
     * 登录及更换头像
     * ----------------------------
     */
    private void clickAndChange() {
        // When logged in, the current avatar bitmap is handed to UpdataActivity through its static
        // field before it starts with request code 11. The cast requires mHead's drawable to be a
        // BitmapDrawable.
        boolean isLogin = LoginUtirls.isLogin(getActivity());
        if (!isLogin) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            getActivity().overridePendingTransition(R.anim.in_from_bow, R.anim.out_to_top);//动画效果
        } else {
            if (mHead != null) {
                BitmapDrawable drawable = (BitmapDrawable) mHead.getDrawable();
                UpdataActivity.mHeadBitmap = drawable.getBitmap();
            }
            startActivityForResult(new Intent(getActivity(), UpdataActivity.class), 11);

            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);//动画效果
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //广播监听
        mReceiver = new LoginBroadCase();
        //通过mReceiver将自己注册
        mReceiver.setOnBroadCaseReusltListener(this);

        // Decoded each time the view is created and reused by refreshState whenever the user is
        // logged out.
        mDefaultBitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.img_mine_notloggedin);
        View _inflate = inflater.inflate(R.layout.fragment_mine, container, false);
        ButterKnife.inject(this, _inflate);
        // Registered after injection, because getResult writes to mHead and so the views must
        // exist before a broadcast can arrive.
        registChoiceBroadCase();//注册广播
        refreshState();
        return _inflate;
    }

    /**
     * 刷新登录状态
     */
    public void refreshState() {
      // When logged in with an empty avatar URL, the logged-in placeholder is shown. With a URL, a
      // transparent drawable is set first so the old image doesn't linger while ImageLoader
      // fetches the URL into mHead. When logged out, the search image goes INVISIBLE (keeping its
      // space) and mDefaultBitmap is shown.
      boolean login = LoginUtirls.isLogin(getActivity());//判断是否登录接口
        Log.e("refreshState","refreshState"+login);
        if (login) {
            mIdMainImgSearch.setVisibility(View.VISIBLE);
            String _imgurl = SPTools.getLoginUser(getActivity(), LoginUser.class).getAvatar();
            if ("".equals(_imgurl)) {
                mHead.setImageResource(R.mipmap.img_mine_loggedin);
            } else {
                ImageLoader _imageLoader = new ImageLoader(mHead);
                mHead.setImageResource(com.sydenex.ddd.R.drawable.touming);
                _imageLoader.execute(new String[]{_imgurl});
            }
        } else {
            mIdMainImgSearch.setVisibility(View.INVISIBLE);
            mHead.setImageBitmap(mDefaultBitmap);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are nulled first and the receiver is unregistered next; the receiver object
        // itself stays in mReceiver.
        ButterKnife.reset(this);
        unRegistChoiceBroadCase();
    }

    @InjectView(R.id.id_mine_head)
    CircleImageView mHead;



}

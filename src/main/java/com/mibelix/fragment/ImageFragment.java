/*
 * Shows one banner page. With network, it asks the FinalBitmap from setFB to load the URL from
 * setImageUrl. Without network, it sets a local background from MainActivity.imgBannerLocation at
 * the index from setImgPosition. All setters must be called before the view is created, since
 * onCreateView is the only place that reads them.
 */
package com.mibelix.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalmezo.network.NetWorkTools;
import com.mibelix.mengqiu.MainActivity;
import com.mibelix.mengqiu.R;

import net.tsz.afinal.FinalBitmap;

@SuppressLint("ValidFragment")
public class ImageFragment extends Fragment implements View.OnClickListener {
	private ImageView mImageView;
	private FinalBitmap mFB;
	private String mImgUrl;
	private int index;
	public void setFB(FinalBitmap fb) {
		this.mFB = fb;
	}
	public void setImageUrl(String url) {
		this.mImgUrl = url;
	}
	public void setImgPosition(int i){
		this.index=i;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_image, container, false);
		mImageView = (ImageView) view.findViewById(R.id.id_frag_img);
		boolean hasNetWork = NetWorkTools.getNetworkIsAvailable(getActivity());
		if(hasNetWork){
			// Without a FinalBitmap, the image stays empty even when the network is available.
			if (mFB != null) {
				mFB.display(mImageView, mImgUrl);
			}
		}else{
			mImageView.setBackgroundResource(MainActivity.imgBannerLocation[index]);
		}

		return view;
	}
	@Override
	public void onClick(View v) {}
}

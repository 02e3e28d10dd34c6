/*
 * Displays one image from a URL with Fresco. setImageUrl must be called before the fragment's view
 * is created, because onCreateView reads the URL back from the arguments bundle rather than from
 * the field. Keeping it in the arguments also preserves it when the fragment is recreated.
 */
package fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.mibelix.mengqiu.R;

@SuppressLint("ValidFragment")
public class ImageFragment extends Fragment implements View.OnClickListener {

    private SimpleDraweeView mImageView;
    private String mImgUrl;

    /**
     * Stores the URL under "url" in a fresh arguments bundle, replacing any arguments set earlier.
     */
    public void setImageUrl(String url){
        this.mImgUrl = url;
        Bundle args = new Bundle();
        args.putString("url", url);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If setImageUrl was never called, getArguments() is null here and this line throws.
        mImgUrl = getArguments().getString("url");
        View layout = inflater.inflate(R.layout.fragment_image, container,false);

        mImageView = (SimpleDraweeView) layout.findViewById(R.id.id_frag_img);

        final Uri uri = Uri.parse(mImgUrl);
        final ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
        // Auto-play makes animated images start as soon as they finish loading.
        final DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .build();
        mImageView.setController(controller);


        return layout;
    }

    @Override
    public void onClick(View arg0) {

    }
}

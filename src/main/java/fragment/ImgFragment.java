/*
 * Displays one image from a URL with Fresco, using the same pattern as ImageFragment but with the
 * key "imgUrl". setImgUrl must be called before the view is created. onCreateView then reads the
 * URL from the arguments, logs it, and builds an image request and an auto-playing controller for
 * the drawee view.
 */
package fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.mibelix.mengqiu.R;

public class ImgFragment extends Fragment {

    private SimpleDraweeView mImgShow;
    public String imgUrl;

    /**
     * Keeps the URL both in the field and in the arguments bundle. Only the bundle copy is read
     * when the view is built, so the URL survives recreation of the fragment.
     */
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        Bundle args = new Bundle();
        args.putString("imgUrl", imgUrl);
        setArguments(args);
    }

    public ImgFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // If setImgUrl was never called, the argument bundle is null and this line throws.
        imgUrl = getArguments().getString("imgUrl");
        Log.e("imgurl","------"+imgUrl);
         View view = inflater.inflate(R.layout.fragment_img, container,false);
         mImgShow = (SimpleDraweeView) view.findViewById(R.id.id_imgfrag_img_show);

        Uri uri = Uri.parse(imgUrl);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .build();
        // Auto-play makes animated images start once loaded; the controller replaces whatever the
        // drawee view showed before.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .build();
        mImgShow.setController(controller);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}

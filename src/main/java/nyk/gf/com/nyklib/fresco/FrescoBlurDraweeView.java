package nyk.gf.com.nyklib.fresco;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Drawee that shows its image blurred. Blurring works best on small images, so callers should
 * pass a small version of the picture.
 */
public class FrescoBlurDraweeView extends SimpleDraweeView {

    /**
     * Box-blur passes and radius in pixels.
     */
    private static final int BLUR_ITERATIONS = 3;
    /**
     * More passes or a larger radius blur more but take longer on every decode.
     */
    private static final int BLUR_RADIUS = 10;

    public FrescoBlurDraweeView(Context context) {
        super(context);
    }

    public FrescoBlurDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the image at url and blurs it once decoded, replacing whatever the view showed.
     */
    public void loadImageUrlWithBlur(String url) {
        // url must not be null, because Uri.parse throws NullPointerException on null. The blur
        // runs on the decoded bitmap, so its cost grows with pixel count.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setPostprocessor(new IterativeBoxBlurPostProcessor(BLUR_ITERATIONS, BLUR_RADIUS))
                .build();
        // Passing the old controller lets Fresco reuse it instead of building a new one on every
        // call.
        setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(getController())
                .build());
    }
}

package nyk.gf.com.nyklib.fresco;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Shared Fresco settings: the placeholder shown while an image loads, sized image requests and a
 * disk-cache check.
 */
public class FConfigConstants {

    /**
     * Light grey, shown in a drawee until its image arrives.
     */
    public static Drawable sPlaceholderDrawable = new ColorDrawable(0xFFEEEEEE);

    /**
     * A request for the image at uri, decoded at about width x height pixels so large pictures do
     * not take full-size memory. A size of 0 or less decodes at full size; a null uri gives an
     * empty one, which fails to load and shows the failure state.
     */
    public static ImageRequest getImageRequest(String uri, int width, int height) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(
                uri == null ? Uri.EMPTY : Uri.parse(uri));
        // Both sides must be positive; one positive side alone is ignored. For example, 200 x 200
        // decodes a 2000 x 2000 picture at reduced size.
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        return builder.build();
    }

    /**
     * True when the image at loadUri is already in Fresco's disk cache (main or small-image).
     */
    public static boolean isImageDownloaded(Uri loadUri, Context context) {
        if (loadUri == null) {
            return false;
        }
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance()
                .getEncodedCacheKey(ImageRequest.fromUri(loadUri), context);
        // Both disk caches are checked because small images are kept in their own cache. Fresco
        // must be initialized first, or getInstance throws.
        return ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)
                || ImagePipelineFactory.getInstance().getSmallImageFileCache().hasKey(cacheKey);
    }
}

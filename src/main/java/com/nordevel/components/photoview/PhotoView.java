package com.nordevel.components.photoview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Zoomable image view for full-screen photos: pinch, double tap and drag through its
 * PhotoViewAttacher, taps on the photo reported to an OnPhotoTapListener. It is a Fresco
 * SimpleDraweeView, so the app's image loader (BitmapManage) can load a URL into it; the photo is
 * fitted in the view and the zoom is applied when drawing.
 */
public class PhotoView extends SimpleDraweeView {

    private PhotoViewAttacher mAttacher;

    public PhotoView(Context context) {
        super(context);
        init();
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // FIT_CENTER matches the fit computed in PhotoViewAttacher.getBaseRect, so the attacher's
        // idea of the photo's rect is where the photo is actually drawn.
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        // The attacher installs itself as this view's touch listener, replacing any listener set
        // earlier.
        mAttacher = new PhotoViewAttacher(this);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        mAttacher.setOnPhotoTapListener(listener);
    }

    /**
     * Each new image tells the attacher its size once it is shown, so zoom and taps follow the
     * photo's real place in the view.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void setController(DraweeController draweeController) {
        super.setController(draweeController);
        // Only AbstractDraweeController takes listeners here. With any other controller the image
        // size stays unknown, and the whole view counts as the photo.
        if (draweeController instanceof AbstractDraweeController) {
            ((AbstractDraweeController) draweeController).addControllerListener(
                    new BaseControllerListener<Object>() {
                        @Override
                        public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                            // The listener is raw-typed, so the info is type-checked before use.
                            if (imageInfo instanceof ImageInfo && mAttacher != null) {
                                // This also resets any zoom and pan, since they belonged to the
                                // previous image.
                                mAttacher.setImageSize(((ImageInfo) imageInfo).getWidth(),
                                        ((ImageInfo) imageInfo).getHeight());
                            }
                        }
                    });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The zoom matrix wraps only this view's own drawing. Restoring to the saved count keeps
        // it from affecting anything drawn later on the same canvas.
        int saveCount = canvas.save();
        canvas.concat(mAttacher.getDrawMatrix());
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}

/*
 * Image button that can clip its drawing to a rounded rectangle or an ellipse before the normal
 * ImageButton drawing. imgUrl and the two radii are plain stored properties, and onDraw reads the
 * radii each time it draws.
 */
package nyk.gf.com.nyklib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageButton;

import nyk.gf.com.nyklib.utils.LogUtil;

/**
 * 功  能：自定义Button
 */
public class RoundImageButton extends ImageButton {

    private Context mContext = null; // The context
    private String imgUrl = null;
    private float xRadius;
    private float yRadius;

    public RoundImageButton(Context context) {
        super(context);
        mContext = context;
    }

    public RoundImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public RoundImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public float getxRadius() {
        return xRadius;
    }

    public void setxRadius(float xRadius) {
        this.xRadius = xRadius;
    }

    public float getyRadius() {
        return yRadius;
    }

    public void setyRadius(float yRadius) {
        this.yRadius = yRadius;
    }

    @Override
    protected void onDraw(Canvas canvas){
        try{
            // A zero xRadius skips clipping entirely, whatever yRadius holds. Otherwise only -1
            // has an effect: it sets that corner radius to half the width or half the height. Any
            // other value leaves the radius at 0, which gives square corners.
            if(xRadius != 0) {
                Path clipPath = new Path();
                int w = this.getWidth();
                int h = this.getHeight();
                float xRadiusFalg = 0;
                float yRadiusFalg = 0;
                if(xRadius == -1)
                    xRadiusFalg = w / 2;
                if(yRadius == -1)
                    yRadiusFalg = h / 2;
                // With both radii at -1 on an 80 by 40 view, the radii become 40 and 20, so the
                // clip is a full ellipse. Integer division rounds odd sizes down, so a width of 81
                // gives 40.
                clipPath.addRoundRect(new RectF(0, 0, w, h), xRadiusFalg, yRadiusFalg, Path.Direction.CW);
                canvas.clipPath(clipPath);
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG)
                );
            }
        }catch (Exception e){
            // Errors are only logged, and super.onDraw below still runs afterwards.
            LogUtil.e("RoundImageButton", e.getMessage());
        }
        super.onDraw(canvas);
    }
}

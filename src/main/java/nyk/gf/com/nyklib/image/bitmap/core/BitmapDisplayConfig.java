package nyk.gf.com.nyklib.image.bitmap.core;

/**
 * How a loaded bitmap is to be shown; a Displayer receives it with every finished load. Nothing in
 * the app sets any option yet, so it carries none.
 */
public class BitmapDisplayConfig {
}

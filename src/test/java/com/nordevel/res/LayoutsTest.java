/*
 * Inflates each XML file under src/main/res/layout into a FrameLayout of a themed plain activity
 * and collects every failure, so a single run reports all broken layouts.
 */
package com.nordevel.res;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.nordevel.AppTestBase;
import com.nordevel.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Every layout of the app inflates, with the view classes it names (custom views included). */
public class LayoutsTest extends AppTestBase {

    @Test
    public void everyLayoutInflates() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failed = new ArrayList<>();
        // The path is relative to the working directory, so if the folder is absent, list returns
        // null and the loop throws. Each name minus .xml is looked up as an R.layout field by
        // reflection, and a name without a field fails with NoSuchFieldException.
        for (String file : new File("src/main/res/layout").list()) {
            String name = file.substring(0, file.length() - ".xml".length());
            try {
                inflater.inflate(R.layout.class.getField(name).getInt(null), new FrameLayout(activity), true);
            } catch (Exception e) {
                failed.add(name + ": " + e);
            }
        }
        // Comparing against an empty list puts every collected failure into the assertion message.
        assertEquals(new ArrayList<String>(), failed);
    }
}

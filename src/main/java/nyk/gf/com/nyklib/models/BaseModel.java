package nyk.gf.com.nyklib.models;

import org.json.JSONObject;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Iterator;

import nyk.gf.com.nyklib.utils.LogUtil;

/**
 * Base of the app's models. Serializable, so models can travel in Intent extras.
 */
public class BaseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Fills the model from a JSON object: each key k goes to the public setter "set" + k with its
     * first letter upper-cased that takes one String (so "cate_id" goes to setCate_id(String)).
     * Arrays and objects are handed over as their JSON text, JSON null as null. Keys without such
     * a setter are skipped, and a setter that throws is logged and skipped.
     */
    public void setDatas(JSONObject json) {
        if (json == null) {
            return;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (key.length() == 0) {
                continue;
            }
            // A key of "cate_id" looks for setCate_id and a key of "x" for setX. The rest of the
            // key is kept as it is, underscores included.
            String setterName = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
            Method setter;
            try {
                // getMethod finds only public methods, inherited ones included. A setter that
                // takes an int or any other non-String type is not found, so its key is skipped.
                setter = getClass().getMethod(setterName, String.class);
            } catch (NoSuchMethodException e) {
                continue;
            }
            Object value = json.opt(key);
            try {
                // Numbers and booleans arrive as their text, e.g. 12 becomes "12". JSONObject.NULL
                // is checked separately because its toString() gives "null".
                setter.invoke(this, value == null || value == JSONObject.NULL ? null : value.toString());
            } catch (Exception e) {
                LogUtil.e("BaseModel", setterName + ": " + e.getMessage());
            }
        }
    }
}

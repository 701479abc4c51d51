package com.nordevel.models;

import nyk.gf.com.nyklib.models.BaseModel;

/**
 * A message, filled by setDatas; the list hands it to the detail screen as an extra (BaseModel is
 * Serializable).
 */
public class MsgModel extends BaseModel {
    /**
     * Every field is a String so the object can travel as an Intent extra. A new field must be
     * Serializable too, or writing the extra fails.
     */
    private String message_name;
    private String message;
    private String message_icon;
    private String add_time;

    public String getMessage_name() {
        return message_name;
    }

    public void setMessage_name(String message_name) {
        this.message_name = message_name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage_icon() {
        return message_icon;
    }

    public void setMessage_icon(String message_icon) {
        this.message_icon = message_icon;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
}

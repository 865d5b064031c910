package com.galrarix.app.message.dto;

/**
 * One message category row on the message list.
 */
public class MessageMainListDTO {
    private String message_name;
    /**
     * A drawable resource id, passed as it is to setImageResource, not a count or a server value.
     */
    private int message_icon;
    /**
     * The unread count. The row hides it at 0 or below.
     */
    private int message_number;
    private String message_content;
    /**
     * Already formatted text, shown as it is with no date parsing.
     */
    private String message_time;

    public String getMessage_name() {
        return message_name;
    }

    public void setMessage_name(String message_name) {
        this.message_name = message_name;
    }

    public int getMessage_icon() {
        return message_icon;
    }

    public void setMessage_icon(int message_icon) {
        this.message_icon = message_icon;
    }

    public int getMessage_number() {
        return message_number;
    }

    public void setMessage_number(int message_number) {
        this.message_number = message_number;
    }

    public String getMessage_content() {
        return message_content;
    }

    public void setMessage_content(String message_content) {
        this.message_content = message_content;
    }

    public String getMessage_time() {
        return message_time;
    }

    public void setMessage_time(String message_time) {
        this.message_time = message_time;
    }

}

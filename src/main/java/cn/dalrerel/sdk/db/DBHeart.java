/*
 * A plain holder for one heart reading: a timestamp in seconds, a Short value and a manual flag.
 * All fields are boxed so that null can stand for an unset value, and toString prints the time
 * through HexCodec in milliseconds.
 */
package cn.dalrerel.sdk.db;

import com.dalrerel.ble.util.HexCodec;

public class DBHeart {

    /**
     * id stays null until a stored row assigns it.
     */
    private Long id;
    /**
     * timestamp is in seconds, which is why toString multiplies by 1000.
     */
    private Long timestamp;
    private Short heart;
    /**
     * manual is a Boolean and can be null when the flag is unknown.
     */
    private Boolean manual;

    public DBHeart() {
    }

    public DBHeart(Long id) {
        this.id = id;
    }

    public DBHeart(Long id, Long timestamp, Short heart, Boolean manual) {
        this.id = id;
        this.timestamp = timestamp;
        this.heart = heart;
        this.manual = manual;
    }

    public Short getHeart() {
        return this.heart;
    }

    public void setHeart(Short heart) {
        this.heart = heart;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getManual() {
        return this.manual;
    }

    public void setManual(Boolean manual) {
        this.manual = manual;
    }

    public Long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // timestamp is unboxed here, so it must be set before toString is called.
        return "DBHeart{" +
                "timestamp=" + HexCodec.formatTime(timestamp * 1000) +
                ", heart=" + heart +
                ", manual=" + manual +
                '}';
    }
}

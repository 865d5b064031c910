/*
 * Makes a client cookie travel through Java serialization by writing its fields by hand.
 * writeObject stores name, value, comment, domain, expiry, path, version and secure flag.
 * readObject reads them back in the same order into a new BasicClientCookie. getCookie returns
 * that rebuilt cookie when present, otherwise the wrapped one.
 */
package com.net.request;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

import cz.msebera.android.httpclient.cookie.Cookie;
import cz.msebera.android.httpclient.impl.cookie.BasicClientCookie;

public class SerializableCookie implements Serializable{
    private static final long serialVersionUID = 6374381828722046732L;
    /**
     * Both cookie fields are transient, so default serialization skips them and the custom methods
     * carry the data; after reading, cookie is null and basicCookie holds the values.
     */
    private final transient Cookie cookie;
    private transient BasicClientCookie basicCookie;

    public SerializableCookie(Cookie cookie){
        this.cookie = cookie;
    }

    private void readObject(ObjectInputStream inputStream) throws IOException, ClassNotFoundException{
        // Reads must mirror writeObject's order and types exactly; changing either side alone
        // makes stored data unreadable.
        String name = (String)inputStream.readObject();
        String value = (String)inputStream.readObject();
        basicCookie = new BasicClientCookie(name, value);
        basicCookie.setComment((String) inputStream.readObject());
        basicCookie.setDomain((String)inputStream.readObject());
        basicCookie.setExpiryDate((Date)inputStream.readObject());
        basicCookie.setPath((String)inputStream.readObject());
        basicCookie.setVersion(inputStream.readInt());
        basicCookie.setSecure(inputStream.readBoolean());
    }

    private void writeObject(ObjectOutputStream outputStream) throws IOException{
        outputStream.writeObject(cookie.getName());
        outputStream.writeObject(cookie.getValue());
        outputStream.writeObject(cookie.getComment());
        outputStream.writeObject(cookie.getDomain());
        outputStream.writeObject(cookie.getExpiryDate());
        outputStream.writeObject(cookie.getPath());
        outputStream.writeInt(cookie.getVersion());
        outputStream.writeBoolean(cookie.isSecure());
    }

    public Cookie getCookie(){
        Cookie bestCookie = cookie;
        if (basicCookie != null){
            bestCookie = basicCookie;
        }
        return bestCookie;
    }
}

package com.net.request;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

/**
 * The cookie fields are transient and streamed by hand, so writeObject and readObject must keep
 * the same sequence and types: six objects (the fifth a Date), then an int, then a boolean.
 */
public class SerializableCookie implements Serializable{
    private static final long serialVersionUID = 6374381828722046732L;
    /**
     * Final and transient, so it is null in a deserialized instance; only basicCookie is restored.
     */
    private final transient a.a.a.a.f.b_2 cookie;
    private transient a.a.a.a.i.d.c_2 basicCookie;

    public SerializableCookie(a.a.a.a.f.b_2 cookie){
        this.cookie = cookie;
    }

    private void readObject(ObjectInputStream inputStream) throws IOException, ClassNotFoundException{
        String name = (String)inputStream.readObject();
        String value = (String)inputStream.readObject();
        basicCookie = new a.a.a.a.i.d.c_2(name, value);
        basicCookie.c((String) inputStream.readObject());
        basicCookie.d((String)inputStream.readObject());
        basicCookie.b((Date)inputStream.readObject());
        basicCookie.e((String)inputStream.readObject());
        basicCookie.a(inputStream.readInt());
        basicCookie.a(inputStream.readBoolean());
    }

    private void writeObject(ObjectOutputStream outputStream) throws IOException{
        outputStream.writeObject(cookie.a());
        outputStream.writeObject(cookie.b());
        outputStream.writeObject(cookie.c());
        outputStream.writeObject(cookie.f());
        outputStream.writeObject(cookie.d());
        outputStream.writeObject(cookie.g());
        outputStream.writeInt(cookie.j());
        outputStream.writeBoolean(cookie.i());
    }

    /**
     * Returns the restored copy after deserialization, otherwise the cookie given to the
     * constructor.
     */
    public a.a.a.a.f.b_2 getCookie(){
        a.a.a.a.f.b_2 bestCookie = cookie;
        if (basicCookie != null){
            bestCookie = basicCookie;
        }
        return bestCookie;
    }
}

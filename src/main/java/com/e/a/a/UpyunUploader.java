package com.e.a.a;

import com.e.a.b.UpyunException;
import com.e.a.c.ProgressListener;
import e.aa;
import e.ab;
import e.ac;
import e.v;
import e.w;
import e.x;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class UpyunUploader {
    private x client;

    public UpyunUploader() {
        // Timeouts are read from UploadConfig only here, so changing them later does not affect
        // this client.
        client = new x.a_2()
                .a(UploadConfig.connectTimeout, TimeUnit.SECONDS)
                .b(UploadConfig.writeTimeout, TimeUnit.SECONDS)
                .c(UploadConfig.readTimeout, TimeUnit.SECONDS)
                .b(true)
                .a();
    }

    public String upload(File file, String bucketHost, String policy, String operator, String sign, ProgressListener listener) throws UpyunException, IOException {
        // The authorization form field takes the form "UPYUN operator:sign".
        ab requestBody = new w.a_2()
                .a(w.e_4)
                .a("file", file.getName(), ab.a((v) null, file))
                .a("policy", policy)
                .a("authorization", "UPYUN " + operator + ":" + sign)
                .a();
        // Wrapping happens after the form is built, so the progress total covers every part.
        if (listener != null) {
            requestBody = ProgressRequestBodyFactory.create(requestBody, listener);
        }

        aa request = new aa.a_2()
                .b("x-upyun-api-version", "2")
                .a(bucketHost)
                .a(requestBody)
                .a();

        ac response = client.a(request).a();
        // A non-success status throws with the status code and the response body text.
        if (!response.c()) {
            throw new UpyunException(response.b(), response.g().f());
        }

        return response.g().f();
    }
}

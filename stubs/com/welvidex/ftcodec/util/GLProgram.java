/* Stand-in for the consult SDK's GLProgram (com.welvidex.ftcodec.util). */
package com.welvidex.ftcodec.util;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * OpenGL ES 2 program that draws an I420 frame: the Y, U and V planes go into three luminance
 * textures and the fragment shader turns them into RGB.
 */
public class GLProgram {
    public static final float[] squareVertices = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};

    private static final float[] coordVertices = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};

    private static final String VERTEX_SHADER = "attribute vec4 vPosition;\n"
            + "attribute vec2 a_texCoord;\n"
            + "varying vec2 tc;\n"
            + "void main() {\n"
            + "gl_Position = vPosition;\n"
            + "tc = a_texCoord;\n"
            + "}\n";

    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "uniform sampler2D tex_y;\n"
            + "uniform sampler2D tex_u;\n"
            + "uniform sampler2D tex_v;\n"
            + "varying vec2 tc;\n"
            + "void main() {\n"
            + "vec4 c = vec4((texture2D(tex_y, tc).r - 16./255.) * 1.164);\n"
            + "vec4 U = vec4(texture2D(tex_u, tc).r - 128./255.);\n"
            + "vec4 V = vec4(texture2D(tex_v, tc).r - 128./255.);\n"
            + "c += V * vec4(1.596, -0.813, 0, 0);\n"
            + "c += U * vec4(0, -0.392, 2.017, 0);\n"
            + "c.a = 1.0;\n"
            + "gl_FragColor = c;\n"
            + "}\n";

    // the texture units of the three planes start at this program's index
    private final int textureBase;
    private int program = -1;
    private int positionHandle;
    private int coordHandle;
    private int yHandle, uHandle, vHandle;
    private int[] textures;
    private int videoWidth = -1, videoHeight = -1;
    private FloatBuffer vertexBuffer;
    private FloatBuffer coordBuffer;

    public GLProgram(int index) {
        textureBase = index * 3;
    }

    public boolean isProgramBuilt() {
        return program > 0;
    }

    public void buildProgram() {
        if (vertexBuffer == null) {
            createBuffers(squareVertices);
        }
        program = createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        positionHandle = GLES20.glGetAttribLocation(program, "vPosition");
        coordHandle = GLES20.glGetAttribLocation(program, "a_texCoord");
        yHandle = GLES20.glGetUniformLocation(program, "tex_y");
        uHandle = GLES20.glGetUniformLocation(program, "tex_u");
        vHandle = GLES20.glGetUniformLocation(program, "tex_v");
    }

    /**
     * Uploads the planes of a width x height frame; the textures are made anew when the size
     * changes.
     */
    public void buildTextures(ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height) {
        if (textures == null || width != videoWidth || height != videoHeight) {
            if (textures != null) {
                GLES20.glDeleteTextures(3, textures, 0);
            }
            textures = new int[3];
            GLES20.glGenTextures(3, textures, 0);
            videoWidth = width;
            videoHeight = height;
        }
        upload(textures[0], y, width, height);
        upload(textures[1], u, width / 2, height / 2);
        upload(textures[2], v, width / 2, height / 2);
    }

    public void drawFrame() {
        if (!isProgramBuilt() || textures == null) {
            return;
        }
        GLES20.glUseProgram(program);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(coordHandle, 2, GLES20.GL_FLOAT, false, 8, coordBuffer);
        GLES20.glEnableVertexAttribArray(coordHandle);
        int[] handles = {yHandle, uHandle, vHandle};
        for (int i = 0; i < 3; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureBase + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glUniform1i(handles[i], textureBase + i);
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glFinish();
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(coordHandle);
    }

    /**
     * Sets the quad the frame is drawn on, in normalised device coordinates (x, y pairs).
     */
    public void createBuffers(float[] vertices) {
        vertexBuffer = floatBuffer(vertices);
        if (coordBuffer == null) {
            coordBuffer = floatBuffer(coordVertices);
        }
    }

    private static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        buffer.position(0);
        return buffer;
    }

    private static void upload(int texture, ByteBuffer plane, int width, int height) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, plane);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    private static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int pixelShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        if (program != 0) {
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, pixelShader);
            GLES20.glLinkProgram(program);
        }
        return program;
    }

    private static int loadShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        if (shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
        }
        return shader;
    }
}

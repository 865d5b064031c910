/*
 * Draws YUV 4:2:0 frames through a GLProgram with OpenGL ES 2.0 on a GLSurfaceView. update(width,
 * height) succeeds only after onSurfaceCreated; it sets vertex coordinates that letterbox the
 * video to the surface's aspect ratio and allocates the Y, U and V buffers. The frame updates copy
 * the planes into those buffers and request a render, and onDrawFrame on the GL thread uploads
 * them as textures and draws. The methods that touch the planes are synchronized, so a frame is
 * never uploaded while it is being copied.
 */
package com.welvidex.ftcodec;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.welvidex.ftcodec.util.GLProgram;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 视频显示渲染
 * 显示过程：
 * 1，构造函数中输入目标GLSurfaceView。
 * 2，接收到视频数据（YuvData）后，调用update，将数据保存到缓存中，并请求目标GLSurfaceView重绘
 * 3，onDrawFrame时读取缓存，并进行渲染
 */
public class VideoRenderer implements GLSurfaceView.Renderer {
	/**
	 * Surface size read once in onSurfaceCreated and not updated by onSurfaceChanged.
	 */
	private  int mScreenWidth,mScreenHeight;
	//视频宽度和高度
	private  int mVideoWidth,mVideoHeight;
	private GLSurfaceView mTargetSurface;
	private GLProgram prog = new GLProgram(0);
	private ByteBuffer yPlane, uPlane, vPlane;
	
	/**
	 * Number of luma bytes, width*height; each chroma plane holds wh/4 bytes.
	 */
	int wh = 0;
	private boolean  created = false;

	/**
	 * 创建VideoRenderer
	 * @param target 显示的目标GLSurfaceView
	 *
	 */
	public VideoRenderer(GLSurfaceView target) {
		mTargetSurface = target;
	}

    /**
     * 在此函数中，自动是绘制视频流。
     * @param gl
     */
	public synchronized void onDrawFrame(GL10 gl) {
		// Nothing is drawn until update(width, height) has allocated the planes.
		if (yPlane == null) {
			return;
		}
		//更新纹理
		yPlane.position(0);
		uPlane.position(0);
		vPlane.position(0);
		// The positions are reset above because put leaves each buffer at its end.
		prog.buildTextures(yPlane, uPlane, vPlane, mVideoWidth, mVideoHeight);
		
		//更新坐标
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        
        prog.drawFrame();


	}


	/**
	 * 设置视口大小
     * @param gl
     * @param width
     * @param height
     */
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
	}


	/**
	 * OpenGL初始化，此函数会由GLSurfaceView自动调用，设置为当前Render后，无需手工调用
	 * @param gl
	 * @param config
     */
	public synchronized void onSurfaceCreated(GL10 gl, EGLConfig config) {
		mScreenWidth = mTargetSurface.getWidth();
		mScreenHeight = mTargetSurface.getHeight();
		created = true;
		// Builds the shader program only once, even if the surface is created again.
		if (!prog.isProgramBuilt()) {
			prog.buildProgram();
		}
		
	}

    /**
     * 更新YUV420分布图片
     * @param rawData
     * 
     */
	public synchronized void update(byte[] rawData) {
		if (yPlane == null) {
			return;
		}
		yPlane.clear();
		uPlane.clear();
		vPlane.clear();
		// rawData is planar Y, then U, then V: for 320x240, wh is 76800, U starts at 76800 and V
		// at 96000, each 19200 bytes long.
		yPlane.put(rawData, 0, wh);
		uPlane.put(rawData, wh, wh/4);
		vPlane.put(rawData, 5*wh/4, wh/4);
		mTargetSurface.requestRender();
	}

	/**
	 * 更新YUV420分位图，分3层，y,u,v
	 * @param y y层数据
	 * @param u u层数据
	 * @param v v层数据
     */
	public synchronized void update(byte[] y, byte [] u, byte [] v) {
		if (yPlane == null) {
			return;
		}
		yPlane.clear();
		uPlane.clear();
		vPlane.clear();
		// Each array must fit its allocated plane, wh or wh/4 bytes; a larger one throws
		// BufferOverflowException.
		yPlane.put(y, 0, y.length);
		uPlane.put(u, 0, u.length);
		vPlane.put(v, 0, v.length);

		mTargetSurface.requestRender();
	}
	
	public synchronized boolean update(int videoWidth,int videoHeight) {
		
		//最早不能早于onSurfaceCreated;

		if (yPlane!=null) {
			// Once the planes exist it returns true at once, so a later size is not applied.
			return true;
		}
		if(!created) {
			return false;
		}
		
		//首先根据size修改顶点坐标
		if(videoWidth>0 && videoHeight>0 ) {
			if(mScreenWidth>0 && mScreenHeight>0 ) {
				float ratioW,ratioH,ratio;
				// ratioW is the screen's height/width and ratioH the video's. For a 1080x1920
				// screen and 320x240 video, ratioW is 1.78 and ratioH 0.75, so the else branch
				// gives ratio 0.42: full width, with bars above and below.
				ratioW=((float)mScreenHeight)/mScreenWidth;
				ratioH=((float)videoHeight)/videoWidth;

				if (ratioW==ratioH){
					//比例相同
					prog.createBuffers(GLProgram.squareVertices);
				} else if(ratioW<ratioH) {
					//根据宽度来
					ratio=ratioW/ratioH;
					// A relatively wider screen narrows the quad to ±ratio horizontally, giving
					// bars at the sides.
					prog.createBuffers(new float[] {
							-ratio,-1.0f,
							ratio, -1.0f,
							-ratio,1.0f,
							ratio,1.0f});
				} else {
					ratio = ratioH/ratioW;
					prog.createBuffers(new float[] {
							-1.0f,-ratio,
							1.0f, -ratio,
							-1.0f,ratio,
							1.0f,ratio});
				}
			}

			//判断size发生变化
			if (videoWidth!=mVideoWidth && videoHeight!=mVideoHeight) {
				// Allocation runs only when both dimensions differ from the stored ones; the
				// stored ones start at 0, so the first positive size allocates, while a
				// non-positive size leaves the planes null yet returns true.
				mVideoWidth = videoWidth;
				mVideoHeight = videoHeight;
				wh = mVideoWidth * mVideoHeight;
				int uvBufferSize = wh / 4;
				yPlane = ByteBuffer.allocate(wh);
				uPlane = ByteBuffer.allocate(uvBufferSize);
				vPlane = ByteBuffer.allocate(uvBufferSize);
			}
		}
		return true;
	}


}

/*
 * Opens an Android camera of the chosen facing, sets its preview size, frame rate range and NV21
 * format, and passes each preview frame to a DataCallback through one reused callback buffer. The
 * SurfaceHolder callbacks drive capture: surfaceChanged stops any running camera and starts it
 * again, and surfaceDestroyed stops it. Only one buffer is queued, so a frame given to the data
 * callback must come back through giveBackData before the camera can fill it again. The static
 * getFitResolution opens the camera briefly to pick a supported size no larger than 640x480 and a
 * display rotation. Width, height, frame rate and orientation are read only when capture starts.
 */
package com.welvidex.ftcodec;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import java.util.List;

/**
 * 数据回调机制：
 * 使用中设置一个DataCallback对象，当视频数据来到时，都会调用callback.OnDataCallback(byte[] data).
 * data表示视频的原始数据(YUV格式，一帧)，使用完后一定要使用giveBackData(byte[] data)函数
 * 重新放回缓存。
 */
public class VideoCapture implements Camera.PreviewCallback, SurfaceHolder.Callback {
    /**
     * 表示视频原始数据流到达时的回调函数。
     */
    public static interface DataCallback {
        /**
         * 表示有一帧数据到达
         * @param data 视频数据
         */
        public void OnDataCallback(byte[] data);
    }

    /**
     * Receives user-facing text when no matching camera exists, when opening it throws, or when
     * the frame buffer cannot be allocated; parameter and preview failures are only logged.
     */
    public interface ErrorCallback {
        void OnErrorCallback(String error);
    }

    static String TAG = "VideoCapture";

    private SurfaceHolder holder;
    private boolean frontCamera = false;      //是否启动前置摄像头
    private Camera camera;
    /**
     * Degrees passed to setDisplayOrientation when capture starts; getFitResolution does not store
     * its rotation here.
     */
    private int orientation = 0;
    /**
     * Requested preview size; setCamera applies it only if the camera lists exactly this size,
     * otherwise the camera keeps its current size.
     */
    private int width = 320;
    private int height = 240;
    /**
     * Frames per second, compared against fps ranges scaled by 1000.
     */
    private int frameRate = 10;
    private DataCallback dataCallback;
    private ErrorCallback errorCallback;

    /**
     * 初始化VideoCapture，使用后置摄像头
     * @param holder 显示窗口。
     */
    public VideoCapture(SurfaceHolder holder) {
        this.holder = holder;
        // Registering itself here means capture starts only when the surface reports
        // surfaceChanged.
        this.holder.addCallback(this);

    }

    /**
     * 初始化VideoCapture
     * @param holder 显示窗口
     * @param frontCamera true表示开启前置摄像头，false表示开启后置摄像头
     */
    public VideoCapture(SurfaceHolder holder, boolean frontCamera) {
        this.holder = holder;
        this.frontCamera = frontCamera;
        this.holder.addCallback(this);
    }


    /**
     *   获取视频的合适分辩率（如果不在支持的分辩率列表中，会使用支持的一种）
     * @param frontCamera 是否为前置摄像头
     * @param width 要设置的宽度
     * @param height 要设置的高度
     * @return 一个长度为3的整型数据，前两个值表示图片显示宽和高，第三个值表示图片的旋转角度
     */
    public static int []  getFitResolution(boolean frontCamera,int width, int height) throws Exception {
        // Takes the first camera whose facing matches; facing 1 is CAMERA_FACING_FRONT.
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int cameraId = -1;
        int orientation = 0;
        for(int i=0;i<Camera.getNumberOfCameras();i++) {
            Camera.getCameraInfo(i,cameraInfo);
            if (frontCamera ==(cameraInfo.facing ==1)) {
                // Converts the sensor mounting angle into a display rotation. A front camera is
                // mirrored, so a sensor orientation of 270 gives (360-270)%360 = 90; a back camera
                // uses the sensor orientation as is, so 90 stays 90.
                orientation = frontCamera ? (360- cameraInfo.orientation) %360 : cameraInfo.orientation %360;
                cameraId = i;
                break;
            }
        }
        // Still -1 when no camera has the requested facing, including a device with no cameras.
        if (cameraId==-1) {
            throw new Exception("没有找到摄像头");
        }
        Camera tempCamera;
        //试图打开摄像头，看是否能打开成功
        try {
            // The camera is opened only to read its parameters and is released at once, so the
            // device is free for the later open in openCamera.
            tempCamera = Camera.open(cameraId);
        }
        catch (Exception e){
            throw new Exception("无法打开摄像头",e);
        }
        if (tempCamera ==null) {
            throw new  Exception("无法打开摄像头");
        }
        Camera.Parameters parameters=tempCamera.getParameters();
        tempCamera.release();
        List<Camera.Size> list = parameters.getSupportedPreviewSizes();

        // An exact match is tried only for sizes within 640x480; a request of 1280x720 goes
        // straight to the fallback.
        if (width <=640 && height <=480) {
            //尝试寻找最适合的分辩率进行匹配
            for(Camera.Size size : list) {
                if (size.width==width && size.height==height) {
                    return new int[] {size.width,size.height,orientation};
                }
            }
        }
        //使用一个小于等于640X480的分辩率
        for(Camera.Size size : list) {
            // The fallback takes the first listed size within 640x480 in the camera's own order,
            // not the closest one: a request of 1280x720 with the list [1920x1080, 640x480,
            // 320x240] returns 640x480.
            if (size.width <=640 && size.height <=480) {
                return new int[] {size.width,size.height,orientation};
            }
        }

        // Reached when every supported size is wider than 640 or taller than 480.
        throw new Exception("没有找到合适的分辨率");


    }

    /**
     * Stores the opened camera in the field and returns true; on failure it logs, sends the same
     * permission hint to errorCallback whether no camera matched or open threw, and returns false.
     */
    private boolean openCamera() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        boolean useFrontCamera =frontCamera;
        int cameraId = -1;
        for(int i=0;i<Camera.getNumberOfCameras();i++) {
            Camera.getCameraInfo(i,cameraInfo);
            if(useFrontCamera ==(cameraInfo.facing ==Camera.CameraInfo.CAMERA_FACING_FRONT)) {
                cameraId = i;
                break;
            }
        }

        if (cameraId==-1) {
            Log.e(TAG, "没有找到摄像头");
            if (errorCallback != null) {
                errorCallback.OnErrorCallback("摄像头启动失败，请尝试在手机“全部设置-系统设置-系统/安全-应用-微问诊-权限-拍照”中开启权限。");
            }
            return false;
        }
        //试图打开摄像头，看是否能打开成功
        try {
            camera = Camera.open(cameraId);
        }
        catch (Exception e){
            Log.e(TAG, "无法打开摄像头",e);
            if (errorCallback != null) {
                errorCallback.OnErrorCallback("摄像头启动失败，请尝试在手机“全部设置-系统设置-系统/安全-应用-微问诊-权限-拍照”中开启权限。");
            }
            return false;
        }
        return true;
    }

    private void setCamera(){
        // Does nothing if no camera is open.
        if (camera ==null) {
            return;
        }
        Camera.Parameters parameters= camera.getParameters();
        //设置分辨率
        for(Camera.Size size : parameters.getSupportedPreviewSizes()) {
            if (size.width ==width && size.height ==height) {
                parameters.setPreviewSize(width,height);
                break;
            }
        }

        //设置帧数
        for (int range[] : parameters.getSupportedPreviewFpsRange()) {
            // Fps ranges are in thousandths of a frame per second: frameRate 10 fits a range of
            // [5000, 30000], and the first range that contains it is used.
            if (range[0]<=frameRate*1000 && range[1]>=frameRate*1000) {
                parameters.setPreviewFpsRange(range[0], range[1]);
                break;
            }
        }
        // NV21 gives the 12 bits per pixel on which the buffer size in startCapture relies.
        parameters.setPreviewFormat(ImageFormat.NV21);
        camera.setParameters(parameters);
    }

    /**
     * Does nothing while a camera is open; surfaceChanged stops the old camera first so that a
     * restart can take place.
     */
    private void startCapture() {
        if (camera !=null) {
            return;
        }

        if (!openCamera()) {
            return;
        }

        try
        {
            // A parameter failure is only logged and the preview still starts with whatever
            // settings the camera has.
            setCamera();
        }
        catch (Exception e) {
            Log.e(TAG, "设置摄像头参数失败", e);
        }

        try {
            // Reads the size in effect instead of the width and height fields, because an
            // unsupported request leaves the camera's default size.
            Camera.Size size = camera.getParameters().getPreviewSize();
            camera.setDisplayOrientation(orientation);
            camera.setPreviewDisplay(holder);
            // NV21 holds a full-size Y plane plus half that size again of interleaved chroma:
            // 320x240 gives 320*240*3/2 = 115200 bytes.
            byte buffer[] = new byte[size.width * size.height*3/2];
            camera.addCallbackBuffer(buffer);
            camera.setPreviewCallbackWithBuffer(this);
            camera.startPreview();
        } catch (Exception ex) {
            // The camera is released and cleared so that a later surfaceChanged can try again from
            // the start.
            camera.release();
            camera = null;
            Log.e(TAG, "启动摄像头数据失败",ex);
        }
        catch (OutOfMemoryError ex) {
            camera.release();
            camera = null;
            if (errorCallback != null) {
                errorCallback.OnErrorCallback("启动摄像头失败,内存不足!");
            }

        }
    }

    /**
     * Calling it with no open camera does nothing, so it can follow stopCapture or a failed start.
     */
    private void stopCapture() {
        if (camera !=null) {
            camera.stopPreview();
            camera.release();
            camera =null;
        }
    }

    /**
     * 获取回调函数，即每帧的数据到达后的处理函数。
     * @return 回调函数。
     */
    public synchronized DataCallback getDataCallback(){
        return dataCallback;
    }


    /**
     * 获取帧率
     * @return 帧率
     */
    public int getFrameRate() {
        return frameRate;
    }

    /**
     * 获取视频高度，
     * @return 视频高度
     */
    public int getHeight() {
        return height;
    }

    public synchronized ErrorCallback getOnErrorCallback() {
        return errorCallback;
    }

    /**
     * 获取横向旋转角度
     * @return 横向旋转角度
     */
    public int getOrientation() {
        return orientation;
    }

    /**
     * 获取视频宽度
     * @return 视频宽度
     */
    public int getWidth() {
        return width;
    }

    /**
     * 将之前处理完毕的数据归还到缓存区，以便循环使用。
     * @param data 归还的数据
     */
    public void giveBackData(byte []data) {
        // Does nothing once the camera is stopped, so a buffer returned after stopCapture is
        // dropped.
        if (camera != null)
            camera.addCallbackBuffer(data);
    }

    /**
     * 是否是前置摄像头
     * @return true表示是前置摄像头，false表示后置摄像头
     */
    public boolean isFrontCamera() {
        return frontCamera;
    }

    /**
     * Synchronized with setDataCallback, so the callback cannot be swapped while a frame is being
     * delivered. Without a callback the buffer is queued again at once to keep the preview
     * running; with a callback it owns the buffer until giveBackData.
     */
    @Override
    synchronized public void onPreviewFrame(byte[] bytes, Camera camera) {
        if (dataCallback !=null)
            dataCallback.OnDataCallback(bytes);
        else
            camera.addCallbackBuffer(bytes);
    }

    synchronized public void setDataCallback(DataCallback dataCallback){
        this.dataCallback = dataCallback;
    }

    /**
     * 设置视频帧率
     * @param frameRate 要设置的帧率
     */
    public void setFrameRate(int frameRate) {
        // Used only by the next startCapture.
        this.frameRate = frameRate;
    }

    /**
     * 设置要开启前置摄像头还是后置摄像头
     * @param frontCamera true表示前置摄像头，false表示后置摄像头
     */
    public void setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }


    public synchronized void setOnErrorCallback(ErrorCallback onErrorCallback) {
        this.errorCallback = onErrorCallback;
    }

    /**
     * 设置横向旋转角度
     * @param orientation 要设置的角度
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * 设置视频的分辨率
     * @param width 视频宽度
     * @param height 视频高度
     */
    public void setResolution(int width,int height) {
        // Used only at the next start, and only if the camera supports exactly this size.
        this.width = width;
        this.height = height;
    }

    /**
     * Capture waits for surfaceChanged, which the platform calls after the surface is created.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        // Restarts on every size or format change so the preview is bound to the current surface.
        if (camera!=null) {
            stopCapture();
        }
        if (surfaceHolder.getSurface()==null) {
            return;
        }
        startCapture();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Releases the camera before the surface it draws to goes away.
        stopCapture();
        }

}

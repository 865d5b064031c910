/*
 * Runs the fruit-eating photo task screen. The shoot circle first checks the user profile and
 * camera permission, then opens the camera and sends the saved photo to AddCircleActivity. When
 * that activity succeeds, the chart gains one and the circle changes state. FirstTaskActivity
 * calls getOldDataOver with per-day counts, which picks the circle state for a target of one or
 * two shots. go_to_photo gates the shoot button and is set by each state method. A stored per-task
 * flag lets an afternoon visit tell a morning shot apart from a finished day: the morning state
 * sets it true and the finished state sets it false.
 */
package com.galrarix.app.task.detailsActivity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrarix.db.task.TaskDataDTO;
import com.galrarix.app.circle.AddCircleActivity;
import com.galrarix.app.circle.PerfectInformationActivity;
import com.galrarix.app.photo.util.ImageDownUtil;
import com.galrarix.app.task.dialog.TaskGuideDialog;
import com.galrarix.app.task.dto.StepTaskInfoDTO;
import com.galrarix.app.task.util.PreferecncesTask;
import com.galrarix.util.DYUtilLog;
import com.galrarix.util.DYUtilToast;
import com.galrarix.manger.ApplicationController;
import com.galrarix.other.permission.PermissionCallback;
import com.galrarix.other.permission.PermissionRequest;
import com.galrarix.other.permission.PermissionRequester;
import com.galrarix.view.myhandler.NewDialog;
import com.galrarix.prefernces.PreferncesUserInfo;
import com.zendaza.dongya.R;

import java.io.File;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

/**
 * Des  吃水果任务-Fragment
 */
public class TaskEatFruitFragment extends TaskDetailsBaseFragment implements
        FirstTaskActivity.FirstTaskActivityDataListener {
    private FrameLayout chatLayout;
    private TaskChats taskChats;

    private TextView eat_fruit_circle_text,task_eat_fruit_two, afternoon_comeback,today_sure;//拍摄吃水果光圈，次数文字
    private LinearLayout shoot_eat_fruit_ll;

    private TaskGuideDialog taskGuideDialog;
    /**
     * Daily target, parsed from the task's target value in initView; only values 1 and 2 change
     * the circle state in getOldDataOver.
     */
    private int task_number;
    private ImageView eat_fruit_photo;

    /**
     * Per-day counts handed over by FirstTaskActivity, looked up with the key firstDataTime.
     */
    private Map<Long, StepTaskInfoDTO> mInfoDTOMap;

    /**
     * Request codes dispatched in onActivityResult: Photo_Data is the camera return, Task_OK is
     * the return from AddCircleActivity.
     */
    private final static int Task_OK = 10001;
    private final static int Photo_Data = 10002;
    /**
     * Destination of the current camera shot; if it is null when the camera returns, the path kept
     * in ApplicationController.currentPhotoPath is used instead.
     */
    private File mCurrentPhotoFile;

    /**
     * Completed count for the firstDataTime entry as loaded in getOldDataOver; a successful shot
     * does not update it, so resultShow sees the count from before that shot.
     */
    private int task_ok_number = 0;
    NewDialog newDialog;
    boolean go_to_photo=true;//今天是否还可以去拍照

    /**
     * Registers this fragment as the activity's data listener so getOldDataOver reaches it, and
     * shows the guide dialog once per template id by clearing the stored flag right after showing
     * it.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((FirstTaskActivity) getActivity()).setFirstTaskActivityDataListener(this);
        View view = inflater.inflate(R.layout.fragment_task_eat_fruit_main, container, false);

        ((FirstTaskActivity) getActivity()).showFunction(false, true, true);

        taskChats = new TaskChats(this, dbTaskData, taskDTO);

        if (PreferecncesTask.getGuideFirst(mActivity, taskDTO.getTemplate_id())) {
            taskGuideDialog = new TaskGuideDialog(
                    mActivity, PreferecncesTask.Eat_Fruit_Guide);
            taskGuideDialog.show();
            PreferecncesTask.saveGuideFirst(mActivity, taskDTO.getTemplate_id(), false);
        }
        initView(view);
        return view;
    }

    private void initView(View view) {
        chatLayout = (FrameLayout) view.findViewById(R.id.fragment_task_eat_fruit_chart_layout);
        shoot_eat_fruit_ll = (LinearLayout) view.findViewById(R.id.shoot_eat_fruit_ll);
        eat_fruit_photo = (ImageView) view.findViewById(R.id.eat_fruit_circle_photo);
        task_eat_fruit_two = (TextView) view.findViewById(R.id.task_eat_fruit_two);
        eat_fruit_circle_text = (TextView) view.findViewById(R.id.eat_fruit_circle_text);
        afternoon_comeback = (TextView) view.findViewById(R.id.afternoon_comeback);
        today_sure= (TextView) view.findViewById(R.id.today_sure);

        // Integer.parseInt throws NumberFormatException if the target value is not a whole number.
        task_number = Integer.parseInt(taskDTO.getTarget_value());

        //拍摄按钮
        shoot_eat_fruit_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty portrait or user name blocks shooting and offers
                // PerfectInformationActivity instead; the dialog dismisses itself after starting
                // that activity.
                if (PreferncesUserInfo.getUserInfo().getPortrait().equals("")||
                        PreferncesUserInfo.getUserInfo().getUser_name().equals("")) {
                    newDialog = new NewDialog(mActivity, new String[]{"亲，您还未完善个人资料，完善后就可以拍照了～", "", "去完善", null},
                            null,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent toMain5 = new Intent(mActivity,
                                            PerfectInformationActivity.class);
                                    mActivity.startActivity(toMain5);
                                    newDialog.dismiss();
                                }
                            }, false);
                    newDialog.show();
                } else {
                    // The camera permission is only requested while go_to_photo allows another
                    // shot; otherwise the tap does nothing.
                    if (go_to_photo) {
                        PermissionRequester.with(mActivity)
                                .request(new PermissionRequest.PermissionRequestBuilder()
                                        .setPermissions(new String[]{"android.permission.CAMERA"}).build(), new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                doTakePhoto();
                            }

                            @Override
                            public void onDenied(List<String> denied) {
                                DYUtilToast.Center(mActivity, denied.toString() + "权限拒绝", false);
                            }
                        });
                    }
                }
            }
        });

        // Draws the chart with offset 0 first; getOldDataOver redraws it with the loaded max.
        initHistogramData(0);
    }

    private void initHistogramData(int startX) {
        // The old chart view is removed before the new one is added, so repeated redraws don't
        // stack views.
        chatLayout.removeAllViews();
        chatLayout.addView(taskChats.initCountChartViewView(startX));
    }

    @Override
    public void refreshTodayThird(TaskDataDTO thridTask) {

    }

    @Override
    public void refreshStepNum(int stepNumInt) {

    }

    /**
     * If there is no entry for firstDataTime, the circle keeps its current state and only the
     * chart is redrawn. With a target of one, exactly one completion shows the finished state and
     * any other count shows the shoot prompt.
     */
    @Override
    public void getOldDataOver(Map<Long, StepTaskInfoDTO> listStepInfoDto, int max){
        mInfoDTOMap=listStepInfoDto;
        if(mInfoDTOMap.containsKey(firstDataTime)){
            task_ok_number=mInfoDTOMap.get(firstDataTime).getData();
            DYUtilLog.d("已完成 次数-----"+task_ok_number);
            DYUtilLog.d("需要完成 次数-----"+task_number);
            if (task_number == 1) {
                task_eat_fruit_two.setVisibility(View.GONE);
                if (task_ok_number == 1) {
                    taskOKShow();
                } else {
                    dontShootTaskShow();
                }
            } else if (task_number == 2) {
                task_eat_fruit_two.setVisibility(View.VISIBLE);
                ShootStatusShow();
            }
        }
        initHistogramData(max);
    }

    //任务完成时的显示
    private void taskOKShow() {
        // Clears the per-task morning flag, so a later afternoon load with one completion is
        // treated as done.
        PreferecncesTask.saveTaskStatus(mActivity, taskDTO.getTask_id(), false);
        go_to_photo=false;
        eat_fruit_circle_text.setText(getString(R.string.shoot_ok));
        eat_fruit_photo.setVisibility(View.GONE);
        today_sure.setVisibility(View.VISIBLE);
        afternoon_comeback.setVisibility(View.GONE);
        shoot_eat_fruit_ll.setBackgroundResource(R.mipmap.ic_circle_disabled);
    }

    //等待拍摄任务；
    private void dontShootTaskShow() {
        go_to_photo=true;
        eat_fruit_circle_text.setText(getString(R.string.task_shoot_eat_fruit));
        eat_fruit_photo.setVisibility(View.VISIBLE);
        today_sure.setVisibility(View.GONE);
        afternoon_comeback.setVisibility(View.GONE);
        shoot_eat_fruit_ll.setBackgroundResource(R.mipmap.ic_eat_fruit_circle);
    }

    //展示上午的；
    private void morningShootShow() {
        go_to_photo=false;
        // Records that the first of two shots was taken in the morning; ShootStatusShow reads this
        // flag to re-enable shooting in the afternoon.
        PreferecncesTask.saveTaskStatus(mActivity, taskDTO.getTask_id(), true);
        eat_fruit_circle_text.setText(getString(R.string.morning_shoot));
        eat_fruit_photo.setVisibility(View.GONE);
        today_sure.setVisibility(View.GONE);
        afternoon_comeback.setVisibility(View.VISIBLE);
        shoot_eat_fruit_ll.setBackgroundResource(R.mipmap.ic_circle_disabled);
    }

    //判断当前时间是否为上午
    private boolean getNowDataIsMorning() {
        GregorianCalendar now = new GregorianCalendar();
        // Uses the device's default time zone; from 12:00 onward AM_PM is PM, so this returns
        // false.
        return now.get(GregorianCalendar.AM_PM) == GregorianCalendar.AM;
    }

    /**
     * Handles a target of two. Example: one shot at 9 AM stores the flag as true; reopening at 3
     * PM with a count of 1 and the flag true allows the second shot. A count of 1 with the flag
     * false shows done.
     */
    private void ShootStatusShow() {
        if (task_ok_number == 1) {//已完成一次
            if (getNowDataIsMorning()) {
                morningShootShow();
            } else {
                if(PreferecncesTask.getTaskStatus(mActivity,taskDTO.getTask_id())){
                    dontShootTaskShow();
                }else{
                    taskOKShow();
                }
            }
        } else if (task_ok_number == 2) {//已完成两次
            taskOKShow();
        } else {//未完成
            dontShootTaskShow();
        }
    }

    //两次目标数据显示
    private void resultShow() {
        // A count of 0 means the shot just taken was the first one. Before noon it leaves the
        // afternoon shot open; after noon it already shows done. Any earlier count makes this the
        // second shot.
        if (task_ok_number == 0) {
            if (getNowDataIsMorning()) {
                morningShootShow();
            } else {
                taskOKShow();
            }
        } else {
            taskOKShow();
        }
    }

    // 返回Activity结果回调函数
    @Override
    public void onActivityResult(int requestCode, int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity mContext=mActivity;
        // Cancelled results are ignored, and the circle state stays as it was.
        if (resultCode == android.app.Activity.RESULT_OK) {
            switch (requestCode) {
                case Task_OK:
                    //拍照成功以后；
                    taskChats.addOneNumber();
                    // The photo was accepted by AddCircleActivity, so the chart gains one before
                    // the state is chosen by the target.
                    if (task_number == 1) {
                        taskOKShow();
                    } else {
                        resultShow();
                    }
                    break;
                case Photo_Data:
                    // The field is null if the fragment was recreated while the camera was open;
                    // the static path saved in doTakePhoto recovers it, and an empty path or
                    // missing file stops with a toast.
                    if (mCurrentPhotoFile == null) {
                        if (!ApplicationController.currentPhotoPath.equals("")&&
                                new File(ApplicationController.currentPhotoPath).isFile()) {
                            mCurrentPhotoFile = new File(ApplicationController.currentPhotoPath);
                        } else {
                            DYUtilToast.Center(mActivity, "拍照失败了，请再试一次", false);
                            break;
                        }
                    }
                    AddPhotoImage(mCurrentPhotoFile.getAbsolutePath());
                    break;
            }
        }
    }

    /**
     * 拍照
     */
    protected void doTakePhoto() {
        try {
            File dir = new File(ImageDownUtil.getImageStorageDirectory());
            dir.mkdirs(); // create the storage directory if it does not exist
            mCurrentPhotoFile = new File(dir, getPhotoFileName());
            // Also stored statically so onActivityResult can still locate the file after the
            // fragment is recreated.
            ApplicationController.currentPhotoPath = mCurrentPhotoFile.getAbsolutePath();
            // Photo_Data routes the camera result to the branch that forwards the file to
            // AddCircleActivity.
            startActivityForResult(getTakePickIntent(mCurrentPhotoFile), Photo_Data);
        } catch (ActivityNotFoundException e) {
            DYUtilToast.Center(mActivity, "图片没找到", false);
        }
    }

    public static Intent getTakePickIntent(File f) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        // EXTRA_OUTPUT makes the camera app write the full image to this file rather than return a
        // thumbnail in the result data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        return intent;
    }

    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // Names the file by milliseconds since the epoch; for example, a reading of 1234567 gives
        // "1234567.jpg".
        return date.getTime() + ".jpg";
    }

    /**
     * 拍完第一张照片以后进入；
     * @param filePaths
     */
    private void AddPhotoImage(String filePaths) {
        // Task_OK is passed as the request code, so AddCircleActivity's result lands in the
        // completion branch of onActivityResult.
        AddCircleActivity.goActivity(TaskEatFruitFragment.this, taskDTO, filePaths, true, Task_OK);
    }
}

/*
 * Runs a three-meals photo task in which the current hour opens a breakfast, lunch or dinner
 * window. isDoingTime turns the hour and today's saved meal time into a state code. bgShow,
 * timeShowText, timeShowCenterText and timeShow map that code to the circle's enabled look and its
 * labels. Tapping the circle requires a complete profile, an open window and camera permission.
 * The photo then goes to AddCircleActivity, and when that activity returns OK the meal time is
 * saved and the view refreshed. Four filter buttons pick which series ThreeMealsBar draws from
 * records in dbTaskData.
 */
package com.galrarix.app.task.detailsActivity;

import android.Manifest;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.galrarix.app.circle.AddCircleActivity;
import com.galrarix.app.circle.PerfectInformationActivity;
import com.galrarix.app.photo.util.ImageDownUtil;
import com.galrarix.app.task.dialog.TaskGuideDialog;
import com.galrarix.app.task.dto.StepTaskInfoDTO;
import com.galrarix.app.task.util.PreferecncesTask;
import com.galrarix.db.task.TaskDataDTO;
import com.galrarix.manger.ApplicationController;
import com.galrarix.other.permission.PermissionCallback;
import com.galrarix.other.permission.PermissionRequest;
import com.galrarix.other.permission.PermissionRequester;
import com.galrarix.util.DYJavaUtil;
import com.galrarix.util.DYUtilToast;
import com.galrarix.view.myhandler.NewDialog;
import com.galrarix.view.myhandler.MyHandler;
import com.galrarix.view.task.ThreeMealsBar;
import com.galrarix.prefernces.PreferncesUserInfo;
import com.galrarix.shared.step.PreferncesTask;
import com.zendaza.dongya.R;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Three-meals photo task screen. The hour of day decides which meal can be photographed, and
 * PreferncesTask.getThreeMealsTime() tells which meal was already done today.
 */
public class TaskThreeMealsFragment extends TaskDetailsBaseFragment implements FirstTaskActivity.FirstTaskActivityDataListener {

    private ThreeMealsBar threeMealsBar;
    private BarChart barChart;
    private TextView showInfo;
    private TextView showType;
    private TextView showTime;
    MyHandler myHandler;
    /**
     * Request codes: Task_OK for the result of AddCircleActivity, Photo_Data for the camera.
     */
    private static final int Task_OK = 10001;
    private static final int Photo_Data = 10002;
    private LinearLayout showLayout;
    NewDialog newDialog;

    /**
     * Target file of the pending camera capture, set in doTakePhoto and read in onActivityResult.
     */
    private File mCurrentPhotoFile;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((FirstTaskActivity) getActivity()).setFirstTaskActivityDataListener(this);

        View view = inflater.inflate(R.layout.fragment_task_three_meals, container, false);
        ((FirstTaskActivity) getActivity()).showFunction(false, true, true);
        ((FirstTaskActivity) getActivity()).hasHardware(false);
        myHandler = new MyHandler(mActivity);

        // The guide dialog appears only on the first visit for this template id; the flag is
        // cleared at once so later visits skip it.
        if (PreferecncesTask.getGuideFirst(mActivity, taskDTO.getTemplate_id())) {
            taskGuideDialog = new TaskGuideDialog(mActivity, PreferecncesTask.Three_Meals_Guide);
            taskGuideDialog.show();
            PreferecncesTask.saveGuideFirst(mActivity, taskDTO.getTemplate_id(), false);
        }
        initView(view);

        return view;
    }

    private void initView(View view) {
        showLayout = (LinearLayout) view.findViewById(R.id.fragment_task_three_meals_ll);
        showInfo = (TextView) view.findViewById(R.id.fragment_task_three_meals_info);
        showType = (TextView) view.findViewById(R.id.fragment_task_three_meals_type);
        showTime = (TextView) view.findViewById(R.id.fragment_task_three_meals_time);
        barChart = (BarChart) view.findViewById(R.id.fragment_task_three_meals_time_chart);

        btn_m = (TextView) view.findViewById(R.id.task_three_meals_btn_m);
        btn_z = (TextView) view.findViewById(R.id.task_three_meals_btn_z);
        btn_w = (TextView) view.findViewById(R.id.task_three_meals_btn_w);
        btn_a = (TextView) view.findViewById(R.id.task_three_meals_btn_three);

        btn_m.setOnClickListener(barClick);
        btn_z.setOnClickListener(barClick);
        btn_w.setOnClickListener(barClick);
        btn_a.setOnClickListener(barClick);

        showLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty portrait or user name blocks photos; the dialog's button opens
                // PerfectInformationActivity and closes itself.
                if (PreferncesUserInfo.getUserInfo().getPortrait().equals("") || PreferncesUserInfo.getUserInfo().getUser_name().equals("")) {
                    newDialog = new NewDialog(
                            mActivity,
                            new String[]{"亲，您还未完善个人资料，完善后就可以拍照了～", "", "去完善", null},
                            null,
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    Intent intent = new Intent(mActivity, PerfectInformationActivity.class);
                                    mActivity.startActivity(intent);
                                    newDialog.dismiss();
                                }
                            }, false);
                    newDialog.show();
                } else {
                    // A tap outside an open meal window, or after the current meal is done, does
                    // nothing.
                    if (bgShow()) {
                        PermissionRequester.with(mActivity)
                                .request(
                                        new PermissionRequest.PermissionRequestBuilder()
                                                .permissions(
                                                        new String[]{Manifest.permission.CAMERA})
                                                .build(),
                                        new PermissionCallback() {
                                            @Override
                                            public void onGranted() {

                                                doTakePhoto();
                                            }

                                            @Override
                                            public void onDenied(List<String> deniedPermissions) {

                                                DYUtilToast.Center(mActivity, deniedPermissions.toString() + "权限拒绝", false);
                                            }
                                        });
                    }

                }
            }
        });

        // The chart helper must exist before getInsetBarData, which dereferences it.
        threeMealsBar = new ThreeMealsBar(mActivity, barChart);
        getInsetBarData(chooseType);


        // Sets the initial enabled look and labels; showView runs again after each completed
        // upload.
        showView();
    }


    private void showView() {
        if (bgShow()) {
            showLayout.setBackgroundResource(R.mipmap.ic_eat_fruit_circle);
        } else {
            showLayout.setBackgroundResource(R.mipmap.ic_circle_disabled);
        }
        showType.setText(timeShowCenterText());
        showInfo.setText(timeShowText());
        showTime.setText(timeShow());
    }

    TextView btn_m, btn_z, btn_w, btn_a;
    /**
     * Shared by all four buttons: every button is reset to unselected, the tapped one is
     * highlighted, its type is stored in chooseType and the chart reloads.
     */
    private View.OnClickListener barClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            initBtnView();
            if (v == btn_a) {
                btn_a.setBackgroundResource(R.drawable.btn_purple_radius);
                chooseType = ThreeMealsBar.ThreeMealsType_A;
            } else if (v == btn_m) {
                btn_m.setBackgroundResource(R.drawable.btn_purple_radius);
                chooseType = ThreeMealsBar.ThreeMealsType_M;
            } else if (v == btn_z) {
                btn_z.setBackgroundResource(R.drawable.btn_purple_radius);
                chooseType = ThreeMealsBar.ThreeMealsType_Z;
            } else if (v == btn_w) {
                btn_w.setBackgroundResource(R.drawable.btn_purple_radius);
                chooseType = ThreeMealsBar.ThreeMealsType_W;
            }
            initChageView();
        }
    };

    final void initBtnView() {
        btn_m.setBackgroundResource(R.drawable.app_button_no);
        btn_z.setBackgroundResource(R.drawable.app_button_no);
        btn_w.setBackgroundResource(R.drawable.app_button_no);
        btn_a.setBackgroundResource(R.drawable.app_button_no);
    }

    final void initChageView() {
        getInsetBarData(chooseType);
    }

    /**
     * Series shown by the chart; starts as ThreeMealsType_A and changes only through barClick.
     */
    int chooseType = ThreeMealsBar.ThreeMealsType_A;

    @Override
    public void refreshTodayThird(TaskDataDTO taskDataRecord) {

    }

    @Override
    public void refreshStepNum(int num) {

    }

    @Override
    public void getOldDataOver(Map<Long, StepTaskInfoDTO> mInfoDTOMap, int taskType) {
        // The history map is ignored; the chart is rebuilt from the local database for the
        // selected type.
        getInsetBarData(chooseType);
    }


    private void getInsetBarData( int type) {
        List<TaskDataDTO> listHisData = dbTaskData.selectTargetFromTaskId(taskDTO.getTask_id());
        // With no stored records the chart is left as it was and is not cleared.
        if (listHisData != null && listHisData.size() > 0) {
            threeMealsBar.setDate(listHisData, type);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Canceled or failed results of either request are ignored.
        if (resultCode == Activity.RESULT_OK) {
            File mCurrentPhotoFile1;
            switch (requestCode) {
                case Task_OK:
                    // Marks the current meal as done, after which bgShow returns false for the
                    // rest of that window.
                    PreferncesTask.saveThreeMealsTime();
                    showView();

                    break;
                case Photo_Data:

                    // mCurrentPhotoFile is lost if the fragment is recreated while the camera is
                    // open. The path kept in ApplicationController.currentPhotoPath is used to recover it.
                    if (mCurrentPhotoFile == null) {
                        if (!ApplicationController.currentPhotoPath.equals("") && new File(ApplicationController.currentPhotoPath).isFile()) {
                            mCurrentPhotoFile1 = new File(ApplicationController.currentPhotoPath);
                            mCurrentPhotoFile = mCurrentPhotoFile1;
                        } else {
                            DYUtilToast.Center(mActivity, "拍照失败了，请再试一次", false);
                            break;
                        }
                    }
                    // Hands the photo to AddCircleActivity, which reports back with Task_OK.
                    AddPhotoImage(mCurrentPhotoFile.getAbsolutePath());
                    break;
            }
        }
    }


    protected void doTakePhoto() {
        try {
            File cameraFolder = new File(ImageDownUtil.getImageStorageDirectory());
            cameraFolder.mkdirs();
            mCurrentPhotoFile = new File(cameraFolder, getPhotoFileName());
            // The path is stored globally before the camera starts so onActivityResult can rebuild
            // mCurrentPhotoFile.
            ApplicationController.currentPhotoPath = mCurrentPhotoFile.getAbsolutePath();
            startActivityForResult(getTakePickIntent(mCurrentPhotoFile), Photo_Data);
        } catch (ActivityNotFoundException e) {
            DYUtilToast.Center(mActivity, "图片没找到", false);
        }
    }


    private TaskGuideDialog taskGuideDialog;


    private boolean go_to_photo = true;

    ////启动相机
    public static Intent getTakePickIntent(File f) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        // EXTRA_OUTPUT makes the camera write the full image into f rather than return a
        // thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        return intent;
    }

    //文件名
    private String getPhotoFileName() {
        // Millisecond timestamp names, such as "1700000000000.jpg", keep successive photos from
        // sharing a file name.
        long data = (new Date(System.currentTimeMillis())).getTime();
        return data + ".jpg";
    }

    private void AddPhotoImage(String path) {
        AddCircleActivity.goActivity(this, taskDTO, path, true, Task_OK);
    }


    //判断当前时间是否是拍摄时间
    private int isDoingTime() {

        // If the saved string starts with today's yyyyMMdd, the rest is parsed as the hour of the
        // last photo (MD); otherwise, or if parsing fails, MD stays 0. The return codes are 0, 1
        // and 2 for an open breakfast, lunch or dinner window. Negative codes cover the gaps
        // before or after a window, or a window whose meal is already done. For example, at 12:10
        // with MD 11, lunch is done and -3 is returned.
        String datetime = PreferncesTask.getThreeMealsTime();
        int MD = 0;
        if (datetime.startsWith(DYJavaUtil.getNowDate("yyyyMMdd"))) {
            datetime = datetime.replace(DYJavaUtil.getNowDate("yyyyMMdd"), "");
            try {
                MD = Integer.parseInt(datetime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        if (hour >= 0 && hour < 6) {
            return -1;//拍摄早餐
        } else if (hour >= 6 && hour < 9) {
            return 0;//拍摄早餐
        } else if (hour >= 9 && hour < 11) {
            return -2;//拍摄午餐
        } else if (hour >= 11 && hour < 13) {
            if ((MD >= 11) && (MD < 13)) {
                return -3;//拍摄晚餐
            } else
                return 1;//拍摄午餐
        } else if (hour >= 13 && hour < 17) {
            return -3;//拍摄晚餐
        } else if (hour >= 17 && hour < 20) {
            if ((MD >= 17) && (MD < 20)) {
                return -4;//明天拍摄
            } else
                return 2;//拍摄晚餐
        } else if (hour >= 20 && hour < 24) {
            return -4;//明天拍摄
        }
        // Unreachable, since HOUR_OF_DAY is always 0–23 and the ranges above cover every hour.
        return -99;
    }

    //背景是否显示
    final boolean bgShow() {
        // Recomputes MD the same way as isDoingTime.
        String datetime = PreferncesTask.getThreeMealsTime();
        int MD = 0;
        if (datetime.startsWith(DYJavaUtil.getNowDate("yyyyMMdd"))) {
            datetime = datetime.replace(DYJavaUtil.getNowDate("yyyyMMdd"), "");
            try {
                MD = Integer.parseInt(datetime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only the three open-window codes can return true, and only if MD falls outside that same
        // window. Breakfast done at 7 makes hour 8 return false.
        switch (isDoingTime()) {
            case 0:
                if ((MD >= 6) && (MD < 9)) {
                    return false;
                }
                return true;
            case 1:
                if ((MD >= 11) && (MD < 13)) {
                    return false;
                }
                return true;
            case 2:
                if ((MD >= 17) && (MD < 20)) {
                    return false;
                }
                return true;
            default:
                break;
        }
        return false;
    }


    private String timeShowText() {
        // Reports whether the preceding meal was done. At 12:10 with MD 11 (code -3), this returns
        // the lunch-done text. At 15:00 with MD 0 it returns the take-photo prompt.
        String datetime = PreferncesTask.getThreeMealsTime();
        int MD = 0;
        if (datetime.startsWith(DYJavaUtil.getNowDate("yyyyMMdd"))) {
            datetime = datetime.replace(DYJavaUtil.getNowDate("yyyyMMdd"), "");
            try {
                MD = Integer.parseInt(datetime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        switch (isDoingTime()) {
            case -4:
                if ((MD >= 17) && (MD < 20)) {
                    return "晚餐已拍";
                }
                return "餐点已过";
            case -3:
            case 2:
                if ((MD >= 11) && (MD < 13)) {
                    return "午餐已拍";
                }
                return "餐点拍照";

            case -2:
            case 1:
                if ((MD >= 6) && (MD < 9)) {
                    return "早餐已拍";
                }
                return "餐点拍照";


            case -1:
            case 0:
                return "餐点拍照";

            default:
                break;
        }
        return "";
    }

    private String timeShowCenterText() {
        // Names the next meal to photograph; -4 means no meal is left today.
        switch (isDoingTime()) {
            case 0:
            case -1:
                return "拍早餐";
            case -4:
                return "明日再拍";
            case -3:
                return "拍晚餐";

            case -2:
            case 1:
                return "拍午餐";

            case 2:
                return "拍晚餐";
            default:
                break;
        }
        return "";
    }

    private String timeShow() {
        // Window of the meal named by timeShowCenterText, so -3 and 2 both give dinner's hours; -4
        // gives an empty string.
        switch (isDoingTime()) {
            case 0:
            case -1:
                return "6:00-9:00";
            case -4:
                return "";
            case -3:
            case 2:
                return "17:00-20:00";
            case -2:
            case 1:
                return "11:00-13:00";

            default:
                break;
        }
        return "";
    }

}

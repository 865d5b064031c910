/*
 * Shows a list of image paths in a swipeable full-screen pager, in one of three modes chosen by
 * intent extras: network viewing, local preview with deletion, or local choosing with a cap. The
 * static launch methods write the extras. onCreate reads them, then calls bindViews, setListeners
 * and initViewPager in that order, because the listeners and the pager use the bound views and the
 * parsed lists. currentIndex is shared state: the page listener and the delete handler write it,
 * and the selection toggles and dot updates read it. Every exit goes through finishWithResult,
 * which posts a PhotoChooseEvent on the default EventBus for local modes and then finishes.
 */
package com.galrarix.base.image.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrarix.lib.base.unit.RCDialog;
import com.galrarix.util.DYUtilLog;
import com.galrarix.base.R;
import com.galrarix.util.DYUtilToast;
import com.galrarix.manger.BaseActivity;
import com.galrarix.lib.base.unit.statuscolor.RCStatusColorHelper;
import com.galrarix.base.image.photo.adapter.PhotoPagerAdapter;
import com.galrarix.base.image.photo.event.PhotoChooseEvent;
import com.galrarix.base.image.photo.view.BigPhotoViewPager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 图片预览
 */

public class PreviewPhotoActivity extends BaseActivity {

    /**
     * Tag for the debug log written when no image list extra is present.
     */
    public String logTag = "RCBase_photo";
    /**
     * 是否为网络图片
     */
    private boolean isNetworkImage = false;

    /**
     * 当前是否是为预览图片
     */
    private boolean isPreview;

    /**
     * 滑动展示的ViewPager类
     */
    private BigPhotoViewPager viewPager;

    /**
     * Replaced by a new instance whenever a deletion changes the list.
     */
    private PhotoPagerAdapter adapter;


    /**
     * 底部的底点列表
     */
    private LinearLayout viewPagerContainer;
    /**
     * The dot currently drawn with the normal-guide image; kept so it can be switched back to the
     * focus-guide image when the page changes. Null until the first dot update.
     */
    private ImageView selectedDot;

    /**
     * 需要展示的所有图片
     */
    private ArrayList<String> showImageList;

    /**
     * 在指定列表中的是以选中的图片
     */
    private ArrayList<String> chosenImages;

    /**
     * 最大可以选择的图片数
     */
    private int maxCount = 9;

    /**
     * 当前显示的是第几张图片
     **/
    private int currentIndex = 0;

    /**
     * 删除的确认弹窗
     */
    private RCDialog deleteDialog;

    /**
     * 相关的UI
     */
    private ImageView backButton, deleteButton, unselectedIcon, selectedIcon;
    private TextView titleText, selectOkButton;
    private LinearLayout selectBar;


    /**
     * 启动本界面，并展示网络图片
     */
    public static void launchNetworkPreview(Context activity,
                                            ArrayList<String> imageList, int position) {
        // Sets no chosen list or max, and onCreate skips both in network mode.
        Intent intent = new Intent(activity, PreviewPhotoActivity.class);

        intent.putExtra("is_network_image", true);
        intent.putExtra("show_image_list", imageList);
        intent.putExtra("choose_index", position);
        intent.putExtra("is_preview", false);
        activity.startActivity(intent);
    }

    /**
     * 启动本界面仅仅是展示
     */
    public static void launchPreview(Context activity,
                                     ArrayList<String> imageList, int position) {
        // With is_preview true, the screen shows the delete button and page dots instead of the
        // select bar.
        Intent intent = new Intent(activity, PreviewPhotoActivity.class);

        intent.putExtra("is_network_image", false);
        intent.putExtra("show_image_list", imageList);
        intent.putExtra("is_preview", true);
        intent.putExtra("choose_index", position);
        activity.startActivity(intent);
    }

    /**
     * 启动本界面，去展示并选择相关图片
     */
    public static void launchChoose(Context activity,
                                    ArrayList<String> imageList, int position,
                                    ArrayList<String> chosenList, int max) {
        // The chosen list and max are read by onCreate only because is_network_image and
        // is_preview are both false here.
        Intent intent = new Intent(activity, PreviewPhotoActivity.class);

        intent.putExtra("is_network_image", false);
        intent.putExtra("show_image_list", imageList);
        intent.putExtra("is_preview", false);
        intent.putExtra("choose_index", position);
        intent.putExtra("choose_image_list", chosenList);
        intent.putExtra("max", max);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNotAddHead(true);
        setContentView(R.layout.activity_choose_photo_listshow);
        RCStatusColorHelper.statusBarLightMode(mContext, false);
        // Without the list extra the activity finishes before any view is bound, and the return
        // keeps the rest of onCreate from running.
        if (!getIntent().hasExtra("show_image_list")) {
            DYUtilLog.d(logTag, "没有照片");
            finishActivity();
            return;
        }

        showImageList = getIntent().getStringArrayListExtra("show_image_list");
        isNetworkImage = getIntent().getBooleanExtra("is_network_image", false);


        // Falls back to index 0 when no position was passed.
        currentIndex = getIntent().hasExtra("choose_index") ? getIntent().getIntExtra("choose_index", 0) : 0;

        // In network mode isPreview stays false and chosenImages stays null. Every later use of
        // chosenImages first checks that the image is not a network image.
        if (!isNetworkImage) {
            isPreview = getIntent().hasExtra("is_preview") ? getIntent().getBooleanExtra("is_preview", false) : false;

            if (!isPreview) {
                // Without a passed list, choosing starts from an empty selection.
                chosenImages = getIntent().hasExtra("choose_image_list") ? getIntent()
                        .getStringArrayListExtra("choose_image_list") : new ArrayList<String>();
                // Falls back to a cap of 9 when no max was passed.
                maxCount = getIntent().hasExtra("max") ? getIntent().getIntExtra("max", 9) : 9;
            }
        }
        // The views must be bound before setListeners touches them, and the lists must be parsed
        // before initViewPager hands them to the adapter.
        bindViews();

        setListeners();

        initViewPager();
    }

    /**
     * 初始化各个view对象
     */
    private void bindViews() {
        viewPager = (BigPhotoViewPager) findViewById(R.id.photoalbum_gallery);
        deleteButton = (ImageView) findViewById(R.id.activity_show_photo_delect);

        titleText = (TextView) findViewById(R.id.title_text);

        unselectedIcon = (ImageView) findViewById(R.id.ic_one_photo_select_no);
        selectedIcon = (ImageView) findViewById(R.id.ic_one_photo_select_ok);
        selectBar = (LinearLayout) findViewById(R.id.one_select_photo_ll);
        selectOkButton = (TextView) findViewById(R.id.select_ok);
        backButton = (ImageView) findViewById(R.id.activity_show_photo_back);

        viewPagerContainer = (LinearLayout) findViewById(R.id.viewpager_ll);
    }

    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(false);
            }
        });

        // Network mode hides delete, the select bar and the bottom area, so only the back button
        // acts.
        if (isNetworkImage) {
            deleteButton.setVisibility(View.GONE);
            selectBar.setVisibility(View.GONE);
            findViewById(R.id.phont_select_bottm).setVisibility(View.INVISIBLE);
        } else {

            // Confirming reports true; the back button and back press report false.
            selectOkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWithResult(true);
                }
            });
            // Preview mode lets the user delete images from showImageList and hides the choosing
            // controls.
            if (isPreview) {
                deleteButton.setVisibility(View.VISIBLE);
                selectBar.setVisibility(View.GONE);

                deleteButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The listener passed here runs the deletion.
                        deleteDialog = new RCDialog(mContext, new String[]{null,
                                "是否删除", "取消", "确定"}, null,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Deleting the last remaining image clears the list and
                                        // finishes, so the posted event carries an empty list.
                                        if (showImageList.size() <= 1) {
                                            showImageList.clear();
                                            finishWithResult(false);
                                        } else {

                                            // Removes by position, so it deletes the image on the
                                            // current page.
                                            showImageList.remove(currentIndex);

                                            // Steps back one page, clamped at 0. With three
                                            // images, deleting index 2 moves to 1, and deleting
                                            // index 0 stays on 0, which is now the former second
                                            // image.
                                            currentIndex = currentIndex - 1 >= 0 ? currentIndex - 1
                                                    : 0;

                                            // A fresh adapter is set on the changed list. The dots
                                            // are then rebuilt so their count matches the list,
                                            // and the current dot is redrawn.
                                            adapter = new PhotoPagerAdapter(showImageList,
                                                    mContext, isNetworkImage);
                                            viewPager.setAdapter(adapter);
                                            viewPager.setCurrentItem(currentIndex);
                                            initDots();
                                            updateDotSelection();
                                            deleteDialog.dismiss();
                                        }
                                    }
                                });
                        deleteDialog.show();
                    }
                });

            } else {
                deleteButton.setVisibility(View.GONE);
                selectBar.setVisibility(View.VISIBLE);

                // Deselecting removes the current path from chosenImages by value, taking its
                // first equal entry.
                selectedIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        unselectedIcon.setVisibility(View.VISIBLE);
                        selectedIcon.setVisibility(View.GONE);
                        chosenImages.remove(showImageList.get(currentIndex));

                        updateTitle();
                    }
                });

                unselectedIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Adds only while under the cap. For example, with max 9 and 9 already
                        // chosen, the icons stay unchanged and a toast shows 9 formatted into the
                        // max message.
                        if (chosenImages.size() < maxCount) {
                            chosenImages.add(showImageList.get(currentIndex));

                            unselectedIcon.setVisibility(View.GONE);
                            selectedIcon.setVisibility(View.VISIBLE);

                        } else {
                            DYUtilToast.Center(mContext, String.format(
                                    getString(R.string.photo_max_choose), maxCount), false);
                        }
                        updateTitle();
                    }
                });
                // Sets the icons and title for the starting page, since the page listener is not
                // yet registered.
                updateSelectState();
            }

        }
    }

    /**
     * Shows the selected or unselected icon depending on whether the current path is in
     * chosenImages. Runs at setup and on each page change in choose mode.
     */
    private void updateSelectState() {
        if (chosenImages.contains(showImageList.get(currentIndex))) {
            unselectedIcon.setVisibility(View.GONE);
            selectedIcon.setVisibility(View.VISIBLE);
        } else {
            unselectedIcon.setVisibility(View.VISIBLE);
            selectedIcon.setVisibility(View.GONE);
        }
        updateTitle();
    }

    private void updateTitle() {
        // The title shows the count of chosen images formatted into the photo_select string.
        titleText.setText(String.format(mContext.getString(R.string.photo_select), chosenImages.size()));
    }

    /**
     * b is the confirmed flag. Preview mode reports showImageList, which may have been trimmed by
     * deletions. Choose mode reports chosenImages. Network mode posts nothing.
     */
    private void finishWithResult(boolean b) {
        if (!isNetworkImage) {
            PhotoChooseEvent photoChooseEvent = new PhotoChooseEvent();
            if (isPreview) {
                photoChooseEvent.setImageList(showImageList);
            } else {
                photoChooseEvent.setImageList(chosenImages);
            }
            photoChooseEvent.setConfirmed(b);
            EventBus.getDefault().post(photoChooseEvent);

        }

        finishActivity();
    }

    @Override
    public void onBackPressed() {
        // Back goes through finishWithResult so listeners get an unconfirmed event; finishing is
        // left to finishActivity.
        finishWithResult(false);
    }

    /**
     * 初始化底部圆点
     */
    private void initDots() {
        // Clears the old dots so that a rebuild after a deletion leaves exactly one dot per image.
        viewPagerContainer.removeAllViews();

        // Decoded only to size the dots' first layout params.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_point_focus_guide);

        // 根据ImageView设置适当的参数
        for (int i = 0; i < showImageList.size(); i++) {
            ImageView imageView = new ImageView(this);
            int layoutParamsWidth = bitmap.getWidth();
            int layoutParamsHeight = bitmap.getHeight();
            imageView.setLayoutParams(new ViewGroup.LayoutParams(layoutParamsWidth,
                    layoutParamsHeight));


            imageView.setBackgroundResource(R.mipmap.ic_point_focus_guide);

            // Final dot size is a 5dp square. At a density of 2.0 that is 10 pixels. The 7 margins
            // are plain pixels, because setMargins takes pixels.
            int le = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 5,
                    mContext.getResources().getDisplayMetrics());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(le, le);
            params.setMargins(7, 0, 7, 0);
            imageView.setLayoutParams(params);
            viewPagerContainer.addView(imageView);
        }
    }

    /**
     * 设置选中的tip的背景
     */
    private void updateDotSelection() {
        // The previous dot is reset first. After initDots it is already detached from the
        // container, so resetting it does nothing visible.
        if (selectedDot != null)
            selectedDot.setBackgroundResource(R.mipmap.ic_point_focus_guide);

        // Relies on initDots having added a child at currentIndex.
        ImageView currentDot = (ImageView) viewPagerContainer
                .getChildAt(currentIndex);
        currentDot.setBackgroundResource(R.mipmap.ic_point_normal_guide);
        selectedDot = currentDot;
    }

    /**
     * 初始化ViewPager设置监听器
     */
    private void initViewPager() {
        // The adapter loads paths as network or local images according to isNetworkImage.
        adapter = new PhotoPagerAdapter(showImageList, mContext, isNetworkImage);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentIndex);
        // Registered after setCurrentItem, so the starting page fires no callback. That is why the
        // dots and select state are drawn explicitly.
        viewPager.setOnPageChangeListener(new PageChangeListener());

        // Only network and preview modes use dots; choose mode shows its state through the icons
        // and the title.
        if (isNetworkImage || isPreview) {
            initDots();
            updateDotSelection();
        }
    }

    /**
     * 页卡切换监听
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int index) {
            // Stored first because updateSelectState, the toggles and the delete handler all read
            // currentIndex.
            currentIndex = index;

            // 网络图片和预览模式显示圆点，选择模式更新选中状态
            if (!isPreview && !isNetworkImage) {
                updateSelectState();
            } else {
                // Same steps as updateDotSelection, using the new index.
                if (selectedDot != null)
                    selectedDot.setBackgroundResource(R.mipmap.ic_point_focus_guide);

                ImageView currentDot = (ImageView) viewPagerContainer
                        .getChildAt(index);
                currentDot.setBackgroundResource(R.mipmap.ic_point_normal_guide);
                selectedDot = currentDot;
            }
        }

    }

}

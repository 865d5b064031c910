/*
 * Pages through a list of image paths full screen and returns a list to the caller when it ends.
 * In selection mode (is_preview false) each page has a toggle that adds its path to chooseList or
 * removes it, up to maxChoose, and the title shows how many are chosen. In preview mode a row of
 * dots marks the current page, and for local images a delete button removes that page. chooseIndex
 * tracks the page in view and is shared by the toggles, the delete action and the dots. reBack
 * sends back chooseList or the remaining imageList, except for network images, which return no
 * data.
 */
package com.galrarix.app.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrarix.app.photo.adapter.PhotoLocationPreviewAdapter;
import com.galrarix.manger.BaseActivity;
import com.galrarix.util.DYUtilToast;
import com.galrarix.view.myhandler.NewDialog;
import com.zendaza.dongya.R;

import java.util.ArrayList;

public class PhotoLocationPreviewActivity extends BaseActivity {

    ViewPager mPager;
    PhotoLocationPreviewAdapter samplePagerAdapter;

    private ImageView photo_delect;
    private TextView title_text;

    private LinearLayout mNumLayout;
    /**
     * Dot last marked as current, kept so it can be reset when the page changes.
     */
    private ImageView mPreSelectedBt;

    private ImageView back;

    NewDialog newDialog;

    /**
     * Paths chosen so far; set only in selection mode, from the choose_list extra or as an empty
     * list.
     */
    ArrayList<String> chooseList;

    /**
     * Paths shown as pages, from the photo_list extra; in preview mode deletes shrink it and it
     * becomes the returned list.
     */
    ArrayList<String> imageList;


    private LinearLayout select_photo_ll;
    ImageView select_no;
    ImageView select_ok;

    /**
     * Index of the page in view, used both into imageList and into the dots in mNumLayout.
     */
    int chooseIndex = 0;

    /**
     * Cap on the size of chooseList; 9 unless the max extra gives another value.
     */
    int maxChoose = 9;

    private boolean is_preview;

    /**
     * For network images the delete button and bottom bar are hidden, and reBack finishes without
     * setting a result.
     */
    boolean isNetwork;

    private TextView select_bottom_ok;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_photo_listshow);

        // is_preview picks the mode; the selection list and the cap are read only when it is
        // false.
        is_preview = getIntent().hasExtra("is_preview") ? getIntent()
                .getBooleanExtra("is_preview", false) : false;
        if (!is_preview) {
            if (getIntent().hasExtra("choose_list")) {
                chooseList = getIntent().getStringArrayListExtra("choose_list");
            } else {
                chooseList = new ArrayList<>();
            }
            maxChoose = getIntent().hasExtra("max") ? getIntent()
                    .getIntExtra("max", 9) : 9;
        }

        chooseIndex = getIntent().hasExtra("chooseIndex") ? getIntent()
                .getIntExtra("chooseIndex", 0) : 0;

        isNetwork = getIntent().hasExtra("isNetwork") ? getIntent()
                .getBooleanExtra("isNetwork", false) : false;

        initView();

        // Without photo_list there is nothing to page through, so the screen closes at once.
        if (getIntent().hasExtra("photo_list")) {
            imageList = getIntent()
                    .getStringArrayListExtra("photo_list");

            initViewPager();

        } else {
            finishActivity();
        }

    }


    private void initView() {
        mPager = (ViewPager) findViewById(R.id.photoalbum_gallery);
        photo_delect = (ImageView) findViewById(R.id.activity_show_photo_delect);
        title_text = (TextView) findViewById(R.id.title_text);
        select_no = (ImageView) findViewById(R.id.ic_one_photo_select_no);
        select_ok = (ImageView) findViewById(R.id.ic_one_photo_select_ok);
        select_photo_ll = (LinearLayout) findViewById(R.id.one_select_photo_ll);
        select_bottom_ok = (TextView) findViewById(R.id.select_ok);
        back = (ImageView) findViewById(R.id.activity_show_photo_back);

        mNumLayout = (LinearLayout) findViewById(R.id.viewpager_ll);


        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                reBack(false);
            }
        });

        select_bottom_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                reBack(true);
            }
        });

        // For network images the bottom bar is made INVISIBLE, so it keeps its space, and none of
        // the delete or toggle handlers are set.
        if (isNetwork) {
            photo_delect.setVisibility(View.GONE);
            findViewById(R.id.phont_select_bottm).setVisibility(View.INVISIBLE);
        } else {


            photo_delect.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    newDialog = new NewDialog(mContext, new String[]{"是否删除", "取消", "确定", null}, null, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Deleting the only image clears the list and returns it empty through
                            // reBack. Otherwise the current page is removed and the view moves
                            // back one: deleting index 3 of 5 shows index 2 of the 4 left, while
                            // deleting index 0 stays at 0.
                            if (imageList.size() <= 1) {
                                imageList.clear();
                                reBack(false);
                            } else {
                                imageList.remove(chooseIndex);
                                chooseIndex = (chooseIndex - 1 >= 0) ? chooseIndex - 1 : 0;
                                // A new adapter is set rather than updating the old one, and the
                                // dots are rebuilt to the new count before the current one is
                                // marked.
                                samplePagerAdapter = new PhotoLocationPreviewAdapter(imageList, mContext, isNetwork);
                                mPager.setAdapter(samplePagerAdapter);
                                mPager.setCurrentItem(chooseIndex);
                                setPoint();
                                showPoint();
                                newDialog.dismiss();
                            }

                        }
                    }, false);
                    newDialog.show();


                }
            });

            select_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    select_no.setVisibility(View.VISIBLE);
                    select_ok.setVisibility(View.GONE);
                    // Removes the first entry equal to this path.
                    chooseList.remove(imageList.get(chooseIndex));
                    showTitleName();
                }
            });

            select_no.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Adding is refused once the cap is reached; with maxChoose 9, a tenth pick
                    // only shows the toast and the title stays at 9.
                    if (chooseList.size() < maxChoose) {
                        chooseList.add(imageList.get(chooseIndex));
                        select_no.setVisibility(View.GONE);
                        select_ok.setVisibility(View.VISIBLE);
                    } else {
                        DYUtilToast.Center(mContext, String.format(getString(R.string
                                .photo_max_choose), maxChoose), false);
                    }
                    showTitleName();

                }
            });

        }

    }

    /**
     * 显示选择的照片数量
     */
    final void showTitleName() {
        title_text.setText(String.format(mContext.getString(R.string.photo_select), chooseList.size()));
    }

    /**
     * 根据当前照片是否已选,切换显示的选择按钮
     */
    private void selectIsShow() {
        // Membership is by equal path string, so the toggle matches chooseList even after paging
        // away and back.
        if (chooseList.contains(imageList.get(chooseIndex))) {
            select_no.setVisibility(View.GONE);
            select_ok.setVisibility(View.VISIBLE);
        } else {
            select_no.setVisibility(View.VISIBLE);
            select_ok.setVisibility(View.GONE);
        }
        showTitleName();
    }

    /**
     * 标记当前页对应的小圆点
     */
    final void showPoint() {
        // The previous current dot goes back to point_focus_guide and the new one gets
        // point_normal_guide. chooseIndex must be below the dot count, so setPoint has to run
        // first.
        if (mPreSelectedBt != null) {
            mPreSelectedBt.setBackgroundResource(R.mipmap.point_focus_guide);
        }
        ImageView mCurrentBt = (ImageView) mNumLayout.getChildAt(chooseIndex);
        mCurrentBt.setBackgroundResource(R.mipmap.point_normal_guide);
        mPreSelectedBt = mCurrentBt;
    }

    /**
     * 初始化viewpage
     */
    private void initViewPager() {
        samplePagerAdapter = new PhotoLocationPreviewAdapter(imageList, mContext, isNetwork);
        mPager.setAdapter(samplePagerAdapter);
        mPager.setCurrentItem(chooseIndex);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // Selection mode shows the toggle bar and syncs it to the starting page; preview mode
        // hides it and builds the dots instead.
        if (!is_preview) {
            select_photo_ll.setVisibility(View.VISIBLE);
            selectIsShow();
        } else {
            if (!isNetwork) {
                photo_delect.setVisibility(View.VISIBLE);
            }
            select_photo_ll.setVisibility(View.GONE);
            setPoint();
            showPoint();
        }

    }

    /**
     * 小圆点
     */
    final void setPoint() {
        mNumLayout.removeAllViews();
        // The decoded size feeds only the first LayoutParams, which the 5dp square params below
        // replace; at density 2.0, for example, each dot is 10 px wide, with 7 px margins on each
        // side.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.point_focus_guide);
        int imageWidth = bmp.getWidth();
        int imageHeight = bmp.getHeight();

        for (int i = 0; i < imageList.size(); i++) {
            ImageView mImageView = new ImageView(this);
            mImageView.setLayoutParams(new ViewGroup.LayoutParams(imageWidth, imageHeight));
            mImageView.setBackgroundResource(R.mipmap.point_focus_guide);
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                    mContext.getResources().getDisplayMetrics());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(px, px);
            lp.setMargins(7, 0, 7, 0);
            mImageView.setLayoutParams(lp);
            mNumLayout.addView(mImageView);
        }
    }


    final void reBack(boolean isSubmit) {
        // Network images finish without setResult, so the caller sees Android's default cancelled
        // result.
        if (isNetwork) {
            finishActivity();
        } else {
            Intent intent = new Intent();
            // Preview mode returns what is left of imageList after deletes, selection mode returns
            // chooseList. Both go under choose_list, and isSubmit tells a confirm apart from a
            // back.
            if (is_preview) {
                intent.putExtra("choose_list", imageList);
            } else {
                intent.putExtra("choose_list", chooseList);
            }
            intent.putExtra("isSubmit", isSubmit);
            setResult(RESULT_OK, intent);
            finishActivity();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the first back event is handled here: it returns the result through reBack while
        // handled stays false. Repeats and other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            reBack(false);
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }


    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {


        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps chooseIndex in step with swipes, so the toggles and delete act on the page in
            // view.
            chooseIndex = position;

            if (!is_preview) {
                selectIsShow();
            } else {
                if (mPreSelectedBt != null) {
                    mPreSelectedBt.setBackgroundResource(R.mipmap.point_focus_guide);
                }
                // Same marking as showPoint, done with the newly selected position.
                ImageView mCurrentBt = (ImageView) mNumLayout.getChildAt(position);
                mCurrentBt.setBackgroundResource(R.mipmap.point_normal_guide);
                mPreSelectedBt = mCurrentBt;
            }
        }
    }

}

/*
 * Styles the text of a full-screen hint dialog. After the layout is inflated and the views are
 * bound, onCreate reads the text already present in two TextViews. It colors fixed keywords inside
 * the first one. In the second it turns a keyword into a tappable span that opens the shop screen
 * and then closes the dialog. Both steps find their keywords through getTextStartAndEndIndex, so
 * each keyword field must appear verbatim in the layout text. Taps on the close view reach
 * onViewClicked, which dismisses the dialog.
 */
package com.galrarix.app.familyclub.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galrarix.manger.BaseDialog;
import com.galrarix.app.home.ShopShowActivity;
import com.galrarix.sdk.shop.R;

public class FamilyClubDetailsHintDialog extends BaseDialog {

    /**
     * Keywords searched for in the layout text; spans are placed wherever indexOf finds them, so
     * these strings must match that text exactly.
     */
    private String familyTextOne = "家人";
    private String familyTextTwo = "你关注的家人、关注你的人";
    private String familyTextThree = "与你关注同一家人的人";
    private String familyTextfour = "去商城看看";
    @BindView(com.zendaza.dongya.R.id.iv_dialog_details_close)
    ImageView ivDialogDetailsClose;
    @BindView(com.zendaza.dongya.R.id.iv_dialog_details_one_content)
    TextView ivDialogDetailsOneContent;
    @BindView(com.zendaza.dongya.R.id.iv_dialog_details_goshopping)
    TextView ivDialogDetailsGoshopping;

    public FamilyClubDetailsHintDialog(Activity context) {
        super(context, R.style.RC_Dialog_Fullscreen, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zendaza.dongya.R.layout.dialog_family_club_details);
        // Binding has to follow setContentView, because the binding looks the views up in the
        // window's decor view.
        ButterKnife.bind(this);
        // The trimmed string is both searched and set back, so span offsets are computed on
        // exactly the text that is displayed.
        String contentOneText = ivDialogDetailsOneContent.getText().toString().trim();
        String contentGoShooppingText = ivDialogDetailsGoshopping.getText().toString().trim();
        // Colors pair with keywords by position: the first keyword is blue and the next two are
        // orange, so the color array must be at least as long as the keyword array.
        ivDialogDetailsOneContent.setText(setTextChangeColor(contentOneText,new String[]{familyTextOne,familyTextTwo,familyTextThree},new int[]{0xFF1E92FF,0xFFFF6702,0xFFFF6702}));
        setGoShopping(contentGoShooppingText);

    }

    /**
     * Returns {start, end} with end exclusive, for the first occurrence only; e.g. a 2-character
     * keyword found at index 5 gives {5, 7}; an absent keyword gives start -1.
     */
    private int[] getTextStartAndEndIndex(String resString, String keyWord) {
        int startIndex = resString.indexOf(keyWord);
        int endIndex = keyWord.length() + startIndex;
        return new int[]{startIndex, endIndex};
    }

    private SpannableString setTextChangeColor(String resString, String[] keyWords, int[] colors) {
        SpannableString spannableString = new SpannableString(resString);
        for (int i = 0; i < keyWords.length; i++) {
            // Only the first occurrence of each keyword is colored; later repeats keep the default
            // color.
            spannableString.setSpan(new ForegroundColorSpan(colors[i]), getTextStartAndEndIndex(resString, keyWords[i])[0], getTextStartAndEndIndex(resString, keyWords[i])[1], Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Both ids arrive here, but only the close id has a case; the shopping TextView's tap is acted
     * on by the ClickableSpan set in setGoShopping instead.
     */
    @OnClick({com.zendaza.dongya.R.id.iv_dialog_details_close,com.zendaza.dongya.R.id.iv_dialog_details_goshopping})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.zendaza.dongya.R.id.iv_dialog_details_close:
                dismiss();
                break;
        }
    }

    /**
     * Makes only the familyTextfour part of str clickable; tapping it launches ShopShowActivity
     * with mContext and then dismisses the dialog.
     */
    private void setGoShopping(String str){
        SpannableString sp = new SpannableString(str);
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ShopShowActivity.goActivity(mContext);
                dismiss();
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xFF1E92FF);//设置文字颜色
                ds.setUnderlineText(false);//去掉下划线
            }
        }, getTextStartAndEndIndex(str, familyTextfour)[0], getTextStartAndEndIndex(str, familyTextfour)[1], Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ivDialogDetailsGoshopping.setText(sp);
        // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpan.
        ivDialogDetailsGoshopping.setMovementMethod(LinkMovementMethod.getInstance());
        //设置部分文字点击事件时的背景颜色
        ivDialogDetailsGoshopping.setHighlightColor(0);

    }

}

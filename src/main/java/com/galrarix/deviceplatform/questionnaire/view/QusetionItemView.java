/*
 * Shows a question's answer options as TextViews in two columns and keeps the ids of the selected
 * ones. setData copies the options, parses the preselected ids and builds one styled TextView per
 * option. In multi mode it also records the type of the first preselected option. onMeasure and
 * onLayout both walk the options in pairs and size each row from the larger line count that
 * countLines estimates. countLines reads measuredWidth, so a measure pass must come before layout.
 * When a listener is set, a tap runs selectOption to update selectedIds, selectedType and the
 * styling together, then passes that same list to the listener.
 */
package com.galrarix.deviceplatform.questionnaire.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrarix.deviceplatform.R;
import com.galrarix.deviceplatform.dto.questionnaire.HealthHistoryQuestionOptionsDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Description:问卷调查中，选择题题目选择的自定义View
 */

public class QusetionItemView extends ViewGroup {

  private List<HealthHistoryQuestionOptionsDTO> options;
  /**
   * One TextView per option, in the same order as options, so a click position indexes both lists.
   */
  private List<TextView> optionViews;
  private OptionClickListener clickListener;
  /**
   * 题目间距，或题目与边界的间距，单位：dp
   */
  private int itemPadding = 32;
  /**
   * 字体大小，单位：dp
   */
  private int textSize = 14;
  /**
   * 屏幕密度
   */
  private float density = 3;

  /**
   * Width in px from the last onMeasure; countLines divides it into columns, so it is 0 until the
   * first measure pass.
   */
  private int measuredWidth = 0;
  /**
   * 已经选择的选项id
   */
  private List<Integer> selectedIds = new ArrayList<>();
  /**
   * 选择的类型：单选、多选
   */
  private int selectMode;
  /**
   * 当前选中的是哪种类型，-1代表全未选择
   */
  private int selectedType = -1;

  public QusetionItemView(Context context) {
    super(context);
  }

  public QusetionItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (options == null || options.size() <= 0) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      return;
    }

    density = getResources().getDisplayMetrics().density;//获取屏幕密度
    measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
    int height = 0;

    // Each pair forms one row as tall as its taller option; e.g. 2 lines at density 3 gives (32 +
    // 2*14)*3 = 180 px.
    for (int i = 0; i < options.size(); i += 2) {//两两一组,总的控件高度
      //分别算出两个控件的行数
      int left = countLines(options.get(i).getOption_name());;
      // With an odd count, the last row has no right option, so the left option alone decides its
      // height.
      int right = 1;
      if (i + 1 < options.size()) right = countLines(options.get(i + 1).getOption_name());
      //取较大的一行，设置高度
      if (left >= right) {
        height += (int) ((itemPadding + left * textSize) * density);
      } else {
        height += (int) ((itemPadding + right * textSize) * density);
      }
    }
    // Width is taken straight from the spec size whatever its mode; children are not measured here
    // and get their bounds in onLayout.
    setMeasuredDimension(measuredWidth, height);//设置控件宽高
  }


  /**
   * 返回解析后文本需要几行
   */
  private int countLines(String string) {
    //计算最大多少个字符每行
    int widthMax = (int) ((measuredWidth / 2 - 17 * density - 8 * density) / (textSize * density));
    // widthMax is how many CJK-width units fit in half the view minus 25 dp; e.g. 1080 px at
    // density 3 gives (540 - 75) / 42 = 11.
    String[] str = string.split("\n");
    int width = 0;
    for (int i = 0; i < str.length; i++) {
      // Each segment needs ceil(units / widthMax) lines: the int += drops the fraction and a
      // remainder adds one, so "ab中" (2.128 units) takes 0 + 1 = 1 line.
      if (measureTextWidth(str[i]) > 0) {
        width += measureTextWidth(str[i]) / widthMax;
        if (measureTextWidth(str[i]) % widthMax > 0) width++;
      } else {
        width++;
      }
    }
    // Floors at one line, e.g. for a name of only newlines, which split turns into an empty array.
    return width > 0 ? width : 1;
  }

  /**
   * 返回文本长度,相当于英文的多少倍
   */
  private static float measureTextWidth(String str) {
    // Counts each char in U+4E00 to U+9FA5 as one unit and any other char as 0.564, so "ab中"
    // measures 2.128.
    float width = 0;
    for (int i = 0; i < str.length(); i++) {
      if (Pattern.matches("[\u4e00-\u9fa5]", str.substring(i, i + 1))) {
        width += 1;
      } else {
        width += 0.564;
      }
    }
    return width;
  }

  /**
   * Parsed ids replace the earlier selectedIds and selectedType starts again from -1; selectedId
   * must not be null in multi mode.
   */
  public void setData(List<HealthHistoryQuestionOptionsDTO> options, int selectMode,
                      String selectedId) {
    this.selectMode = selectMode;
    //处理选项id
    removeAllViews();
    selectedIds.clear();
    selectedType = -1;
    // Mode 1 parses the whole string as one id; a non-number, null included, is printed and
    // skipped, leaving nothing selected.
    if (selectMode == 1) {//单选只填一个id
      try {
        int id = Integer.parseInt(selectedId);
        selectedIds.add(id);
      } catch (NumberFormatException e) {
        e.printStackTrace();
      }

    } else {
      // Any mode other than 1 splits on commas and skips entries that fail to parse, so "3,x,5"
      // selects 3 and 5.
      String[] ids = selectedId.split(",");//多选填多个id
      for (int i = 0; i < ids.length; i++) {
        try {
          int id = Integer.parseInt(ids[i]);
          selectedIds.add(id);
        } catch (NumberFormatException e) {
          e.printStackTrace();
        }
      }
    }
    density = getResources().getDisplayMetrics().density;
    // The caller's list contents are copied, so later changes to that list do not reach this view.
    if (this.options == null)
      this.options = new ArrayList<>();
    else
      this.options.clear();
    this.options.addAll(options);
    if (optionViews == null)
      optionViews = new ArrayList<>();
    else
      optionViews.clear();
    for (int i = 0; i < this.options.size(); i++) {//循环生成和填充每一个item的布局
      TextView tv = new TextView(getContext());
      tv.setGravity(Gravity.CENTER);
      // Top padding is 9 dp; onLayout replaces it with 4 dp on all sides in multi-line rows.
      tv.setPadding(0, (int) (9 * density), 0, 0);
      tv.setText(this.options.get(i).getOption_name());
      tv.setBackgroundResource(R.drawable.rectangle_cccccc_5px);
      tv.setTextColor(getResources().getColor(R.color.rcbase_app_text_default));
      for (Integer selectedId1 : selectedIds) {
        if (selectedId1 == this.options.get(i).getOption_id()) {
          tv.setBackgroundResource(R.drawable.rectangle_main_5px);
          tv.setTextColor(getResources().getColor(R.color.rcbase_white));
        }
      }
      final int position = i;
      tv.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          // Without a listener, a tap changes neither the selection nor the styling.
          if (clickListener != null) {
            selectOption(position);//索引位置的选项选中
            // selectedIds is the view's own list, so it keeps changing with later taps.
            clickListener.onOptionClick(v, position, selectedIds);//返回选中状态
          }
        }
      });
      // Fixed 14 dp text matches the textSize default that the row-height estimates assume.
      tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
      optionViews.add(tv);
      addView(tv);
      // Only the first option in list order whose id is preselected sets selectedType, because the
      // outer check stops later options from changing it.
      if (selectMode == 2 &&
          selectedType == -1) {
        //多选模式下，记录已选选项的类型
        for (int j = 0; j < selectedIds.size(); j++) {
          if (this.options.get(i).getOption_id() == selectedIds.get(j)) {
            selectedType = this.options.get(i).getOption_type();
          }
        }
      }
    }
    invalidate();
  }

  private void selectOption(int pos) {
    // Single mode always replaces the selection with the tapped id, even if that id is already
    // selected, and restyles every view; in modes other than 1 and 2 a tap changes nothing.
    if (selectMode == 1) {//单选
      selectedIds.clear();
      selectedIds
          .add(Integer.valueOf(options.get(pos).getOption_id()));//存储选中的题目id
      for (int i = 0; i < optionViews.size(); i++) {//遍历每个item，背景和文字做颜色变更
        if (i == pos) {
          optionViews.get(i).setBackgroundResource(R.drawable.rectangle_main_5px);
          optionViews.get(i).setTextColor(getResources().getColor(R.color.rcbase_white));
        } else {
          optionViews
              .get(i)
              .setBackgroundResource(R.drawable.rectangle_cccccc_5px);
          optionViews
              .get(i)
              .setTextColor(getResources().getColor(R.color.rcbase_app_text_default));
        }
      }
    } else if (selectMode == 2) {//多选
      // Tapping an option that is already selected removes it and restyles only that view;
      // selectedType stays as it was.
      if (deselectId(options.get(pos).getOption_id())) {//判断是否取消选择的情况
        optionViews.get(pos).setBackgroundResource(R.drawable.rectangle_cccccc_5px);
        optionViews.get(pos).setTextColor(getResources().getColor(R.color.rcbase_app_text_default));
      } else {//选择处理
        // An option of the current type is added to the selection, and so is any option when no
        // type is set yet.
        if (selectedType == -1 || selectedType ==
                                  options.get(pos).getOption_type()) {//判断是否不同的选项类型，如无直接选中
          selectedType = options.get(pos).getOption_type();
          selectedIds
              .add(Integer.valueOf(options.get(pos).getOption_id()));
          optionViews.get(pos).setBackgroundResource(R.drawable.rectangle_main_5px);
          optionViews.get(pos).setTextColor(getResources().getColor(R.color.rcbase_white));
        } else {//多选时，不能选第二个类型的选项先清空，再选中
          // Tapping an option of another type clears the whole selection and restarts it with this
          // option, e.g. type 1 ids are dropped when a type 2 option is chosen.
          selectedIds.clear();
          for (int i = 0; i < optionViews.size(); i++) {
            optionViews.get(i).setBackgroundResource(R.drawable.rectangle_cccccc_5px);
            optionViews.get(i).setTextColor(getResources().getColor(R.color.rcbase_app_text_default));
          }
          selectedType = options.get(pos).getOption_type();
          selectedIds
              .add(Integer.valueOf(options.get(pos).getOption_id()));
          optionViews.get(pos).setBackgroundResource(R.drawable.rectangle_main_5px);
          optionViews.get(pos).setTextColor(getResources().getColor(R.color.rcbase_white));
        }
      }
    }

  }

  /**
   * Removes the first occurrence of id and reports whether it was found; remove(i) removes by
   * index, not by Integer value.
   */
  private boolean deselectId(int id) {
    for (int i = 0; i < selectedIds.size(); i++) {
      if (selectedIds.get(i) == id) {
        if (selectedIds.size() == 1) {//当列表只有一个元素，清空
          selectedIds.clear();
        } else {//移除该元素
          selectedIds.remove(i);
        }
        return true;//选中取消的
      }
    }
    return false;
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    if (optionViews == null || optionViews.size() <= 0) return;

    int top = (int) (5 * density);//最顶边距
    for (int i = 0; i < optionViews.size(); i += 2) {//布局方采用两两一组
      int maxLine = countLines(optionViews.get(i).getText().toString());
      if (i + 1 < optionViews.size()) {//对最大行数判定
        int temp = countLines(optionViews.get(i + 1).getText().toString());
        if (temp > maxLine)
          maxLine = temp;
      }
      // With r - l = 1080 at density 3, the left cell spans 36 to 525 and the right cell spans 555
      // to 1044, leaving 30 px between the cells and 36 px at each edge.
      int width = (r - l) / 2;//取第一个的右位置，测算第一个View的布局
      int height = (int) ((itemPadding + maxLine * textSize) * density);//高度
      // Stopping 10 dp short of the row height leaves the vertical gap between rows.
      int bottom = (int) (top + height - 10 * density);//最底部
      if (maxLine > 1) {//如果多行文字，位置居左
        optionViews.get(i).setGravity(Gravity.LEFT);
        optionViews.get(i).setPadding((int) (4 * density), (int) (4 * density), (int) (4 * density), (int) (4 * density));
      }
      optionViews.get(i).layout((int) (0 + 12 * density), top, (int) (width - 5 * density), bottom);

      if (i + 1 < optionViews.size()) {//剩于的按照第一个View的高度和右边位置测算
        width = (int) (width + 5 * density);//剩于的View的左位置
        // (r - l) / 2 * 2 rounds an odd width down to an even one, e.g. 1081 becomes 1080.
        optionViews.get(i + 1).layout(width, top, (int) ((r - l) / 2 * 2 - 12 * density), bottom);
        if (maxLine > 1) {
          optionViews.get(i + 1).setGravity(Gravity.LEFT);
          optionViews.get(i + 1).setPadding((int) (4 * density), (int) (4 * density), (int) (4 * density), (int) (4 * density));
        }
      }

      top += height;//累加高度，布局下一行
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();


  }

  @Override
  protected void drawableStateChanged() {
    super.drawableStateChanged();
    invalidate();
  }

  /**
   * Overloads View.setOnClickListener with a different parameter type instead of overriding it;
   * only this listener drives option selection.
   */
  public void setOnClickListener(OptionClickListener l) {
    clickListener = l;
  }

  /**
   * Receives the tapped view, its index in options, and the live list of selected ids after the
   * tap has been applied.
   */
  public interface OptionClickListener {
    /**
     * 选项被点击
     *
     * @param view       控件
     * @param pos        选项位置
     * @param selectedIds 已选择的选项
     */
    public void onOptionClick(View view, int pos, List<Integer> selectedIds);
  }

}

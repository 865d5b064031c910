/*
 * Builds a paged emoji picker inside the given view and wires it to an EditText. The constructor
 * stores the activity, input and view, then fills a ViewPager with grid pages of names ee_1 to
 * ee_140, twenty per page. Each page also gets a delete key. Tapping an item either appends the
 * matching smiley text or deletes back from the cursor. showFace, hideFace and hideAll switch
 * between the picker container and the soft keyboard.
 */
package com.galrarix.app.photo.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galrarix.app.photo.adapter.ExpressionAdapter;
import com.galrarix.app.photo.adapter.ExpressionPagerAdapter;
import com.zendaza.dongya.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 表情展示（图标选择）
 */
public class ExpressionShow {

	private Activity mContext;
	private EditText textInput;
	private LinearLayout emojiIconContainer;
	private View view;
	private ViewPager expressionViewpager;
	private InputMethodManager manager;
	private List<String> reslist;
	/**
	 * Total number of emoji names; with 140 the pager gets exactly 7 pages.
	 */
	private int maxLength = 140;

	public ExpressionShow(Activity mContext, EditText textInput, View view) {
		super();
		this.mContext = mContext;
		this.textInput = textInput;
		this.view = view;

		manager = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Must run after view is assigned, because initFace looks up the container and pager
		// inside it.
		initFace();

	}

	/**
	 * 获取表情列表
	 * 
	 * @param num 表情数量
	 * @return 表情名称列表（ee_1 ... ee_num）
	 */
	public List<String> getExpressionRes(int num) {
		List<String> expressionList = new ArrayList<String>();
		for (int i = 1; i <= num; i++) {
			expressionList.add("ee_" + i);
		}
		return expressionList;
	}

	/**
	 * 初始化表情页，每页20个表情
	 */
	private void initFace() {
		emojiIconContainer = (LinearLayout) view
				.findViewById(R.id.ll_face_container);
		expressionViewpager = (ViewPager) view.findViewById(R.id.vPager);
		reslist = getExpressionRes(maxLength);
		List<View> views = new ArrayList<View>();
		// Page count rounds up: 140 gives 140/20 = 7 pages, while 141 would give 7 + 1 = 8.
		for (int i = 0; i < (maxLength % 20 == 0 ? maxLength / 20
				: (maxLength / 20) + 1); i++) {
			views.add(getGridChildView(i));
		}
		expressionViewpager.setAdapter(new ExpressionPagerAdapter(views)); // 填充ViewPager

	}

	/**
	 * 显示表情
	 */
	public void showFace() {
		emojiIconContainer.setVisibility(View.VISIBLE);
		hideKeyboard();
	}

	/**
	 * 关闭键盘
	 */
	private void hideKeyboard() {
		// Hides the keyboard only when the window's soft input mode is not already the hidden
		// state and some view holds focus to supply a window token.
		if (mContext.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (mContext.getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(mContext.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 获取表情布局
	 * 
	 * @param i 页码
	 * @return 该页的表情网格视图
	 */
	private View getGridChildView(int i) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.expression_gridview, null);
		ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
		List<String> list = new ArrayList<String>();
		// Page i takes up to 20 names starting at index i*20, so page 6 gets ee_121 to ee_140, and
		// a last partial page stays short.
		int j = i * 20;
		for (int count = 0; j < reslist.size() && count < 20; count++, j++) {
			list.add(reslist.get(j));
		}
		// The delete entry is appended after the names, so each page has at most 21 cells.
		list.add("delete_expression");
		final ExpressionAdapter expressionAdapter = new ExpressionAdapter(
				mContext, 1, list);
		gv.setAdapter(expressionAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String filename = expressionAdapter.getItem(position);
				try {
					if (textInput.getVisibility() == View.VISIBLE) {
						if (filename != "delete_expression") { // 不是删除键，显示表情
							// 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
							Class clz = Class
									.forName("com.galrarix.app.photo.util.SmileUtils");
							// The tapped name is looked up as a public static field of SmileUtils;
							// its String value is passed to getSmiledText, and the result is
							// appended to the input.
							Field field = clz.getField(filename);
							textInput.append(SmileUtils.getSmiledText(mContext,
									(String) field.get(null)));
						} else { // 删除文字或者表情
							if (!TextUtils.isEmpty(textInput.getText())) {
								int selectionStart = textInput
										.getSelectionStart();// 获取光标的位置
								if (selectionStart > 0) {
									String body = textInput.getText()
											.toString();
									String tempStr = body.substring(0,
											selectionStart);
									// Deletion looks back from the cursor to the last "[". If the
									// span from there to the cursor is a key known to SmileUtils,
									// the whole span is removed. For text "ab[x]" with the cursor
									// at 5, that removes 3 characters if "[x]" is a key, otherwise
									// only "]".
									int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
									if (i != -1) {
										CharSequence cs = tempStr.substring(i,
												selectionStart);
										if (SmileUtils.containsKey(cs
												.toString()))
											textInput
													.getEditableText()
													.delete(i, selectionStart);
										else
											textInput
													.getEditableText()
													.delete(selectionStart - 1,
															selectionStart);
									} else {
										textInput.getEditableText().delete(
												selectionStart - 1,
												selectionStart);
									}
								}
							}

						}
					}
				} catch (Exception e) {
				}

			}
		});
		return view;
	}

	/**
	 * 隐藏表情库，显示键盘
	 */
	public void hideFace() {
		// Focus goes to the input before showSoftInput so the keyboard opens for this field.
		textInput.requestFocus();
		emojiIconContainer.setVisibility(View.GONE);
		manager.showSoftInput(textInput, 0);
	}

	/**
	 * 隐藏表情库和键盘
	 */
	public void hideAll() {
		emojiIconContainer.setVisibility(View.GONE);
		hideKeyboard();
	}
}

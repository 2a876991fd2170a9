/*
 * A title bar inflated from a layout: a left area, a center title and a right area. Tapping the
 * left area finishes the hosting Activity until another listener replaces that action. Icons and
 * title come from XML styled attributes or from the setters. Hiding a side makes its icon
 * invisible and its area unclickable, and setting a listener on that side shows it again.
 * Background setters paint the inner root view rather than this layout.
 */
package com.calsalio.growuplog.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calsalio.growuplog.R;

/**
 * 带返回健的TitleView,可以设置左右图标和按钮事件
 * 
 */
public class TitleView extends RelativeLayout {

	private View rootview;

	private RelativeLayout rlLeft;

	private SimpleDraweeView titleLeft;

	private TextView titleText;

	private RelativeLayout rlRight;

	private ImageView titleRight;

	public TitleView(Context context) {
		super(context);

		init(context, null);

	}

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context, attrs);

	}

	private void init(Context context, AttributeSet attrs) {

		View view = LayoutInflater.from(context).inflate(R.layout.view_title,
				this);

		rootview = view.findViewById(R.id.rootview);
		// Looked up on this layout after inflation, so the ids must exist in that layout.
		rlLeft = (RelativeLayout) findViewById(R.id.rl_left);
		rlRight = (RelativeLayout) findViewById(R.id.rl_right);

		// 左边默认是返回健
		rlLeft.setOnClickListener(new OnClickListener() {

			// The cast needs the view's context to be an Activity; any other context makes a tap
			// throw ClassCastException.
			@Override
			public void onClick(View v) {

				((Activity) (getContext())).finish();

			}
		});

		titleLeft = (SimpleDraweeView) findViewById(R.id.title_left);
		titleText = (TextView) findViewById(R.id.title_text);
		titleRight = (ImageView) findViewById(R.id.title_right);

		// attrs is null only from the code constructor, which keeps the layout's defaults.
		if (attrs != null) {

			TypedArray ta = context.obtainStyledAttributes(attrs,
					R.styleable.TitleView);

			// 样式属性下标: 0 标题文字, 1 左边图标, 2 右边图标
			int title_left_img_res = ta.getResourceId(1, -1);
			// -1 marks an attribute that was not set.
			if (title_left_img_res != -1) {
				titleLeft.setImageResource(title_left_img_res);
			}

			String text = ta.getString(0);
			if (!TextUtils.isEmpty(text)) {
				titleText.setText(text);
			}

			int title_right_img_res = ta.getResourceId(2, -1);
			if (title_right_img_res != -1) {
				titleRight.setImageResource(title_right_img_res);
			}
			// Recycled after all reads; the TypedArray must not be used after this.
			ta.recycle();

		}

	}

	/**
	 * 设置标题文字,不能为空
	 * 
	 * @param text
	 */
	public void setTitleText(String text) {

		if (!TextUtils.isEmpty(text)) {
			titleText.setText(text);
		}

	}

	/**
	 * 设置左边不可见
	 */
	public void setLeftInVisible() {
		// Hides only the icon, whose area keeps its space; the existing listener stays attached
		// but cannot fire while unclickable.
		titleLeft.setVisibility(View.INVISIBLE);
		rlLeft.setClickable(false);
	}

	/**
	 * 设置左边图标资源文件
	 * 
	 * @param resId
	 */
	public void setLeftRes(int resId) {
		titleLeft.setImageResource(resId);
	}

	/**
	 * 设置左边图片URI
	 * 
	 * @param uri
	 */
	public void setLeftUri(Uri uri) {
		titleLeft.setImageURI(uri);
	}

	/**
	 * 设置左边按钮监听
	 * 
	 * @param l
	 */
	public void setLeftOnClickListener(OnClickListener l) {
		// Re-shows and re-enables a side hidden earlier by setLeftInVisible.
		if (titleLeft.getVisibility() == View.INVISIBLE) {
			titleLeft.setVisibility(View.VISIBLE);
			rlLeft.setClickable(true);
		}
		rlLeft.setOnClickListener(l);
	}

	/**
	 * 设置左边按钮监听
	 * 
	 * @param l
	 * @param resId
	 */
	public void setLeftOnClickListener(OnClickListener l, int resId) {

		// Sets the background, not the image content set by setLeftRes or setLeftUri, so both can
		// show at once.
		titleLeft.setBackgroundResource(resId);
		setLeftOnClickListener(l);

	}

	/**
	 * 设置右边不可见
	 */
	public void setRightInVisible() {
		titleRight.setVisibility(View.INVISIBLE);
		rlRight.setClickable(false);
	}

	/**
	 * 设置右边按钮监听
	 * 
	 * @param l
	 */
	public void setRightOnClickListener(OnClickListener l) {
		if (titleRight.getVisibility() == View.INVISIBLE) {
			titleRight.setVisibility(View.VISIBLE);
			rlRight.setClickable(true);
		}
		rlRight.setOnClickListener(l);
	}

	/**
	 * 设置右边按钮监听
	 * 
	 * @param l
	 * @param resId
	 */
	public void setRightOnClickListener(OnClickListener l, int resId) {

		titleRight.setBackgroundResource(resId);
		setRightOnClickListener(l);

	}

	/**
	 * 设置背景颜色,比如#70FCFCFC
	 * 
	 * @param colorString
	 */
	public void setBackgroundColor(String colorString) {

		// parseColor accepts forms like #RRGGBB or #AARRGGBB and throws IllegalArgumentException
		// on a string it cannot parse.
		rootview.setBackgroundColor(Color.parseColor(colorString));

	}

	/**
	 * 设置背景透明
	 */
	public void setBackgroundTransparent() {

		// Alpha 00 makes the bar fully transparent.
		rootview.setBackgroundColor(Color.parseColor("#00000000"));

	}

	/**
	 * 设置背景颜色
	 * 
	 * @param color
	 */
	@Override
	public void setBackgroundColor(int color) {

		// Redirects to the inner root view, so this layout's own background is left unchanged.
		rootview.setBackgroundColor(color);

	}

}

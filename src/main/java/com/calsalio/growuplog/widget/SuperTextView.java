/*
 * A compound view that shows one string split across a big and a small TextView. The layout is
 * inflated into this LinearLayout, and the two views are looked up from it. Both setters move the
 * last one or two characters, for example a unit, into the small view and the rest into the big
 * one.
 */
package com.calsalio.growuplog.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsalio.growuplog.R;

/**
 * 一个大字+小字的控件
 * 
 */
public class SuperTextView extends LinearLayout {

    /**
     * 大字
     */
    private TextView mBigTextView;

    /**
     * 小字
     */
    private TextView mSmallTextView;

    public SuperTextView(Context context) {
        super(context);
        init(context);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {

        // Passing this as root attaches the inflated layout as children of this view.
        View view = View.inflate(context, R.layout.view_super, this);
        mBigTextView = (TextView) view.findViewById(R.id.big_textview);
        mSmallTextView = (TextView) view.findViewById(R.id.small_textview);

    }

    /**
     * 设置字体
     * 
     * @param text
     *            字体
     * @param isDiff
     *            是否大小字体不同
     * @param count
     *            1:小字一个字符 2及以上:小字两个字符
     */
    public void setText(String text, boolean isDiff, int count) {
        // Null or empty text leaves both views unchanged.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (!isDiff) {
            mBigTextView.setText(text);
            // INVISIBLE keeps the small view's space in the layout.
            mSmallTextView.setVisibility(View.INVISIBLE);
        } else {

            // With count below 1 the small view is made visible but neither text is changed.
            mSmallTextView.setVisibility(View.VISIBLE);
            int length = text.length();
            // Example: "12.5kg" with count 2 gives big "12.5" and small "kg". A one-character text
            // with count 2 leaves both views unchanged.
            if (count == 1) {
                if (length >= 1) {
                    mBigTextView.setText(text.substring(0, length - 1));
                    mSmallTextView.setText(text.substring(length - 1));
                }
            } else if (count >= 2) {
                if (length >= 2) {
                    mBigTextView.setText(text.substring(0, length - 2));
                    mSmallTextView.setText(text.substring(length - 2));
                }
            }
        }
    }

    /**
     * 设置字体,提供设置字体大小的接口，然后适配
     *
     * @param text
     *            字体
     * @param isDiff
     *            是否大小字体不同
     * @param count
     *            1:小字一个字符 2及以上:小字两个字符
     * @param bigSize
     *            大字的字体大小
     * @param smallSize
     *            小字的字体大小
     */
    public void setTextAndSize(String text, boolean isDiff, int count, int bigSize, int smallSize) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Unlike setText, this does not change the small view's visibility, so with isDiff false
        // the small view keeps whatever it showed before.
        mBigTextView.setTextSize(bigSize);
        mSmallTextView.setTextSize(smallSize);
        if (!isDiff) {
            mBigTextView.setText(text);
        } else {

            int length = text.length();
            if (count == 1) {
                if (length >= 1) {
                    mBigTextView.setText(text.substring(0, length - 1));
                    mSmallTextView.setText(text.substring(length - 1));
                }
            } else if (count >= 2) {
                if (length >= 2) {
                    mBigTextView.setText(text.substring(0, length - 2));
                    mSmallTextView.setText(text.substring(length - 2));
                }
            }
        }
    }

}

/*
 * Maps a BMI value to a coloured status badge on a TextView, with a background drawable and a
 * level string chosen by threshold. It also estimates a child's adult height from the parents'
 * heights, using a formula chosen by sex. The two static helpers share no state and can be called
 * in any order.
 */
package com.calsalio.growuplog.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calsalio.growuplog.R;

public class BabyUtil {
    /**
     * Thresholds are tested from the highest down, so the first match wins. For example, a bmi of
     * 25 fails 40, 30 and 27, passes 24, and gets the fatter drawable with level4. A zero or
     * negative bmi counts as no data. On the nursery screen the badge shows blank black text with
     * no background; elsewhere it becomes INVISIBLE, so it still takes up layout space.
     */
    public static void setBmiView(Context mContext,TextView tvBmiStatus, float bmi,boolean isNurseryScreen) {
        // White text and VISIBLE are reset on every call because the no-data branches turn the
        // text black or hide the view. Without the reset, a reused view would keep that look.
        tvBmiStatus.setTextColor(0xffffffff);
        tvBmiStatus.setVisibility(View.VISIBLE);
        if(bmi >= 40) {
            tvBmiStatus.setBackgroundResource(R.drawable.btn_status_ifatter);
            tvBmiStatus.setText(mContext.getString(R.string.level1));
        }
        else if(bmi >= 30) {
            tvBmiStatus.setBackgroundResource(R.drawable.btn_status_ifatter);
            tvBmiStatus.setText(mContext.getString(R.string.level2));
        }
        else if(bmi >= 27) {
            tvBmiStatus.setBackgroundResource(R.drawable.btn_status_ifatter);
            tvBmiStatus.setText(mContext.getString(R.string.level3));
        }
        else if(bmi >= 24) {
            tvBmiStatus.setBackgroundResource(R.drawable.btn_status_fatter);
            tvBmiStatus.setText(mContext.getString(R.string.level4));
        }
        else if(bmi >= 18.5) {
            tvBmiStatus.setBackgroundResource(R.drawable.btn_status_normal);
            tvBmiStatus.setText(mContext.getString(R.string.level5));
        }
        else if(bmi > 0) {
            tvBmiStatus.setBackgroundResource(R.drawable.btn_status_lower);
            tvBmiStatus.setText(mContext.getString(R.string.level6));
        }
        else {
            if(isNurseryScreen) {
                tvBmiStatus.setBackgroundResource(0);
                tvBmiStatus.setTextColor(0xff000000);
                tvBmiStatus.setText(mContext.getString(R.string.empty));
            }else{
                tvBmiStatus.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 预测身高（公式）
     */
    public static  float getPredictHeight(int sex,float fhei,float mhei){
        // Only sex == 1 takes the first formula; any other value takes the second.
        if(sex == 1) {
            // 男宝 =（父身高 + 母身高）* 1.08 /2
            return (int)( (fhei + mhei) * 1.08f / 2 * 10)/10f;
        }else {
            // 女宝 =（父身高 * 0.923 + 母身高）/2
            return (int)((0.923f * fhei + mhei) / 2 * 10)/10f;
        }
    }
}

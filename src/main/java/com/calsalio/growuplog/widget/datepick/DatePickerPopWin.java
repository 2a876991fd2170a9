/*
 * Builds a pop-up from the builder's settings: the title, the year range, the first date, the
 * month labels and which columns show. The day column's upper bound follows the year and month
 * columns through updateDays. Cancel only dismisses. Confirm reads all three columns, dismisses,
 * and hands year, position + 1, day and a yyyy-MM-dd text to the listener.
 */
package com.calsalio.growuplog.widget.datepick;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calsalio.growuplog.R;

import java.util.Calendar;

/**
 * A bottom pop-up with year, month and day columns. The month column runs from minMonthSize to
 * monthSize (1 to 12 for dates) and reports its position + 1, so it can carry other values too.
 */
public class DatePickerPopWin extends PopupWindow {

    public interface OnDatePickedListener {
        void onDatePickCompleted(int year, int month, int day, String dateDesc);
    }

    public static class Builder {
        private final Context context;
        private final OnDatePickedListener listener;
        /**
         * The year column's default range. A first date outside it is left to NumberPicker.
         */
        private int minYear = 1900;
        private int maxYear = 2100;
        private String title = "";
        private String dateChose;
        private boolean showYear = true;
        private boolean showDay = true;
        private int minMonthSize = 1;
        private int monthSize = 12;
        /**
         * -1 means the month position comes from the first date instead.
         */
        private int selectMonth = -1;

        public Builder(Context context, OnDatePickedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder minYear(int minYear) {
            this.minYear = minYear;
            return this;
        }

        public Builder maxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /** The date selected at first, as yyyy-MM-dd. */
        public Builder dateChose(String dateChose) {
            this.dateChose = dateChose;
            return this;
        }

        public Builder showYear(boolean showYear) {
            this.showYear = showYear;
            return this;
        }

        public Builder showDay(boolean showDay) {
            this.showDay = showDay;
            return this;
        }

        public Builder minMonthSize(int minMonthSize) {
            this.minMonthSize = minMonthSize;
            return this;
        }

        public Builder monthSize(int monthSize) {
            this.monthSize = monthSize;
            return this;
        }

        /** The month column's position selected at first. */
        public Builder setSelectMonth(int selectMonth) {
            this.selectMonth = selectMonth;
            return this;
        }

        public DatePickerPopWin build() {
            return new DatePickerPopWin(this);
        }
    }

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;

    private DatePickerPopWin(final Builder builder) {
        // The pop-up spans the full width, wraps its content's height and is focusable.
        super(LayoutInflater.from(builder.context).inflate(R.layout.pop_date_picker, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        ((TextView) view.findViewById(R.id.tv_picker_title)).setText(builder.title);
        yearPicker = (NumberPicker) view.findViewById(R.id.np_year);
        monthPicker = (NumberPicker) view.findViewById(R.id.np_month);
        dayPicker = (NumberPicker) view.findViewById(R.id.np_day);

        // Without dateChose the columns open on today's date.
        Calendar chosen = Calendar.getInstance();
        if (builder.dateChose != null) {
            String[] parts = builder.dateChose.split("-");
            // For example, "2024-03-15" splits into 2024, 3 and 15. The month is lowered to 2
            // because Calendar counts months from 0. Text without two dashes or with non-digits
            // throws here.
            chosen.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        }
        yearPicker.setMinValue(builder.minYear);
        yearPicker.setMaxValue(builder.maxYear);
        yearPicker.setValue(chosen.get(Calendar.YEAR));

        // The labels run from minMonthSize to monthSize. The defaults give "1".."12", and
        // minMonthSize 3 with monthSize 5 gives "3", "4", "5".
        String[] months = new String[builder.monthSize - builder.minMonthSize + 1];
        for (int i = 0; i < months.length; i++) {
            months[i] = String.valueOf(builder.minMonthSize + i);
        }
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(months.length - 1);
        monthPicker.setDisplayedValues(months);
        // The zero-based Calendar month is already a position when the labels are 1 to 12.
        monthPicker.setValue(builder.selectMonth >= 0 ? builder.selectMonth : chosen.get(Calendar.MONTH));

        dayPicker.setMinValue(1);
        // The maximum must be set before the value, or a day such as 31 would be refused by the
        // still-unset range.
        updateDays();
        dayPicker.setValue(chosen.get(Calendar.DAY_OF_MONTH));
        // When the year or month changes, the day column is cut to that month's length, for
        // example 29 for February 2024.
        NumberPicker.OnValueChangeListener daysFollow = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        yearPicker.setOnValueChangedListener(daysFollow);
        monthPicker.setOnValueChangedListener(daysFollow);
        yearPicker.setVisibility(builder.showYear ? View.VISIBLE : View.GONE);
        dayPicker.setVisibility(builder.showDay ? View.VISIBLE : View.GONE);

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWin();
            }
        });
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int year = yearPicker.getValue();
                // The reported month is position + 1, not the label. With minMonthSize 3, the
                // first entry reports 1.
                int month = monthPicker.getValue() + 1;
                int day = dayPicker.getValue();
                // The pop-up is closed before the listener runs, so the listener can open other
                // UI.
                dismissPopWin();
                // For example, 2024, 2 and 9 give "2024-02-09". Hidden columns still report their
                // values.
                builder.listener.onDatePickCompleted(year, month, day,
                        String.format("%d-%02d-%02d", year, month, day));
            }
        });
    }

    /** The day column ends at the length of the chosen month. */
    private void updateDays() {
        Calendar month = Calendar.getInstance();
        // clear() drops the current time so that only the fields set here count.
        month.clear();
        // Positions past 11, possible when the month column has more than 12 entries, use
        // December's length.
        month.set(yearPicker.getValue(), Math.min(monthPicker.getValue(), 11), 1);
        dayPicker.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void showPopWin(Activity activity) {
        // Anchoring to the decor view places the pop-up at the bottom of the whole window.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void dismissPopWin() {
        dismiss();
    }
}

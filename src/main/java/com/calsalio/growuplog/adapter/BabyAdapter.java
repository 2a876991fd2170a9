/*
 * Binds a list of archives to recycled rows. Each row loads its avatar and its age text, and sends
 * taps on its right-hand area to the listener with the row's position. The list is the caller's
 * own, so changes to it appear on the next refresh.
 */
package com.calsalio.growuplog.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calsalio.growuplog.R;
import com.calsalio.growuplog.model.BabyModel;
import com.calsalio.growuplog.utils.CalendarUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Archive rows: avatar, nickname and age, with a delete area at the right that a swipe reveals.
 */
public class BabyAdapter extends BaseAdapter {

    /**
     * Receives the tapped view and the row's position in the list.
     */
    public interface onRightItemClickListener {
        void onRightItemClick(View v, int position);
    }

    private final Context context;
    private final List<BabyModel> datas;
    private final int layoutId;
    /**
     * May be left null; taps are then ignored.
     */
    private onRightItemClickListener rightItemClickListener;

    public BabyAdapter(Context context, List<BabyModel> datas, int layoutId) {
        this.context = context;
        this.datas = datas;
        this.layoutId = layoutId;
    }

    public void setOnRightItemClickListener(onRightItemClickListener listener) {
        rightItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old views, so every field below is set again.
        View view = convertView == null ? View.inflate(context, layoutId, null) : convertView;
        // The content fills the row's width, so the delete area lies beyond it until swiped in.
        view.scrollTo(0, 0);
        BabyModel baby = datas.get(position);
        SimpleDraweeView avatar = (SimpleDraweeView) view.findViewById(R.id.iv_avatar);
        // An archive with no image shows the default picture rather than the image of the row's
        // previous use.
        if (TextUtils.isEmpty(baby.getHeadImg())) {
            avatar.setImageResource(R.mipmap.morentouxiang);
        } else {
            avatar.setImageURI(Uri.parse(baby.getHeadImg()));
        }
        ((TextView) view.findViewById(R.id.tv_nickname)).setText(baby.getNickName());
        ((TextView) view.findViewById(R.id.tv_age)).setText(CalendarUtils.getAgeStrNew(baby.getBirthday(), context));
        // A new listener is set on each bind, so the tap reports the position this row now shows.
        view.findViewById(R.id.item_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightItemClickListener != null) {
                    rightItemClickListener.onRightItemClick(v, position);
                }
            }
        });
        return view;
    }
}

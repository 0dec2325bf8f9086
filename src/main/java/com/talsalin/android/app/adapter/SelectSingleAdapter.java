/*
 * A ListView adapter that shows two parallel string arrays, with one level label and one advice
 * text per row, and a compound button on each row that acts as a single choice. The chosen row
 * index is kept in tempPosition, where -1 means no choice, and getSelectPosition returns it. On
 * every getView call the button's listener and checked state are rebound. Each button's view id is
 * set to its row position, so checking one button can find the previous choice through the
 * activity and uncheck it.
 */
package com.talsalin.android.app.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.talsalin.android.app.R;

import java.util.HashMap;

public class SelectSingleAdapter extends BaseAdapter {
    private String[] mData;
    /**
     * Indexed with the same position as mData, so it must be at least as long as mData.
     */
    private String[] mAdvies;
    private Activity mActivity;

    public SelectSingleAdapter(Activity context, String[] list, String[] advies) {
        mData = list;
        mAdvies = advies;
        mActivity = context;
    }

    HashMap<String, Boolean> states = new HashMap<String, Boolean>();

    @Override
    public int getCount() {
        // The row count comes from mData alone.
        return mData.length;
    }

    @Override
    public Object getItem(int position) {
        return mData[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * -1 means no row is selected; otherwise it holds the selected row's position, which is also
     * that button's view id.
     */
    private int tempPosition = -1;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its child views cached in the tag only when no recycled view
        // is offered.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_safe_level, null);
            holder = new ViewHolder();
            holder.item_safe_level = (TextView) convertView.findViewById(R.id.item_safe_level_tv);
            holder.item_safe_advice = (TextView) convertView.findViewById(R.id.item_safe_advice);
            holder.item_safe_ck = (CompoundButton) convertView.findViewById(R.id.item_safe_rb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A recycled row's listener belongs to its old position: it must not hear this bind
        holder.item_safe_ck.setOnCheckedChangeListener(null);
        holder.item_safe_level.setText(mData[position]);
        holder.item_safe_advice.setText(mAdvies[position]);
        if (position == 1){
            holder.item_safe_ck.setChecked(true);
        }
        // Row 2's advice text uses a fixed blue. Every other row is set back to black_light, so a
        // recycled view that last showed row 2 does not keep the blue.
        if (position == 2){
            holder.item_safe_advice.setTextColor(Color.parseColor("#339efe"));
        } else {
            holder.item_safe_advice.setTextColor(mActivity.getResources().getColor(R.color.black_light));
        }
        holder.item_safe_ck.setId(position);
        holder.item_safe_ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking a box unchecks the box whose id equals the old tempPosition, then
                // stores this box's id as the selection; only unchecking the chosen box clears it.
                if (isChecked) {
                    CompoundButton tempCheckBox = (CompoundButton) mActivity.findViewById(tempPosition);
                    if (tempCheckBox != null) {
                        tempCheckBox.setChecked(false);
                    }
                    tempPosition = buttonView.getId();
                } else if (buttonView.getId() == tempPosition) {
                    tempPosition = -1;
                }
            }
        });

        // The checked state is taken only from tempPosition, so a recycled view never keeps the
        // check of the row it showed before.
        if (position == tempPosition) {
            holder.item_safe_ck.setChecked(true);
        } else {
            holder.item_safe_ck.setChecked(false);
        }
        return convertView;
    }

    /**
     * Returns -1 when nothing is selected.
     */
    public int getSelectPosition() {
        return tempPosition;
    }

    class ViewHolder {
        TextView item_safe_level;
        TextView item_safe_advice;
        CompoundButton item_safe_ck;
    }
}

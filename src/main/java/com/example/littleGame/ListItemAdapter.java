/*
 * Adapts a list of strings to rows holding a text and a button; pressing a row's button passes
 * that row's string to the listener set through setOnInnerItemOnClickListener.
 */
package com.example.littleGame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bbclrz.bbclrz.R;

import java.util.List;

class ListItemAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mList;
    private InnerItemOnclickListener mListener;

    /**
     * Only swaps the list reference; no change notification is sent.
     */
    public void setList(List<String> list) {
        mList = list;
    }

    public ListItemAdapter(List<String> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // The list must not be null, since size() is called on it.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call; convertView is not reused.
        View contentView = LayoutInflater.from(this.mContext).inflate(R.layout.list_item, parent, false);
        TextView tv = contentView.findViewById(R.id.text1);
        // Captured as final so each button reports the text it was bound with.
        final String textstr = mList.get(position);
        tv.setText(textstr);
        Button btn = contentView.findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, button presses do nothing.
                if (mListener != null) {
                    mListener.itemClick(textstr);
                }
            }
        });

        return contentView;
    }

    public void setOnInnerItemOnClickListener(InnerItemOnclickListener listener) {
        this.mListener = listener;
    }

    interface InnerItemOnclickListener {
        void itemClick(String id);
    }

}

/*
 * Shows each BatchData entry from the caller's list as one row whose single TextView holds the
 * entry's combined message.
 */
package com.norlebex.ms.aiel.ielts.ieltsCurB;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlebex.ms.aiel.R;
import com.norlebex.ms.aiel.ielts.BatchData;

import java.util.ArrayList;

public class IeltsCurBAdapter extends BaseAdapter{
    Context context;
    ArrayList<BatchData> batchDatas = new ArrayList<>();

    public IeltsCurBAdapter(Context context, ArrayList<BatchData> batchDatas) {
        this.context = context;
        this.batchDatas = batchDatas;
    }


    @Override
    public int getCount() {
        return batchDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return batchDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so an id changes whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled row is reused, and only a null one is inflated; attachToRoot is false because
        // the list adds the row itself.
        if (view==null)
        {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.ielts_batch_model, viewGroup, false);

        }
        TextView msg = view.findViewById(R.id.lvIeMsg);
        // Selected state is what lets a marquee-ellipsized TextView keep scrolling.
        msg.setSelected(true);
        BatchData data = (BatchData) getItem(position);

        msg.setText(data.getAllMsg());

        return view;
    }
}

/*
 * Lists new-batch BatchData entries one per row. Tapping a row opens the ApplyCourse screen and
 * passes that entry's batch as the "Course" extra. Rows are read by position from the caller's
 * ArrayList, which is kept by reference.
 */
package com.norlebex.ms.aiel.ielts.ieltsNewB;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlebex.ms.aiel.R;
import com.norlebex.ms.aiel.courses.ApplyCourse;
import com.norlebex.ms.aiel.ielts.BatchData;

import java.util.ArrayList;

 public class IeltsNewBAdapter extends BaseAdapter{
    Context context;
    ArrayList<BatchData> batchDatas = new ArrayList<>();
    ProgressDialog pd;

    public IeltsNewBAdapter(Context context, ArrayList<BatchData> batchDatas) {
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Only a null row is inflated; recycled rows are refilled below.
        if (view==null)
        {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.ielts_batch_model, viewGroup, false);

        }
        TextView msg = view.findViewById(R.id.lvIeMsg);
        // Selected state lets a marquee-ellipsized TextView scroll.
        msg.setSelected(true);
        final BatchData data = (BatchData) getItem(position);
        msg.setText(data.getAllMsg());

        // The listener is set again on every call because rows are recycled. It captures this
        // position's data, so a reused row opens the batch it now shows rather than the one it
        // showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent apply_course = new Intent(context, ApplyCourse.class);
                apply_course.putExtra("Course",data.getBatch());
                context.startActivity(apply_course);
            }
        });

        return view;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}

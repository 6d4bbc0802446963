/*
 * Shows each supervisor dashboard entry as a row with a name and a count, and passes the tapped
 * entry to the EmployeeTypeClick given to the constructor. RecyclerView calls getItemCount, then
 * onCreateViewHolder to inflate item_dashboard_details, then onBindViewHolder to fill each row
 * from names. The adapter holds the caller's list by reference and does not change it.
 */
package com.cynolia.mdfrs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynolia.mdfrs.R;
import com.cynolia.mdfrs.callbacks.EmployeeTypeClick;
import com.cynolia.mdfrs.pojo.dasboard.Supervisor_Dashboard_Values_Model;

import java.util.List;

public class EmpAttendanceList_Adapter extends RecyclerView.Adapter<EmpAttendanceList_Adapter.MyViewHolder> {

    Context mContext;
    List<Supervisor_Dashboard_Values_Model> names;
    private EmployeeTypeClick employeeTypeClick;

    public EmpAttendanceList_Adapter(Context context, EmployeeTypeClick itemTypeClick, List<Supervisor_Dashboard_Values_Model> name) {
        mContext = context;
        names = name;
        employeeTypeClick = itemTypeClick;

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return names == null ? 0 : names.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(final int position) {
        // Each position is its own view type, so RecyclerView only hands back a holder that was
        // last used at the same position.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        final Supervisor_Dashboard_Values_Model mode = names.get(position);
        holder.name.setText(mode.getName());
        // The type check ignores case, so "Reserve" and "RESERVE" both show only the present
        // count; getType() must not be null. Any other type shows present over total, so 12 and 15
        // give "12/15".
        if (names.get(position).getType().equalsIgnoreCase("reserve")) {
            holder.percentage.setText(mode.getTotPcount());
        } else {
            holder.percentage.setText(mode.getTotPcount() + "/" + mode.getTotCount());

        }

        // The listener captures the entry read at bind time, so a tap reports the model shown in
        // that row.
        holder.linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                employeeTypeClick.onClick(mode);
            }
        });

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_dashboard_details, viewGroup, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Holds the two text views and the clickable container, found once when the row is inflated so
     * binding does no further lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView percentage, name;
        LinearLayout linear;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            percentage = itemView.findViewById(R.id.percentage);
            name = itemView.findViewById(R.id.name);
            linear = itemView.findViewById(R.id.linear);

        }
    }
}

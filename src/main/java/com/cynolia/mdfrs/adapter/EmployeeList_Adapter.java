/*
 * Lists employees with their attendance and in-time, and lets the user narrow the list by first
 * name through getFilter. The constructor's list is kept both as mOriginalValues, the full set
 * that every search runs against, and as names, the list currently shown. A search builds a new
 * list of matches on the Filter's worker thread. publishResults then swaps that list into names
 * and redraws all rows. A tap on a row hands that row's Emplist_Model to the EmployeeClick
 * callback.
 */
package com.cynolia.mdfrs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynolia.mdfrs.R;
import com.cynolia.mdfrs.callbacks.EmployeeClick;
import com.cynolia.mdfrs.pojo.dasboard.Emplist_Model;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EmployeeList_Adapter extends RecyclerView.Adapter<EmployeeList_Adapter.MyViewHolder> implements Filterable {
    Context mContext;
    /**
     * Rows now on screen; each published filter result replaces this list.
     */
    List<Emplist_Model> names;
    /**
     * Full unfiltered set; searches read it but never add to it or remove from it.
     */
    List<Emplist_Model> mOriginalValues = new ArrayList<>();
    private EmployeeClick employeeClick;

    public EmployeeList_Adapter(Context context, EmployeeClick itemTypeClick, List<Emplist_Model> name) {
        mContext = context;
        names = name;
        employeeClick = itemTypeClick;
        mOriginalValues = name;
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call; it keeps no state of its own and reads the adapter's
        // fields.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults results = new FilterResults();
                int count = 0;
                // A null or empty query restores the whole original list.
                if (charSequence == null || charSequence.length() == 0) {
                    results.values = mOriginalValues;
                    count = mOriginalValues.size();
                } else {
                    // Matches keep their original order. The query "an" keeps "Anil" and
                    // "Jonathan" but drops "Ravi".
                    List<Emplist_Model> bbList = new ArrayList<Emplist_Model>();
                    for (Emplist_Model cc : mOriginalValues) {
                        // First names and the query are lowercased with Locale.ENGLISH so the result
                        // does not depend on the device locale or the letter case typed. The query is
                        // then matched as a substring. getFirstName() must not be null.
                        if (cc.getFirstName().toLowerCase(Locale.ENGLISH).contains(charSequence.toString().toLowerCase(Locale.ENGLISH))) {
                            bbList.add(cc);
                        }
                    }

                    results.values = bbList;
                    count = bbList.size();
                }
                results.count = count;

                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread after performFiltering has finished, so the shown list
                // and the redraw change together.
                names = (ArrayList<Emplist_Model>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return names == null ? 0 : names.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(final int position) {
        // Each position gets its own view type, so a holder set up for row 0 with its heading is
        // not reused at another position.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int pos) {

        holder.employeename.setText(names.get(pos).getFirstName());
        holder.attendance.setText(names.get(pos).getAttendance());
        holder.intime.setText(names.get(pos).getInTime());
        // Only the first row shows the linear_head block as a heading above the list. Every other
        // row sets it to GONE so it takes no space.
        if (pos == 0) {
            holder.linear_head.setVisibility(View.VISIBLE);
        } else {
            holder.linear_head.setVisibility(View.GONE);

        }
        holder.linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured at bind time but names is read at tap time, so the
                // model comes from whatever list names holds then.
                employeeClick.onClick(names.get(pos));
            }
        });

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_empattendance_list, viewGroup, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Keeps the row's views, found once at inflation, so binding does no further lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView employeename, attendance, intime;
        LinearLayout linear_head, linear;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            linear_head = itemView.findViewById(R.id.linear_head);
            linear = itemView.findViewById(R.id.linear);
            employeename = itemView.findViewById(R.id.employeename);
            attendance = itemView.findViewById(R.id.attendance);
            intime = itemView.findViewById(R.id.intime);

        }
    }
}

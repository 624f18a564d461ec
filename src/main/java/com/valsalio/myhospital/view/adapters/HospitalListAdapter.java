/*
 * Shows hospitals in a RecyclerView using the shared list_row layout. Each row hides the date,
 * patient type and feedback button, and shows the hospital name with the district name in the name
 * field. onCreateViewHolder goes through createHospitalViewHolder, whose holder looks up the row
 * views once. onBindViewHolder hands each position to bindItem.
 */
package com.valsalio.myhospital.view.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsalio.myhospital.R;
import com.valsalio.myhospital.hospital.Hospital;
import com.valsalio.myhospital.util.AppLog;

import java.util.List;

public class HospitalListAdapter extends RecyclerView.Adapter {
    List<Hospital> hospitals;
    Context context;
    String filterText = "";
    List<String> names;

    public HospitalListAdapter(Context context, List<Hospital> hospitalData) {
        super();
        this.context = context;
        this.hospitals = hospitalData;
    }

    @Override
    public int getItemCount() {
        return hospitals.size();
    }

    /**
     * viewType is the view type passed on by onCreateViewHolder.
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    public HospitalViewHolder createHospitalViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row, parent, false);
        return new HospitalViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates HospitalViewHolder
        // instances.
        bindItem((HospitalViewHolder) holder, position);
    }

    public void bindItem(final HospitalViewHolder holder, final int position) {

        // Any exception while binding, such as a view missing from the layout, is logged and
        // leaves the row partly filled. The click listener below is attached either way.
        try {
            holder.dateView.setVisibility(View.GONE);
            holder.patientTypeView.setVisibility(View.GONE);
            holder.feedbackButton.setVisibility(View.GONE);

            holder.hospitalNameView.setText(hospitals.get(position)
                    .getHospitalName());
            // The name field of the shared row shows the district name here, not a patient name.
            holder.nameView.setText(hospitals.get(position)
                    .getDistrictName());
            holder.dividerView.setVisibility(View.VISIBLE);
        } catch (Exception exception) {
            AppLog.error("IntegratedHospListAdapter ", "onBndvwHldr 1 :", exception);
        }

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }

        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createHospitalViewHolder(parent, viewType);
    }

    public class HospitalViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, hospitalNameView, dateView, patientTypeView;
        Button feedbackButton;
        View dividerView;
        LinearLayout rootLayout;

        public HospitalViewHolder(View itemView) {
            super(itemView);

            this.rootLayout = (LinearLayout) itemView
                    .findViewById(R.id.rootLL);
            this.hospitalNameView = (TextView) itemView
                    .findViewById(R.id.texthospital);
            this.nameView = (TextView) itemView.findViewById(R.id.textname);
            this.dateView = (TextView) itemView.findViewById(R.id.textdate);
            this.patientTypeView = (TextView) itemView
                    .findViewById(R.id.patientType);
            this.feedbackButton = (Button) itemView
                    .findViewById(R.id.giveFeedBtn);

            this.dividerView = itemView.findViewById(R.id.divLineView);

        }

    }
}

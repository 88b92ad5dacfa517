/*
 * Shows lead records in a RecyclerView and narrows them by an employee-name query, an inclusive
 * date range, and demo and existing-customer values. The full list and the shown list are kept
 * apart. Each setter stores one criterion and re-runs the filter. The filter builds a fresh list
 * on a worker thread and swaps it in when it publishes. Each bound row shows the lead's fields, a
 * distance from the previous row when both carry the same date text, and a status colour. Admins
 * also get a map button and a row tap that opens the lead editor, while other rows report taps
 * through a callback.
 */
package com.w2a.wings.attendanceApp.adapter.LeadAdapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.activity.LeadActivity.AddUpdateLeadActivity;
import com.w2a.wings.attendanceApp.activity.MapsActivity;
import com.w2a.wings.attendanceApp.model.LeadModels.LeadDetail;
import com.w2a.wings.attendanceApp.rest.APIClient.ApiClient;
import com.w2a.wings.attendanceApp.rest.APIInterface.LeadApiInterface;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ListLeadsAdapter extends RecyclerView.Adapter<ListLeadsAdapter.ViewHolder> implements Filterable {

    /**
     * Full unfiltered list that every filter pass reads from. Matches are copied into a new list,
     * so filtering does not change this one.
     */
    private List<LeadDetail> leadDetails;
    /**
     * List that is shown and counted by getItemCount. It is the same object as leadDetails until a
     * filter result replaces it.
     */
    private List<LeadDetail> filteredLeadDetails;
    private LeadOnClickCallBack leadOnClickCallBack;
    private Context context;
    private ProgressCallback progressCallback;
    private int resourceId;
    private LeadApiInterface leadApiInterface;
    private boolean isAdmin;
    private long deleteId = -1;
    /**
     * Range the filter applies only when both ends are non-null. Setting either end to null turns
     * date filtering off.
     */
    private Date fromDate, toDate;
    /**
     * Values compared ignoring case. A null or empty value disables that check.
     */
    private String demoVc, existingVc;

    /**
     * Both list fields start on the same list, so every lead passed in is shown before any filter
     * runs.
     */
    public ListLeadsAdapter(Context context, List<LeadDetail> leadDetails, ProgressCallback progressCallback, boolean isAdmin, LeadOnClickCallBack leadOnClickCallBack, int resourceId) {
        this.leadDetails = leadDetails;
        this.resourceId = resourceId;
        this.filteredLeadDetails = leadDetails;
        this.context = context;
        this.progressCallback = progressCallback;
        this.isAdmin = isAdmin;
        this.leadOnClickCallBack = leadOnClickCallBack;
        leadApiInterface = ApiClient.getClient(context).create(LeadApiInterface.class);
    }


    /**
     * Points both lists at the new one and redraws. Stored date, demo and existing-customer
     * criteria stay set, but they are not applied until the filter runs again.
     */
    public void setNewData(List<LeadDetail> leadDetails) {
        this.leadDetails = leadDetails;
        this.filteredLeadDetails = leadDetails;
        this.notifyDataSetChanged();
    }

    /**
     * Only holders created afterwards use the new layout, since onCreateViewHolder reads
     * resourceId when inflating.
     */
    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Each of these setters stores its criterion and re-filters with the given query, so criteria
     * accumulate: a later setDemo keeps the range set here.
     */
    public void setDate(Date fromDate, Date toDate, String query) {
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.getFilter().filter(query);
    }

    public void setDemo(String query, String demoVc) {
        this.demoVc = demoVc;
        this.getFilter().filter(query);
    }

    public void setExistingCust(String query, String existingVc) {
        this.existingVc = existingVc;
        this.getFilter().filter(query);
    }

    @NonNull
    @Override
    public ListLeadsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates whichever layout resourceId names; the holder then finds its views by fixed ids
        // inside it.
        View view = inflater.inflate(resourceId, viewGroup, false);
        return new ListLeadsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ListLeadsAdapter.ViewHolder viewHolder, int position) {
        LeadDetail lead = filteredLeadDetails.get(position);
        // The first row has no predecessor, so it is labelled as a start.
        if (position == 0) {
            viewHolder.distanceTv.setText("Starting Point");
        } else {
            // Distance is shown only between consecutive rows whose date text matches after
            // trimming, ignoring case. A new date starts a new chain.
            if (filteredLeadDetails.get(position - 1).getDATE_VC().trim().equalsIgnoreCase(filteredLeadDetails.get(position).getDATE_VC().trim())) {
                LeadDetail previousLead = filteredLeadDetails.get(position - 1);
                float[] results = new float[3];
                try {
                    // distanceBetween writes the distance in metres into results[0]. A coordinate
                    // that fails to parse lands in the catch, and the row is treated as a start.
                    Location.distanceBetween(Double.parseDouble(lead.getLATITUDE()), Double.parseDouble(lead.getLONGITUDE()), Double.parseDouble(previousLead.getLATITUDE()), Double.parseDouble(previousLead.getLONGITUDE()), results);
                    // The cast binds to results[0] before the division, so whole metres are
                    // divided as ints. For example, 1500.7 gives 1500/1000 = 1 and shows "1.50
                    // Km", while 999.9 gives 0 and shows "999.90 m".
                    if ((int) results[0] / 1000 > 0) {
                        viewHolder.distanceTv.setText(String.format("%.2f", (results[0] / 1000)) + " Km");
                    } else {
                        viewHolder.distanceTv.setText(String.format("%.2f", (results[0])) + " m");
                    }
                } catch (Exception ex) {
                    viewHolder.distanceTv.setText("Starting Point");
                }
            } else {
                viewHolder.distanceTv.setText("Starting Point");
            }
        }
        viewHolder.empName.setText(lead.getEMP_NAME());
        viewHolder.date.setText(lead.getDATE_VC());
        viewHolder.compName.setText(lead.getCOMPANY_NAME());
        viewHolder.custName.setText(lead.getCONTACT_PERSON());
        viewHolder.mobNo.setText(lead.getMOBILE_NO());
        viewHolder.emailId.setText(lead.getEMAIL());
        viewHolder.status.setText(lead.getCALL_TYPE());
        viewHolder.followUpDate.setText(lead.getNEXT_FOLLOW_UP_DATE());

        // Visibility is set both ways on every bind because holders are recycled between leads.
        if (isAdmin) {
            viewHolder.gpsIv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.gpsIv.setVisibility(View.GONE);
        }
        // The listener captures this row's lead, so the map opens at its parsed coordinates with
        // the employee name.
        viewHolder.gpsIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MapsActivity.class);
                intent.putExtra("IN_ATT_LATITUDE", Double.parseDouble(lead.getLATITUDE()));
                intent.putExtra("IN_ATT_LONGITUDE", Double.parseDouble(lead.getLONGITUDE()));
                intent.putExtra("attendanceUserName", lead.getEMP_NAME());
                context.startActivity(intent);
            }
        });

        // The default branch resets the colour to black, so a recycled holder does not keep the
        // green or red of a closed lead.
        switch (lead.getCALL_TYPE()) {
            case "Confirm Closed":
                viewHolder.status.setTextColor(Color.parseColor("#1d5e0b"));
                break;
            case "Force Closed":
                viewHolder.status.setTextColor(Color.parseColor("#c10d0d"));
                break;
            default:
                viewHolder.status.setTextColor(Color.parseColor("#000000"));
                break;
        }

        // For admins this replaces the holder's own listener on itemView. A tap then opens the
        // lead editor instead of reaching leadOnClickCallBack.
        if(isAdmin) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = AddUpdateLeadActivity.getLeadIntent(context, lead.getEMP_NAME(), lead.getEMP_ID().intValue(), lead.getID().intValue(), false);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call. Every pass starts from leadDetails, so criteria
        // never narrow an already filtered list.
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString();
                // Runs on a worker thread: the shown list is replaced only in publishResults.
                List<LeadDetail> resultList;

                // With no query only the date range applies; with no range either, every lead is
                // copied.
                if (charString.isEmpty()) {
                    List<LeadDetail> tempList = new ArrayList<>();
                    if (toDate != null && fromDate != null) {
                        for (LeadDetail leadDetail : leadDetails) {
                            Date date = leadDetail.getDate();
                            // before and after are exclusive, so the equals checks add the end
                            // points: a lead stamped exactly at fromDate or toDate is kept.
                            if ((date.before(toDate) && date.after(fromDate)) || (date.equals(toDate)) || (date.equals(fromDate))) {
                                tempList.add(leadDetail);
                            }
                        }
                    } else {
                        tempList.addAll(leadDetails);
                    }
                    resultList = tempList;
                } else {

                    // With a query, the employee name must contain it, ignoring case. Inside a
                    // date range the text is compared untrimmed; without a range both sides are
                    // trimmed first.
                    List<LeadDetail> filteredList = new ArrayList<>();
                    for (LeadDetail leadDetail : leadDetails) {
                        Date date = leadDetail.getDate();
                        if (toDate != null && fromDate != null) {
                            if (((date.before(toDate) && date.after(fromDate)) || (date.equals(toDate)) || (date.equals(fromDate))) && (leadDetail.getEMP_NAME().toLowerCase().contains(charString.toLowerCase()))) {
                                filteredList.add(leadDetail);
                            }
                        } else {
                            if (leadDetail.getEMP_NAME().toLowerCase().trim().contains(charString.toLowerCase().trim())) {
                                filteredList.add(leadDetail);
                            }
                        }
                    }
                    resultList = filteredList;
                }

                // Drop entries not matching the demo / existing-customer selection
                int i = 0;
                // Removes in place from the fresh list and advances i only when an entry is kept,
                // because a removal shifts the next entry into index i. For example, with [A, B,
                // C] and B failing, C moves to index 1 and is checked next.
                while (i < resultList.size()) {
                    LeadDetail leadDetail = resultList.get(i);
                    if (!TextUtils.isEmpty(demoVc) && !leadDetail.getDemoVc().equalsIgnoreCase(demoVc)) {
                        resultList.remove(i);
                        continue;
                    }
                    if (!TextUtils.isEmpty(existingVc) && !leadDetail.getExistingVc().equalsIgnoreCase(existingVc)) {
                        resultList.remove(i);
                        continue;
                    }
                    i++;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread, swapping the shown list in one assignment before the
                // full redraw.
                filteredLeadDetails = (ArrayList<LeadDetail>) filterResults.values;
                ListLeadsAdapter.this.notifyDataSetChanged();
            }
        };
    }

    /**
     * Caches the row views by id once per inflated layout. The holder itself is the default tap
     * listener on itemView.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView empName, date, compName, custName, mobNo, emailId, status, followUpDate;
        private TextView distanceTv;
        private LinearLayout distanceLL;
        private ImageView gpsIv;

        ViewHolder(View itemView) {
            super(itemView);
            empName = itemView.findViewById(R.id.emp_name);
            date = itemView.findViewById(R.id.date);
            compName = itemView.findViewById(R.id.comp_name);
            custName = itemView.findViewById(R.id.cust_name);
            mobNo = itemView.findViewById(R.id.mob_no);
            emailId = itemView.findViewById(R.id.email_id);
            status = itemView.findViewById(R.id.status);
            followUpDate = itemView.findViewById(R.id.follow_up_date);
            distanceTv = itemView.findViewById(R.id.distance_tv);
            distanceLL = itemView.findViewById(R.id.distance_ll);
            gpsIv = itemView.findViewById(R.id.gps_iv);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View view) {
            // getAdapterPosition maps the holder to its current index in the filtered list at tap
            // time.
            LeadDetail leadDetail = filteredLeadDetails.get(getAdapterPosition());
            leadOnClickCallBack.callback(leadDetail);
        }

    }

    @Override
    public int getItemCount() {
        return filteredLeadDetails.size();
    }

    /**
     * Receives the lead behind a tapped row whose listener was not replaced by the admin one.
     */
    public interface LeadOnClickCallBack {
        void callback(LeadDetail leadDetail);
    }

    /**
     * Progress hooks whose implementer is kept by the constructor.
     */
    public interface ProgressCallback {
        void showProgress();

        void hideProgress();
    }
}

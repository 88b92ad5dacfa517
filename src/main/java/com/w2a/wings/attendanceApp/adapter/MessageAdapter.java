/*
 * Shows chat messages, choosing one of five row layouts for each position. The five are a date
 * row, plus outgoing and incoming rows that each come as first-of-a-run or continuation.
 * getItemViewType decides the type from the message's sender, checked against userId and the date
 * marker, and from the previous message's sender. onCreateViewHolder turns that type into a
 * layout, and onBindViewHolder fills in the text and a 12-hour time. All five layouts share
 * MyViewHolder, so each one needs the messageTextView and date_view ids for binding to work.
 */
package com.w2a.wings.attendanceApp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.model.RetrieveMessageModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MyViewHolder> {
    /**
     * setMessages replaces this list object, and addMessage appends to whichever list is current.
     */
    List<RetrieveMessageModel> messages = new ArrayList<>();

    private static final int OUTGOING_FIRST = 0;
    private static final int OUTGOING_NOT_FIRST = 1;
    private static final int INCOMING_FIRST = 2;
    private static final int INCOMING_NOT_FIRST = 3;
    private static final int MESSAGE_DATE = 4;

    /**
     * Messages whose sender equals this id count as outgoing, and all others count as incoming
     * apart from date rows.
     */
    private int userId;
    private SimpleDateFormat simpleDateFormat;

    public MessageAdapter(Context c, int userId) {
        // Uses the default locale and time zone, so a time of 14:05 shows as "02:05 PM" in an
        // English locale.
        simpleDateFormat = new SimpleDateFormat("hh:mm aa");
        this.userId = userId;
    }


    public void setMessages(List<RetrieveMessageModel> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    /**
     * A null message is ignored. The adapter is not notified here, so the caller has to notify it
     * before the new row appears.
     */
    public void addMessage(RetrieveMessageModel message) {
        if (message == null) return;
        messages.add(message);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public TextView dateView;

        public MyViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.messageTextView);
            dateView = view.findViewById(R.id.date_view);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //pick the row layout according to viewType
        int layoutId = 0;
        switch (viewType) {
            case OUTGOING_FIRST : {
                layoutId = R.layout.row_message_outgoing_first;
                break;
            }
            case OUTGOING_NOT_FIRST : {
                layoutId = R.layout.row_message_outgoing;
                break;
            }
            case INCOMING_FIRST : {
                layoutId = R.layout.row_message_incoming_first;
                break;
            }
            case INCOMING_NOT_FIRST : {
                layoutId = R.layout.row_message_incoming;
                break;
            }
            case MESSAGE_DATE : {
                layoutId = R.layout.row_message_date;
                break;
            }
        }

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.textView.setText(messages.get(position).getMESSAGE());
        // getTIME is passed to Date as epoch milliseconds.
        holder.dateView.setText(simpleDateFormat.format(new Date(messages.get(position).getTIME())));
    }

    @Override
    public int getItemViewType(int position) {
        // sender id -1901 marks a date separator row
        if (messages.get(position).getMESSAGE_FROM()==RetrieveMessageModel.DATE_MESSAGE_ID)
            return MESSAGE_DATE;

        // An outgoing row is first when there is no previous row or the previous sender is not the
        // user, and that includes date rows. Example: user, user, other gives OUTGOING_FIRST,
        // OUTGOING_NOT_FIRST, INCOMING_FIRST.
        if (messages.get(position).getMESSAGE_FROM() == userId) {
            // Position 0 has no previous message, so it always starts a run.
            if (position==0){
                return OUTGOING_FIRST;
            } else {
                if (messages.get(position-1).getMESSAGE_FROM()==userId)
                    return OUTGOING_NOT_FIRST;
                else
                    return OUTGOING_FIRST;
            }
        } else {
            if (position==0){
                return INCOMING_FIRST;
            } else {
                // An incoming row is "first" when the previous row is the user's own or a date row.
                // After another incoming row, it uses the not-first layout.
                if (messages.get(position-1).getMESSAGE_FROM()==userId || messages.get(position-1).getMESSAGE_FROM()==RetrieveMessageModel.DATE_MESSAGE_ID)
                    return INCOMING_FIRST;
                else
                    return INCOMING_NOT_FIRST;
            }
        }

    }

    @Override
    public int getItemCount() {
        // One row per message, with date rows counted as messages.
        return messages.size();
    }



}

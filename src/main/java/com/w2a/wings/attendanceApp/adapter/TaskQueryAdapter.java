/*
 * Shows a task's queries as rows, each with its text, its creation date and either a reply or a
 * place to write one. Which part shows depends on whether the query already has a reply and on the
 * isFromAdmin flag. When isFromAdmin is set, each row's reply button checks that the typed reply
 * is not blank. It then hands the query and the text to the QueryReplyCallback, and the caller
 * decides what to do with it. A separator line is drawn under every row except the last.
 */
package com.w2a.wings.attendanceApp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.model.TaskQueriesModel;
import com.w2a.wings.attendanceApp.util.GlobalFunctions;

import java.util.List;

public class TaskQueryAdapter extends RecyclerView.Adapter<TaskQueryAdapter.TaskQueryAdapterViewHolder> {

    private Context context;
    private List<TaskQueriesModel> taskQueriesModelList;
    private QueryReplyCallback queryReplyCallback;
    /**
     * Fixed at construction. It decides both whether an unanswered query shows the reply input and
     * whether the reply button gets a listener.
     */
    private boolean isFromAdmin;

    public TaskQueryAdapter(Context context, boolean isFromAdmin, List<TaskQueriesModel> taskQueriesModelList, QueryReplyCallback queryReplyCallback) {
        this.context = context;
        this.taskQueriesModelList = taskQueriesModelList;
        this.queryReplyCallback = queryReplyCallback;
        this.isFromAdmin = isFromAdmin;
    }

    @NonNull
    @Override
    public TaskQueryAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.query_list_layout, viewGroup, false);
        return new TaskQueryAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TaskQueryAdapterViewHolder holder, int i) {
        final TaskQueriesModel taskQueriesModel = taskQueriesModelList.get(i);

        holder.query_description.setText(taskQueriesModel.getCOMMENTVC());
        holder.created_on_query.setText(GlobalFunctions.getToShowDateFromString(taskQueriesModel.getCREATEDDATE(), 2));
        // Only a null reply counts as unanswered. Any non-null string, even an empty one, shows
        // the reply block and hides the input.
        if (taskQueriesModel.getREPLY_VC() != null) {
            holder.admin_reply_container.setVisibility(View.VISIBLE);
            holder.reply_container.setVisibility(View.GONE);
            holder.reply_time.setText(GlobalFunctions.getToShowDateFromString(taskQueriesModel.getREPLY_TIME(), 2));
            holder.particular_query_reply.setText(taskQueriesModel.getREPLY_VC());
        } else {
            // Queries without a reply show the input only to an admin. Other users see neither the
            // input nor a reply block.
            if (isFromAdmin) {
                holder.admin_reply_container.setVisibility(View.GONE);
                holder.reply_container.setVisibility(View.VISIBLE);
            } else {
                holder.admin_reply_container.setVisibility(View.GONE);
                holder.reply_container.setVisibility(View.GONE);
            }

        }

        // The touch and click listeners are attached only in admin mode. In other modes the reply
        // button has no listener set by this adapter.
        if (isFromAdmin) {
            holder.reply_query.setOnTouchListener(GlobalFunctions.touchListener);
            holder.query_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check runs on the trimmed text, so "   " shows the dialog. Text that
                    // passes is handed to the callback untrimmed, with its spaces kept.
                    if (TextUtils.isEmpty(holder.reply_query.getText().toString().trim())) {
                        GlobalFunctions.failDialogMessageShow("Please enter a reply", context);
                    } else {
                        queryReplyCallback.callback(taskQueriesModel, holder.reply_query.getText().toString());
                    }
                }
            });
        }

        // The last row is found by comparing its position with the list size. With three queries,
        // only the row at position 2 hides its separator.
        if (i == taskQueriesModelList.size() - 1) {
            holder.query_seperator.setVisibility(View.GONE);
        } else {
            holder.query_seperator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return taskQueriesModelList.size();
    }

    public class TaskQueryAdapterViewHolder extends RecyclerView.ViewHolder {

        TextView query_description, created_on_query;
        TextView query_reply;
        EditText reply_query;
        LinearLayout reply_container, admin_reply_container;
        TextView reply_time;
        TextView particular_query_reply;
        View query_seperator;

        public TaskQueryAdapterViewHolder(View itemView) {
            super(itemView);

            query_description = itemView.findViewById(R.id.query_description);
            created_on_query = itemView.findViewById(R.id.created_on_query);
            query_reply = itemView.findViewById(R.id.query_reply);
            reply_query = itemView.findViewById(R.id.reply_query);
            reply_container = itemView.findViewById(R.id.reply_container);
            admin_reply_container = itemView.findViewById(R.id.admin_reply_container);
            reply_time = itemView.findViewById(R.id.reply_time);
            particular_query_reply = itemView.findViewById(R.id.particular_query_reply);
            query_seperator = itemView.findViewById(R.id.query_seperator);

        }
    }

    public interface QueryReplyCallback {
        void callback(TaskQueriesModel taskQueriesModel, String reply);
    }
}

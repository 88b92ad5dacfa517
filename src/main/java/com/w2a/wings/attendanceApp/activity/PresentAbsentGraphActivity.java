/*
 * Shows today's attendance as a pie chart plus a per-employee detail list, using two independent
 * Retrofit requests that both send today's date as yyyy-MM-dd. The first returns aggregate counts
 * that become four pie slices; the second returns detail rows that fill the RecyclerView and the
 * four count labels. The activity listens to chart selection: tapping a slice filters the detail
 * adapter by that slice's label text, and clearing the selection removes the filter. The two
 * responses can arrive in either order, so the selection callbacks check that the adapter exists
 * before filtering.
 */
package com.w2a.wings.attendanceApp.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.adapter.PresentAbsentDetailAdapter;
import com.w2a.wings.attendanceApp.model.PresentAbsentDetail;
import com.w2a.wings.attendanceApp.rest.APIClient.ApiClient;
import com.w2a.wings.attendanceApp.rest.APIInterface.APIInterFace;
import com.w2a.wings.attendanceApp.util.Constants;
import com.w2a.wings.attendanceApp.util.PieValueFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PresentAbsentGraphActivity extends AppCompatActivity implements OnChartValueSelectedListener {
    private PieChart mChart;
    /**
     * Colors read from the graph_colors resource array and picked by the INDEX_COLOR constants, so
     * the array needs at least four entries.
     */
    private int[] graphColors;
    /**
     * Positions into graphColors, in the same order the slices are added: present, absent, leave,
     * late.
     */
    public static final int INDEX_COLOR_PRESENT = 0;
    public static final int INDEX_COLOR_ABSENT = 1;
    public static final int INDEX_COLOR_LEAVE = 2;
    public static final int INDEX_COLOR_LATE = 3;

    /**
     * Formats the request date; built without a locale or time zone, so "today" is the device's
     * local date.
     */
    private SimpleDateFormat simpleDateFormat;
    /**
     * These labels are filled from the detail list, not from the aggregate counts behind the pie.
     */
    private TextView presentCount, absentCount, leaveCount, lateCount;
    private RecyclerView recyclerView;
    private APIInterFace apiInterFace;
    /**
     * Both stay null until the detail request succeeds with a non-null body.
     */
    private PresentAbsentDetailAdapter adapter;
    private List<PresentAbsentDetail> list;
    private LinearLayout progressContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_present_absent_graph);

        Toolbar toolbar = findViewById(R.id.toolbar_all);
        setSupportActionBar(toolbar);
        //--------------------------
        TextView page_title = findViewById(R.id.page_title);
        page_title.setText("Daily Attendance Graph");
        final TextView titleName = findViewById(R.id.employee_name);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        titleName.setText(sp.getString("userName", ""));

        ImageView backButton = findViewById(R.id.action_bar_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView selectedCompanyName = findViewById(R.id.selectedCompanyName);
        selectedCompanyName.setText(Constants.getLoggedInUserCompanyName());
        //------------------------

        graphColors = getResources().getIntArray(R.array.graph_colors);
        mChart = findViewById(R.id.pie_chart);
        recyclerView = findViewById(R.id.recycler_view);
        presentCount = findViewById(R.id.present_count);
        absentCount = findViewById(R.id.absent_count);
        leaveCount = findViewById(R.id.leave_count);
        lateCount = findViewById(R.id.late_count);
        progressContainer = findViewById(R.id.progressContainer);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        // One service instance is created here and shared by both requests in setDataToGraph.
        apiInterFace = ApiClient.getClient(this).create(APIInterFace.class);
        setDataToGraph();
    }


    /**
     * Configures the chart's look first, then starts both requests; nothing is drawn until the
     * counts response calls setData.
     */
    private void setDataToGraph() {
        // Slices show their share of the total as percentages, formatted by PieValueFormatter.
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 10, 5, 5);
        mChart.setDragDecelerationFrictionCoef(0.95f);
        mChart.setDrawHoleEnabled(false);
        mChart.setRotationEnabled(false);
        mChart.setDrawCenterText(false);
        mChart.setRotationAngle(0);
        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuart);
        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        // Slice labels are hidden on the chart itself; the legend carries the names.
        mChart.setDrawEntryLabels(false);
        progressContainer.setVisibility(View.VISIBLE);
        Call<JsonArray> call = apiInterFace.getPresentAbsentCount(simpleDateFormat.format(new Date()));
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                progressContainer.setVisibility(View.GONE);
                // On an HTTP error the progress view is hidden and the chart stays empty.
                if (!response.isSuccessful()) return;
                ArrayList<PieEntry> entries = new ArrayList<>();
                // Only the first array element is read, and it must hold the keys present, absent,
                // leave and late.
                JsonObject obj = response.body().get(0).getAsJsonObject();
                long presentCount = obj.get("present").getAsLong();
                long absentCount = obj.get("absent").getAsLong();
                long leaveCount = obj.get("leave").getAsLong();
                long lateCount = obj.get("late").getAsLong();
                // late employees are counted within present, so they are shown as a separate slice
                PieEntry entry = new PieEntry(presentCount-lateCount);
                // The data string is what onValueSelected passes to the adapter filter, so it must
                // match the text the adapter filters on.
                entry.setData("Present");
                entry.setLabel("Present");
                entries.add(entry);
                PieEntry absentEntry = new PieEntry(absentCount);
                absentEntry.setData("Absent");
                absentEntry.setLabel("Absent");
                entries.add(absentEntry);
                PieEntry leaveEntry = new PieEntry(leaveCount);
                leaveEntry.setData("Leave");
                leaveEntry.setLabel("Leave");
                entries.add(leaveEntry);
                PieEntry lateEntry = new PieEntry(lateCount);
                lateEntry.setData("Late");
                lateEntry.setLabel("Late");
                entries.add(lateEntry);

                // The empty label leaves the legend showing only the per-entry labels.
                PieDataSet dataSet = new PieDataSet(entries, "");
                dataSet.setDrawIcons(false);
                dataSet.setSliceSpace(0f);

                dataSet.setIconsOffset(new MPPointF(0, 40));
                dataSet.setSelectionShift(5f);

                // Colors are applied by position, so this order must match the order the entries
                // were added.
                List<Integer> colors = new ArrayList<>();
                colors.add(graphColors[INDEX_COLOR_PRESENT]);
                colors.add(graphColors[INDEX_COLOR_ABSENT]);
                colors.add(graphColors[INDEX_COLOR_LEAVE]);
                colors.add(graphColors[INDEX_COLOR_LATE]);

                dataSet.setColors(colors);

                PieData data = new PieData(dataSet);
                data.setValueFormatter(new PieValueFormatter());
                data.setValueTextSize(11f);
                data.setValueTextColor(Color.BLACK);

                // The selection listener is registered only here, so slice taps start filtering
                // only after the counts response.
                mChart.setOnChartValueSelectedListener(PresentAbsentGraphActivity.this);
                mChart.setData(data);
                // Clears any leftover highlight before the chart is redrawn with the new data.
                mChart.highlightValues(null);
                mChart.invalidate();
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                // A network failure only hides the progress view; the chart stays empty.
                progressContainer.setVisibility(View.GONE);
            }
        });

        // Runs in parallel with the counts request and never touches the progress view, which is
        // hidden by the first request alone.
        Call<List<PresentAbsentDetail>> call2 = apiInterFace.getPresentAbsentDetail(simpleDateFormat.format(new Date()));
        call2.enqueue(new Callback<List<PresentAbsentDetail>>() {
            @Override
            public void onResponse(Call<List<PresentAbsentDetail>> call, Response<List<PresentAbsentDetail>> response) {
                if (!response.isSuccessful()) return;
                list = response.body();
                // A null body returns before the adapter is created, so later slice taps are
                // ignored.
                if (list == null) return;
                adapter = new PresentAbsentDetailAdapter(PresentAbsentGraphActivity.this, list);
                recyclerView.setAdapter(adapter);
                // Each row is counted in every category whose field is positive, so one row can
                // count in several labels. A row with present 1 and late 1 raises both the present
                // and late labels, unlike the pie, which subtracts late from present.
                int pCount = 0, aCount = 0, lCount = 0, latCount = 0;
                for (PresentAbsentDetail item : list) {
                    if (item.getPresent() > 0) pCount++;
                    if (item.getAbsent() > 0) aCount++;
                    if (item.getLeave() > 0) lCount++;
                    if (item.getLate()>0) latCount++;
                }
                presentCount.setText(String.valueOf(pCount));
                absentCount.setText(String.valueOf(aCount));
                leaveCount.setText(String.valueOf(lCount));
                lateCount.setText(String.valueOf(latCount));
            }
            @Override
            public void onFailure(Call<List<PresentAbsentDetail>> call, Throwable t) {

            }
        });

    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // the detail list may not have loaded yet
        if (adapter == null) return;
        // Every slice carries a String, but if the data is missing, toString throws and the catch
        // falls back to showing all rows.
        try {
            adapter.getFilter().filter(e.getData().toString());
        } catch (Exception ex) {
            adapter.getFilter().filter("");
        }
    }

    @Override
    public void onNothingSelected() {
        if (adapter == null) return;
        // Deselecting a slice removes the filter so the full detail list is shown again.
        adapter.getFilter().filter("");
    }
}

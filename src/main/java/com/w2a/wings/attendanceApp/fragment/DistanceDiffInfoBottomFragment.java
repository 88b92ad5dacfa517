package com.w2a.wings.attendanceApp.fragment;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.model.EmployeeDistanceInOutModel;
import com.w2a.wings.attendanceApp.util.GlobalFunctions;

/**
 * Bottom sheet for one day of the distance report: check-in and check-out date-time and address,
 * and the straight-line distance between the two points.
 */
public class DistanceDiffInfoBottomFragment extends BottomSheetDialogFragment {

    /**
     * The model is not Parcelable, so it is held in this field only (as in
     * BottomActionButtonStatusFragment); a sheet recreated without it closes itself.
     */
    private EmployeeDistanceInOutModel model;

    public static DistanceDiffInfoBottomFragment newInstance(EmployeeDistanceInOutModel model) {
        DistanceDiffInfoBottomFragment fragment = new DistanceDiffInfoBottomFragment();
        fragment.setArguments(new Bundle());
        fragment.model = model;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.distance_diff_info_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (model == null) {
            dismiss();
            return;
        }
        ((TextView) view.findViewById(R.id.distance_info_in_time)).setText(orDash(model.getIN_DATE_TIME_VC()));
        ((TextView) view.findViewById(R.id.distance_info_out_time)).setText(orDash(model.getOUT_DATE_TIME_VC()));
        Location in = toLocation(model.getIN_LATITIUDE(), model.getIN_LONGITUDE());
        Location out = toLocation(model.getOUT_LATITUDE(), model.getOUT_LONGITUDE());
        ((TextView) view.findViewById(R.id.distance_info_in_address)).setText(address(in));
        ((TextView) view.findViewById(R.id.distance_info_out_address)).setText(address(out));
        String distance = " - ";
        if (in != null && out != null) {
            // Same rule as the report grid: metres below 1000, kilometres from there on.
            double metres = in.distanceTo(out);
            distance = metres < 1000 ? String.format("%.2f", metres) + " m" : String.format("%.2f", metres / 1000) + " km";
        }
        ((TextView) view.findViewById(R.id.distance_info_distance)).setText(distance);
    }

    private static String orDash(String text) {
        return text == null ? " - " : text;
    }

    private String address(Location location) {
        return location == null ? " - " : GlobalFunctions.getAddressFromLatLong(location.getLatitude(), location.getLongitude(), getContext());
    }

    /**
     * Coordinates come as numeric strings; a missing or unreadable pair gives null.
     */
    private static Location toLocation(String latitude, String longitude) {
        try {
            Location location = new Location("");
            location.setLatitude(Double.parseDouble(latitude));
            location.setLongitude(Double.parseDouble(longitude));
            return location;
        } catch (Exception e) {
            return null;
        }
    }
}

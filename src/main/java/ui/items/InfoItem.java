/*
 * A row for a Hospital. Binding sets the name and address, and a distance formatted in imperial or
 * metric units according to app preferences. It shows a status icon only when the emergency
 * department status is known, and rebuilds one organ icon per department type. A tap hands the
 * hospital to the station click listener. The stable id is the hospital id, and equals compares
 * id, distance and status, so an update redraws the row when any of those three change.
 */
package ui.items;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import adapter.StationAdapter;

import app.emergency.AppPrefs;
import app.location.LocationUtils;

import ch.caldevik.echo112.R;
import ch.caldevik.echo112.net.model.Hospital;

import recycler.state.ItemViewHolder;
import recycler.state.StateItem;

public class InfoItem extends StateItem {
    private Hospital info;
    private StationAdapter.OnStationClickListener listener;
    public InfoItem(Hospital info, StationAdapter.OnStationClickListener listener) {
        this.info = info;
        this.listener = listener;
    }

    private void onItemClicked(View view) {
        listener.onStationClick(info);
    }

    @Override
    protected void bindViewHolder(ItemViewHolder viewHolder) {
        TextView title = viewHolder.findViewById(R.id.tvItemHospitalTitle);
        TextView address = viewHolder.findViewById(R.id.tvItemHospitalAddress);
        LinearLayout organs = viewHolder.findViewById(R.id.llItemOrgans);
        TextView distance = viewHolder.findViewById(R.id.tvItemHospitalDistance);
        ImageView notificationIcon = viewHolder.findViewById(R.id.ivItemHospitalNotification);
        title.setText(info.getHospitalName());
        address.setText(info.getAddress());

        // The preference is read on every bind, so a unit change appears the next time the row is
        // rebound.
        boolean imperialUnits = AppPrefs.isImperialUnits(viewHolder.getContext());
        distance.setText(LocationUtils.formatDistance(info.getDistanceFromCurrentLocation(), imperialUnits));

        Hospital.EmergencyStatus status = info.getEmergencyDepartmentStatus();

        if (Hospital.isStatusKnown(status)) {
            notificationIcon.setImageResource(info.getStatusIconRes());
            notificationIcon.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the icon takes up no layout space while the status is
            // unknown.
            notificationIcon.setVisibility(View.GONE);
        }

        // A recycled holder can still hold icons from an earlier hospital. Without clearing the
        // container first, the icons would pile up with each bind.
        organs.removeAllViews();

        //Add organ images
        for (String type: info.getType()) {
            // The view is inflated with attachToRoot false so it gets the container's layout
            // params, and it is then added explicitly below.
            View view = LayoutInflater.from(viewHolder.getContext())
                    .inflate(R.layout.organ_item, organs, false);
            ImageView icon = view.findViewById(R.id.icoOrgan);
            icon.setImageResource(Hospital.getDepartmentIcon(type, true));

            organs.addView(view);
        }

        viewHolder.getItemView().setOnClickListener(this::onItemClicked);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.info_item_layout;
    }

    @Override
    public long getStableId() {
        return info.getId();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        InfoItem infoItem = (InfoItem) o;
        return infoItem.info.getId() == info.getId() &&
                infoItem.info.getDistanceFromCurrentLocation() == info.getDistanceFromCurrentLocation() &&
                infoItem.info.getEmergencyDepartmentStatus() == info.getEmergencyDepartmentStatus();
    }
}

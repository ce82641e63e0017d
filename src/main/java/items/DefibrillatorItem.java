/*
 * A list row for one Garvedex: bindViewHolder fills the name, place and distance text views, then
 * makes a tap anywhere on the row report this Garvedex to the listener. getLayoutRes supplies the
 * layout the holder is inflated from.
 */
package items;

import android.view.View;
import android.widget.TextView;

import app.emergency.AppPrefs;
import app.garvedex.ui.GarvedexListAdapter;
import app.location.LocationUtils;

import ch.caldevik.echo112.R;
import ch.caldevik.echo112.defibrillators.data.Garvedex;

import recycler.state.ItemViewHolder;
import recycler.state.StateItem;

/**
 * Row of the defibrillator list: name, place and distance in the unit the settings choose. A tap
 * selects it.
 */
public class DefibrillatorItem extends StateItem {

    private final Garvedex garvedex;
    private final GarvedexListAdapter.GarvedexSelectListener listener;

    public DefibrillatorItem(Garvedex garvedex, GarvedexListAdapter.GarvedexSelectListener listener) {
        this.garvedex = garvedex;
        this.listener = listener;
    }

    private void onClick(View view) {
        listener.onGarvedexSelected(garvedex);
    }

    @Override
    protected void bindViewHolder(ItemViewHolder viewHolder) {
        TextView name = viewHolder.findViewById(R.id.tvDefibrillatorName);
        TextView place = viewHolder.findViewById(R.id.tvDefibrillatorPlace);
        TextView distance = viewHolder.findViewById(R.id.tvDefibrillatorDistance);
        name.setText(garvedex.getName());
        place.setText(garvedex.getPlace());
        // A null distance clears the text. Otherwise formatDistance gets the metres and the
        // imperial flag read from AppPrefs on each bind.
        Double meters = garvedex.getDistanceToCurrentLocation();
        distance.setText(meters == null ? null
                : LocationUtils.formatDistance(meters, AppPrefs.useImperial(viewHolder.getContext())));
        // Set again on each bind because holders are reused, so a tap always reports the Garvedex
        // bound last.
        viewHolder.getItemView().setOnClickListener(this::onClick);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.defibrillator_item;
    }
}

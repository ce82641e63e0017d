package adapter;

import android.content.Context;

import ch.caldevik.echo112.net.model.Hospital;

import java.util.ArrayList;
import java.util.List;

import recycler.state.ItemAdapter;

import ui.items.InfoItem;

/**
 * The station rows (InfoItem), in the order given; a tap on a row goes to the listener.
 */
public class StationAdapter extends ItemAdapter {

    public interface OnStationClickListener {
        void onStationClick(Hospital station);
    }

    private final OnStationClickListener listener;

    public StationAdapter(Context context, OnStationClickListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setStations(ArrayList<Hospital> stations) {
        List<InfoItem> items = new ArrayList<>();
        for (Hospital station : stations) {
            items.add(new InfoItem(station, listener));
        }
        setItems(items);
    }
}

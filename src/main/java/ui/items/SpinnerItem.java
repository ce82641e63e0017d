/*
 * A row holding a country Spinner configured by PhoneSetupFragment.setupCountrySpinner. Each
 * selection notifies the listener without passing which position was chosen.
 */
package ui.items;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import ch.caldevik.echo112.R;

import app.ui.PhoneSetupFragment;

import recycler.state.StateItem;
import recycler.state.ItemViewHolder;

public class SpinnerItem extends StateItem {
    private Listener listener;
    public SpinnerItem(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindViewHolder(ItemViewHolder viewHolder) {
        Spinner countrySpinner = viewHolder.findViewById(R.id.spPhoneSignUpCountry);
        PhoneSetupFragment.setupCountrySpinner(countrySpinner, R.layout.country_spinner_item, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                listener.onSelected();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.spinner_item;
    }

    @Override
    public long getStableId() {
        // The item has no per-instance data, so its id is the layout id in the upper 32 bits and
        // every SpinnerItem shares it.
        return (long)getLayoutRes() << 32;
    }

    /**
     * Any two SpinnerItems compare equal, matching their shared stable id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        return o != null && getClass() == o.getClass();
    }

    public interface Listener {
        void onSelected();
    }
}

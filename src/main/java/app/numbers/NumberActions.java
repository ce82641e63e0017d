package app.numbers;

import ch.caldevik.echo112.net.model.ServiceNumber;

/**
 * What a number's row asks of the favourites.
 */
public class NumberActions {

    public interface Listener {
        void onRemove(long id);

        void onAdd(ServiceNumber number);
    }
}

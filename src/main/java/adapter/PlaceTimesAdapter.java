package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import zalvaro.sunrise.sunset.cal.R;
import zalvaro.sunrise.sunset.cal.model.MultipleTimeModel;

/**
 * A row a saved place: its name, then its date, sunrise and sunset.
 */
public class PlaceTimesAdapter extends RecyclerView.Adapter<PlaceTimesAdapter.PlaceViewHolder> {
    private final List<MultipleTimeModel> places;

    public PlaceTimesAdapter(List<MultipleTimeModel> places) {
        this.places = places;
    }

    @NonNull
    @Override
    public PlaceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PlaceViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PlaceViewHolder holder, int position) {
        MultipleTimeModel place = places.get(position);
        holder.name.setText(place.getCity());
        holder.times.setText(holder.itemView.getContext().getString(R.string.place_times,
                place.getDate(), place.getSunrise(), place.getSunset()));
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    static class PlaceViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView times;

        PlaceViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(android.R.id.text1);
            times = itemView.findViewById(android.R.id.text2);
        }
    }
}

package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import zalvaro.sunrise.sunset.cal.activity.CityCallback;
import zalvaro.sunrise.sunset.cal.model.City_Model;

/**
 * A row a city, showing its "City, Country" label; a tap hands that city to the callback.
 */
public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder> {
    private final Context context;
    private final CityCallback callback;
    private ArrayList<City_Model> cities;

    public CityAdapter(Context context, ArrayList<City_Model> cities, CityCallback callback) {
        this.context = context;
        this.cities = cities;
        this.callback = callback;
    }

    public void updateList(ArrayList<City_Model> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CityViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CityViewHolder holder, int position) {
        City_Model city = cities.get(position);
        holder.name.setText(city.getCity_country());
        holder.itemView.setOnClickListener(view -> callback.onCitySelected(city));
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    static class CityViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        CityViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(android.R.id.text1);
        }
    }
}

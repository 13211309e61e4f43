package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import zalvaro.sunrise.sunset.cal.R;
import zalvaro.sunrise.sunset.cal.model.SunriseModel;

/**
 * A row a day: the day of the week, the day of the month, and sunrise and sunset with their AM/PM
 * part. The list has one row style, so the caller's style number changes nothing.
 */
public class DayForecastAdapter extends RecyclerView.Adapter<DayForecastAdapter.DayViewHolder> {
    private final Context context;
    private final ArrayList<SunriseModel> days;

    public DayForecastAdapter(Context context, ArrayList<SunriseModel> days, int style) {
        this.context = context;
        this.days = days;
    }

    @NonNull
    @Override
    public DayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DayViewHolder(LayoutInflater.from(context).inflate(R.layout.row_day_forecast, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DayViewHolder holder, int position) {
        SunriseModel day = days.get(position);
        holder.dayOfWeek.setText(day.getDayofweek());
        holder.dayOfMonth.setText(day.getDayofmonth());
        holder.sunrise.setText(day.getSurise() + " " + day.getRisea());
        holder.sunset.setText(day.getSunset() + " " + day.getSeta());
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    static class DayViewHolder extends RecyclerView.ViewHolder {
        final TextView dayOfWeek;
        final TextView dayOfMonth;
        final TextView sunrise;
        final TextView sunset;

        DayViewHolder(View itemView) {
            super(itemView);
            dayOfWeek = itemView.findViewById(R.id.rowDayOfWeek);
            dayOfMonth = itemView.findViewById(R.id.rowDayOfMonth);
            sunrise = itemView.findViewById(R.id.rowSunrise);
            sunset = itemView.findViewById(R.id.rowSunset);
        }
    }
}

/*
 * Shows geocoded Address results as clickable city rows and passes the tapped Address to an
 * OnCityClickListener. The caller supplies the list at construction and may swap it later with
 * setCities. RecyclerView gets holders from createHolder and fills them through bindCity. Each
 * holder's click reads its row from whichever list is current at that moment.
 */
package widget.dd.com.overdrop.adapter;

import android.location.Address;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import widget.dd.com.overdrop.location.AddressKt;
import widget.dd.com.overdrop.pro.R;
import widget.dd.com.overdrop.theme.ThemeHelper;
import widget.dd.com.overdrop.theme.ThemeSelectionListener;

public class CityAdapter extends RecyclerView.Adapter {

    private List<Address> cities;
    private OnCityClickListener listener;

    public CityAdapter(List<Address> cities, OnCityClickListener listener) {
        this.listener = listener;
        this.cities = cities;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public CityViewHolder createHolder(ViewGroup parent, int viewType) {
        return new CityViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_city, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns holders built by
        // createHolder.
        bindCity((CityViewHolder) holder, position);
    }

    /**
     * Keeps the caller's list by reference rather than copying it. It then redraws every row,
     * since no per-item change information is given.
     */
    public void setCities(List<Address> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    public void bindCity(CityViewHolder holder, int position) {
        final Address city = cities.get(position);
        final String name = AddressKt.formatAddress(city);
        // Each part is dropped when null. So admin area "Lazio" with country "Italy" gives "Lazio,
        // Italy", a null admin area gives "Italy", and a null country gives "Lazio, ".
        final String info = (city.getAdminArea() == null ? "" : city.getAdminArea() + ", ")
                + (city.getCountryName() == null ? "" : city.getCountryName());

        holder.cityName.setText(name);
        holder.cityInfo.setText(info);
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    public class CityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ThemeSelectionListener {

        private TextView cityName, cityInfo;
        private ImageView cityIcon;


        CityViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            cityName = (TextView) itemView.findViewById(R.id.city_name);
            cityInfo = (TextView) itemView.findViewById(R.id.city_info);
            cityIcon = (ImageView) itemView.findViewById(R.id.city_icon);
            // Colours and the icon are requested here at creation rather than in bindCity, so
            // rebinding the holder to another city leaves them as they are.
            ThemeHelper.applyTheme(this);
        }

        @Override
        public void setOnThemeSelectedListener(ThemeHelper.Theme theme) {
            cityName.setTextColor(itemView.getResources().getColor(theme.getPrimaryTextColor()));
            cityInfo.setTextColor(itemView.getResources().getColor(theme.getResultsTextColor()));
            cityIcon.setColorFilter(itemView.getResources().getColor(theme.getIconColor()));
            cityIcon.setImageResource(theme.getCityIcon());
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, not captured at construction, because a recycled
            // holder may now show a different row.
            listener.onCityClick(cities.get(getAdapterPosition()));
        }
    }

    public interface OnCityClickListener {
        void onCityClick(Address city);
    }
}

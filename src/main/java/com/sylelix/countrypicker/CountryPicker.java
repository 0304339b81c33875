/*
 * Shows Country's shared list in a dialog with a search box and hands the tapped country to a
 * listener. onCreateView copies that list into allCountries, loading it first if it is empty. It
 * then fills shownCountries with every country. Each text change runs filter, which rebuilds
 * shownCountries from allCountries and refreshes the adapter; the adapter reads its rows from
 * shownCountries by position. The static init, setLanguage, destroy and release calls change only
 * the shared list, which a picker copies once, when its view is created.
 */
package com.sylelix.countrypicker;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 国家/地区区号选择对话框: a searchable list of {@link Country}; picking one calls the listener and
 * closes the dialog. Load the list first with {@link #init(Context, Language)}.
 */
public class CountryPicker extends DialogFragment {

    public interface OnPick {
        void onPick(Country country);
    }

    /**
     * Copy taken in onCreateView, in the name order Country.load sorted it; filter reads it but
     * never changes it.
     */
    private final List<Country> allCountries = new ArrayList<>();
    /**
     * The rows the adapter shows: those of allCountries that passed the last filter, in the same
     * order.
     */
    private final List<Country> shownCountries = new ArrayList<>();
    /**
     * Set only by newInstance and not saved with the fragment, so a picker made any other way has
     * no listener and a tap just closes it.
     */
    private OnPick onPick;
    private CountryAdapter adapter;

    public static CountryPicker newInstance(OnPick onPick) {
        CountryPicker picker = new CountryPicker();
        picker.onPick = onPick;
        return picker;
    }

    /**
     * Loads the country list in the given language.
     */
    public static void init(Context context, Language language) {
        // Same as setLanguage; a picker already showing keeps its own copy, so the new names
        // appear only in views created afterwards.
        Country.load(context, language);
    }

    public static void setLanguage(Context context, Language language) {
        Country.load(context, language);
    }

    public static void destroy() {
        Country.destroy();
    }

    public static void release() {
        Country.destroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_country_picker, container, false);
        EditText searchInput = root.findViewById(R.id.et_search);
        RecyclerView recyclerView = root.findViewById(R.id.rv_pick);

        // Cleared first because the view can be created again for the same fragment; appending
        // without it would list every country twice.
        allCountries.clear();
        allCountries.addAll(Country.getAll());
        // Any default locale whose language is zh, such as zh-TW, gets SIMPLIFIED_CHINESE; every
        // other language gets ENGLISH.
        if (allCountries.isEmpty()) {
            // Not initialised by the screen: load in the current default language.
            Country.load(getContext(), Locale.getDefault().getLanguage().equals("zh")
                    ? Language.SIMPLIFIED_CHINESE : Language.ENGLISH);
            allCountries.addAll(Country.getAll());
        }
        shownCountries.clear();
        shownCountries.addAll(allCountries);

        adapter = new CountryAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });
        return root;
    }

    /**
     * Keeps countries whose name contains the text (ignoring case) or whose code starts with it
     * (a leading '+' is ignored).
     */
    void filter(String text) {
        // Example: " +86 " trims and lowers to "+86" and loses the plus, leaving "86", so only
        // codes starting with 86 and names containing "86" are kept; a query of only "+" or spaces
        // keeps every country.
        String query = text.trim().toLowerCase(Locale.ROOT);
        if (query.startsWith("+")) {
            query = query.substring(1);
        }
        shownCountries.clear();
        for (Country country : allCountries) {
            if (query.isEmpty() || country.name.toLowerCase(Locale.ROOT).contains(query)
                    || String.valueOf(country.code).startsWith(query)) {
                shownCountries.add(country);
            }
        }
        // Null if filter runs before onCreateView has built the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private class CountryAdapter extends RecyclerView.Adapter<CountryViewHolder> {

        @NonNull
        @Override
        public CountryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country, parent, false);
            return new CountryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CountryViewHolder holder, int position) {
            final Country country = shownCountries.get(position);
            holder.nameView.setText(country.name);
            holder.codeView.setText("+" + country.code);
            // Both branches set visibility because rows are recycled; 0 means Country.load found
            // no flag drawable for the region.
            if (country.flag != 0) {
                holder.flagView.setVisibility(View.VISIBLE);
                holder.flagView.setImageResource(country.flag);
            } else {
                holder.flagView.setVisibility(View.GONE);
            }
            // Replaced on each bind, so a click always uses the country now shown in this row.
            holder.itemView.setOnClickListener(v -> {
                if (onPick != null) {
                    onPick.onPick(country);
                }
                dismiss();
            });
        }

        @Override
        public int getItemCount() {
            return shownCountries.size();
        }
    }
}

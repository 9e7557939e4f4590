/*
 * Shows a country list for registration in a centered, non-cancelable dialog that is widened to
 * the full display width in pixels. The caller's list and item listener go into a
 * RegisterChoiceCountryAdapter that updateAdapter creates. Within this class, only the close icon
 * dismisses the dialog.
 */
package com.melnofen.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.adapter.RegisterChoiceCountryAdapter;
import com.melnofen.android.model.AppConfig2;

import java.util.ArrayList;

public class RegisterCountryDialog extends Dialog {

    private ArrayList<AppConfig2.CountryConfig> countries;
    private final RecyclerView recyclerView;
    private RegisterChoiceCountryAdapter adapter;
    View.OnClickListener itemListener;

    public RegisterCountryDialog(@NonNull Context context, final ArrayList<AppConfig2.CountryConfig> countries, View.OnClickListener itemListener) {
        super(context);
        this.itemListener = itemListener;
        this.countries = countries;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_register_country, null, false);
        setContentView(view);
        ImageView dismissView = view.findViewById(R.id.close_icon);
        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        recyclerView = view.findViewById(R.id.register_recyclerview);
        updateAdapter();
        // Back presses and outside touches leave the dialog open, so the close icon is the way out
        // that this class provides.
        setCancelable(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        // Replaces the MATCH_PARENT width set above with the display's pixel width, read from the
        // application's window service.
        Display display = ((WindowManager) MyApp.appInstance.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = display.getWidth();
        getWindow().setAttributes(params);

    }

    /**
     * This private method is called only from the constructor, after recyclerView has been found,
     * so it always creates the adapter, which receives the same list reference the caller passed.
     */
    private void updateAdapter() {
        if (adapter == null) {
            adapter = new RegisterChoiceCountryAdapter(getContext(), countries, itemListener);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

}

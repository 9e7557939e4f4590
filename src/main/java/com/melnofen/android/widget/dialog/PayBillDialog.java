/*
 * Shows a non-cancelable pay-bill instruction dialog, set up entirely in the constructor. The
 * window is transparent, screen-wide and centered, and holds a recycler backed by
 * KenyaPayBillAdapter. Two instruction texts get the currency unit from CountryManager filled into
 * their format strings. The close button is the dialog's only exit.
 */
package com.melnofen.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.adapter.payment.KenyaPayBillAdapter;
import com.melnofen.android.uitls.CountryManager;

public class PayBillDialog extends Dialog {
    private Context context;
    private View rootView;
    private KenyaPayBillAdapter adapter;

    public PayBillDialog(@NonNull Context context) {
        super(context);

        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_kenya_pay_bill, null, false);
        setContentView(rootView);
        // The back key and outside touches cannot close it; cancel() from btn_close_bill is the
        // way out.
        setCancelable(false);

        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // The MATCH_PARENT width is replaced below by the display's pixel width, so only the
            // WRAP_CONTENT height and the centring come from these calls.
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.CENTER);

            WindowManager wm = (WindowManager) MyApp.appInstance.getSystemService(Context.WINDOW_SERVICE);
            Display d = wm.getDefaultDisplay(); //为获取屏幕宽、高
            WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
            p.width = d.getWidth();    //宽度设置为屏幕宽度
            getWindow().setAttributes(p);
        }

        setupRecycler(rootView.findViewById(R.id.recycler_bill));

        ((TextView) rootView.findViewById(R.id.text_process)).setText(String.format(this.context.getResources().getString(R.string.text_bill_action), CountryManager.getCurrencyUnit()));
        ((TextView) rootView.findViewById(R.id.text_rule)).setText(String.format(this.context.getResources().getString(R.string.text_bill_rules), CountryManager.getCurrencyUnit()));
        // cancel() rather than dismiss() lets any cancel listener set by the caller run;
        // Dialog.cancel then dismisses the dialog.
        rootView.findViewById(R.id.btn_close_bill).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    /**
     * The adapter is created and attached only on the first call; any later call just refreshes
     * the existing adapter.
     */
    private void setupRecycler(RecyclerView recyclerView) {
        if (adapter == null) {
            adapter = new KenyaPayBillAdapter(context, 2);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }


}

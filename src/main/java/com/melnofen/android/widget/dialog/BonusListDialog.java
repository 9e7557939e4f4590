/*
 * Shows a dialog listing reward records in a RecyclerView whose height is set in code from the
 * record count, with a close button and an action button. The action button opens a web page by
 * path chosen from the first record's target field, then dismisses: 0 gives "sportBonus" and any
 * other value gives "casinoBonus". With an empty list the action button only dismisses. The
 * context must be an Activity, because the action click casts it.
 */
package com.melnofen.android.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.R;
import com.melnofen.android.model.RewardRecord;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.webview.WebNavigator;
import com.melnofen.android.widget.dialog.adapter.RcvLcbAdapter;

import java.util.ArrayList;

/**
 * 奖励信息明细弹窗
 */
public class BonusListDialog extends Dialog {
    public BonusListDialog(@NonNull Context context, ArrayList<RewardRecord> rewardRecords) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_lcb_info, null);
        setContentView(view);

        RecyclerView recyclerView = view.findViewById(R.id.rcv);
        ImageView closeBtn = view.findViewById(R.id.close_btn);
        LinearLayout clickBtn = view.findViewById(R.id.click_btn);

        // The RecyclerView's layout height is overwritten here instead of being left to the
        // layout, so the list is sized by the record count alone.
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();

        // Each row counts 48dp, plus 48dp for each gap between rows, so n rows give (2n - 1) ×
        // 48dp. For example, 3 records give 240dp. With no records the result is 0.
        params.height
                = CommonUtils.dpToPx(context, 48) * rewardRecords.size()
                + CommonUtils.dpToPx(context, 48) * Math.max(0, rewardRecords.size() - 1);

        recyclerView.setLayoutParams(params);

        // The adapter receives the same list used for the height, so the number of rows matches
        // the computed height.
        RcvLcbAdapter rcvLcbAdapter = new RcvLcbAdapter(context, rewardRecords, null);

        recyclerView.setAdapter(rcvLcbAdapter);
        rcvLcbAdapter.notifyDataSetChanged();

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        clickBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size check guards the get(0) call, so a click with no records just closes
                // the dialog.
                if (rewardRecords.size() > 0) {
                    if (rewardRecords.get(0).target == 0) {
                        WebNavigator.openPageByPath((Activity) context, "sportBonus");
                    } else {
                        WebNavigator.openPageByPath((Activity) context, "casinoBonus");
                    }
                }

                dismiss();
            }
        });

        // Window styling gives full width, centered placement and a transparent background so the
        // layout's own background shows. It is skipped when getWindow returns null.
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.CENTER);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

    }
}

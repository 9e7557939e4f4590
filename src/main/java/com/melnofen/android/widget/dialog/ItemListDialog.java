/*
 * Shows a promotion dialog filled from a PromotionContent. It sets the title, the tips text and
 * the action button label. It lays out the items either as a single title and content block or as
 * a RecyclerView list. The close icon and the top_view area both dismiss the dialog, and the
 * action button gets no listener here. If info is null, the layout shows its default texts and
 * visibilities.
 */
package com.melnofen.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.R;
import com.melnofen.android.model.PromotionContent;
import com.melnofen.android.widget.dialog.adapter.RcvLcbAdapter;

public class ItemListDialog extends Dialog
{
    public ItemListDialog(@NonNull Context context, PromotionContent info)
    {
        super(context);
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_list_with_action, null);
        setContentView(rootView);
        TextView newContent = rootView.findViewById(R.id.new_content);
        LinearLayout singleLayout = rootView.findViewById(R.id.single_layout);
        TextView itemTitle = rootView.findViewById(R.id.item_title);
        TextView itemContent = rootView.findViewById(R.id.item_content);
        TextView tips = rootView.findViewById(R.id.tips);
        RecyclerView itemList = rootView.findViewById(R.id.item_list);
        ImageView close = rootView.findViewById(R.id.close);
        LinearLayout topView = rootView.findViewById(R.id.top_view);
        TextView actionBtn = rootView.findViewById(R.id.action_btn);

        // The item count picks the layout. One item fills the single_layout fields, and two or
        // more go to an RcvLcbAdapter list. A null or empty list changes the visibility of neither
        // view.
        if (null!=info)
        {
            newContent.setText(info.title);
            tips.setText(info.content);
            actionBtn.setText(info.buttonText);
            if(info.items!=null && info.items.size()==1)
            {
                singleLayout.setVisibility(View.VISIBLE);
                itemList.setVisibility(View.GONE);
                // Only the first item's title and content are read, which is the whole list in
                // this branch.
                itemTitle.setText(info.items.get(0).title);
                itemContent.setText(info.items.get(0).content);
            }
            else if(info.items!=null && info.items.size()>1)
            {
                singleLayout.setVisibility(View.GONE);
                itemList.setVisibility(View.VISIBLE);

                RcvLcbAdapter adapter = new RcvLcbAdapter(context, info.items, null);
                itemList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // getWindow() is checked for null first. The window is then made full width with wrapped
        // height, centred and given a transparent background.
        if (null != getWindow()) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.CENTER);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }
}

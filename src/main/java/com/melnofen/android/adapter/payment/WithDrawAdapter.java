/*
 * Drives an amount-entry screen as a RecyclerView whose list mixes model objects with Integer
 * markers that stand directly for view types. Tapping the amount row opens a num pad row above the
 * trailing rows. Its keys edit the input string of the first WithdrawHeaderItem, redraw that row
 * through the cached amountHolder and pass the amount to updatePayAmount, which sets the pay
 * item's status. Confirm applies the per-country minimum (ke and ng 100, ug 1000) and removes the
 * pad once it is met. The cached holders are set in onBindViewHolder, so the key handlers need
 * both rows bound first.
 */
package com.melnofen.android.adapter.payment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.R;
import com.melnofen.android.model.PaystackResponses.DepositAmountItem;
import com.melnofen.android.model.PaystackResponses.MpesaErrorItem;
import com.melnofen.android.model.PaystackResponses.WithdrawHeaderItem;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.alphaview.AlphaTextView;

import java.util.ArrayList;

/**
 * Keeps the caller's list by reference, so insertFooter and removeFooter change that same list;
 * besides model items it holds Integer markers such as 1 (balance), 4 (num pad) and 6 (reminder),
 * whose value getItemViewType returns unchanged.
 */
public class WithDrawAdapter extends RecyclerView.Adapter<WithDrawAdapter.WithDrawViewHolder> {
    private Context context;
    private ArrayList<Object> items;
    /**
     * Every per-country branch compares against this copy, and codes other than ke, ug and ng
     * match no branch: for them appendDigit keeps only the first digit, applyAmountLimit sets
     * nothing, and a non-empty amount leaves the pay item as it was.
     */
    private String countryCode;

    private final int unitAmount = 1000;
    /**
     * Input caps: ug uses maxAmount, ke keMaxAmount and ng ngMaxAmount; a digit whose result
     * reaches or passes the cap replaces the entry with the cap itself, so the stored value never
     * goes above the cap.
     */
    private final int maxAmount = 100000;
    private final int minAmount = 100;
    private final int keMaxAmount = 10000;
    /**
     * Minimum payable amount for ke and ng; ug uses the literal 1000 wherever this value appears
     * for the other two.
     */
    private final int minPayAmount = 100;
    private final int ngMaxAmount = 100000;

    // number of trailing rows kept below the num pad
    private int footerCount = 2;

    /**
     * Doubles as the header item's untouched state, checked in the amount row's click, and as the
     * view type for which onCreateViewHolder returns no holder.
     */
    private final int defaultType = 0;
    private final int typeDone = 2;
    private final int typeFooter = 3;

    /**
     * Set in onBindViewHolder for the amount row; the key handlers and the row click redraw
     * through it directly instead of notifying the adapter, so it points at whichever holder last
     * bound that row.
     */
    private WithDrawViewHolder amountHolder;
    /**
     * Same for the pay row; updatePayAmount skips redrawing while it is still null.
     */
    private WithDrawViewHolder payHolder;

    /**
     * Attached to the pay row's footer layout, whose enabled state bindPayItem switches by pay
     * status.
     */
    private View.OnClickListener footerClickListener;


    public WithDrawAdapter(Context context, View.OnClickListener footerClickListener, ArrayList<Object> items) {
        super();
        this.context = context;
        this.footerClickListener = footerClickListener;
        this.items = items;
        // The country is fixed here for the adapter's lifetime; only the m-pesa error bind reads
        // it again.
        countryCode = UserUtils.getCountry();
    }

    // inserts the num pad row (view type 4) above the trailing rows
    public void insertFooter() {
        // Example: with 5 items and footerCount 2 the marker goes to index 3 and the list grows to
        // 6, so the notified position 6 - 2 - 1 is the same index 3. Within this class it is
        // called only when an untouched row is tapped or a done type 1 row is reopened.
        items.add(items.size() - footerCount, 4);
        notifyItemInserted(items.size() - footerCount - 1);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // Integer markers come back as their own value, so a marker's number has to match a case
        // in onCreateViewHolder.
        if (item instanceof Integer) return (int) item;
        if (item instanceof DepositAmountItem) return 5;
        if (item instanceof WithdrawHeaderItem) return 3;
        if (item instanceof MpesaErrorItem) return 7;
        // Any other object gets the base adapter's type 0, for which onCreateViewHolder builds no
        // holder.
        return super.getItemViewType(position);
    }

    /**
     * Edits only the first WithdrawHeaderItem and marks it as being typed (type 1). Later digits
     * are checked against the country cap; example for ke: '999' plus '9' gives 9999, below 10000,
     * so it becomes '9999'; adding '0' gives 99990, so the entry is set to '10000', and any
     * further digit keeps it there.
     */
    public void appendDigit(String digit) {
        if (items != null && items.size() > 0) {
            for (Object object : items) {
                if (object instanceof WithdrawHeaderItem) {
                    WithdrawHeaderItem amountItem = (WithdrawHeaderItem) object;
                    amountItem.setType(1);
                    // An empty entry takes the digit without a cap check, since a single digit
                    // stays below every cap.
                    if (TextUtils.isEmpty(amountItem.getInputAmountNum())) {
                        amountItem.setInputAmountNum(digit);
                    } else {
                        if (countryCode.equals("ug")) {
                            int currentAmount = Integer.valueOf(amountItem.getInputAmountNum() + digit);
                            if (currentAmount < maxAmount) {
                                amountItem.setInputAmountNum(amountItem.getInputAmountNum() + digit);
                            } else {
                                amountItem.setInputAmountNum(String.valueOf(maxAmount));
                            }
                        } else if (countryCode.equals("ke")) {
                            int currentAmount = Integer.valueOf(amountItem.getInputAmountNum() + digit);
                            if (currentAmount < keMaxAmount) {
                                amountItem.setInputAmountNum(amountItem.getInputAmountNum() + digit);
                            } else {
                                amountItem.setInputAmountNum(String.valueOf(keMaxAmount));
                            }
                        }  else if (countryCode.equals("ng")) {
                            int currentAmount = Integer.valueOf(amountItem.getInputAmountNum() + digit);
                            if (currentAmount < ngMaxAmount) {
                                amountItem.setInputAmountNum(amountItem.getInputAmountNum() + digit);
                            } else {
                                amountItem.setInputAmountNum(String.valueOf(ngMaxAmount));
                            }
                        }
                    }
                    // Redraws through amountHolder, so the amount row must have been bound, then
                    // passes the new string to the pay item; break stops at the first header
                    // found.
                    bindAmountItem(amountHolder, amountItem);
                    updatePayAmount(amountItem.getInputAmountNum());
                    break;
                }
            }
        }
    }

    /**
     * Resets to an empty string rather than null and leaves the header's type as it is; the empty
     * string passed on puts the pay item back to status 0.
     */
    public void clearAmount() {
        if (items != null && items.size() > 0) {
            for (Object object : items) {
                if (object instanceof WithdrawHeaderItem) {
                    WithdrawHeaderItem amountItem = (WithdrawHeaderItem) object;
                    amountItem.setInputAmountNum("");
                    bindAmountItem(amountHolder, amountItem);
                    updatePayAmount(amountItem.getInputAmountNum());
                    break;
                }
            }
        }
    }

    public void deleteDigit() {
        if (items != null && items.size() > 0) {
            for (Object object : items) {
                if (object instanceof WithdrawHeaderItem) {
                    WithdrawHeaderItem amountItem = (WithdrawHeaderItem) object;
                    String currentInput = amountItem.getInputAmountNum();
                    // Nothing to delete: returns without redrawing or touching the pay item.
                    if (TextUtils.isEmpty(currentInput)) return;
                    // Drops the last character, e.g. '120' becomes '12'; deleting the only digit
                    // leaves '', which resets the pay item to status 0.
                    currentInput = currentInput.substring(0, currentInput.length() - 1);
                    amountItem.setInputAmountNum(currentInput);
                    bindAmountItem(amountHolder, amountItem);
                    updatePayAmount(amountItem.getInputAmountNum());
                    break;
                }
            }
        }
    }

    /**
     * Runs on confirm. Below the minimum (ke 100, ug 1000, ng 100), the row moves to type 2 and
     * keeps the entry as the do-amount. At or above it, done is set. The row is then redrawn.
     */
    public void applyAmountLimit() {
        if (items != null && items.size() > 0) {
            for (Object object : items) {
                if (object instanceof WithdrawHeaderItem) {
                    WithdrawHeaderItem amountItem = (WithdrawHeaderItem) object;
                    // With an empty entry the checks are skipped but the row is still redrawn
                    // below; a passing amount keeps type 1, which the row click pairs with done to
                    // reopen the pad later.
                    if (!TextUtils.isEmpty(amountItem.getInputAmountNum())) {
                        if(countryCode.equals("ke")){
                            int currentAmount = Integer.valueOf(amountItem.getInputAmountNum());
                            if (currentAmount < minPayAmount) {
                                amountItem.setDoAmount(amountItem.getInputAmountNum());
                                amountItem.setType(2);
                            } else {
                                amountItem.setDone(true);
                            }
                        } else if(countryCode.equals("ug")) {
                            int currentAmount = Integer.valueOf(amountItem.getInputAmountNum());
                            // The ug minimum is this literal 1000 rather than minPayAmount;
                            // example: 800 moves the row to type 2, 1500 sets done.
                            if (currentAmount < 1000) {
                                amountItem.setType(2);
                                amountItem.setDoAmount(amountItem.getInputAmountNum());
                            } else {
                                amountItem.setDone(true);
                            }
                        } else if(countryCode.equals("ng")) {
                            int currentAmount = Integer.valueOf(amountItem.getInputAmountNum());
                            if (currentAmount < minPayAmount) {
                                amountItem.setType(2);
                                amountItem.setDoAmount(amountItem.getInputAmountNum());
                            } else {
                                amountItem.setDone(true);
                            }
                        }
                    }
                    bindAmountItem(amountHolder, amountItem);
                    break;
                }
            }
        }
    }

    /**
     * Parses the first header's entry; an empty entry or no header gives 0, which is below every
     * minimum and so counts as not met in the confirm handler.
     */
    public int getInputAmount() {
        if (items != null && items.size() > 0) {
            for (Object object : items) {
                if (object instanceof WithdrawHeaderItem) {
                    WithdrawHeaderItem amountItem = (WithdrawHeaderItem) object;
                    if (!TextUtils.isEmpty(amountItem.getInputAmountNum())) {
                        return Integer.valueOf(amountItem.getInputAmountNum());
                    }
                    break;
                }
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull WithDrawAdapter.WithDrawViewHolder holder, int position) {

        // Types 4 and 6 have no case here: the num pad and reminder get all their content in the
        // holder constructor.
        switch (getItemViewType(position)) {
            case 3: // input amount
                // Cached so the key handlers can redraw the amount row without a rebind.
                amountHolder = holder;
                WithdrawHeaderItem amountItem = (WithdrawHeaderItem) items.get(position);
                bindAmountItem(amountHolder, amountItem);
                break;
            case 1: // wallet balance
                // ke uses the ke balance layout, whose holder also found the username view; other
                // countries only set the balance.
                if (countryCode.equals("ke")) {
                    if (UserUtils.getUserInfo() != null) {
                        // The balance is a string on the user info, parsed as a float before
                        // formatting with the currency unit.
                        holder.balanceText.setText(String.format(context.getResources().getString(R.string.withdraw_balance),
                                CountryManager.getCurrencyUnit(), CommonUtils.formatMoney(
                                        Float.parseFloat(UserUtils.getUserInfo().balance))));
                        holder.usernameText.setText(String.format(context.getResources().getString(R.string.payment_m_pesa_username),
                                CommonUtils.maskPhone(UserUtils.getUserInfo().username)));
                    }
                } else {
                    if (UserUtils.getUserInfo() != null) {
                        holder.balanceText.setText(String.format(context.getResources().getString(R.string.withdraw_balance),
                                CountryManager.getCurrencyUnit(), CommonUtils.formatMoney(
                                        Float.parseFloat(UserUtils.getUserInfo().balance))));
                    }
                }

                break;
            case 5: // pay
                // Cached for updatePayAmount, which redraws the pay row directly.
                payHolder = holder;
                DepositAmountItem payItem = (DepositAmountItem) items.get(position);
                bindPayItem(payHolder, payItem);
                break;
            case 7: // m-pesa error
                // Reads the country fresh instead of countryCode; the error views exist only when
                // countryCode was ke at creation.
                if (UserUtils.getCountry().equals("ke")) {
                    MpesaErrorItem mpesaErrorItem = (MpesaErrorItem) items.get(position);
                    holder.errorText.setText(mpesaErrorItem.getMpesaErrorInfo());
                    // The action control is always hidden, so only the message shows.
                    holder.errorAction.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Draws the pay button from its status: 0 is disabled with the entered amount or an initial
     * label, 1 shows the push message with a spinner, 2 is enabled with the amount. Once status 1
     * has been drawn the loading flag is set, so statuses 0 and 2 return early and the pushing
     * look stays until that flag is cleared.
     */
    private void bindPayItem(@NonNull WithDrawAdapter.WithDrawViewHolder holder, DepositAmountItem payItem) {
        switch (payItem.getPayStatus()) {
            case 0:
                if (payItem.isLoading()) return;
                holder.loadingView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(payItem.getPayAmountNum())) {
                    holder.payText.setText(String.format(context.getResources().getString(R.string.payment_deposit_pay),
                            CommonUtils.formatFloatWithPattern(Float.parseFloat(payItem.getPayAmountNum()), "#,##0")));
                } else {
                    holder.payText.setText(context.getResources().getString(R.string.payment_deposit_pay_init));
                }
                holder.payText.setTextColor(context.getResources().getColor(R.color.color_fff666_80));
                holder.footerLayout.setBackgroundResource(R.drawable.bet_slip_bet_btn_disable_bg);
                // Disabling the layout keeps its click, the caller's footerClickListener, from
                // firing.
                holder.footerLayout.setEnabled(false);
                break;
            case 1:
                holder.payText.setText(context.getResources().getString(R.string.payment_m_pesa_push));
                holder.payText.setTextColor(context.getResources().getColor(R.color.white));
                holder.loadingView.setVisibility(View.VISIBLE);
                holder.footerLayout.setBackgroundResource(R.drawable.ripple_blue_00c5ff);
                holder.footerLayout.setEnabled(false);
                // Set after drawing, so later redraws for status 0 or 2 leave this state on
                // screen.
                payItem.setLoading(true);
                break;
            case 2:
                if (payItem.isLoading()) return;
                holder.loadingView.setVisibility(View.GONE);
                holder.payText.setText(String.format(context.getResources().getString(R.string.payment_deposit_pay),
                        CommonUtils.formatFloatWithPattern(Float.parseFloat(payItem.getPayAmountNum()), "#,##0")));
                holder.payText.setTextColor(context.getResources().getColor(R.color.white));
                holder.footerLayout.setBackgroundResource(R.drawable.ripple_blue_00c5ff);
                // Only status 2 enables the layout, letting the footer listener receive clicks.
                holder.footerLayout.setEnabled(true);
                break;
        }
    }

    @Override
    @NonNull
    public WithDrawAdapter.WithDrawViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            // ug and every country other than ke share the plain balance layout.
            case 1: // wallet balance
                if (countryCode.equals("ug")) {
                    view = LayoutInflater.from(context).inflate(R.layout.item_balance, parent, false);

                } else if (countryCode.equals("ke")) {
                    // The ke balance layout carries the username field that the ke bind fills.
                    view = LayoutInflater.from(context).inflate(R.layout.item_balance_ke, parent, false);

                } else {
                    view = LayoutInflater.from(context).inflate(R.layout.item_balance, parent, false);

                }
                break;
            case 3: // input amount
                view = LayoutInflater.from(context).inflate(R.layout.item_amount, parent, false);
                break;
            case 4: // num pad
                view = LayoutInflater.from(context).inflate(R.layout.item_pay_amount_level, parent, false);
                break;
            case 5: // pay
                view = LayoutInflater.from(context).inflate(R.layout.item_pay_pay, parent, false);
                break;
            case 6: // reminder
                view = LayoutInflater.from(context).inflate(R.layout.item_pay_reminder, parent, false);
                break;
            case 7: // m-pesa error
                if(countryCode.equals("ke")) {
                    view = LayoutInflater.from(context).inflate(R.layout.item_mpesa_error, parent, false);
                }
                break;
        }
        // Type 0, which getItemViewType gives to unknown objects, gets no holder.
        if (viewType == defaultType) return null;
        return new WithDrawAdapter.WithDrawViewHolder(view, viewType);
    }


    /**
     * Draws the amount row from the header's type: 0 shows the input prompt, 1 the typing
     * background, 2 the below-minimum background; other types draw nothing. In 1 and 2 an empty
     * entry shows the country minimum (100, or 1000 for ug) in faded text, otherwise the entry
     * formatted with pattern '#,##0' in full white; the do-amount stored on a type 2 row is not
     * read here.
     */
    private void bindAmountItem(@NonNull WithDrawAdapter.WithDrawViewHolder holder, WithdrawHeaderItem amountItem) {
        switch (amountItem.getType()) {
            case 0:
                holder.rowLayout.setBackgroundResource(R.drawable.item_amount_init_bg);
                holder.amountText.setText(R.string.withdraw_input_amount_hint);
                holder.amountText.setTextColor(context.getResources().getColor(R.color.color_fff_80));
                break;
            case 1:
                holder.rowLayout.setBackgroundResource(R.drawable.item_amount_input_bg);
                if (TextUtils.isEmpty(amountItem.getInputAmountNum())) {
                    if (countryCode.equals("ke")) {
                        holder.amountText.setText(String.format(context.getResources().getString(R.string.withdraw_amount_min_hint), String.valueOf(minPayAmount)));
                    } else if (countryCode.equals("ug")) {
                        holder.amountText.setText(String.format(context.getResources().getString(R.string.withdraw_amount_min_hint), String.valueOf(1000)));
                    } else if (countryCode.equals("ng")) {
                        holder.amountText.setText(String.format(context.getResources().getString(R.string.withdraw_amount_min_hint), String.valueOf(minPayAmount)));
                    }
                    holder.amountText.setTextColor(context.getResources().getColor(R.color.color_fff_80));
                } else {
                    holder.amountText.setText(CommonUtils.formatFloatWithPattern(Float.parseFloat(amountItem.getInputAmountNum()), "#,##0"));
                    holder.amountText.setTextColor(context.getResources().getColor(R.color.color_fff));
                }
                break;
            case 2:
                holder.rowLayout.setBackgroundResource(R.drawable.item_amount_do_bg);
                if (TextUtils.isEmpty(amountItem.getInputAmountNum())) {
                    if (countryCode.equals("ke")) {
                        holder.amountText.setText(String.format(context.getResources().getString(R.string.withdraw_amount_min_hint), String.valueOf(minPayAmount)));
                    } else if (countryCode.equals("ug")) {
                        holder.amountText.setText(String.format(context.getResources().getString(R.string.withdraw_amount_min_hint), String.valueOf(1000)));
                    } else if (countryCode.equals("ng")) {
                        holder.amountText.setText(String.format(context.getResources().getString(R.string.withdraw_amount_min_hint), String.valueOf(minPayAmount)));
                    }
                    holder.amountText.setTextColor(context.getResources().getColor(R.color.color_fff_80));
                } else {
                    holder.amountText.setText(CommonUtils.formatFloatWithPattern(Float.parseFloat(amountItem.getInputAmountNum()), "#,##0"));
                    holder.amountText.setTextColor(context.getResources().getColor(R.color.color_fff));
                }
                break;
        }
    }

    /**
     * Holds the view references for every row kind; the constructor looks up and wires only the
     * views of its own type, so fields for other types stay null.
     */
    class WithDrawViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        RelativeLayout rowLayout;
        TextView amountText;
        ImageView closeIcon;

        TextView minHint;
        private TextView confirmText;
        private TextView keyViews[] = new TextView[11];
        private RelativeLayout deleteLayout;
        private TextView clearText;

        TextView payText;
        LinearLayout footerLayout;
        LoadingView loadingView;

        TextView hintText;

        TextView balanceText;
        TextView usernameText;

        LinearLayout errorLayout;
        TextView errorText;
        AlphaTextView errorAction;

        public WithDrawViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            switch (viewType) {
                case 1: // wallet balance
                    // Has to match the layout chosen in onCreateViewHolder, since the ke layout
                    // uses different ids.
                    if (countryCode.equals("ke")) {
                        balanceText = itemView.findViewById(R.id.item_pay_balance);
                        usernameText = itemView.findViewById(R.id.item_pay_username);

                    } else {
                        balanceText = itemView.findViewById(R.id.item_balance);

                    }
                    break;
                case 3: // input amount
                    titleText = itemView.findViewById(R.id.pay_amount_title);
                    rowLayout = itemView.findViewById(R.id.amount_row);
                    amountText = itemView.findViewById(R.id.pay_amount_num);
                    closeIcon = itemView.findViewById(R.id.pay_amount_close);

                    // The title shows the country's currency unit and is set once at creation.
                    titleText.setText(String.format(context.getResources().getString(R.string.withdraw_amount), CountryManager.getCurrencyUnit()));

                    // Row taps open the pad: a type 0 row becomes type 1 and gets a pad; a done
                    // type 1 row has done cleared and gets a pad again; a type 1 row still being
                    // edited and a type 2 row, which failed confirm, still show their pad, so
                    // nothing is inserted.
                    rowLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (items != null && items.size() > 0) {
                                for (Object object : items) {
                                    if (object instanceof WithdrawHeaderItem) {
                                        WithdrawHeaderItem amountItem = (WithdrawHeaderItem) object;
                                        if (amountItem.getType() == defaultType) {
                                            amountItem.setType(1);
                                            insertFooter();
                                        } else if (amountItem.getType() == 1) {
                                            if (amountItem.isDone()) {
                                                amountItem.setDone(false);
                                                insertFooter();
                                            }
                                        }
                                        // Redraws through amountHolder, the last bound amount
                                        // holder, rather than this holder.
                                        bindAmountItem(amountHolder, amountItem);
                                        break;
                                    }
                                }
                            }
                        }
                    });

                    // The close icon clears the entry the same way as the pad's clear key.
                    closeIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clearAmount();
                        }
                    });
                    break;
                case 4: // num pad
                    minHint = itemView.findViewById(R.id.min_hint);
                    confirmText = itemView.findViewById(R.id.amount_confirm);
                    // The hint shows the country minimum, 1000 for ug and minPayAmount for ke and
                    // ng.
                    if (countryCode.equals("ke")) {
                        minHint.setText(String.format(context.getResources().getString(R.string.withdraw_min_hint), String.valueOf(minPayAmount)));
                    } else if (countryCode.equals("ug")) {
                        minHint.setText(String.format(context.getResources().getString(R.string.withdraw_min_hint), String.valueOf(1000)));
                    } else if (countryCode.equals("ng")) {
                        minHint.setText(String.format(context.getResources().getString(R.string.withdraw_min_hint), String.valueOf(minPayAmount)));
                    }
                    LinearLayout firstKeyRow = itemView.findViewById(R.id.pay_amount_1);
                    LinearLayout secondKeyRow = itemView.findViewById(R.id.pay_amount_2);
                    // The last child of the first row is the delete control; the others fill
                    // keyViews from index 0.
                    for (int i = 0; i < firstKeyRow.getChildCount(); i++) {
                        if (i == firstKeyRow.getChildCount() - 1) {
                            deleteLayout = (RelativeLayout) firstKeyRow.getChildAt(i);
                        } else {
                            keyViews[i] = (TextView) firstKeyRow.getChildAt(i);
                        }
                    }
                    // The last child of the second row is the clear key; the others fill keyViews
                    // from index 6. The loop below wires all 11 slots, so the first row needs six
                    // keys plus delete and the second five keys plus clear.
                    for (int i = 0; i < secondKeyRow.getChildCount(); i++) {
                        if (i == secondKeyRow.getChildCount() - 1) {
                            clearText = (TextView) secondKeyRow.getChildAt(i);
                        } else {
                            keyViews[i + 6] = (TextView) secondKeyRow.getChildAt(i);
                        }
                    }

                    for (int i = 0; i < keyViews.length; i++) {
                        keyViews[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A key's label text is what gets appended, so labels must be
                                // digits that appendDigit can parse; typing hides the minimum
                                // hint.
                                appendDigit(((TextView) v).getText().toString());
                                minHint.setVisibility(View.INVISIBLE);
                            }
                        });
                    }

                    deleteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteDigit();
                        }
                    });

                    confirmText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Applies the limit first, then reads the entry back: reaching the
                            // country minimum removes the pad, otherwise the hint reappears and
                            // the pad stays. Example for ug: 800 leaves the pad with the hint
                            // shown, 1500 removes it. Other countries neither remove the pad nor
                            // show the hint.
                            applyAmountLimit();
                            if (countryCode.equals("ke")) {
                                if (getInputAmount() >= minPayAmount) {
                                    removeFooter();
                                } else {
                                    minHint.setVisibility(View.VISIBLE);
                                }
                            } else if (countryCode.equals("ug")) {
                                if (getInputAmount() >= 1000) {
                                    removeFooter();
                                } else {
                                    minHint.setVisibility(View.VISIBLE);
                                }
                            }
                           else if (countryCode.equals("ng")) {
                                if (getInputAmount() >= minPayAmount) {
                                    removeFooter();
                                } else {
                                    minHint.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });

                    clearText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clearAmount();
                        }
                    });
                    break;
                case 5: // pay
                    footerLayout = itemView.findViewById(R.id.pay_pay_footer);
                    loadingView = itemView.findViewById(R.id.pay_pay_loading);
                    payText = itemView.findViewById(R.id.pay_pay_text);
                    // The caller's listener handles pay clicks; bindPayItem turns the layout's
                    // enabled state on and off.
                    footerLayout.setOnClickListener(footerClickListener);
                    break;
                case 6: // reminder
                    hintText = itemView.findViewById(R.id.pay_reminder_text);
                    // ke keeps the reminder text from the layout.
                    if (countryCode.equals("ug")) {
                        hintText.setText(R.string.pay_reminder_text_ug);
                    } else if (countryCode.equals("ng")) {
                        hintText.setText(R.string.pay_reminder_text_ng);
                    }
                    break;
                case 7: // mpesa error
                    // Views are looked up only for ke, matching onCreateViewHolder, which inflates
                    // this layout only for ke.
                    if (countryCode.equals("ke")) {
                        errorLayout = itemView.findViewById(R.id.item_error_layout);
                        errorText = itemView.findViewById(R.id.item_error_text);
                        errorAction = itemView.findViewById(R.id.item_error_action);
                    }
                    break;
            }
        }

    }

    // removes the num pad row (view type 4) if it is present above the trailing rows
    public void removeFooter() {
        // Example: with 6 items and footerCount 2 it checks index 3, the slot insertFooter used;
        // when that slot is not the 4 marker nothing happens, so calling it with no pad open does
        // nothing.
        if (items.get(items.size() - footerCount - 1) instanceof Integer
                && (int) items.get(items.size() - footerCount - 1) == 4) {
            notifyItemRemoved(items.size() - footerCount - 1);
            items.remove(items.size() - footerCount - 1);
        }
    }

    /**
     * Updates every DepositAmountItem in the list, as the loop has no break. A non-empty amount at
     * or above the country minimum sets status 2, below it status 0, and the amount is stored
     * either way; example for ke: '50' gives a disabled button showing 50, '150' an enabled one.
     * An empty amount sets status 0 so the initial label shows.
     */
    public void updatePayAmount(String amount) {
        for (Object object : items) {
            if (object instanceof DepositAmountItem) {
                DepositAmountItem depositAmountItem = (DepositAmountItem) object;
                if (!TextUtils.isEmpty(amount)) {
                    if (countryCode.equals("ke")) {
                        if (Integer.valueOf(amount) >= minPayAmount) {
                            depositAmountItem.setPayStatus(2);
                            depositAmountItem.setPayAmountNum(amount);
                        } else {
                            depositAmountItem.setPayAmountNum(amount);
                            depositAmountItem.setPayStatus(0);
                        }
                    } else if (countryCode.equals("ug")) {
                        if (Integer.valueOf(amount) >= 1000) {
                            depositAmountItem.setPayStatus(2);
                            depositAmountItem.setPayAmountNum(amount);
                        } else {
                            depositAmountItem.setPayAmountNum(amount);
                            depositAmountItem.setPayStatus(0);
                        }
                    } else if (countryCode.equals("ng")) {
                        if (Integer.valueOf(amount) >= minPayAmount) {
                            depositAmountItem.setPayStatus(2);
                            depositAmountItem.setPayAmountNum(amount);
                        } else {
                            depositAmountItem.setPayAmountNum(amount);
                            depositAmountItem.setPayStatus(0);
                        }
                    }
                } else {
                    depositAmountItem.setPayAmountNum(amount);
                    depositAmountItem.setPayStatus(0);
                }
                // Before the pay row has been bound only the item changes; it is drawn when
                // onBindViewHolder binds it.
                if (payHolder != null) {
                    bindPayItem(payHolder, depositAmountItem);
                }
            }
        }
    }
}

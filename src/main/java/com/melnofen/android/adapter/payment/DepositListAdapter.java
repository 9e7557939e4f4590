/*
 * Drives a deposit screen as one RecyclerView built from a mixed list. Integer entries name their
 * own row type, and model objects map by class to types 3, 5, 6, 8, 9 and 10. onCreateViewHolder
 * picks a layout per type, and for several types per the cached country code. ItemViewHolder finds
 * that layout's views and wires clicks: most go to the shared listener, and the type 4 keypad goes
 * to the nested amount adapter. updatePayAmount sets the pay item's status against a per-country
 * minimum, and addAmountRow and removeAmountRow place the keypad row at an index counted back from
 * the end by tailCount.
 */
package com.melnofen.android.adapter.payment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.R;
import com.melnofen.android.model.ApiMessagesResponse;
import com.melnofen.android.model.PaystackResponses.DepositHeaderItem;
import com.melnofen.android.model.PaystackResponses.MpesaErrorItem;
import com.melnofen.android.model.PaystackResponses.DepositTypeItem;
import com.melnofen.android.model.PaystackResponses.DepositAmountItem;
import com.melnofen.android.model.PaystackResponses.RecommendedAmounts;
import com.melnofen.android.uitls.SpannableTextUtil;
import com.melnofen.android.uitls.OnSpanClickListener;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.uitls.DiscountUtils;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.alphaview.AlphaTextView;

import java.util.ArrayList;

/**
 * Objects that are neither Integer nor a known model class fall back to type 0. Types 0 and 2 and
 * any unknown type all use the item_deposit_other layout.
 */
public class DepositListAdapter extends RecyclerView.Adapter<DepositListAdapter.ItemViewHolder>
    implements AmountUpdater {

  /**
   * As a final field set to a constant, it is a compile-time constant, which is what lets
   * onBindViewHolder use it as a case label.
   */
  private final int typeZero = 0;

  /**
   * The caller's list reference is kept as is, so addAmountRow and removeAmountRow change the
   * caller's list too.
   */
  private ArrayList<Object> items;
  private Context context;
  private View.OnClickListener clickListener;
  /**
   * Created on the first bind of a type 3 row outside Kenya and then kept; the keypad handlers do
   * nothing while it is still null.
   */
  private UgandaAmountAdapter ugandaAmountAdapter;
  /**
   * Created on the first bind of a type 3 row in Kenya and then kept; the keypad handlers do
   * nothing while it is still null.
   */
  private KenyaAmountAdapter kenyaAmountAdapter;
  /**
   * The holder most recently bound to a type 5 (pay) row; updatePayAmount redraws it directly
   * instead of notifying a change.
   */
  private ItemViewHolder boundHolder;

  /**
   * Read once from UserUtils at construction. Most branches use this cached value, but the type 8
   * bind and the ng test in updatePayAmount ask UserUtils again.
   */
  private String country;
  private KenyaPayBillAdapter payBillAdapter;
  private final int typeTwo = 2;
  private final int typeThree = 3;
  /**
   * Offset from the end of items used to place the keypad row and to find the pay item. With 8
   * items and the default 2, the keypad row goes at index 7 and one item stays after it.
   */
  private int tailCount = 2;

  public DepositListAdapter(Context context, View.OnClickListener clickListener, ArrayList<Object> items) {
    this.context = context;
    this.clickListener = clickListener;
    this.items = items;
    country = UserUtils.getCountry();
  }

  /**
   * Same as the three-argument form, but lets the caller set tailCount and so move where the
   * keypad row and pay item are looked for.
   */
  public DepositListAdapter(Context context, View.OnClickListener clickListener, ArrayList<Object> items,
      int tailCount) {
    this.context = context;
    this.clickListener = clickListener;
    this.items = items;
    country = UserUtils.getCountry();
    this.tailCount = tailCount;
  }

  /**
   * Inner (non-static), so it reads the outer country, context and listener and can reach the
   * nested amount adapters. It fills only the fields for the type it is built with; all others
   * stay null.
   */
  class ItemViewHolder extends RecyclerView.ViewHolder {
    //header
    TextView balanceText;
    TextView usernameText;

    //amount select
    TextView headerText;
    RecyclerView amountGrid;
    LinearLayout headerAction;

    private TextView decimalButton;
    TextView hintText;
    private TextView clearButton;
    /**
     * Eleven key slots: indices 0-5 come from the first key row and 6-10 from the second. Every
     * slot must be filled before the listener loop below runs.
     */
    private TextView[] amountViews = new TextView[11];
    private RelativeLayout backspaceButton;

    //pay amount
    LinearLayout loadingLayout;
    LoadingView loadingView;
    TextView loadingHint;
    TextView loadingAmount;

    //deposit header
    LinearLayout firstOption;
    LinearLayout secondOption;
    TextView firstLabel;
    TextView secondLabel;
    RelativeLayout firstIndicator, secondIndicator;

    //deposit type
    LinearLayout leftOption;
    TextView leftLabel;
    RelativeLayout leftIndicator;

    LinearLayout rightOption;
    TextView rightLabel;
    RelativeLayout rightIndicator;

    //paybill instruction
    TextView titleText, subtitleText;
    RecyclerView chartView;
    LinearLayout chartLayout;
    TextView chartLabel;

    //mpesa error
    LinearLayout mpesaLayout;
    TextView mpesaErrorText;
    AlphaTextView mpesaButton;
    //tips
    TextView tipsText;

    //confirm
    RelativeLayout confirmLayout;

    public ItemViewHolder(@NonNull View itemView, int type) {
      super(itemView);
      switch (type) {
        case 1:
          // Kenya's header layout has separate balance and username views with ids unlike the
          // other header, matching the layout onCreateViewHolder inflates for each country.
          if (country.equals("ke")) {
            balanceText = itemView.findViewById(R.id.text_balance);
            usernameText = itemView.findViewById(R.id.text_username);
          } else {
            balanceText = itemView.findViewById(R.id.balance_text);
          }

          break;
        case 3:
          headerText = itemView.findViewById(R.id.header_text);
          amountGrid = itemView.findViewById(R.id.amount_grid);
          // Added once per holder here rather than on bind, so rebinding a recycled holder does
          // not stack decorations.
          amountGrid.addItemDecoration(new AmountDividerDecoration(context));
          if (country.equals("ke")) {
            // Only Kenya's layout has a header action; in other countries headerAction stays null.
            headerAction = itemView.findViewById(R.id.header_action);
            headerAction.setOnClickListener(clickListener);
          }
          break;
        case 4:

          hintText = itemView.findViewById(R.id.text_hint);
          clearButton = itemView.findViewById(R.id.text_clear);

          // Kenya shows its grey hint from the start. Uganda only changes the text, and other
          // countries keep the layout's text.
          if (country.equals("ke")) {

            hintText.setText(R.string.text_hint_ke);
            hintText.setTextColor(context.getResources().getColor(R.color.text_grey_two));
            hintText.setVisibility(View.VISIBLE);

          } else if (country.equals("ug")) {
            hintText.setText(R.string.text_hint_ug);
          }

          LinearLayout firstKeyRow = itemView.findViewById(R.id.blank_0);
          LinearLayout secondKeyRow = itemView.findViewById(R.id.blank_1);

          // Every child but the last is a key and the last is backspace, so a first row of seven
          // children fills slots 0-5.
          for (int i = 0; i < firstKeyRow.getChildCount(); i++) {

            if (i == firstKeyRow.getChildCount() - 1) {
              backspaceButton = (RelativeLayout) firstKeyRow.getChildAt(i);
            } else {
              amountViews[i] = (TextView) firstKeyRow.getChildAt(i);
            }
          }

          for (int i = 0; i < secondKeyRow.getChildCount(); i++) {

            if (i == secondKeyRow.getChildCount() - 1) {
              decimalButton = (TextView) secondKeyRow.getChildAt(i);
            } else {

              // Offset by 6 so this row fills slots 6-10; with six children the last one becomes
              // decimalButton.
              amountViews[i + 6] = (TextView) secondKeyRow.getChildAt(i);
            }
          }

          // Each key sends its own label text to the amount adapter, so the characters shown on
          // the buttons are exactly what gets appended.
          for (int i = 0; i < amountViews.length; i++) {
            amountViews[i].setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // In Kenya each keypress restores the grey default hint, undoing any red error set
                // by the clearButton handler; elsewhere the hint is hidden.
                if (country.equals("ke")) {
                  if (kenyaAmountAdapter != null) {
                    kenyaAmountAdapter.appendAmount(((TextView) v).getText().toString());
                    hintText.setText(R.string.text_hint_ke);
                    hintText.setTextColor(context.getResources().getColor(R.color.text_grey_two));
                  }
                } else {
                  if (ugandaAmountAdapter != null) {
                    ugandaAmountAdapter.appendAmount(((TextView) v).getText().toString());
                    hintText.setVisibility(View.INVISIBLE);
                  }
                }
              }
            });
          }

          backspaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              // In Kenya, backspace also resets the hint to its grey default, like a key press
              // does.
              if (country.equals("ke")) {
                if (kenyaAmountAdapter != null) {
                  kenyaAmountAdapter.deleteLastDigit();
                  hintText.setText(R.string.text_hint_ke);
                  hintText.setTextColor(context.getResources().getColor(R.color.text_grey_two));
                }
              } else {
                if (ugandaAmountAdapter != null) {
                  ugandaAmountAdapter.deleteLastDigit();
                }
              }
            }
          });

          // This view commits the amount: it asks the current amount adapter to apply it, then
          // removes the keypad row if the committed amount reaches the country minimum, or shows a
          // hint if not. The minimums are ke 1, ng 100, and 600 for any other country, the same
          // values updatePayAmount uses.
          clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              if (country.equals("ke")) {
                if (kenyaAmountAdapter != null) {
                  kenyaAmountAdapter.confirmAmount();
                  // For example, committing 0 keeps the row and turns the hint red, while
                  // committing 50 closes the row.
                  if (kenyaAmountAdapter.getAmount() >= 1) {
                    DepositListAdapter.this.removeAmountRow();
                  } else {
                    hintText.setText(R.string.text_hint_ke_error);
                    hintText.setTextColor(
                        context.getResources().getColor(R.color.text_red));
                  }
                }

              } else if (country.equals("ng")) {
                if (ugandaAmountAdapter != null) {
                  ugandaAmountAdapter.applyAmount();
                  if (ugandaAmountAdapter.getAmount() >= 100) {
                    DepositListAdapter.this.removeAmountRow();
                  } else {
                    // Fills the shared minimum message with 100 and makes it visible.
                    hintText.setText(
                        String.format(context.getResources().getString(R.string.text_min_toast),
                            String.valueOf(100)));
                    hintText.setVisibility(View.VISIBLE);
                  }
                }
              } else {
                // Every country other than ke and ng, ug included, takes this branch with a 600
                // minimum. It re-shows whatever hint text the holder set at creation.
                if (ugandaAmountAdapter != null) {
                  ugandaAmountAdapter.applyAmount();
                  if (ugandaAmountAdapter.getAmount() >= 600) {
                    DepositListAdapter.this.removeAmountRow();
                  } else {
                    hintText.setVisibility(View.VISIBLE);
                  }
                }
              }
            }
          });

          // The last key of the second row clears the whole amount through the amount adapter's
          // clearAmount.
          decimalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              if (country.equals("ke")) {
                if (kenyaAmountAdapter != null) {
                  kenyaAmountAdapter.clearAmount();
                  hintText.setText(R.string.text_hint_ke);
                  hintText.setTextColor(context.getResources().getColor(R.color.text_grey_two));
                }
              } else {

                if (ugandaAmountAdapter != null) {
                  ugandaAmountAdapter.clearAmount();
                }
              }
            }
          });
          break;
        case 5:

          loadingLayout = itemView.findViewById(R.id.loading_layout);
          loadingView = itemView.findViewById(R.id.loading_view);
          loadingHint = itemView.findViewById(R.id.text_loading_hint);
          loadingAmount = itemView.findViewById(R.id.text_loading_amount);

          // Tapping the pay row goes to the shared listener. bindPayStatus enables or disables
          // this layout, and a disabled view does not deliver the click.
          loadingLayout.setOnClickListener(clickListener);
          break;
        case 6:
          firstOption = itemView.findViewById(R.id.deposit_first_option);
          secondOption = itemView.findViewById(R.id.deposit_second_option);

          firstLabel = itemView.findViewById(R.id.deposit_first_label);
          secondLabel = itemView.findViewById(R.id.deposit_second_label);

          firstIndicator = itemView.findViewById(R.id.first_indicator);
          secondIndicator = itemView.findViewById(R.id.second_indicator);

          firstOption.setOnClickListener(clickListener);
          secondOption.setOnClickListener(clickListener);

          break;
        case 7:
          titleText = itemView.findViewById(R.id.text_title);
          subtitleText = itemView.findViewById(R.id.text_subtitle);

          chartView = itemView.findViewById(R.id.chart);
          chartLayout = itemView.findViewById(R.id.chart_layout);
          chartLabel = itemView.findViewById(R.id.chart_label);

          chartLayout.setOnClickListener(clickListener);

          // Title and subtitle depend only on the currency unit, so they are set here once;
          // onBindViewHolder leaves type 7 untouched.
          titleText.setText(String.format(context.getResources().getString(R.string.deposit_title),
              CountryManager.getCurrencyUnit()));
          subtitleText.setText(String.format(context.getResources().getString(R.string.deposit_subtitle),
              CountryManager.getCurrencyUnit()));
          // The pay-bill adapter is shared, so a second type 7 holder only refreshes it and gets
          // no adapter of its own.
          setupPayBills(chartView);

          // The four lists line up by index, so step i uses the i-th hint, colour, size and style.
          // Steps 1, 3 and 5 are the lighter colour in normal weight, steps 2 and 4 are darker and
          // bold, and all are size 11.
          ArrayList<String> chartHint = new ArrayList<>();
          ArrayList<Float> chartSizes = new ArrayList<>();
          ArrayList<Integer> chartColors = new ArrayList<>();
          ArrayList<Integer> chartStyles = new ArrayList<>();

          chartHint.add(context.getResources().getString(R.string.text_mpesa_step_1));
          chartHint.add(context.getResources().getString(R.string.text_mpesa_step_2));
          chartHint.add(context.getResources().getString(R.string.text_mpesa_step_3));
          chartHint.add(context.getResources().getString(R.string.text_mpesa_step_4));
          chartHint.add(context.getResources().getString(R.string.text_mpesa_step_5));

          chartColors.add(Color.rgb(156, 160, 171));
          chartColors.add(Color.rgb(50, 51, 61));
          chartColors.add(Color.rgb(156, 160, 171));
          chartColors.add(Color.rgb(50, 51, 61));
          chartColors.add(Color.rgb(156, 160, 171));

          chartSizes.add(11F);
          chartSizes.add(11F);
          chartSizes.add(11F);
          chartSizes.add(11F);
          chartSizes.add(11F);

          chartStyles.add(Typeface.NORMAL);
          chartStyles.add(Typeface.BOLD);
          chartStyles.add(Typeface.NORMAL);
          chartStyles.add(Typeface.BOLD);
          chartStyles.add(Typeface.NORMAL);

          // The spans are made clickable, but the span callback is empty.
          SpannableTextUtil.setClickableColoredText(context, chartLabel, chartHint, chartColors,
              chartSizes, chartStyles, new OnSpanClickListener() {
                @Override
                public void onSpanClick(int position) {
                //not implements
                }
              });
          break;
        case 8:

          // Only Kenya finds these views, and only Kenya gets a type 8 layout in
          // onCreateViewHolder.
          if (country.equals("ke")) {
            mpesaLayout = itemView.findViewById(R.id.mpesa_error_layout);
            mpesaErrorText = itemView.findViewById(R.id.text_error_notice);
            mpesaButton = itemView.findViewById(R.id.mpesa_connect_button);
            mpesaButton.setOnClickListener(clickListener);
          }

          break;
        case 9:

          leftOption = itemView.findViewById(R.id.left_option);
          leftLabel = itemView.findViewById(R.id.text_option_name_left);
          leftIndicator = itemView.findViewById(R.id.left_indicator);

          rightOption = itemView.findViewById(R.id.right_option);
          rightLabel = itemView.findViewById(R.id.text_option_name_right);
          rightIndicator = itemView.findViewById(R.id.right_indicator);

          leftOption.setOnClickListener(clickListener);
          rightOption.setOnClickListener(clickListener);

          break;
        case 10:
          tipsText = itemView.findViewById(R.id.hint_text);
          break;
        case 11:
          confirmLayout = itemView.findViewById(R.id.btn_deposit);
          confirmLayout.setOnClickListener(clickListener);
          break;
      }
    }
  }

  @Override
  public int getItemCount() {
    // A null list shows no rows.
    return items != null ? items.size() : 0;
  }

  @Override
  public int getItemViewType(int position) {
    // An Integer entry is its own view type. It is the only source of types 1, 2, 4, 7 and 11,
    // which carry no model.
    Object object = items.get(position);
    if (object instanceof Integer) {
      return (int) object;
    } else if (object instanceof RecommendedAmounts) {
      return 3;
    } else if (object instanceof DepositAmountItem) {
      return 5;
    } else if (object instanceof DepositHeaderItem) {
      return 6;
    } else if (object instanceof MpesaErrorItem) {
      return 8;
    } else if (object instanceof DepositTypeItem) {
      return 9;
    } else if (object instanceof ApiMessagesResponse) {
      return 10;
    } else {
      // RecyclerView.Adapter's default returns 0, so unknown objects become typeZero rows.
      return super.getItemViewType(position);
    }
  }

  @Override
  public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
    // Types 0, 4 and 7 bind nothing because their holders are fully set up at creation; types 2
    // and 11 match no case.
    switch (getItemViewType(position)) {
      case typeZero:
        break;
      case 1:
        if (country.equals("ke")) {
          if (UserUtils.getUserInfo() != null) {
            // balance is a String parsed as a float before formatting. Without user info the text
            // keeps its layout value.
            holder.balanceText.setText(String.format(context.getResources().getString(R.string.text_balance),
                CountryManager.getCurrencyUnit(),
                CommonUtils.formatMoney(Float.parseFloat(UserUtils.getUserInfo().balance))));
            holder.usernameText.setText(String.format(context.getResources().getString(R.string.text_username_label),
                CommonUtils.maskPhone(UserUtils.getUserInfo().username)));
          }
        } else {
          if (UserUtils.getUserInfo() != null) {
            holder.balanceText.setText(String.format(context.getResources().getString(R.string.text_balance),
                CountryManager.getCurrencyUnit(),
                CommonUtils.formatMoney(Float.parseFloat(UserUtils.getUserInfo().balance))));
          }
        }
        break;
      case 3:
        final RecommendedAmounts recommendedAmounts = (RecommendedAmounts) items.get(position);

        if (country.equals("ke")) {

          holder.headerText.setText(String.format(context.getResources().getString(R.string.text_select_deposit),
              CountryManager.getCurrencyUnit()));

          // Both branches use a three-column grid and the same header text; they differ only in
          // which amount adapter fills it.
          GridLayoutManager kenyaLayoutManager = new GridLayoutManager(context, 3);
          holder.amountGrid.setLayoutManager(kenyaLayoutManager);

          // Only the first type 3 bind builds the amount adapter and picks the default selection;
          // later binds just refresh it.
          setupKenyaAmounts(holder.amountGrid, recommendedAmounts.getData());

        } else {

          holder.headerText.setText(String.format(context.getResources().getString(R.string.text_select_deposit),
              CountryManager.getCurrencyUnit()));

          GridLayoutManager ugandaLayoutManager = new GridLayoutManager(context, 3);
          holder.amountGrid.setLayoutManager(ugandaLayoutManager);
          setupUgandaAmounts(holder.amountGrid, recommendedAmounts.getData());
        }

        break;
      case 4:

        break;
      case 5:

        // Kept so updatePayAmount can redraw this row later without a notify call.
        boundHolder = holder;
        final DepositAmountItem payItem = (DepositAmountItem) items.get(position);
        bindPayStatus(holder, payItem);

        break;

      case 6:
        DepositHeaderItem headerItem = (DepositHeaderItem) items.get(position);
        // Type 1 highlights the first option and 2 the second. Any other value leaves the holder
        // as it was, which on a recycled holder can be an earlier row's state.
        if (headerItem.getType() == 1) {
          holder.firstIndicator.setVisibility(View.VISIBLE);
          holder.secondIndicator.setVisibility(View.INVISIBLE);
          holder.firstLabel.setTextColor(context.getResources().getColor(R.color.text_orange));
          holder.secondLabel.setTextColor(context.getResources().getColor(R.color.text_grey_two));
        } else if (headerItem.getType() == 2) {
          holder.firstIndicator.setVisibility(View.INVISIBLE);
          holder.secondIndicator.setVisibility(View.VISIBLE);
          holder.firstLabel.setTextColor(context.getResources().getColor(R.color.text_grey_two));
          holder.secondLabel.setTextColor(context.getResources().getColor(R.color.text_orange));
        }
        break;

      case 7:
        break;

      case 8:

        // This reads the country again instead of using the cached field; outside Kenya the
        // holder's mpesa fields are null and are left untouched.
        if (UserUtils.getCountry().equals("ke")) {
          MpesaErrorItem errorItem = (MpesaErrorItem) items.get(position);
          holder.mpesaErrorText.setText(errorItem.getMpesaErrorInfo());
          holder.mpesaButton.setVisibility(View.VISIBLE);
        }

        break;
      case 9:
        DepositTypeItem typeItem = (DepositTypeItem) items.get(position);
        if (typeItem.getType() == 1) {
          holder.leftIndicator.setVisibility(View.VISIBLE);
          holder.rightIndicator.setVisibility(View.INVISIBLE);
          holder.leftLabel.setTextColor(context.getResources().getColor(R.color.text_orange));
          holder.rightLabel.setTextColor(context.getResources().getColor(R.color.text_grey_two));
        } else if (typeItem.getType() == 2) {
          holder.leftIndicator.setVisibility(View.INVISIBLE);
          holder.rightIndicator.setVisibility(View.VISIBLE);
          holder.leftLabel.setTextColor(context.getResources().getColor(R.color.text_grey_two));
          holder.rightLabel.setTextColor(context.getResources().getColor(R.color.text_orange));
        }
        break;
      case 10:

        ApiMessagesResponse messagesResponse = (ApiMessagesResponse) items.get(position);
        // Shows the tips string from the messages object carried by the response.
        holder.tipsText.setText(messagesResponse.getMessages().getTips());
        break;
    }
  }

  @NonNull
  @Override
  public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

    View view = null;

    if (viewType == typeZero) {
      view = LayoutInflater.from(context).inflate(R.layout.item_deposit_other, parent, false);
    } else if (viewType == 1) {
      // ug and any unlisted country share the Uganda header; only ke gets its own, matching the
      // ids ItemViewHolder looks up.
      if (country.equals("ug")) {
        view = LayoutInflater.from(context).inflate(R.layout.deposit_header_uganda, parent, false);
      } else if (country.equals("ke")) {
        view = LayoutInflater.from(context).inflate(R.layout.deposit_header_ke, parent, false);
      } else {
        view = LayoutInflater.from(context).inflate(R.layout.deposit_header_uganda, parent, false);
      }
    } else if (viewType == typeTwo) {
      view = LayoutInflater.from(context).inflate(R.layout.item_deposit_other, parent, false);
    } else if (viewType == typeThree) {
      if (country.equals("ke")) {
        view = LayoutInflater.from(context).inflate(R.layout.item_amount_select_ke, parent, false);
      } else {
        view = LayoutInflater.from(context).inflate(R.layout.item_amount_select_uganda, parent,
            false);
      }
    } else if (viewType == 4) {

      view = LayoutInflater.from(context).inflate(R.layout.item_amount_blank, parent, false);
    } else if (viewType == 5) {

      view = LayoutInflater.from(context).inflate(R.layout.item_amount_pay, parent, false);
    } else if (viewType == 6) {
      view = LayoutInflater.from(context).inflate(R.layout.item_deposit_header, parent, false);
    } else if (viewType == 7) {
      view =
          LayoutInflater.from(context).inflate(R.layout.item_deposit_paybill_instruction, parent, false);
    } else if (viewType == 8) {
      if (country.equals("ke")) {
        view = LayoutInflater.from(context).inflate(R.layout.item_mpesa_service_error_ke, parent, false);
      }
    } else if (viewType == 9) {
      view = LayoutInflater.from(context).inflate(R.layout.item_deposit_type, parent, false);
    } else if (viewType == 10) {
      view = LayoutInflater.from(context).inflate(R.layout.item_deposit_hint, parent, false);
    } else if (viewType == 11) {
      view = LayoutInflater.from(context).inflate(R.layout.item_confirm_layout, parent, false);
    } else {
      view = LayoutInflater.from(context).inflate(R.layout.item_deposit_other, parent, false);
    }
    // The holder receives the view type so it knows which views to find and wire.
    return new ItemViewHolder(view, viewType);
  }

  /**
   * On the first call, selects the first option whose remark is exactly "HOT", or else the first
   * list element, then builds and attaches the grid adapter. Every call ends with a full refresh.
   * Later calls leave the passed grid alone. The fallback casts element 0, so the list must be
   * non-empty and start with an AmountOption.
   */
  private void setupUgandaAmounts(RecyclerView grid, ArrayList<Object> amounts) {

    if (ugandaAmountAdapter == null) {

      boolean foundHot = false;
      for (Object object : amounts) {

        if (object instanceof RecommendedAmounts.AmountOption) {
          RecommendedAmounts.AmountOption option = (RecommendedAmounts.AmountOption) object;
          if (!TextUtils.isEmpty(option.getRemark())) {
            if (option.getRemark().equals("HOT")) {
              foundHot = true;
              option.setSelect(true);
              // Stopping here keeps the selection to a single option even if several are marked
              // HOT.
              break;
            }
          }
        }
      }

      // no hot amount, select the first one
      if (!foundHot) {
        ((RecommendedAmounts.AmountOption) amounts.get(0)).setSelect(true);
      }
      // Passes this adapter in its AmountUpdater role, the interface whose updatePayAmount is
      // implemented below.
      ugandaAmountAdapter =
          new UgandaAmountAdapter(context, clickListener, amounts, this);
      grid.setAdapter(ugandaAmountAdapter);
    }
    ugandaAmountAdapter.notifyDataSetChanged();
  }

  /**
   * Same steps as setupUgandaAmounts, but for the Kenya grid adapter, with the same non-empty and
   * AmountOption-first precondition for the fallback.
   */
  private void setupKenyaAmounts(RecyclerView grid, ArrayList<Object> amounts) {
    if (kenyaAmountAdapter == null) {

      boolean foundHot = false;
      for (Object object : amounts) {

        if (object instanceof RecommendedAmounts.AmountOption) {
          RecommendedAmounts.AmountOption option = (RecommendedAmounts.AmountOption) object;

          if (!TextUtils.isEmpty(option.getRemark())) {
            if (option.getRemark().equals("HOT")) {
              foundHot = true;
              option.setSelect(true);
              break;
            }
          }
        }
      }

      // no hot amount, select the first one
      if (!foundHot) {
        ((RecommendedAmounts.AmountOption) amounts.get(0)).setSelect(true);
      }

      kenyaAmountAdapter =
          new KenyaAmountAdapter(context, clickListener, amounts, this);
      grid.setAdapter(kenyaAmountAdapter);
    }
    kenyaAmountAdapter.notifyDataSetChanged();
  }

  /**
   * Builds the pay-bill list once, with a vertical LinearLayoutManager; later calls only refresh
   * it.
   */
  private void setupPayBills(RecyclerView recyclerView) {
    if (payBillAdapter == null) {
      payBillAdapter = new KenyaPayBillAdapter(context, 1);
      recyclerView.setLayoutManager(new LinearLayoutManager(context));
      recyclerView.setAdapter(payBillAdapter);
    }
    payBillAdapter.notifyDataSetChanged();
  }

  /**
   * Inserts the Integer 4 keypad row so that tailCount - 1 items stay after it. With 8 items and
   * tailCount 2 it goes in at index 7; the list grows to 9, and size - tailCount is 7 again, so
   * the notify index equals the insert index. It does not check whether a keypad row is already
   * there.
   */
  public void addAmountRow() {
    items.add(items.size() - tailCount + 1, 4);
    notifyItemInserted(items.size() - tailCount);
  }

  /**
   * Needs the matching amount adapter to exist already, meaning a type 3 row has been bound for
   * the current country.
   */
  public void refreshAmounts() {
    if (country.equals("ke")) {
      kenyaAmountAdapter.notifyDataSetChanged();
    } else {
      ugandaAmountAdapter.notifyDataSetChanged();
    }
  }

  public int getTailCount() {
    return tailCount;
  }

  /**
   * Looks at the same index addAmountRow inserted at and removes that entry only if it is the
   * Integer 4, so nothing happens when no keypad row is shown. tailCount must stay the same
   * between add and remove, or the index misses the row.
   */
  public void removeAmountRow() {
    if (items.get(items.size() - tailCount) instanceof Integer) {
      if ((int) items.get(items.size() - tailCount) == 4) {

        notifyItemRemoved(items.size() - tailCount);
        items.remove(items.size() - tailCount);
      }
    }
  }

  /**
   * Takes effect on the next add, remove or updatePayAmount call; rows already in place are not
   * moved.
   */
  public void setTailCount(int tailCount) {
    this.tailCount = tailCount;
  }

  @Override
  public void updatePayAmount(String amount) {
    // This index sits just after where the keypad row goes, so it finds the same item whether or
    // not the row is present. With 8 items and tailCount 2 it is index 7; after addAmountRow (9
    // items) it is index 8, the same item shifted down. Anything other than a DepositAmountItem
    // there is ignored.
    Object object = items.get(items.size() - tailCount + 1);

    if (object instanceof DepositAmountItem) {
      DepositAmountItem payItem = (DepositAmountItem) object;

      // A status of 1 (processing) is never replaced here. Otherwise the status becomes 2 when the
      // amount meets the country minimum and 0 below it. For a country other than ke or ng, "599"
      // gives 0 and "600" gives 2. The amount is parsed with Integer.valueOf, so it must be digits
      // that fit in an int.
      if (!TextUtils.isEmpty(amount)) {
        if (country.equals("ke")) {
          if (Integer.valueOf(amount) >= 1) {
            if (payItem.getPayStatus() != 1) {
              payItem.setPayStatus(2);
            }
            payItem.setPayAmountNum(amount);
          } else {
            payItem.setPayAmountNum(amount);
            if (payItem.getPayStatus() != 1) {
              payItem.setPayStatus(0);
            }
          }
        } else if (UserUtils.getCountry().equals("ng")) {
          if (Integer.valueOf(amount) >= 100) {
            if (payItem.getPayStatus() != 1) {
              payItem.setPayStatus(2);
            }
            payItem.setPayAmountNum(amount);
          } else {
            payItem.setPayAmountNum(amount);
            if (payItem.getPayStatus() != 1) {
              payItem.setPayStatus(0);
            }
          }
        } else {
          if (Integer.valueOf(amount) >= 600) {
            if (payItem.getPayStatus() != 1) {
              payItem.setPayStatus(2);
            }
            payItem.setPayAmountNum(amount);
          } else {
            payItem.setPayAmountNum(amount);
            if (payItem.getPayStatus() != 1) {
              payItem.setPayStatus(0);
            }
          }
        }
      } else {
        // An empty or null amount is stored as is and counts as below the minimum.
        payItem.setPayAmountNum(amount);
        if (payItem.getPayStatus() != 1) {
          payItem.setPayStatus(0);
        }
      }

      // Redraws the last bound pay holder in place with no notify call. If no pay row has been
      // bound yet, only the model changes.
      if (boundHolder != null) {
        bindPayStatus(boundHolder, payItem);
      }
    }
  }

  /**
   * Maps the item's status to the pay row's look. Status 2 is enabled with a green amount, 1 is
   * disabled with a spinner and processing text, and 0 is disabled with a grey amount or an enter
   * prompt. Any other status leaves the views unchanged.
   */
  private void bindPayStatus(@NonNull ItemViewHolder holder, DepositAmountItem payItem) {

    switch (payItem.getPayStatus()) {

      // While the item is loading, this case changes nothing, so the processing look from status 1
      // stays.
      case 2:
        //the amount reaches the minimum, payment is enabled

        if (!payItem.isLoading()) {
          // not load now
          holder.loadingView.setVisibility(View.GONE);
          // Groups thousands with no decimals, so "1500" shows as 1,500 inside the
          // text_loading_amount string.
          holder.loadingAmount.setText(
              String.format(context.getResources().getString(R.string.text_loading_amount),
                  CommonUtils.formatFloatWithPattern(Float.parseFloat(payItem.getPayAmountNum()), "#,##0")));
          holder.loadingAmount.setTextColor(context.getResources().getColor(R.color.text_irregular_green));
          holder.loadingLayout.setBackgroundResource(R.drawable.irregular_green_border);
          holder.loadingLayout.setEnabled(true);
          if (country.equals("ke")) {
            // Only Kenya shows a token hint, and only when DiscountUtils returns a positive value
            // for the amount. The amount is parsed as an int here, so it must have no decimal
            // part.
            if (DiscountUtils.getDiscount(Integer.parseInt(payItem.getPayAmountNum())) > 0) {
              holder.loadingHint.setVisibility(View.VISIBLE);
              holder.loadingHint.setText(
                  String.format(context.getResources().getString(R.string.text_get_token),
                      CountryManager.getCurrencyUnit(), CommonUtils.formatFloatWithPattern(
                      DiscountUtils.getDiscount(Integer.parseInt(payItem.getPayAmountNum())), "#,##0")));
            } else {
              holder.loadingHint.setVisibility(View.GONE);
            }
          } else {
            holder.loadingHint.setVisibility(View.GONE);
          }
        }
        break;
      case 1:
        //payment in processing

        holder.loadingAmount.setText(context.getResources().getString(R.string.text_in_processing));
        holder.loadingAmount.setTextColor(context.getResources().getColor(R.color.text_irregular_green));
        holder.loadingView.setVisibility(View.VISIBLE);
        holder.loadingLayout.setBackgroundResource(R.drawable.selector_button_enable_accent_green);
        holder.loadingLayout.setEnabled(false);
        // Sets the loading flag that turns later status 0 and 2 binds into no-ops; this method
        // never clears it.
        payItem.setLoading(true);
        holder.loadingHint.setVisibility(View.GONE);
        break;
      case 0:
        //the amount is empty or below the minimum, payment is disabled

        if (!payItem.isLoading()) {
          holder.loadingView.setVisibility(View.GONE);
          // An empty amount shows the enter prompt instead of a formatted zero.
          if (!TextUtils.isEmpty(payItem.getPayAmountNum())) {
            holder.loadingAmount.setText(
                String.format(context.getResources().getString(R.string.text_loading_amount),
                    CommonUtils.formatFloatWithPattern(Float.parseFloat(payItem.getPayAmountNum()), "#,##0")));
          } else {
            holder.loadingAmount.setText(context.getResources().getString(R.string.text_loading_enter));
          }
          holder.loadingAmount.setTextColor(context.getResources().getColor(R.color.text_grey_seven));
          holder.loadingLayout.setBackgroundResource(R.drawable.irregular_green_border);
          holder.loadingLayout.setEnabled(false);
          holder.loadingHint.setVisibility(View.GONE);
        }
        break;
    }
  }

}

/*
 * A dropdown that works in one of two modes set by flag at construction. With flag 0 it shows a
 * TextListAdapter grid of items. Any other flag hides the grid and shows four preset odds chips
 * plus a numeric field that produces exact, less-than and greater-than chips. This popup stores no
 * chosen value: a selection exists only as the views' selected flags and the enabled state of
 * confirm. Preset chips, overlay, reset and confirm clicks are handed to the caller's listener
 * through setActionListener, grid taps go through setItemClickListener, and showAt sizes the popup
 * and shows it below an anchor.
 */
package com.melnofen.android.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.adapter.TextListAdapter;
import com.melnofen.android.uitls.CommonUtils;

import java.util.ArrayList;

public class OddsSelectPopup extends PopupWindow
    implements View.OnClickListener
{
  private ArrayList<String> items = null;
  public GridView gridView = null;
  private TextListAdapter adapter = null;

  private TextView optionAny;
  private TextView optionLess12;
  private TextView optionLess15;
  /**
   * Bound to the option_greater_2_0 view; in chip mode its label is "<2.0".
   */
  private TextView optionLess20;

  private EditText valueInput;
  private LinearLayout rangeLayout;

  private TextView invalidHint, resetButton, confirmButton;
  private TextView exactOption;
  private TextView lessOption;
  private TextView greaterOption;

  /**
   * Written by onClick as 0, 1 or 2 for the exact, less and greater ids.
   */
  private int quickType = 0;
  private final View overlayView;
  private View.OnClickListener externalClickListener;
  private boolean cleared;
  private final LinearLayout panelLayout;

  /**
   * adapter is created only when flag is 0; setItems and setSelectedIndex dereference it, so call
   * them only on popups built in grid mode.
   */
  public OddsSelectPopup(Context context, ArrayList<String> items, int flag)
  {
    super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    setFocusable(true);
    this.items = items;
    View contentView = LayoutInflater.from(context).inflate(R.layout.popup_oddsselect, null);

    this.gridView = contentView.findViewById(R.id.grid);
    // optionRow
    final LinearLayout optionRow = contentView.findViewById(R.id.optionPanel);

    this.optionAny = contentView.findViewById(R.id.option_any);
    this.optionLess12 = contentView.findViewById(R.id.option_less_1_2);
    this.optionLess15 = contentView.findViewById(R.id.option_less_1_5);
    this.optionLess20 = contentView.findViewById(R.id.option_greater_2_0);
    this.valueInput = contentView.findViewById(R.id.value_input);
    this.valueInput.setFilters(new InputFilter[] { this.decimalFilter});
    this.rangeLayout = contentView.findViewById(R.id.range_layout);
    this.rangeLayout.setVisibility(View.GONE); // 預設不顯示
    this.invalidHint = contentView.findViewById(R.id.invalid_hint);
    this.exactOption = contentView.findViewById(R.id.option_exact);
    this.lessOption = contentView.findViewById(R.id.option_less);
    this.greaterOption = contentView.findViewById(R.id.option_greater);
    this.resetButton = contentView.findViewById(R.id.reset_button);
    this.confirmButton = contentView.findViewById(R.id.confirm_button);
    this.panelLayout = contentView.findViewById(R.id.panel_layout);
    this.overlayView = contentView.findViewById(R.id.overlay_view);


    this.exactOption.setOnClickListener(this);
    this.lessOption.setOnClickListener(this);
    this.greaterOption.setOnClickListener(this);
    this.valueInput.setOnClickListener(this);
    setContentView(contentView);
    setOutsideTouchable(true);
    if (flag == 0)
    {
      this.gridView.setVisibility(View.VISIBLE);
      optionRow.setVisibility(View.GONE);
      this.adapter = new TextListAdapter(context);
      this.adapter.setItems(items);
      // flag is 0 in this branch, so position 0 is the marked one.
      this.adapter.setMarkedPosition(flag);
      this.gridView.setAdapter(this.adapter);
      this.adapter.notifyDataSetChanged();
    }
    else { // option panel setting
      this.gridView.setVisibility(View.GONE);
      optionRow.setVisibility(View.VISIBLE);
      this.panelLayout.setVisibility(View.GONE);
      // The four chips get shifted labels: "<1.2", "<1.5", "<1.75" and "<2.0", whatever their view
      // ids say.
      this.optionAny.setText("<1.2");
      this.optionLess12.setText("<1.5");
      this.optionLess15.setText("<1.75");
      this.optionLess20.setText("<2.0");

      this.valueInput.addTextChangedListener(new TextWatcher()
      {
        public void afterTextChanged(Editable editable)
        {
          String valueText = OddsSelectPopup.this.valueInput.getText().toString();

          // Clearing the field leaves the derived chips and confirm state as they were.
          if (CommonUtils.isNullOrEmpty(valueText))
          {
            return;
          }

          // A trailing "." is read with "0" appended, so "." becomes 0.0 rather than throwing.
          // Values above 100 become "100" with the cursor at index 3, and that setText runs this
          // watcher again.
          if (Float.parseFloat(valueText.endsWith(".") ? valueText + "0" : valueText) > 100) {
              OddsSelectPopup.this.valueInput.setText("100");
              OddsSelectPopup.this.valueInput.setSelection(3);
          }

          applyValueInput();
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }
      });
      this.valueInput.setOnEditorActionListener(new TextView.OnEditorActionListener()
      {
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
        {
          if (actionId == EditorInfo.IME_ACTION_NEXT)
          {
            // The IME "next" key applies the value and consumes the action; applyValueInput itself
            // returns early on empty text.
            applyValueInput();
            return true;
          }
          return false;
        }
      });
      }
  }
  /**
   * Keeps at most two digits after the decimal point, with the same arithmetic as OddsFilterPopup:
   * "3.45" plus one more decimal gives overflowLength 1, and the key is dropped.
   */
  private  InputFilter decimalFilter = new InputFilter() {
    public CharSequence filter(CharSequence source,
                                     int start,
                                     int end,
                                     Spanned dest,
                                     int dstart,
                                     int dend) {
      // 允許刪除 / 空輸入
      if (TextUtils.isEmpty(source))
        return null;

      String output =
          dest.toString();

      String[] parts =
          output.split("\\.");

      if (parts.length > 1) {

        String decimalPart =
            parts[1];

        // 點之前不限制
        if (dend <= output.indexOf("."))
          return null;

        // 小數最多兩位
        int overflowLength =
            decimalPart.length() + 1 - 2;

        if (overflowLength > 0) {

          return source.subSequence(
              start,
              end - overflowLength);

        }
      }

      return null;
    }
  };
  /**
   * Within 1 to 100 inclusive, confirm is enabled and styled as active, and the derived chips
   * appear with the exact chip selected. Outside that range, confirm is disabled and styled as
   * cancelled and the invalid hint shows. "2." is read as "2.0" for both the check and the exact
   * label, while less and greater use Float's form of the raw text, e.g. "2.50" gives "<2.5". Both
   * branches reveal rangeLayout and panelLayout.
   */
  private void applyValueInput()
  {
    if (CommonUtils.isNullOrEmpty(this.valueInput.getText().toString()))
    {
      return;
    }
    String valueText="";
    if(this.valueInput.getText().toString().endsWith(".")){
      valueText = this.valueInput.getText().toString()+"0";
    } else {
      valueText = this.valueInput.getText().toString();
    }

    if (Float.parseFloat(valueText) >= 1 && Float.parseFloat(valueText) <= 100){
      this.confirmButton.setTextColor(MyApp.appInstance.getResources().getColor(R.color.common_title_remark));
      this.confirmButton.setBackgroundResource(R.drawable.but_leagues);
      this.confirmButton.setEnabled(true);

      this.invalidHint.setVisibility(View.GONE);

      this.exactOption.setVisibility(View.VISIBLE);
      this.lessOption.setVisibility(View.VISIBLE);
      this.greaterOption.setVisibility(View.VISIBLE);
      this.exactOption.setText(valueText);
      this.lessOption.setText("<" + Float.parseFloat(this.valueInput.getText().toString()));
      this.greaterOption.setText(">" + Float.parseFloat(this.valueInput.getText().toString()));
      // Only the selected flags change here; no value is stored.
      clearOptionSelection();
      this.exactOption.setSelected(true);
    }
    else {
      this.confirmButton.setTextColor(MyApp.appInstance.getResources().getColor(R.color.invalid_hint_text));
      this.confirmButton.setBackgroundResource(R.drawable.button_panel_cancel);
      this.confirmButton.setEnabled(false);
      this.invalidHint.setVisibility(View.VISIBLE);

      this.exactOption.setVisibility(View.GONE);
      this.lessOption.setVisibility(View.GONE);
      this.greaterOption.setVisibility(View.GONE);
    }
    this.rangeLayout.setVisibility(View.VISIBLE);
    this.panelLayout.setVisibility(View.VISIBLE);
  }
  public void clearOptionSelection() {
    this.optionAny.setSelected(false);
    this.optionLess12.setSelected(false);
    this.optionLess15.setSelected(false);
    this.optionLess20.setSelected(false);
    this.exactOption.setSelected(false);
    this.lessOption.setSelected(false);
    this.greaterOption.setSelected(false);
  }
  public void setItems(ArrayList<String> items)
  {
    this.items = items;
    this.adapter.setItems(items);
    this.adapter.notifyDataSetChanged();
  }
  /**
   * One listener receives the overlay, the four preset chips, reset and confirm, so it has to tell
   * them apart by view id.
   */
  public void setActionListener(View.OnClickListener listener) {
    this.externalClickListener = listener;
    this.overlayView.setOnClickListener(listener);
    this.optionAny.setOnClickListener(listener);
    this.optionLess12.setOnClickListener(listener);
    this.optionLess15.setOnClickListener(listener);
    this.optionLess20.setOnClickListener(listener);
    this.resetButton.setOnClickListener(listener);
    this.confirmButton.setOnClickListener(listener);
  }
  /**
   * Grid taps go straight to the caller; the adapter's highlight is changed only through
   * setSelectedIndex.
   */
  public void setItemClickListener(AdapterView.OnItemClickListener listener) {

    this.gridView.setOnItemClickListener(listener);
  }
  public void setSelectedIndex(int index) {
        this.adapter.setSelectedPosition(index);
        this.adapter.notifyDataSetChanged();
  }
  /**
   * Height runs from the anchor's top on screen to the bottom of the display: a 2000 px display
   * with the anchor at y 300 gives 1700.
   */
  public void showAt(Activity activity, View anchorView)
  {
    int[] location = new int[2];
    anchorView.getLocationOnScreen(location);
    int height = activity.getWindowManager().getDefaultDisplay().getHeight() - location[1];

    setHeight(height);
    showAsDropDown(anchorView);
  }
  public void onClick(View view)
  {
    switch (view.getId())
    {
      // Clicking the value field shows its cursor.
      case R.id.value_input:
        this.valueInput.setCursorVisible(true);
        break;
      // Clicking a derived chip re-enables confirm, which applyValueInput may have disabled,
      // records the quick type and marks only that chip.
      case R.id.option_exact:
        clearOptionSelection();
        this.confirmButton.setEnabled(true);
        this.quickType = 0;
        this.exactOption.setSelected(true);
        break;
      case R.id.option_less:
        clearOptionSelection();
        this.confirmButton.setEnabled(true);
        this.quickType = 1;
        this.lessOption.setSelected(true);
        break;
      case R.id.option_greater:
        clearOptionSelection();
        this.confirmButton.setEnabled(true);
        this.quickType = 2;
        this.greaterOption.setSelected(true);
        break;
      // Clears all chips and the typed value, and hides the range and panel layouts.
      case R.id.reset_button:
        clearOptionSelection();
        this.cleared = true;
        this.valueInput.setText("");
        this.rangeLayout.setVisibility(View.GONE);
        this.panelLayout.setVisibility(View.GONE);
        break;
    }
  }
}

/*
 * A dropdown filter panel that gathers three choices and reports them together through
 * OnFilterConfirmListener: a date mode (today, tomorrow, next week, or a custom day stepped with
 * arrows), an odds condition (a preset chip, or a typed number turned into exact, less-than and
 * greater-than chips), and a grid position. The choices live in dateType, dateMillis,
 * selectedValue and selectedIndex. selectOption copies the chosen chip's text into selectedValue,
 * so a chip's label is also the odds string that gets reported. The constructor builds the views
 * and calls refreshState to re-select controls from the stored state. The preset chips, confirm
 * and reset get click handlers only in setActionListener, and showAt sizes the popup and shows it
 * below an anchor.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.adapter.SelectableListAdapter;
import com.melnofen.android.uitls.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class OddsFilterPopup extends PopupWindow
    implements View.OnClickListener
{
  /**
   * Receives dateType 0 to 3, dateMillis (0 for the fixed modes unless an arrow was pressed), the
   * chosen chip's text and the last grid position picked.
   */
  public interface OnFilterConfirmListener {
    void onConfirm(int dateType, long selDateMillis, String oddsRange,int selIndex);
  }
  private final LinearLayout panelLayout;
  private final View overlayView;
  private final ImageView prevDayButton;
  private final ImageView nextDayButton;
  private ArrayList<String> items = null;
  public MyGridView gridView = null;
  private SelectableListAdapter adapter = null;
  private TextView optionAny;
  private TextView optionLess12;
  private TextView optionLess15;
  private TextView optionGreater20;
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
  private OnFilterConfirmListener filterListener;
  private final TextView todayOption;
  private final TextView tomorrowOption;
  private final TextView nextWeekOption;
  private final LinearLayout customDateOption;
  private final TextView dateText;
  /**
   * 0 today, 1 tomorrow, 2 next week, 3 custom, as set by the handlers in bindDateOptions; any
   * value other than 0 to 2 is treated as custom by refreshState.
   */
  private int dateType = 0;
  /**
   * 0 means "no explicit day"; formatDate turns 0 into the current date.
   */
  private long dateMillis = 0;
  private View.OnClickListener externalClickListener;
  private final TextView emptyView;
  private int selectedIndex;
  /**
   * Starts as the localized "any odds" text so that refreshState selects the "any" chip on first
   * show.
   */
  private String selectedValue = MyApp.appInstance.getResources().getString(R.string.any_odds);
  private boolean cleared;
  public OddsFilterPopup(Context context, ArrayList<String> items)
  {
    super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    setFocusable(true);
    this.items = items;
    View contentView = LayoutInflater.from(context).inflate(R.layout.popup_search, null);

    this.emptyView = contentView.findViewById(R.id.empty);

    this.gridView = contentView.findViewById(R.id.grid);
    // optionRow
    final LinearLayout optionRow = contentView.findViewById(R.id.optionPanel);

    this.optionAny = contentView.findViewById(R.id.option_any);
    this.optionLess12 = contentView.findViewById(R.id.option_less_1_2);
    this.optionLess15 = contentView.findViewById(R.id.option_less_1_5);
    this.optionGreater20 = contentView.findViewById(R.id.option_greater_2_0);
    this.valueInput = contentView.findViewById(R.id.value_input);
    // decimalFilter is a field initializer, and these run before the constructor body, so it is
    // already set here.
    this.valueInput.setFilters(new InputFilter[] { this.decimalFilter});
    this.rangeLayout = contentView.findViewById(R.id.range_layout);
    this.rangeLayout.setVisibility(View.GONE); // 預設不顯示

    this.invalidHint = contentView.findViewById(R.id.invalid_hint);
    this.exactOption = contentView.findViewById(R.id.option_exact);
    this.lessOption = contentView.findViewById(R.id.option_less);
    this.greaterOption = contentView.findViewById(R.id.option_greater);
    this.resetButton = contentView.findViewById(R.id.reset_button);
    this.confirmButton = contentView.findViewById(R.id.confirm_button);

    panelLayout = contentView.findViewById(R.id.panel_layout);
    overlayView = contentView.findViewById(R.id.overlay_view);
    // pick date option views
    this.todayOption = contentView.findViewById(R.id.option_today);
    this.tomorrowOption = contentView.findViewById(R.id.option_tomorrow);
    this.nextWeekOption = contentView.findViewById(R.id.option_nextweek);
    this.customDateOption = contentView.findViewById(R.id.custom_date);
    this.dateText = contentView.findViewById(R.id.custom_date_text);
    this.prevDayButton = contentView.findViewById(R.id.prev_day);
    this.nextDayButton = contentView.findViewById(R.id.next_day);
    // The label gets "(Today)" with no space, while formatDate appends " (Today)"; both contain
    // "(", which is the marker parseDateToMillis, nextDay and previousDay check for today.
    bindDateOptions();
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    String dateStr = sdf.format(new Date());
    dateText.setText(dateStr + "(Today)");
    this.exactOption.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        selectOption(OddsFilterPopup.this.exactOption);
      }
    });
    this.lessOption.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        selectOption(OddsFilterPopup.this.lessOption);
      }
    });
    this.greaterOption.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        selectOption(OddsFilterPopup.this.greaterOption);
      }
    });
    this.valueInput.setOnClickListener(this);
    setContentView(contentView);
    setOutsideTouchable(true);
    {
      this.gridView.setVisibility(View.VISIBLE);

      // Every grid tap overwrites selectedIndex, which confirm then reports.
      this.adapter = new SelectableListAdapter(context, new SelectableListAdapter.OnItemSelectListener() {
        @Override
        public void onItemSelected(int position) {
          selectedIndex = position;
        }
      });
      this.adapter.setItems(items);
      this.gridView.setAdapter(this.adapter);
      this.adapter.notifyDataSetChanged();
      optionRow.setVisibility(View.VISIBLE);
      this.optionAny.setText(MyApp.appInstance.getResources().getString(R.string.any_odds));
      this.optionLess12.setText("<1.2");
      this.optionLess15.setText("<1.5");
      this.optionGreater20.setText(">2.0");

      this.valueInput.addTextChangedListener(new TextWatcher()
      {
        public void afterTextChanged(Editable editable)
        {
          String valueText = valueInput.getText().toString();

          // Clearing the field falls back to the "any" chip and hides the three derived chips.
          if (CommonUtils.isNullOrEmpty(valueText))
          {
            selectOption(optionAny );
            invalidHint.setVisibility(View.GONE);
            exactOption.setVisibility(View.GONE);
            lessOption.setVisibility(View.GONE);
            greaterOption.setVisibility(View.GONE);
            return;
          }

          // A lone "." is skipped because Float.parseFloat(".") throws NumberFormatException.
          // Typing "150" rewrites the field to "100" and moves the cursor to its end at index 3;
          // that setText runs this watcher again, this time with "100".
          if (!valueText.equals(".") && Float.parseFloat(valueText) > 100)
          {
            valueInput.setText("100");
            valueInput.setSelection(3);
          }

          // For "." this reaches applyValueInput, which reads it as ".0", i.e. 0.0, and shows the
          // invalid hint.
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
          // The IME "next" key applies a non-empty value; returning true consumes the action, so
          // focus does not move on.
          if (actionId == EditorInfo.IME_ACTION_NEXT)
          {
            if (!CommonUtils.isNullOrEmpty(valueInput.getText().toString()))
            {
              applyValueInput();
            }
            return true;
          }
          return false;
        }
      });
    // Must come after the adapter and watcher are set up, because it selects a grid item and may
    // set text that runs the watcher.
    refreshState();
    }
  }
  /**
   * Null or a label containing "(" (today) gives the current time; otherwise the dd/MM/yyyy text
   * is parsed to local midnight of that day. Unparseable text, including the "" that nextDay and
   * previousDay return on error, yields 0.
   */
  private long parseDateToMillis(String dayLabel) {
    if (dayLabel == null || dayLabel.contains("(")) {
      return new Date().getTime();
    }

    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

    long millis=0;

    try {
      Date date = sdf.parse(dayLabel);
      millis = date.getTime();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return millis;
  }
  /**
   * A today label steps from the current date; any other label is parsed, and Calendar.add rolls
   * over month and year ends, so the 31st of a 31-day month becomes the 1st of the next month. The
   * result goes through formatDate, so stepping onto the current day gets " (Today)". Empty input
   * or a parse failure returns "".
   */
  private String nextDay(String dayLabel) {
    if (dayLabel == null || dayLabel.length() == 0) {
      return "";
    }
    Date date = null;
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

    try {
      if (dayLabel.contains("(")) {
        date = new Date();
      } else {
        date = sdf.parse(dayLabel);   // 解析字串
      }
      // 轉成 Calendar 進行加一天
      Calendar cal = Calendar.getInstance();
      cal.setTime(date);
      cal.add(Calendar.DAY_OF_MONTH, 1); // 加一天

      // 轉回字串
      return formatDate(cal.getTime().getTime());

    } catch (Exception e) {
      // 解析錯誤處理
      e.printStackTrace();
      return "";
    }
  }
  /**
   * A label containing "(" comes back unchanged. Stepping back from tomorrow therefore produces
   * "dd/MM/yyyy (Today)", and further presses stay on that label. Empty input or a parse failure
   * returns "".
   */
  private String previousDay(String dayLabel) {
    if (dayLabel == null || dayLabel.length() == 0) {
      return "";
    }
    Date date = null;
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

    try {
      if (dayLabel.contains("(")) {
        return dayLabel;
      } else {
        date = sdf.parse(dayLabel);   // 解析字串
      }
      Calendar cal = Calendar.getInstance();
      cal.setTime(date);
      cal.add(Calendar.DAY_OF_MONTH, -1);

      return formatDate(cal.getTime().getTime());
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    }
  }
  /**
   * Restores the chips from stored state, e.g. after the fields were changed elsewhere.
   */
  private void refreshState() {
    switch (dateType) {
      case 0: // today
        selectDateOption(todayOption);
        break;

      case 1: // tomorrow
        selectDateOption(tomorrowOption);
        break;

      case 2: // next week
        selectDateOption(tomorrowOption);
        break;

      default: // custom
        selectDateOption(customDateOption);
        // Shows the stored custom day; if dateMillis is 0, this shows today.
        dateText.setText(formatDate(dateMillis));
        break;
    }
    {
      String anyOdds="";
      // The four preset texts select their own chips. Other strings starting with "<" or ">" put
      // the number back into the field and pick the less or greater chip. Anything else is treated
      // as an exact value.
      if(selectedValue != null && !selectedValue.isEmpty() ) {
        anyOdds= MyApp.appInstance.getResources().getString(R.string.any_odds);
        if (selectedValue.equals(anyOdds)) {
          selectOption(optionAny);
        } else if (selectedValue.equals("<1.2")) {
          selectOption(optionLess12);
        } else if (selectedValue.equals("<1.5")) {
          selectOption(optionLess15);
        } else if (selectedValue.equals(">2.0")) {
          selectOption(optionGreater20);
        }  else if(selectedValue.startsWith("<")) {
          // For "<3.0", setText("3.0") runs the watcher, whose applyValueInput selects the exact
          // chip and stores "3.0". The next line then selects the less chip, which now reads
          // "<3.0", and stores that text back, so the order of these two lines matters.
          valueInput.setText(selectedValue.substring(1));
          selectOption(lessOption);
        } else if(selectedValue.startsWith(">")) {
          valueInput.setText(selectedValue.substring(1));
          selectOption(greaterOption);
        } else {
          valueInput.setText(selectedValue);
          selectOption(exactOption);
        }
      } else {
        selectOption(optionAny);
      }
    }
    // Highlights the stored grid position in the adapter.
    selectGridItem(selectedIndex);
  }
  /**
   * The fixed modes reset dateMillis to 0. Custom takes its millis from the label currently shown.
   * The arrows change the label and dateMillis but leave dateType as it is.
   */
  private void bindDateOptions() {
    todayOption.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        dateType = 0;      // 今天恆為 0
        dateMillis = 0;
        selectDateOption(todayOption);
      }
    });
    tomorrowOption.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        dateType = 1;      // 明天恆為 1
        dateMillis = 0;
        selectDateOption(tomorrowOption);
      }
    });
    nextWeekOption.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        dateType = 2;      // 下週恆為 2
        dateMillis = 0;
        selectDateOption(nextWeekOption);
      }
    });
    customDateOption.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        dateType = 3;      // 自訂日期 = 3
        // A today label parses to the current time, not to midnight.
        dateMillis = parseDateToMillis(dateText.getText().toString());
        selectDateOption(customDateOption);
      }
    });

    prevDayButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        String preDay  = previousDay(dateText.getText().toString());
        dateMillis = parseDateToMillis(preDay);
        dateText.setText(preDay);
      }
    });
    // 下一天
    nextDayButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        String nxtDay  = nextDay(dateText.getText().toString());
        dateMillis = parseDateToMillis(nxtDay);
        dateText.setText(nxtDay);
      }
    });
  }
  /**
   * Changes only the adapter highlight; selectedIndex is left as it is.
   */
  private void selectGridItem(int pos) {
    adapter.setSelectedPosition(pos);
  }
  /**
   * Clears all seven chips first, so only one chip is selected at a time and selectedValue always
   * matches that chip's label.
   */
  private void selectOption(TextView selected) {
    clearOptionSelection();
    selectedValue = selected.getText().toString();
    selected.setSelected(true);
  }
  /**
   * Only one of the four date options is marked selected at a time.
   */
  private void selectDateOption(View selected) {
    todayOption.setSelected(false);
    tomorrowOption.setSelected(false);
    nextWeekOption.setSelected(false);
    customDateOption.setSelected(false);

    selected.setSelected(true);
  }
  /**
   * A non-positive millis means now. " (Today)" is appended only when the formatted day equals the
   * current day's formatted string in the default time zone.
   */
  private String formatDate(long millis) {
    SimpleDateFormat sdf =
        new SimpleDateFormat("dd/MM/yyyy");
    Calendar cal = Calendar.getInstance();
    if(millis <=0 ) {
      millis = cal.getTime().getTime();
    }
    String dateStr = sdf.format(millis);
    String todayStr = sdf.format(new Date());

    boolean isToday = todayStr.equals(dateStr);

    return isToday
        ? dateStr + " (Today)"
        : dateStr ;
  }
  /**
   * Limits the text after the decimal point to two digits. For "3.45" with a digit typed after the
   * point, decimalPart is "45" and overflowLength is 2 + 1 - 2 = 1, so end shrinks to start and ""
   * is returned, rejecting the key. For "3.4" overflowLength is 0 and the digit is accepted. "3."
   * splits to ["3"], because trailing empty strings are dropped, so the first decimal goes through
   * unchecked.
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
   * A trailing "." gets "0" appended before parsing, and the valid range is 1 to 100 inclusive.
   * The exact chip shows valueText as typed, while less and greater show Float's form of the raw
   * text: "2.50" gives "2.50", "<2.5" and ">2.5". Both branches then reveal rangeLayout and
   * panelLayout.
   */
  private void applyValueInput()
  {
    String valueText="";
    if(this.valueInput.getText().toString().endsWith(".")){
      valueText = this.valueInput.getText().toString()+"0";
    } else {
      valueText = this.valueInput.getText().toString();
    }
    if (Float.parseFloat(valueText) >= 1 && Float.parseFloat(valueText) <= 100){

      this.invalidHint.setVisibility(View.GONE);

      this.exactOption.setVisibility(View.VISIBLE);
      this.lessOption.setVisibility(View.VISIBLE);
      this.greaterOption.setVisibility(View.VISIBLE);
      this.exactOption.setText(valueText);
      this.lessOption.setText("<" + Float.parseFloat(this.valueInput.getText().toString()));
      this.greaterOption.setText(">" + Float.parseFloat(this.valueInput.getText().toString()));
      // Selects the exact chip, which also stores its text in selectedValue.
      selectOption(this.exactOption);
    }
    else {
      // When the value is out of range the derived chips are hidden, but selectedValue keeps
      // whatever chip was last chosen.
      this.invalidHint.setVisibility(View.VISIBLE);
      this.exactOption.setVisibility(View.GONE);
      this.lessOption.setVisibility(View.GONE);
      this.greaterOption.setVisibility(View.GONE);
    }
    this.rangeLayout.setVisibility(View.VISIBLE);
    this.panelLayout.setVisibility(View.VISIBLE);
  }
  /**
   * Only the selected flags are cleared; selectedValue is not touched.
   */
  public void clearOptionSelection() {
    this.optionAny.setSelected(false);
    this.optionLess12.setSelected(false);
    this.optionLess15.setSelected(false);
    this.optionGreater20.setSelected(false);
    this.exactOption.setSelected(false);
    this.lessOption.setSelected(false);
    this.greaterOption.setSelected(false);
  }
  /**
   * Refreshes the grid with a new list without touching selectedIndex.
   */
  public void setItems(ArrayList<String> items)
  {
    this.items = items;
    this.adapter.setItems(items);
    this.adapter.notifyDataSetChanged();
  }
  /**
   * Moves only the highlight; onConfirm still reports selectedIndex, which only grid taps and
   * reset change.
   */
  public void setSelectedIndex(int index) {
    this.adapter.setSelectedPosition(index);
    this.adapter.notifyDataSetChanged();
  }

  public void setFilterListener(OnFilterConfirmListener listener) {
    this.filterListener = listener;
  }

  /**
   * The given listener handles overlay taps and is also called after confirm with the confirm
   * button as the view.
   */
  public void setActionListener(final View.OnClickListener listener) {
    externalClickListener = listener;
    this.overlayView.setOnClickListener(listener);
    this.optionAny.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {

       selectOption(optionAny );

      }
    });
    this.optionLess12.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        selectOption(optionLess12 );
      }
    });
    this.optionLess15.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        selectOption(optionLess15 );
      }
    });
    this.optionGreater20.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        selectedValue = optionGreater20.getText().toString();
        selectOption(optionGreater20 );
      }
    });

    // Order matters: filterListener gets the state before the caller's listener runs, and then the
    // popup closes.
    this.confirmButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        if(filterListener!=null) {
          filterListener.onConfirm(dateType, dateMillis, selectedValue, selectedIndex);
        }
        listener.onClick(v);
        dismiss();

      }
    });

    this.resetButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view) {
        // Reset restores the defaults: "any odds", today, grid position 0 and dateMillis 0.
        selectedValue = MyApp.appInstance.getResources().getString(R.string.any_odds);
        dateType = 0;      // 今天恆為 0
        selectedIndex = 0;
        dateMillis = 0;

        // Clearing the field runs the watcher's empty branch, which already selects the "any"
        // chip.
        valueInput.setText("");
        SimpleDateFormat sdf =
            new SimpleDateFormat("dd/MM/yyyy");
        dateText.setText(sdf.format(new Date())+"(Today)");

        exactOption.setVisibility(View.GONE);
        lessOption.setVisibility(View.GONE);
        greaterOption.setVisibility(View.GONE);

        selectOption(optionAny );
        selectGridItem(selectedIndex);
        selectDateOption(todayOption);

        // Reset reports the defaults at once and closes the popup, without waiting for confirm.
        filterListener.onConfirm(dateType, dateMillis, selectedValue,selectedIndex);
        dismiss();
      }
    });
  }
  /**
   * Height runs from the anchor's top to the bottom of the display: display 2000 px with the
   * anchor at y 300 gives 1700. showGrid shows the grid and empty view; false hides them.
   */
  public void showAt(Activity sectionActivity, View anchorView, boolean showGrid)
  {
    int[] location = new int[2];
    anchorView.getLocationOnScreen(location);
    int height = sectionActivity.getWindowManager().getDefaultDisplay().getHeight() - location[1];

    setHeight(height);
    if (showGrid)
    {
      this.gridView.setVisibility(View.VISIBLE);
      this.emptyView.setVisibility(View.VISIBLE);
    }
    else
    {
      this.gridView.setVisibility(View.GONE);
      this.emptyView.setVisibility(View.GONE);
    }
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
      // Clears all chips, enables confirm, records the quick type and marks only the clicked chip.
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

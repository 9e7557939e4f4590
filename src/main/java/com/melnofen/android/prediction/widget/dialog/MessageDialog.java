/*
 * Builds a simple notice dialog from a JSON string. A "type" of 1, 2 or 3 picks one of three title
 * strings, and any other or missing type hides the title. A "text" field fills the body, and a
 * missing one hides it. Both the close icon and the button dismiss the dialog.
 */
package com.melnofen.android.prediction.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.uitls.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDialog extends Dialog {

  private JSONObject payload;

  public MessageDialog(@NonNull Context context, String json) {
    super(context, R.style.bet_result_dialog_theme_style);
    final View view = LayoutInflater.from(context).inflate(R.layout.message_dialog_layout, null, false);

    TextView titleText = view.findViewById(R.id.layout_message_dialog_text_1);
    TextView contentText = view.findViewById(R.id.layout_message_dialog_text);

    try {
      // A string that is not valid JSON throws here and goes straight to the catch. Both text
      // views then keep their layout defaults, and the dialog is still built.
      payload = new JSONObject(json);
      if (payload.has("type")) {
        // If type can't be read as an int, getInt throws a JSONException. That skips the "text"
        // handling too, so the body keeps its layout default.
        if (1 == payload.getInt("type")) {
          titleText.setText(MyApp.appInstance.getResources().getString(R.string.title_text_5));
        } else if (2 == payload.getInt("type")) {
          titleText.setText(MyApp.appInstance.getResources().getString(R.string.title_text_6));
        } else if (3 == payload.getInt("type")) {
          titleText.setText(MyApp.appInstance.getResources().getString(R.string.title_text_7));
        } else {
          titleText.setVisibility(View.GONE);
        }
      } else {
        titleText.setVisibility(View.GONE);
      }

      if (payload.has("text")) {
        // A text field that is present but empty is shown as an empty string; the view stays
        // visible rather than being hidden.
        contentText.setText(!CommonUtils.isNullOrEmpty(payload.getString("text")) ? payload.getString("text") : "");
      } else {
        contentText.setVisibility(View.GONE);
      }
    } catch (JSONException e) {
      // The parse failure is only logged with code 24; the dialog is still shown with whatever was
      // set before the exception.
      CommonUtils.logError(e, 24);
    }

    View iv_close = view.findViewById(R.id.layout_message_dialog_imageView_1);
    iv_close.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dismiss();
      }
    });


    view.findViewById(R.id.layout_message_dialog_button).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dismiss();
      }
    });


    // The content view is set last, after the views are filled in and the listeners are wired.
    setContentView(view);
  }
}

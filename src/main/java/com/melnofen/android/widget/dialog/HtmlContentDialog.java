/*
 * Builds a full-style dialog from a JSON string holding an HTML "content" text and a "param"
 * string that encodes an array whose first object lists images and buttons. Placeholders {img0} to
 * {img4} found in order each add an ImageView that Glide loads from images[i].src, and each
 * placeholder is then removed from the text. A {button0} placeholder shows a button styled from
 * buttons[0], whose tag carries the target that the shared listener opens through the deep-link
 * handler. The remaining text is rendered as HTML, even when the param step fails and is logged.
 */
package com.melnofen.android.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnofen.android.R;
import com.melnofen.android.deeplink.DeepLinkHandler;
import com.melnofen.android.uitls.CommonUtils;
import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HtmlContentDialog extends Dialog {

    /**
     * Set from the constructor's context by a cast, which requires an Activity; the shared button
     * listener uses it.
     */
    private Activity activity;

    /**
     * A single listener reads the target string from the clicked view's tag, which is set during
     * button setup.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String target = (String) view.getTag();
            DeepLinkHandler.openUrl(activity, target);
        }
    };

    public HtmlContentDialog(@NonNull Context context, String contentJson) {
        super(context, R.style.DialogStyleFull);

        activity = (Activity) context;

        setContentView(R.layout.dialog_html_content);
        JSONObject json = null;
        String content = "";
        try {
            // If this parse throws, json stays null and content stays empty. The next block then
            // throws on json and is logged, so no images or button are added.
            json = new JSONObject(contentJson);
            content = json.optString("content");
        } catch (JSONException e) {
            CommonUtils.logError(e, 73);
        }

        try {
            // "param" holds an array as a JSON string, so it is parsed a second time here. A
            // missing or empty value makes the parse throw, which skips both the images and the
            // button.
            JSONArray paramArray = new JSONArray(json.optString("param"));
            JSONObject param = paramArray.getJSONObject(0);

            if (param != null) {
                LinearLayout imagesWrapper = this.findViewById(R.id.images_wrapper);
                // 获取图片片段个数
                for (int i = 0; i < 5; i++) {
                    String holder = String.format("{img%d}", i);
                    // Placeholders must run consecutively from {img0}, because the loop stops at
                    // the first index that is missing. For example, with {img0} and {img2} only
                    // one image is added and "{img2}" stays in the text.
                    if (content.indexOf(holder) != -1) {
                        ImageView imageView = new ImageView(context);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        imagesWrapper.addView(imageView, params);
                        // images[i] must exist for each placeholder found. A shorter array throws,
                        // which keeps the images added so far but skips the button step.
                        JSONArray images = param.getJSONArray("images");
                        JSONObject imageObj = images.getJSONObject(i);
                        String imageLink = imageObj.optString("src");
                        Glide.with(context)
                                .load(imageLink)
                                .into(imageView);
                        content = content.replace(holder, "");
                    } else {
                        break;
                    }
                }

                LinearLayout buttonWrapper = this.findViewById(R.id.button_wrapper);

                // If any button lookup below throws, "{button0}" stays in the text and
                // buttonWrapper keeps the visibility set by the layout.
                if (content.indexOf("{button0}") != -1) {
                    buttonWrapper.setVisibility(View.VISIBLE);
                    TextView button = this.findViewById(R.id.button);
                    JSONArray buttons = param.getJSONArray("buttons");

                    JSONObject buttonObj = buttons.getJSONObject(0);
                    String name = buttonObj.optString("title");
                    String backgroundColor = buttonObj.optString("color");
                    String target = buttonObj.optString("target");
                    GradientDrawable drawable = new GradientDrawable();
                    // Color.parseColor needs a form such as "#RRGGBB". An empty or invalid color
                    // throws IllegalArgumentException, which the outer catch logs.
                    drawable.setColor(Color.parseColor(backgroundColor));
                    drawable.setCornerRadius(CommonUtils.dpToPx(context, 5));
                    button.setBackground(drawable);
                    button.setText(name);
                    button.setTag(target);
                    button.setOnClickListener(buttonClickListener);

                    content = content.replace("{button0}", "");
                } else {
                    buttonWrapper.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            CommonUtils.logError(e, 7);
        }

        TextView contentView = this.findViewById(R.id.content);
        // Runs after both steps, so only placeholders that were handled successfully have been
        // removed from the text.
        contentView.setText(Html.fromHtml(content));

        ImageView closeIcon = this.findViewById(R.id.close_icon);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


}

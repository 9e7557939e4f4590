/*
 * A sports menu tab that inflates a layout with an icon, a title, a tag label, a badge and a red
 * dot. bindMenu loads the icon with Glide and sets the title, swapping in a localized string and a
 * Hot or New tag for a fixed set of names. select and unselect switch the icon tint, the indicator
 * and the title style. The static selectedName is shared by every instance and holds a selection
 * made before an SVG icon finished loading, so bindMenu should run before select.
 */
package com.melnofen.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.widget.picture.DrawableRequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;

public class SportMenu extends RelativeLayout {
    private final Context context;
    private TextView tagView;
    private ImageView icon;
    private TextView titleView;
    private TextView badgeView;
    private View redDot;
    private View selectedIndicator;
    private String sportId;
    // Raw menu name passed to bindMenu, before any localized title replaces it
    private String boundMenuName;
    // Name of a menu selected before its icon was loaded; the icon is tinted white once it arrives
    public static String selectedName = "";

    public SportMenu(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.menu_sport_score, this);
        selectedIndicator = findViewById(R.id.magin_indicator);
        tagView = ((TextView) findViewById(R.id.left_label_tv));
        icon = ((ImageView) findViewById(R.id.icon));
        titleView = ((TextView) findViewById(R.id.title));
        badgeView = ((TextView) findViewById(R.id.sport_badge));
        redDot = findViewById(R.id.redDot);
        titleView.setTypeface(Typeface.DEFAULT);
    }

    /**
     * Tints a loaded icon black and resets the indicator and title. If this tab's name is the
     * pending one in selectedName, it is cleared so an SVG icon still loading for this tab arrives
     * black, not white.
     */
    public void unselect() {
        if (icon.getDrawable() != null) {
            BitmapDrawable drawable = (BitmapDrawable) icon.getDrawable();
            drawable.setTint(Color.BLACK);
        }
        if (boundMenuName != null && boundMenuName.equals(selectedName)) {
            selectedName = "";
        }
        icon.setSelected(false);

        selectedIndicator.setVisibility(View.GONE);
        titleView.setTypeface(Typeface.DEFAULT);
        titleView.setTextColor(Color.parseColor("#32333D"));
    }

    /**
     * A loaded icon is tinted white at once. Otherwise boundMenuName is recorded in selectedName
     * and the SVG callback in bindMenu applies the white tint later; only that SVG branch reads
     * it.
     */
    public void select() {
        if (icon.getDrawable() != null) {
            BitmapDrawable drawable = ((BitmapDrawable) icon.getDrawable());
            drawable.setTint(Color.WHITE);
            icon.setImageDrawable(drawable);
        }else{
            selectedName = boundMenuName;
        }
        icon.setSelected(true);

        selectedIndicator.setVisibility(View.VISIBLE);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.parseColor("#10A310"));
    }

    public void bindMenu(String iconUrl, String menuName) {
        // Stored first so that a select() made while the icon is still loading can record this
        // name.
        boundMenuName = menuName;

        if (!CommonUtils.isNullOrEmpty(iconUrl)) {
            // URLs ending in .svg go through a target that tints the result; any other URL loads
            // straight into the icon with no tint.
            if (iconUrl.endsWith(".svg")) {
                Glide.with(context)
                        .as(Drawable.class)
                        .listener(new DrawableRequestListener())
                        .load(iconUrl)
                        .into(new ImageViewTarget<Drawable>(icon) {
                            @Override
                            protected void setResource(@Nullable Drawable resource) {
                                if (resource != null) {
                                    BitmapDrawable drawable = (BitmapDrawable) resource;
                                    // menuName is the value captured when bindMenu ran. For
                                    // example, select() on the unloaded Football tab sets
                                    // selectedName to Football; when its icon arrives the names
                                    // match, it is tinted white and the pending name is cleared.
                                    if (selectedName!=null && selectedName.equals(menuName)) {
                                        drawable.setTint(Color.WHITE);
                                        selectedName = "";
                                    } else {
                                        drawable.setTint(Color.BLACK);
                                    }
                                    icon.setImageDrawable(drawable);
                                }
                            }
                        });
            }else{
                Glide.with(context).load(iconUrl).into(icon);
            }
        }
        // The raw name is the default title; the branches below overwrite it for known names.
        // casino and prediction match ignoring case, the rest need exact case. Only the casino,
        // prediction and final branches set the tag's visibility; the others leave it as it was.
        titleView.setText(menuName);

        if (menuName.equalsIgnoreCase("casino")) {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText("Hot");
            tagView.setBackground(context.getResources().getDrawable(R.drawable.shap_hot));
        } else if (menuName.equalsIgnoreCase("prediction")){
            tagView.setVisibility(VISIBLE);
            tagView.setText("New");
            tagView.setBackground(context.getResources().getDrawable(R.drawable.shap_new));
            titleView.setText(MyApp.appInstance.getResources().getString(R.string.arena));
        } else if (menuName.equalsIgnoreCase("Bets You May Like")) {
            titleView.setText(MyApp.appInstance.getResources().getString(R.string.bet_you_like));
        }else if (menuName.equals("QuickBet")) {
            titleView.setText(MyApp.appInstance.getResources().getString(R.string.quick_bet_title));
        }else if (menuName.equals("Load Code")) {
            titleView.setText(MyApp.appInstance.getResources().getString(R.string.load_code_title));
        }else if (menuName.equals("Jackpot")) {
            titleView.setText(MyApp.appInstance.getResources().getString(R.string.jackpot));
        }else if (menuName.equals("Gifts")) {
            titleView.setText(MyApp.appInstance.getResources().getString(R.string.gifts));
        }else if (menuName.equals("Promotions")) {
            titleView.setText(MyApp.appInstance.getResources().getString(R.string.promotions));
        }else if (menuName.equals("Results")) {
            titleView.setText(MyApp.appInstance.getResources().getString(R.string.results));
        }else{
            tagView.setVisibility(View.GONE);
        }
    }

    /**
     * Like clearSelected, this only clears the icon's selected state; tint, indicator and title
     * style stay as select() left them.
     */
    public void deselectIcon()
    {
        icon.setSelected( false );
    }

    public void clearSelected() {
        icon.setSelected(false);
    }

    /**
     * Returns the displayed text, so a tab bound as prediction returns the arena string, not its
     * bound name.
     */
    public String getMenuName() {
        return titleView.getText().toString();
    }

    public String getSportId() {
        return sportId;
    }


    public void setBadgeText(String badgeText) {
        if( !CommonUtils.isNullOrEmpty( badgeText ) )
        {
            badgeView.setVisibility( VISIBLE );
            badgeView.setText( badgeText );
        }
        else
            badgeView.setVisibility( GONE );
    }

    public void showDot() {
        redDot.setVisibility(VISIBLE);
    }

    /**
     * Counts above 99 show 99+, so 150 shows 99+ and 42 shows 42; zero or negative counts hide the
     * badge.
     */
    public void setBadgeCount(int eventNum) {
        if( eventNum > 0 )
        {
            badgeView.setVisibility( VISIBLE );
            if( eventNum > 99 ) {
                badgeView.setText("99+");
                return;
            }
            badgeView.setText( eventNum+"" );
        }
        else
            badgeView.setVisibility( GONE );
    }

    public void setImageBackground(Drawable background) {
        if (icon != null) {
            icon.setBackground( background );
        }
    }

    /**
     * Hides the icon for a text-only tab; nothing in this class shows it again.
     */
    public void setOnlyTitle(String title) {
        icon.setVisibility( GONE );
        titleView.setText( title );
    }

    public void setSportId(String sportId) {
        this.sportId = sportId;
    }

}

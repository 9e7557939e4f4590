/*
 * Shows the signed-in user's profile as a header card in a RecyclerView: the username, names,
 * gender and email, and for country "ng" the bvn and birthday rows. The list elements only choose
 * the view type; the card's data comes from UserUtils.getUserInfo(). Every row tap and the action
 * button go to the one OnClickListener passed in. The bound holder is kept so that
 * updateButtonState can later switch the action button between its submit and processing looks.
 * bvnLocked holds the button in the processing look once it is set.
 */
package com.melnofen.android.adapter.me;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.R;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.widget.LoadingView;

import java.util.ArrayList;

public class UserInfoAdapter extends RecyclerView.Adapter<UserInfoAdapter.UserInfoViewHolder> {

    /**
     * Only each element's type is read, to choose the view type.
     */
    private ArrayList<Object> items;
    private View.OnClickListener clickListener;

    private Context context;

    /**
     * View type that getItemViewType returns for UserInfo elements and that onCreateViewHolder
     * inflates.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_ITEM = 1;

    /**
     * Holder from the latest header bind; updateButtonState does nothing until a header has been
     * bound.
     */
    private UserInfoViewHolder holder;
    /**
     * Set by state 5; while it is true, states 3 and 4 leave the button as it is.
     */
    public boolean bvnLocked = false;

    public UserInfoAdapter(Context context, View.OnClickListener onClickListener, ArrayList<Object> items) {
        this.context = context;
        this.items = items;
        this.clickListener = onClickListener;
    }

    /**
     * State 3 shows the submit text in the normal text colour and disables the button. State 4
     * shows the same text in the border colour and enables it. State 5 shows the processing text
     * and the loading view, and disables the button. Any other value does nothing. Example: after
     * updateButtonState(5), a call with 4 changes nothing because bvnLocked is true.
     */
    public void updateButtonState(int state){

        if (holder == null) return;

        switch (state) {
            case 3:
                if (!bvnLocked) {
                    holder.loadingView.setVisibility(View.GONE);
                    holder.actionText.setText(context.getResources().getString(R.string.item_submit));
                    holder.actionText.setTextColor(context.getResources().getColor(R.color.colorText));
                    holder.actionButton.setBackgroundResource(R.drawable.button_color_yellow);
                    holder.actionButton.setEnabled(false);
                }
                break;
            case 4:
                if (!bvnLocked) {
                    holder.loadingView.setVisibility(View.GONE);
                    holder.actionText.setText(context.getResources().getString(R.string.item_submit));
                    holder.actionText.setTextColor(context.getResources().getColor(R.color.colorBorderLine));
                    holder.actionButton.setBackgroundResource(R.drawable.button_color_yellow);
                    holder.actionButton.setEnabled(true);
                }

                break;
            case 5:
                holder.actionText.setText(context.getResources().getString(R.string.csProcessingText));
                holder.actionText.setTextColor(context.getResources().getColor(R.color.colorBorderLine));
                holder.loadingView.setVisibility(View.VISIBLE);
                holder.actionButton.setBackgroundResource(R.drawable.background_actionbutton_processing);
                holder.actionButton.setEnabled(false);
                bvnLocked = true;
                break;
            default:
                break;
        }
    }


    @androidx.annotation.NonNull
    @Override
    public UserInfoViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        UserInfoViewHolder viewHolder = null;
        // Views are looked up in the holder's constructor only for TYPE_HEADER.
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_userinfo_select, parent, false);
            viewHolder = new UserInfoViewHolder(view, viewType);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull final UserInfoViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            // Kept so that updateButtonState can change this card after binding.
            this.holder = holder;
            UserInfo userInfo = UserUtils.getUserInfo();

            // Shows the username formatted as a phone number, or the nickname when the username is
            // empty.
            String byUsername = TextUtils.isEmpty(userInfo.username) ? userInfo.nickname : CommonUtils.formatPhoneNumber(userInfo.username);
            holder.username.setText(byUsername);

            // The name section and the bvn row appear only for "ng". The action button is made
            // visible in both cases and may be hidden again further down.
            if (UserUtils.getCountry().equals("ng")) {
                holder.nigeriaSection.setVisibility(View.VISIBLE);
                holder.bvnRow.setVisibility(View.VISIBLE);
                holder.actionButton.setVisibility(View.VISIBLE);
            } else {
                holder.nigeriaSection.setVisibility(View.GONE);
                holder.bvnRow.setVisibility(View.GONE);
                holder.actionButton.setVisibility(View.VISIBLE);
            }


            //First Name
            if (TextUtils.isEmpty(userInfo.firstName)) {
                // A missing value shows the empty string resource in grey, and a present value
                // uses the account text colour; the last name and email rows follow the same
                // pattern.
                holder.firstName.setTextColor(context.getResources().getColor(R.color.colorTextGrey));
                holder.firstName.setText(R.string.empty);
            } else {
                holder.firstName.setTextColor(context.getResources().getColor(R.color.colorTextAccount));
                holder.firstName.setText(userInfo.firstName );
            }

            //Last Name
            if (TextUtils.isEmpty(userInfo.lastName)) {
                holder.lastName.setTextColor(context.getResources().getColor(R.color.colorTextGrey));
                holder.lastName.setText(R.string.empty);
            } else {
                holder.lastName.setTextColor(context.getResources().getColor(R.color.colorTextAccount));
                holder.lastName.setText(userInfo.lastName);
            }


            //Gender
            if (userInfo.gender == -1) {
                // A gender of -1 shows as empty; 0 shows the male string and any other value the
                // female string.
                holder.gender.setTextColor(context.getResources().getColor(R.color.colorTextGrey));
                holder.gender.setText(R.string.empty);
            } else {
                holder.gender.setTextColor(context.getResources().getColor(R.color.colorTextAccount));
                holder.gender.setText(userInfo.gender == 0
                        ? context.getResources().getString(R.string.item_male)
                        : context.getResources().getString(R.string.item_female));
            }

            //Email
            if (TextUtils.isEmpty(userInfo.email)) {
                holder.email.setTextColor(context.getResources().getColor(R.color.colorTextGrey));
                holder.email.setText(R.string.empty);
            } else {
                holder.email.setTextColor(context.getResources().getColor(R.color.colorTextAccount));
                holder.email.setText(userInfo.email);
            }

            //BVN
            if (userInfo.bvnVerified) {
                // A verified bvn hides both icons, shows the birthday label, greys both values and
                // hides the action button. The unverified branch only sets text and colours.
                holder.actionText.setVisibility(View.VISIBLE);
                holder.bvnIcon.setVisibility(View.GONE);
                holder.bvn.setTextColor(context.getResources().getColor(R.color.colorTextGrey));
                holder.bvn.setText(userInfo.bvn);

                holder.birthdayLabel.setVisibility(View.VISIBLE);
                holder.birthdayIcon.setVisibility(View.GONE);
                holder.birthday.setTextColor(context.getResources().getColor(R.color.colorTextGrey));
                holder.birthday.setText(userInfo.birthday);
                holder.actionButton.setVisibility(View.GONE);
            } else {
                //!Verified
                if (TextUtils.isEmpty(userInfo.bvn)) {
                    // Values that are present but unverified use the dark text colour, which
                    // differs from the grey used for empty fields.
                    holder.bvn.setTextColor(context.getResources().getColor(R.color.colorTextGrey));
                    holder.bvn.setText(R.string.empty);
                } else {
                    holder.bvn.setTextColor(context.getResources().getColor(R.color.colorTextDark));
                    holder.bvn.setText(userInfo.bvn);
                }
                //birthday
                if (TextUtils.isEmpty(userInfo.birthday)) {
                    holder.birthday.setTextColor(context.getResources().getColor(R.color.colorTextGrey));
                    holder.birthday.setText(R.string.empty);
                } else {
                    holder.birthday.setTextColor(context.getResources().getColor(R.color.colorTextDark));
                    holder.birthday.setText(userInfo.birthday);
                }
            }

            // With both bvn and birthday present, the button moves to state 4. This also runs for
            // verified users, whose button is already hidden, and it has no effect once bvnLocked
            // is set.
            if (!TextUtils.isEmpty(userInfo.bvn) && !TextUtils.isEmpty(userInfo.birthday))
                updateButtonState(4);
        }
    }

    /**
     * A null list gives no rows, so getItemViewType is never called on a null list.
     */
    @Override
    public int getItemCount() {
        if(items != null){
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Elements that are not UserInfo fall back to the base class's view type.
        if (items.get(position) instanceof UserInfo) return TYPE_HEADER;
        else return super.getItemViewType(position);
    }

    /**
     * For TYPE_HEADER, looks up all the profile views and wires the rows and the action button to
     * the shared listener; for any other type, every field stays null.
     */
    class UserInfoViewHolder extends RecyclerView.ViewHolder {

        ImageView avatar;
        TextView username;

        LinearLayout nigeriaSection;

        RelativeLayout nigeriaRow;
        TextView firstName;
        ImageView firstNameIcon;


        RelativeLayout lastNameRow;
        TextView lastName;
        ImageView lastNameIcon;

        RelativeLayout birthdayRow;
        TextView birthdayLabel;
        TextView birthday;
        ImageView birthdayIcon;


        RelativeLayout genderRow;
        TextView gender;
        ImageView genderIcon;

        RelativeLayout emailRow;
        TextView email;
        ImageView emailIcon;


        RelativeLayout bvnRow;
        TextView bvnLabel;
        TextView bvn;
        ImageView bvnIcon;

        LinearLayout actionButton;
        LoadingView loadingView;
        TextView actionText;

        public UserInfoViewHolder(@androidx.annotation.NonNull View itemView, int viewType) {
            super(itemView);

            if (viewType == TYPE_HEADER) {
                avatar = itemView.findViewById(R.id.header_avatar);
                username = itemView.findViewById(R.id.header_username);

                nigeriaSection = itemView.findViewById(R.id.nigeria_section);

                nigeriaRow = itemView.findViewById(R.id.nigeria_row);

                firstName = itemView.findViewById(R.id.nigeria_firstname);
                firstNameIcon = itemView.findViewById(R.id.nigeria_firstname_icon);

                lastNameRow = itemView.findViewById(R.id.nigeria_lastname_row);
                lastName = itemView.findViewById(R.id.nigeria_lastname);
                lastNameIcon = itemView.findViewById(R.id.nigeria_lastname_icon);

                birthdayRow = itemView.findViewById(R.id.nigeria_birthday_row);
                birthdayLabel = itemView.findViewById(R.id.nigeria_birthday_label);
                birthday = itemView.findViewById(R.id.nigeria_birthday);
                birthdayIcon = itemView.findViewById(R.id.nigeria_birthday_icon);


                genderRow = itemView.findViewById(R.id.nigeria_gender_row);
                gender = itemView.findViewById(R.id.nigeria_gender);
                genderIcon = itemView.findViewById(R.id.nigeria_gender_icon);


                emailRow = itemView.findViewById(R.id.nigeria_email_row);
                email = itemView.findViewById(R.id.nigeria_email);
                emailIcon = itemView.findViewById(R.id.nigeria_email_icon);

                bvnRow = itemView.findViewById(R.id.nigeria_bvn_row);
                bvnLabel = itemView.findViewById(R.id.nigeria_bvn_label);
                bvn = itemView.findViewById(R.id.nigeria_bvn);
                bvnIcon = itemView.findViewById(R.id.nigeria_bvn_icon);

                actionButton = itemView.findViewById(R.id.action_button);
                loadingView = itemView.findViewById(R.id.loading);
                actionText = itemView.findViewById(R.id.action_text);

                // All these rows and the action button share one listener, which receives the
                // tapped view and can tell them apart by its id. The first-name row is nigeriaRow;
                // the icons get no listener.
                nigeriaRow.setOnClickListener(clickListener);

                lastNameRow.setOnClickListener(clickListener);
                birthdayRow.setOnClickListener(clickListener);
                genderRow.setOnClickListener(clickListener);
                emailRow.setOnClickListener(clickListener);
                bvnRow.setOnClickListener(clickListener);
                actionButton.setOnClickListener(clickListener);
            }
        }
    }
}

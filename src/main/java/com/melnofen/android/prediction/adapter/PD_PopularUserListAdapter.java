/*
 * Drives a RecyclerView of user profiles, each row showing an avatar, a nickname, an optional
 * subtitle, a follow button and a divider. setDataWithKeyword stores the list and a search
 * keyword. On each bind, the first case-insensitive match of that keyword in the nickname is
 * colored. Follow and row taps are forwarded to the UserClickListener as adapter positions, and
 * the listener decides what to do with them.
 */
package com.melnofen.android.prediction.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.R;
import com.melnofen.android.bet.model.UserProfile2;
import com.melnofen.android.prediction.widget.PDPopularUserListView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PD_PopularUserListAdapter extends RecyclerView.Adapter<PD_PopularUserListAdapter.ViewHolder> {
	ArrayList<UserProfile2>	items = null;
	private final Context	context;
	private final PDPopularUserListView.UserClickListener	listener;
	/**
	 * Null or empty means no highlight; setData clears it to null.
	 */
	private String			keyword = null; // 하이라이트할 키워드

	public PD_PopularUserListAdapter(Context context, PDPopularUserListView.UserClickListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * 키워드 하이라이트 처리
	 */
	private SpannableString highlightKeyword(String text) {
		// Only the first match is colored. For text "Kimchi" and keyword "IM", the lowercase index
		// is 1 and the end is 1 + 2 = 3, so characters 1 and 2 ("im") get the color. The span is
		// exclusive at the start and inclusive at the end, so text typed right after the match
		// would take the color too.
		SpannableString spannableString = new SpannableString(text);
		if (keyword == null || keyword.length() == 0) {
			return spannableString;
		}

		String lowerText = text.toLowerCase();
		String lowerKeyword = keyword.toLowerCase();

		int startIndex = lowerText.indexOf(lowerKeyword);
		if (startIndex >= 0) {
			int endIndex = startIndex + lowerKeyword.length();
			spannableString.setSpan(
				new ForegroundColorSpan(Color.parseColor("#10A310")),
				startIndex,
				endIndex,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE
			);
		}

		return spannableString;
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
		// Items are read by position with no bounds check; getItemCount keeps positions inside the
		// list.
		UserProfile2 item = items.get(position);

		// 아바타 이미지
		Glide.with(context)
			.load(item.strAvatarUrl)
			.placeholder(R.drawable.default_profile_icon)
			.circleCrop()
			.into(holder.avatar);

		// 팔로우 버튼
		if (item.isFollowShow) {
			// Both branches set the background, text and color, so a recycled row never keeps the
			// previous user's follow state.
			holder.followButton.setVisibility(View.VISIBLE);
			if (item.isFollowing) {
				holder.followButton.setBackground(context.getDrawable(R.drawable.unfollow_btn));
				holder.followText.setText(context.getString(R.string.unfollow));
				holder.followText.setTextColor(Color.WHITE);
			} else {
				holder.followButton.setBackground(context.getDrawable(R.drawable.follow_btn));
				holder.followText.setText(context.getString(R.string.follow));
				holder.followText.setTextColor(context.getResources().getColor(R.color.a_popular));
			}
		} else {
			holder.followButton.setVisibility(View.GONE);
		}

		// 닉네임 (키워드 하이라이트)
		holder.nickname.setText(highlightKeyword(item.strNickName));

		// 서브타이틀
		if (item.strSubTitle != null && item.strSubTitle.length() > 0) {
			holder.subTitle.setVisibility(View.VISIBLE);
			holder.subTitle.setText(item.strSubTitle);
		} else {
			holder.subTitle.setVisibility(View.GONE);
		}

		// 마지막 아이템은 divider 숨김
		if (position >= items.size() - 1) {
			// With 5 items, position 4 satisfies 4 >= 5 - 1 and hides its divider, while positions
			// 0 to 3 show theirs.
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}

		// 팔로우 버튼 클릭
		holder.followButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The position is captured when the row is bound, so the listener must look
					// the user up in the same list the adapter holds.
					listener.onFollowClick(position);
				}
			}
		});

		// 아이템 클릭
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onUserClick(position);
				}
			}
		});
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.pd_fu_search_list_item, parent, false);
		return new ViewHolder(view);
	}

	public void setData(ArrayList<UserProfile2> items) {
		// Passing null as the keyword turns off highlighting for the new list.
		setDataWithKeyword(items, null);
	}

	public void setDataWithKeyword(ArrayList<UserProfile2> items, String keyword) {
		// Observers are not notified here, and the list is stored as given, not copied.
		this.items = items;
		this.keyword = keyword;
	}

	@Override
	public int getItemCount() {
		// Returns 0 before any data is set, so the view can ask for a count before setData.
		return items == null ? 0 : items.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		private final LinearLayout itemLayout;
		private final ImageView avatar;
		private final TextView nickname;
		private final TextView subTitle;
		private final LinearLayout followButton;
		private final TextView followText;
		private final View divider;

		public ViewHolder(@NonNull View itemView) {
			super(itemView);

			// Each view is looked up once, when the row is created, and reused on every bind.
			itemLayout = itemView.findViewById(R.id.item_layout);
			avatar = itemView.findViewById(R.id.iv_avatar);
			nickname = itemView.findViewById(R.id.tv_nickname);
			subTitle = itemView.findViewById(R.id.tv_sub_title);
			followButton = itemView.findViewById(R.id.btn_follow);
			followText = itemView.findViewById(R.id.tv_follow_text);
			divider = itemView.findViewById(R.id.bottom_line);
		}
	}
}

/*
 * Shows one onboarding page, picking the image and title from the page index stored in its
 * arguments by newInstance; the description is always cleared. The start button sets the is_flash
 * preference and closes the host activity.
 */
package com.melnofen.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnofen.android.R;
import com.melnofen.android.uitls.PrefsUtil;

public class WelcomeFragment extends BaseFragment implements View.OnClickListener {

	ImageView pageImage;
	TextView titleText, descriptionText, startButton;

	/**
	 * Needs the arguments set by newInstance; without them it closes the activity and binds
	 * nothing.
	 */
	private void bindPage() {
		Bundle bundle = getArguments();

		if (bundle == null) {
			getActivity().finish();
			return;
		}

		int page = bundle.getInt("page");

		// Page 0 shows the first image, page 1 shows the second, and any other value shows the
		// third.
		if (page == 0) {
			pageImage.setImageResource(R.drawable.welcome1);
			titleText.setText(getResources().getString(R.string.welcome_title_1));
			descriptionText.setText("");
		} else if (page == 1) {
			pageImage.setImageResource(R.drawable.welcome2);
			titleText.setText(getResources().getString(R.string.welcome_title_2));
			descriptionText.setText("");
		} else {
			pageImage.setImageResource(R.drawable.welcome3);
			titleText.setText(getResources().getString(R.string.welcome_title_3));
			descriptionText.setText("");
		}
	}

	/**
	 * Stores the page index in the arguments so bindPage can read it, including after the fragment
	 * is recreated.
	 */
	public static WelcomeFragment newInstance(int page) {
		Bundle bundle = new Bundle();
		WelcomeFragment fragment = new WelcomeFragment();
		bundle.putInt("page", page);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onClick(View v) {
		// The activity check prevents finishing after the fragment is detached.
		if (v.getId() == R.id.startButton && getActivity() != null) {
			PrefsUtil.putBoolean("is_flash", true);
			getActivity().finish();
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_welcome, null);

		pageImage = view.findViewById(R.id.pageImage);
		titleText = view.findViewById(R.id.titleText);
		descriptionText = view.findViewById(R.id.descriptionText);
		startButton = view.findViewById(R.id.startButton);
		startButton.setOnClickListener(this);

		// Binding runs after all views are found, because bindPage writes to them.
		bindPage();
		return view;
	}

}

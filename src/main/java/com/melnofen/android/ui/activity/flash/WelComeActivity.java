/*
 * Runs a three-page full-screen welcome pager with one indicator dot per page. The start text
 * appears only when the pager is nearly on the last page, and at that point the dot row is hidden.
 * Tapping the start text stores "is_flash" as true, which makes FlashActivity skip these pages
 * from then on, and then closes the screen.
 */
package com.melnofen.android.ui.activity.flash;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melnofen.android.R;
import com.melnofen.android.locale.LanguageManager;
import com.melnofen.android.ui.fragment.WelcomeFragment;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.PrefsUtil;

import java.util.ArrayList;

public class WelComeActivity extends AppCompatActivity implements View.OnClickListener{
    ViewPager viewPager;
    TextView textView;
    ImageView image1;
    ImageView image2;
    ImageView image3;
    LinearLayout linearLayout;

    /**
     * Index i of this list is the dot for page i, and onPageSelected relies on that pairing.
     */
    private ArrayList<ImageView> imageViews = new ArrayList<>();
    private ArrayList<WelcomeFragment> fragments = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageManager.wrapContext(newBase));
        LanguageManager.getInstance().applyLocale(newBase);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, so this line has to stay above the
        // layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        |View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        |View.SYSTEM_UI_FLAG_FULLSCREEN);

        setContentView(R.layout.activity_welcome);
        viewPager = findViewById(R.id.welcome_fragment_viewpager);
        textView = findViewById(R.id.welcome_fragment_textview);
        textView.setOnClickListener(this);
        image1 = findViewById(R.id.welcome_imageview_1);
        image2 = findViewById(R.id.welcome_imageview_2);
        image3 = findViewById(R.id.welcome_imageview_3);
        linearLayout = findViewById(R.id.welcome_fragment_linear);

        imageViews.add(image1);
        imageViews.add(image2);
        imageViews.add(image3);

        fragments.add(WelcomeFragment.newInstance(0));
        fragments.add(WelcomeFragment.newInstance(1));
        fragments.add(WelcomeFragment.newInstance(2));
        PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // onPageSelected does not fire for the initial page, so the first dot is lit by hand.
        imageViews.get(0).setBackgroundResource(R.drawable.icon_light_up);
       viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
           @Override
           public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
               // position plus positionOffset gives a continuous scroll position. Swiping from
               // page 1 with offset 0.96 gives 1.96, which shows the start text, and resting on
               // page 2 gives 2.0. Any value below 1.95 shows the dots again. The threshold is
               // tied to the three pages.
               if (position + positionOffset >= 1.95f) {
                   textView.setVisibility(View.VISIBLE);
                   linearLayout.setVisibility(View.INVISIBLE);
               }else {
                   textView.setVisibility(View.INVISIBLE);
                   linearLayout.setVisibility(View.VISIBLE);
               }
           }

           @Override
           public void onPageSelected(int position) {
               // Every dot is first lit and then every dot except the selected one is dimmed, so
               // exactly one dot stays lit; for position 1, dots 0 and 2 are dimmed.
               for (int i = 0; i < imageViews.size(); i++) {
                   imageViews.get(i).setBackgroundResource(R.drawable.icon_light_up);
                   if (position != i){
                       imageViews.get(i).setBackgroundResource(R.drawable.icon_not_light);
                   }
               }
           }

           @Override
           public void onPageScrollStateChanged(int state) {

           }
       });

        // When a navigation bar is present, a 60 dp bottom margin lifts the start text above it;
        // the cast requires the text's parent to be a RelativeLayout.
        if (CommonUtils.hasNavigationBar(this)){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.bottomMargin = CommonUtils.dpToPx(this,60.0F) ;
            textView.setLayoutParams(layoutParams);
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.welcome_fragment_textview){
            // This is the flag that FlashActivity reads to decide whether to show these pages.
            PrefsUtil.putBoolean("is_flash",true);
            finish();
        }

    }

    /**
     * Serves the three fragments built in onCreate; getItem returns the same stored instance for a
     * position rather than creating a new one, and getCount follows the list size.
     */
    public class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public WelcomeFragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return super.getPageTitle(position);
        }
    }
}

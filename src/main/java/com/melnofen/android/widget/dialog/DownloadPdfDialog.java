/*
 * Collects a sport, a tournament, a period and a match count through four dropdown fields, and
 * exposes the chosen values through getters. onCreateView builds the fixed sport, period and
 * match-count lists, requests the tournaments for the default sport, and gives each field a click
 * handler that opens a DropdownPopup. Picking a sport requests that sport's tournaments. When the
 * reply arrives, ApiHandleSportCategory replaces the tournament list and resets its selection. The
 * two action buttons and the close icon all use the listener from setExternalClickListener, which
 * must be set before the view is created.
 */
package com.melnofen.android.widget.dialog;

import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.SportCategory;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.widget.alphaview.AlphaTextView;

import java.util.ArrayList;

public class DownloadPdfDialog extends BaseDialogFragment {
    private ImageView closeIcon ;

    private RelativeLayout sportContainer ;
    private TextView sportText ;
    private ImageView sportArrow ;

    private RelativeLayout tournamentContainer ;
    private TextView tournamentText ;
    private ImageView tournamentArrow ;

    private RelativeLayout periodContainer ;
    private TextView periodText ;
    private ImageView periodArrow ;

    private RelativeLayout matchCountContainer ;
    private TextView matchCountText ;
    private ImageView matchCountArrow ;

    private AlphaTextView rightAction ;
    private AlphaTextView leftAction ;

    /**
     * Starts empty rather than null, so the tournament click handler and the getters can check its
     * size before the first reply arrives.
     */
    private ArrayList<SportCategory> tournaments = new ArrayList<>() ;
    /**
     * Built in onCreateView; the click handlers and getters expect it to exist by then, as do the
     * period and match-count lists below.
     */
    private ArrayList<SportCategory> sports ;
    private ArrayList<SportCategory> periods ;
    private ArrayList<SportCategory> matchCounts ;

    private DropdownPopup sportPopup ;
    private DropdownPopup tournamentPopup ;
    private DropdownPopup periodPopup ;
    private DropdownPopup matchCountPopup ;

    /**
     * Each index is a position in its matching list. It is passed to the popup as the current
     * selection and read by the getters.
     */
    private int sportIndex ;
    private int tournamentIndex ;
    private int periodIndex ;
    private int matchCountIndex ;

    /**
     * setOnClickListener captures this value when the view is created, so setting it later does
     * not reach buttons that already exist.
     */
    private View.OnClickListener externalClickListener ;

    public static DownloadPdfDialog newInstance(){
        return new DownloadPdfDialog() ;
    }




    /**
     * Finds the tapped item's position by comparing names and takes the first match; if no name
     * matches, the index falls back to 0. Choosing Basketball, for example, sets sportIndex to 1
     * and requests the categories for "sr:sport:2".
     */
    View.OnClickListener sportClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SportCategory sportCategory = (SportCategory) view.getTag() ;
            int selectedIndex = 0 ;
            for(int i = 0 ; i < sports.size() ; i++){
                if(sports.get(i).name.equals(sportCategory.name)){
                    selectedIndex = i ;
                    break;
                }
            }

            sportIndex = selectedIndex ;
            sportText.setText(sportCategory.name);
            sportPopup.dismiss();
            // Until this reply arrives, the tournament list still holds the previous sport's
            // entries and index.
            MelnofenApi.getSportCategories(sportCategory.id,apiHandler,"ApiHandleSportCategory") ;

        }
    } ;

    /**
     * Restores the closed look whenever the popup goes away, whether by a pick or by a touch
     * outside. The click handlers set the active look before showing the popup.
     */
    PopupWindow.OnDismissListener sportDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            sportArrow.setImageResource(R.mipmap.arrow_down_icon) ;
            sportContainer.setBackground(getContext().getResources().getDrawable(R.drawable.input_bg)) ;
        }
    } ;

    /**
     * Stores the choice only; unlike a sport pick, it sends no request.
     */
    View.OnClickListener tournamentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SportCategory sportCategory = (SportCategory) view.getTag() ;
            int selectedIndex = 0 ;
            for(int i = 0 ; i < tournaments.size() ; i++){
                if(tournaments.get(i).name.equals(sportCategory.name)){
                    selectedIndex = i ;
                    break;
                }
            }

            tournamentIndex = selectedIndex ;
            tournamentText.setText(sportCategory.name);
            tournamentPopup.dismiss();

        }
    } ;

    PopupWindow.OnDismissListener tournamentDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            tournamentArrow.setImageResource(R.mipmap.arrow_down_icon) ;
            tournamentContainer.setBackground(getContext().getResources().getDrawable(R.drawable.input_bg)) ;
        }
    } ;
    /**
     * Uses the same name-based lookup as the sport list; the result is exposed only through
     * getPeriodIndex.
     */
    View.OnClickListener periodClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SportCategory sportCategory = (SportCategory) view.getTag() ;
            int selectedIndex = 0 ;
            for(int i = 0 ; i < periods.size() ; i++){
                if(periods.get(i).name.equals(sportCategory.name)){
                    selectedIndex = i ;
                    break;
                }
            }

            periodIndex = selectedIndex ;
            periodText.setText(sportCategory.name);
            periodPopup.dismiss();

        }
    } ;

    PopupWindow.OnDismissListener periodDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            periodArrow.setImageResource(R.mipmap.arrow_down_icon) ;
            periodContainer.setBackground(getContext().getResources().getDrawable(R.drawable.input_bg)) ;
        }
    } ;
    /**
     * Uses the same name-based lookup; picking "150 Matches" sets matchCountIndex to 2, which
     * getSelectedMatchCount turns into 150.
     */
    View.OnClickListener matchCountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SportCategory sportCategory = (SportCategory) view.getTag() ;
            int selectedIndex = 0 ;
            for(int i = 0 ; i < matchCounts.size() ; i++){
                if(matchCounts.get(i).name.equals(sportCategory.name)){
                    selectedIndex = i ;
                    break;
                }
            }

            matchCountIndex = selectedIndex ;
            matchCountText.setText(sportCategory.name);
            matchCountPopup.dismiss();

        }
    } ;

    PopupWindow.OnDismissListener matchCountDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            matchCountArrow.setImageResource(R.mipmap.arrow_down_icon) ;
            matchCountContainer.setBackground(getContext().getResources().getDrawable(R.drawable.input_bg)) ;
        }
    } ;

    /**
     * Handles the category reply. Only a message whose arg1 is 1 is read; any other value leaves
     * the current list and index untouched. A null data list becomes an empty list, which clears
     * the label and leaves the tournament field unclickable. Otherwise the first tournament is
     * selected and shown.
     */
    public void ApiHandleSportCategory(Message msg){
        if(msg.arg1 == 1){
            ApiResponse apiResponse = (ApiResponse)msg.obj ;
            ArrayList<SportCategory> categories = (ArrayList<SportCategory>) apiResponse.data;
            tournaments = categories != null ? categories : new ArrayList<SportCategory>() ;
            if(tournaments != null && tournaments.size() > 0){
                SportCategory category = tournaments.get(0) ;
                tournamentIndex = 0 ;
                tournamentText.setText(category.name);
            } else {
                tournamentIndex = 0 ;
                tournamentText.setText("");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The handler is tagged with this class name before the request below is issued, and the
        // request names ApiHandleSportCategory as the method for the reply.
        apiHandler.setTag(getClass().getName()) ;
        // Loads the tournaments for the football id, which matches the sport preselected at index
        // 0 below.
        MelnofenApi.getSportCategories("sr:sport:1",apiHandler,"ApiHandleSportCategory") ;
        View dialogView = inflater.inflate(R.layout.dialog_download_pdf,null) ;
        closeIcon = dialogView.findViewById(R.id.dialog_close) ;

        sportContainer = dialogView.findViewById(R.id.download_input_sport) ;
        sportText = dialogView.findViewById(R.id.download_label_sport) ;
        sportArrow = dialogView.findViewById(R.id.download_arrow_sport) ;

        tournamentContainer = dialogView.findViewById(R.id.download_input_tournament) ;
        tournamentText = dialogView.findViewById(R.id.download_label_tournament) ;
        tournamentArrow = dialogView.findViewById(R.id.download_arrow_tournament) ;

        periodContainer = dialogView.findViewById(R.id.download_input_period) ;
        periodText = dialogView.findViewById(R.id.download_label_period) ;
        periodArrow = dialogView.findViewById(R.id.download_arrow_period) ;

        matchCountContainer = dialogView.findViewById(R.id.download_input_matchcount) ;
        matchCountText = dialogView.findViewById(R.id.download_label_matchcount) ;
        matchCountArrow = dialogView.findViewById(R.id.download_arrow_matchcount) ;

        rightAction = dialogView.findViewById(R.id.download_act_right) ;
        leftAction = dialogView.findViewById(R.id.download_act_left) ;

        // init popup item list
        sports = new ArrayList<>() ;
        SportCategory football = new SportCategory() ;
        football.name = "Football" ;
        football.id = "sr:sport:1" ;

        SportCategory basketball = new SportCategory() ;
        basketball.name = "Basketball" ;
        basketball.id = "sr:sport:2" ;

        sports.add(football) ;
        sports.add(basketball) ;

        // Football is shown first, so the label agrees with the tournaments requested above.
        sportIndex = 0 ;
        sportText.setText(sports.get(0).name);

        sportContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sportContainer.setBackground(MyApp.appInstance.getResources().getDrawable(R.drawable.input_bg_active)) ;
                sportArrow.setImageResource(R.mipmap.arrow_up_icon) ;

                // A new popup is built on each click and seeded with the current index, so the
                // last pick is marked. It is 270 dp wide.
                sportPopup = new DropdownPopup(getContext(), sports,
                        sportIndex,sportClickListener,
                        CommonUtils.dpToPx(MyApp.appInstance,270)) ;
                sportPopup.setOnDismissListener(sportDismissListener);
                sportPopup.showBelow(sportContainer) ;
            }
        });

        tournamentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps while no tournaments are loaded, for example before the first reply
                // or after an empty one.
                if(tournaments.size() <= 0){
                    return;
                }

                tournamentContainer.setBackground(MyApp.appInstance.getResources().getDrawable(R.drawable.input_bg_active)) ;
                tournamentArrow.setImageResource(R.mipmap.arrow_up_icon) ;

                tournamentPopup = new DropdownPopup(getContext(), tournaments,
                        tournamentIndex,tournamentClickListener,
                        CommonUtils.dpToPx(MyApp.appInstance,200)) ;
                tournamentPopup.setOnDismissListener(tournamentDismissListener);
                tournamentPopup.showBelow(tournamentContainer) ;
            }
        });

        // Period names come from a string array resource, and each entry carries only a name. The
        // array must be non-empty, because its first entry is shown at once.
        String[] periodArr = MyApp.appInstance.getResources().getStringArray(R.array.rugby_itemlist) ;

        periods =  new ArrayList<>() ;

        for (int i = 0;i < periodArr.length ; i++){
            String text = periodArr[i] ;
            SportCategory period = new SportCategory() ;
            period.name = text ;
            periods.add(period) ;
        }

        periodIndex = 0  ;
        periodText.setText(periods.get(0).name);

        periodContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                periodContainer.setBackground(MyApp.appInstance.getResources().getDrawable(R.drawable.input_bg_active)) ;
                periodArrow.setImageResource(R.mipmap.arrow_up_icon) ;

                periodPopup = new DropdownPopup(getContext(), periods,
                        periodIndex,periodClickListener,
                        CommonUtils.dpToPx(MyApp.appInstance,140)) ;
                periodPopup.setOnDismissListener(periodDismissListener);
                periodPopup.showBelow(periodContainer) ;
            }
        });

        // init popup item list
        matchCounts = new ArrayList<>() ;
        // Each entry pairs a label with its count in num, which is the value getSelectedMatchCount
        // returns.
        SportCategory mc50 = new SportCategory() ;
        mc50.name = "50 Matches" ;
        mc50.num = 50 ;

        SportCategory mc100 = new SportCategory() ;
        mc100.name = "100 Matches" ;
        mc100.num = 100 ;

        SportCategory mc150 = new SportCategory() ;
        mc150.name = "150 Matches" ;
        mc150.num = 150 ;

        SportCategory mc200 = new SportCategory() ;
        mc200.name = "200 Matches" ;
        mc200.num = 200 ;

        matchCounts.add(mc50) ;
        matchCounts.add(mc100) ;
        matchCounts.add(mc150) ;
        matchCounts.add(mc200) ;

        matchCountIndex = 0 ;
        matchCountText.setText(matchCounts.get(0).name);

        matchCountContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                matchCountContainer.setBackground(MyApp.appInstance.getResources().getDrawable(R.drawable.input_bg_active)) ;
                matchCountArrow.setImageResource(R.mipmap.arrow_up_icon) ;

                matchCountPopup = new DropdownPopup(getContext(), matchCounts,
                        matchCountIndex,matchCountClickListener,
                        CommonUtils.dpToPx(MyApp.appInstance,140)) ;
                matchCountPopup.setOnDismissListener(matchCountDismissListener);
                matchCountPopup.showBelow(matchCountContainer) ;
            }
        });

        // All three controls share one listener, so that listener has to tell them apart by the
        // view it receives. A null listener leaves them without a handler.
        rightAction.setOnClickListener(externalClickListener);
        leftAction.setOnClickListener(externalClickListener);
        closeIcon.setOnClickListener(externalClickListener);
        return dialogView ;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The gravity is set in onStart, when the dialog window exists.
        getDialog().getWindow().setGravity(Gravity.CENTER) ;
    }

    /**
     * Returns "" when the index is past the end, for example with an empty list and index 0;
     * otherwise it returns the betradarId of the chosen tournament.
     */
    public String getSelectedTournamentId(){
        if(tournaments.size() <= tournamentIndex){
            return  "" ;
        } else{
            return tournaments.get(tournamentIndex).betradarId ;
        }
    }

    public int getPeriodIndex(){
        return periodIndex ;
    }

    /**
     * Returns "" while the tournament list has no entry at tournamentIndex; otherwise it returns
     * the id of the selected sport, such as "sr:sport:2" for Basketball.
     */
    public String getSelectedSportId(){
        if(tournaments.size() <= tournamentIndex){
            return  "" ;
        } else{
            return sports.get(sportIndex).id ;
        }
    }

    /**
     * Returns 0 when the index is out of range; otherwise it returns the chosen count, so index 3
     * gives 200.
     */
    public int getSelectedMatchCount(){
        if(matchCounts.size() <= matchCountIndex){
            return  0 ;
        } else{
            return matchCounts.get(matchCountIndex).num ;
        }
    }



    public void setExternalClickListener(View.OnClickListener listener){
        externalClickListener = listener ;
    }


}

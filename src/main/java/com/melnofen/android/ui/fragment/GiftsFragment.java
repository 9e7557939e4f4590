/*
 * Shows the user's coupons in a RecyclerView with pull-to-refresh, retry and empty states, and
 * lets the user select, activate, redeem or spend a coupon. The static factories put the mode into
 * the arguments bundle. onCreateView binds the views and then readArguments reads that bundle and
 * sends API requests, each naming the ApiHandle* method meant to take its reply through
 * messageHandler. Those handlers rebuild the shared items list, and refreshAdapter pushes it to
 * GiftsAdapter. When a CouponCalculator is attached, selection taps write the chosen coupon into
 * its bet slip and notify the BetSlipListener, while a seasonal icon runs its own check-and-claim
 * request pair.
 */
package com.melnofen.android.ui.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.adapter.me.GiftsAdapter;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.AutoRegister;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.BannerInfo;
import com.melnofen.android.model.Coupon;
import com.melnofen.android.model.CouponList;
import com.melnofen.android.model.NonActivatedCoupon;
import com.melnofen.android.bet.BetSlipListener;
import com.melnofen.android.bet.BetSlipManager;
import com.melnofen.android.bet.CouponCalculator;
import com.melnofen.android.deeplink.DeepLinkHandler;
import com.melnofen.android.ui.activity.BetSlipActivity;
import com.melnofen.android.ui.activity.GiftsActivityNew;
import com.melnofen.android.ui.activity.login.LoginActivity;
import com.melnofen.android.uitls.ClickUtils;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.WebViewActivity;
import com.melnofen.android.webview.WebNavigator;
import com.melnofen.android.widget.alphaview.AlphaTextView;
import com.melnofen.android.widget.dialog.PhoneInputDialog;
import com.melnofen.android.widget.dialog.SimpleActionDialog;
import com.baoyz.widget.PullRefreshLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A fragment listing the coupons (gifts) of the user.
 */
@AutoRegister
public class GiftsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Mixed-type adapter data: Coupon and NonActivatedCoupon entries, the first-deposit image URL
     * string at index 0, and a trailing "placeholder" or a lone "no_data" string. The same list
     * object is handed to GiftsAdapter once, and afterwards it is only changed in place and
     * followed by notifyDataSetChanged.
     */
    private ArrayList<Object> items = new ArrayList<>();
    /**
     * A recycler view containing all recyclable information
     */
    RecyclerView recyclerView;
    /**
     * Built on the first refreshAdapter call, so it is given the purposeType, giftsType and
     * usedGifts values current at that moment.
     */
    private GiftsAdapter adapter;
    /**
     * Shown when loading the coupons failed
     */
    RelativeLayout emptyLayout;
    /**
     * Shown while the coupons are loaded again after a retry
     * @see #retryText
     */
    RelativeLayout errorLayout;

    AlphaTextView retryText;
    private PullRefreshLayout refreshLayout;
    ImageView christmasImage;
    /**
     * Coupon list type sent to getCouponList; "1" also turns on the deposit advert, login prompt,
     * deposit listeners and coupon count, and "2" turns on the seasonal icon check. Every factory
     * sets it, and readArguments calls equals on it directly.
     */
    private String giftsType;
    private BetSlipListener selectionListener;
    /**
     * Read from "isCanUse" (0 when absent) and passed to adapter.setListMode.
     */
    private int canUseFlag;
    /**
     * 1 is the plain list where use_text opens the confirm dialog; 2 and 4 are selection modes
     * that write into betController; 3 from the arguments disables refresh and is then changed to
     * 2. showSingleCoupon can overwrite it.
     */
    private int purposeType;
    // Christmas entry state: 1 and 2 show the icon, any other value hides it
    private int christmasCode;
    /**
     * Kept so onDestroyView can cancel the endlessly repeating pulse.
     */
    private AnimatorSet christmasAnimator;
    /**
     * Page opened in WebViewActivity after a successful claim.
     */
    private String bannerUrl;
    /**
     * Optional, set through setBetController. When null, selection taps only flip the coupon's
     * flag, and ApiHandleGetCoupon skips its usability checks and bet-slip sync.
     */
    private CouponCalculator betController;
    private SimpleActionDialog confirmDialog;
    private PhoneInputDialog couponDialog;
    /**
     * Set by ApiHandleGiftAdvert and read in ApiHandleGetCoupon, so it only affects the list if
     * the advert reply is handled before the coupon reply.
     */
    private String firstDepositPic;
    private boolean isGiftActivity;
    private boolean isFromMainFragment;
    /**
     * Also used as the adapter's selectable count. A value above 1 makes ApiHandleGetCoupon mark
     * usable coupons unavailable in modes 2 and 4.
     */
    private int multiBetCount = 0; //多串投注数
    private int usedGifts = 0;
    /**
     * Read once in readArguments during onCreateView, so setNeedRefresh must be called before the
     * view is created to change how messageHandler is set up.
     */
    private boolean needRefresh;
    /**
     * Set only by loadCoupons and cleared by stopRefreshing. It blocks a second pull request while
     * one is pending, and it makes stopRefreshing do nothing when no load was started this way.
     */
    private boolean isLoading = false;

    /**
     * Pull-to-refresh listener
     */
    private PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A pull during a pending load is ignored; the spinner stops only once a coupon reply
            // reaches stopRefreshing.
            if(!isLoading){
                loadCoupons();
            }
        }
    };
    /**
     * Opens the coupon code dialog
     */
    View.OnClickListener showDialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog is created on the first tap and the same instance is shown again on later
            // taps.
            if (couponDialog == null) {
                couponDialog = new PhoneInputDialog(getContext(), dialogClickListener);
            }
            couponDialog.show();
        }
    };
    /**
     * Listener of the coupon code dialog
     */
    View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // close_button only dismisses. The other button carries the entered code as its tag;
            // the code is upper-cased before sending, and the reply goes to
            // ApiHandlerCovertCoupon.
            if (v.getId() == R.id.close_button) {
                couponDialog.dismiss();
            } else if (v.getId() == R.id.cancel_button_text) {
                String couponKey = (String) v.getTag();
                MelnofenApi.redeemCdKey(couponKey.toUpperCase(), messageHandler, "ApiHandlerCovertCoupon");
            }
        }
    };
    /**
     * Item clicked listener
     * When click the item, this listener will be called
     */
    View.OnClickListener giftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // In modes 2 and 4 a tap toggles the card. The calculator first drops any sport
                // bonus, then receives the coupon if it was unselected, or null if it was
                // selected, so a second tap clears the choice. Example: A is selected and B is
                // tapped; the calculator gets B, B becomes selected, and the loop below clears A.
                case R.id.rl_parent: {
                    Coupon couponNew = (Coupon) v.getTag();
                    if (purposeType == 2 || purposeType == 4) { //使用红包
                        if (betController != null) {
                            betController.applySportBonus(null);
                            betController.applyCoupon(couponNew.isSelect()?null :couponNew);
                            betController.getBetSlip().sportBonus = null;
                        }
                        // Flipped only after the calculator call, because that call reads the old
                        // state to choose between the coupon and null.
                        couponNew.setSelect(!couponNew.isSelect());
                        if (selectionListener != null) {
                            selectionListener.onChanged(couponNew.isSelect());
                        }
                    }
                    // Runs in every mode and matches by coupon ID, so at most the tapped coupon
                    // keeps its flag. Outside modes 2 and 4 it only clears the others.
                    for (int i = 0; i < items.size(); i++) {
                        Object item = items.get(i);
                        if (item instanceof Coupon) {
                            Coupon otherCoupon = (Coupon) item;
                            if (otherCoupon.getCouponId() != couponNew.getCouponId()) {
                                otherCoupon.setSelect(false);
                            }
                        }
                    }

                    refreshAdapter();
                    break;
                }
                // Only plain list mode 1 reacts to this button.
                case R.id.use_text:
                    if (purposeType == 1) {
                        logEvent("Gifts_Locked");
                        showConfirmDialog();
                    }
                    break;
                // A Coupon tag is activated at once, and the break stops it from reaching the
                // NonActivatedCoupon branch below.
                case R.id.text_active:
                    if (v.getTag() instanceof Coupon) {
                        Coupon couponNew = (Coupon) v.getTag();
                        MelnofenApi.getCouponByBatch(UserUtils.getToken(), String.valueOf(couponNew.getCouponId()), messageHandler, "ApiHandleCouponActive");
                        break;
                    }

                    if (v.getTag() instanceof NonActivatedCoupon) {
                        NonActivatedCoupon couponNew = (NonActivatedCoupon) v.getTag();
                        // Both amounts are strings parsed as floats, and the request goes out only
                        // once the start amount reaches the total. For example "50"/"100" = 0.5 is
                        // skipped and "100"/"100" = 1.0 is sent. The reply goes to
                        // ApiHandleCouponActive.
                        if (Float.parseFloat(couponNew.getStartAmount()) / Float.parseFloat(couponNew.getTotalAmount()) >= 1.0) {
                            MelnofenApi.getCouponByBatch(UserUtils.getToken(), String.valueOf(couponNew.getCouponId()), messageHandler, "ApiHandleCouponActive");
                        }
                    }
                    break;

                case R.id.text_bet_now: {
                    logEvent("Gifts_Use");
                    Coupon couponNew = (Coupon) v.getTag();
                    // If the bet slip already has selections, BetSlipActivity opens with
                    // CLEAR_TOP, and types 1 and 2 pass their minimum bet amount. Otherwise types
                    // 1 to 3 send a minimum odd to the main screen, and any other type opens the
                    // upcoming-football deep link.
                    if (BetSlipManager.size() > 0) {
                        Intent betSlipIntent = new Intent(getContext(), BetSlipActivity.class);
                        betSlipIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        if (couponNew.getType() == 1 || couponNew.getType() == 2 ) {
                            betSlipIntent.putExtra("appointCouponUseAmount", couponNew.getLimitMinBetAmount());
                        }
                        startActivity(betSlipIntent);
                    } else {
                        if (couponNew.getType() == 1 || couponNew.getType() == 2 || couponNew.getType() == 3) {
                            float minOdd = 0;
                            // The newer condition's single minimum is preferred over the older
                            // minOdds, and it stays 0 when the coupon has neither.
                            if (couponNew.getCouponUseConditionNew() != null) {
                                minOdd = couponNew.getCouponUseConditionNew().getSingle().getMin();
                            } else if (couponNew.getCouponUseCondition() != null) {
                                minOdd = couponNew.getCouponUseCondition().getMinOdds();
                            }
                            DeepLinkHandler.sendMainFloatMessage(getActivity(), minOdd);
                        } else {
                            DeepLinkHandler.handleMelnofenUri(getActivity(), Uri.parse("melnofen://home_football_upcoming"));
                        }
                    }
                    break;
                }
            }
        }
    };
    /**
     * Listener of cancel button in Dialog
     * @see #confirmDialog
     */
    View.OnClickListener cancelDialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the cancel button is handled; other views in the dialog do nothing here.
            if (v.getId() == R.id.cancel_button) {
                dismissConfirmDialog();
            }
        }
    };

    /**
     * Dismiss DialogView
     * @see #confirmDialog
     */
    private void dismissConfirmDialog() {
        if (confirmDialog != null) {
            confirmDialog.cancel();
        }
    }

    /**
     * Stop loading indicator view
     * @see #refreshLayout
     */
    private void stopRefreshing() {
        // The check makes repeated calls harmless and leaves the spinner alone when no tracked
        // load is pending.
        if (isLoading) {
            isLoading = false;
            refreshLayout.setRefreshing(false);
        }
    }

    private void readArguments() {
        Bundle argumentsBundle = getArguments();
        // Without arguments the host activity is finished and no field is read; getActivity is
        // expected to be attached because this runs from onCreateView.
        if (argumentsBundle == null) {
            getActivity().finish();
            return;
        }
        giftsType = argumentsBundle.getString("gifts_type");
        isGiftActivity = argumentsBundle.getBoolean("is_gift_activity");
        isFromMainFragment = argumentsBundle.getBoolean("isFromMainGiftsFragment");
        // Any failure reading the counts resets both to 0.
        try {
            multiBetCount = argumentsBundle.getInt("multiBetCount", 0);
            usedGifts = argumentsBundle.getInt("is_used_gifts", 0);
        } catch (Exception e) {
            multiBetCount = 0;
            usedGifts = 0;
        }
        // With needRefresh the handler is keyed, and the second value is 0 for type "1" and 1
        // otherwise. Without it the handler is tagged with this class name.
        if(needRefresh){
            messageHandler.setKey(2131296350L, giftsType.equals("1") ? 0 : 1);
        }else {
            messageHandler.setTag(getClass().getName());
        }
        // Sent before the coupon request so that firstDepositPic can be filled before the list is
        // built.
        if (giftsType.equals("1")) {
            MelnofenApi.getMessageList(messageHandler, "deposit", "ApiHandleGiftAdvert");
        }
        purposeType = argumentsBundle.getInt("purpose_type", 1);
        canUseFlag = argumentsBundle.getInt("isCanUse", 0);
        // In every mode but 3, a logged-in user's coupons load at once. A logged-out user on type
        // "1" is sent to LoginActivity through the host activity with request code 1, and other
        // types send no request.
        if (purposeType != 3) {
            if (!UserUtils.isLogin()) {
                if (giftsType.equals("1")) {
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    loginIntent.putExtra("isNeedResult", true);
                    getActivity().startActivityForResult(loginIntent, 1);
                }

            } else {
                MelnofenApi.getCouponList(UserUtils.getToken(), giftsType, messageHandler, "ApiHandleGetCoupon");
            }
        } else {
            // Mode 3 sends no coupon request: the error view is hidden, pull-to-refresh is turned
            // off, and the mode then acts as selection mode 2.
            errorLayout.setVisibility(View.GONE);
            refreshLayout.setEnabled(false);
            if (purposeType != 4) {
                purposeType = 2;
            }
        }
        //加载圣诞节图标
        if (!CommonUtils.isNullOrEmpty(giftsType) && giftsType.equals("2")) {
            MelnofenApi.stubWithHandler(messageHandler, "7", "ApiHandleGetChristmasCheck");
        }
    }

    private void refreshAdapter() {
        // The first call builds the adapter and attaches a linear layout manager. Later calls only
        // notify, so values passed to the constructor, such as purposeType, are not sent again.
        if (adapter == null) {
            adapter = new GiftsAdapter(getActivity(), items, giftClickListener, purposeType, betController, giftsType, usedGifts);
            adapter.setListMode(canUseFlag);
            adapter.setSelectableCount(multiBetCount);
            // The detail (coupon code) and deposit listeners are wired only for type "1".
            if("1".equals(giftsType)) {
                adapter.setDetailClickListener(showDialogListener);
                adapter.setSelectClickListener(depositClickListener);
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Plain list factory; multiBetCount and usedGifts default to 0 in readArguments.
     */
    public static GiftsFragment createWithType(String type, int purpose_type) {
        Bundle args = new Bundle();
        GiftsFragment fragment = new GiftsFragment();
        args.putString("gifts_type", type);
        args.putInt("purpose_type", purpose_type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Bet-slip factory: count becomes multiBetCount, and usedGifts is forwarded to the adapter.
     */
    public static GiftsFragment createWithMultiBet(String type, int purpose_type, int count, int usedGifts) {
        Bundle args = new Bundle();
        GiftsFragment fragment = new GiftsFragment();
        args.putString("gifts_type", type);
        args.putInt("purpose_type", purpose_type);
        args.putInt("multiBetCount", count);
        args.putInt("is_used_gifts", usedGifts);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Always mode 1; isGiftActivity allows the first-deposit image to be put at the top.
     */
    public static GiftsFragment createWithGiftActivity(String type, boolean isGiftActivity) {
        Bundle args = new Bundle();
        GiftsFragment fragment = new GiftsFragment();
        args.putString("gifts_type", type);
        args.putInt("purpose_type", 1);
        args.putBoolean("is_gift_activity", isGiftActivity);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as createWithGiftActivity, and also has the usable coupon count reported to a
     * GiftsActivityNew host.
     */
    public static GiftsFragment createFromMainFragment(String type, boolean isGiftActivity, boolean isFromMainFragment) {
        Bundle args = new Bundle();
        GiftsFragment fragment = new GiftsFragment();
        args.putString("gifts_type", type);
        args.putInt("purpose_type", 1);
        args.putBoolean("is_gift_activity", isGiftActivity);
        args.putBoolean("isFromMainGiftsFragment", isFromMainFragment);
        fragment.setArguments(args);
        return fragment;
    }


    private void showConfirmDialog() {
        // Created on first use and reused afterwards; cancelDialogListener closes it.
        if (confirmDialog == null) {
            confirmDialog = new SimpleActionDialog(getActivity(), cancelDialogListener);
        }
        confirmDialog.show();
    }

    /**
     * Event handler for the coupon activation request
     *
     * @param message A message to be processed
     */
    public void ApiHandleCouponActive(Message message) {
        // Replaces the whole list with the activation reply's coupons plus "placeholder", or with
        // a single "no_data". Unlike ApiHandleGetCoupon, it does no usability filtering and no
        // bet-slip sync.
        if (message.arg1 == 1) {
            ApiResponse cpResponse = (ApiResponse) message.obj;
            if (cpResponse.result != 1) {
                return;
            }
            if (cpResponse.data instanceof CouponList) {
                CouponList couponInfo = (CouponList) cpResponse.data;
                items.clear();
                if (couponInfo.couponVos.size() > 0) {
                    items.addAll(couponInfo.couponVos);
                    items.add("placeholder");
                }else {
                    items.add("no_data");
                }
                refreshAdapter();
                stopRefreshing();
            }

        } else {
            stopRefreshing();
        }
    }
    /**
     * Stores the banner URL and code. Codes 1 and 2 show the icon, load its image with Glide (only
     * while an activity is attached) and start the pulse; any other code hides it.
     */
    public void ApiHandleGetChristmasCheck(Message message) {
        if (message.arg1 == 1) {
            ApiResponse cpResponse = (ApiResponse) message.obj;
            if (cpResponse.result != 1) {
                return;
            }
            if (cpResponse.data instanceof BannerInfo) {
                BannerInfo bannerInfo = (BannerInfo) cpResponse.data;
                bannerUrl = bannerInfo.getBannerUrlApp();
                christmasCode = bannerInfo.getCode();
                String imageUrl = bannerInfo.getImageUrl();
                if (christmasImage != null) {
                    if (christmasCode == 1 || christmasCode == 2) {
                        christmasImage.setVisibility(View.VISIBLE);
                        if (getActivity() != null) {
                            Glide.with(getActivity()).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(christmasImage);
                        }
                        // Endless pulsing scale animation
                        ObjectAnimator animator1 = ObjectAnimator.ofFloat(christmasImage, "scaleX", 1.0f, 1.2f, 1.0f);
                        ObjectAnimator animator2 = ObjectAnimator.ofFloat(christmasImage, "scaleY", 1f, 1.2f, 1.0f);
                        animator1.setRepeatCount(ObjectAnimator.INFINITE);
                        animator1.setRepeatMode(ObjectAnimator.RESTART);
                        animator2.setRepeatCount(ObjectAnimator.INFINITE);
                        animator2.setRepeatMode(ObjectAnimator.RESTART);
                        AnimatorSet animSet = new AnimatorSet();
                        christmasAnimator = animSet;
                        // scaleX and scaleY run together, each going 1.0 → 1.2 → 1.0 in 600 ms and
                        // restarting forever, until onDestroyView cancels the set.
                        animSet.play(animator1).with(animator2).after(0);
                        animSet.setDuration(600);
                        animSet.start();
                    } else {
                        christmasImage.setVisibility(View.GONE);
                    }
                }
            }
        }
    }


    /**
     * Data "1" means the claim succeeded: the code moves to 2, so later taps show the
     * already-received toast, and the banner page opens. Any other data shows the server's info
     * text when it has any.
     */
    public void ApiHandleGetChristmasClick(Message message) {
        if (message.arg1 == 1) {
            ApiResponse cpResponse = (ApiResponse) message.obj;
            if (cpResponse.result != 1) {
                return;
            }
            if (cpResponse.data instanceof String) {
                String flag = (String) cpResponse.data;
                String messages = cpResponse.info;
                if (!CommonUtils.isNullOrEmpty(flag) && flag.equals("1")) {
                    christmasCode = 2;
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("title", "Catch Santas WIN Bonus");
                    intent.putExtra("url", bannerUrl );
                    startActivity(intent);
                } else {
                    if (!CommonUtils.isNullOrEmpty(messages)) {
                        ToastUtil.showMessage(messages);
                    }
                }
            }
        }
    }


    public void ApiHandleGetCoupon(Message message) {
        if (message.arg1 == 1) {
            // A delivered reply always brings back the list view and hides the error and empty
            // views, even when the result below is not 1.
            refreshLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            ApiResponse cpResponse = (ApiResponse) message.obj;
            // On a failed result the current items stay in place and only the spinner stops.
            if (cpResponse.result != 1) {
                stopRefreshing();
                return;
            }
            if (cpResponse.data instanceof CouponList) {
                CouponList couponInfo = (CouponList) cpResponse.data;
                items.clear();
                boolean hasFirstDeposit = false;

                ArrayList<Coupon> couponNewList = new ArrayList<>();
                // Each coupon's amount is applied first. With a calculator, unusable coupons are
                // flagged and set aside; in modes 2 and 4, usable ones are also set aside with the
                // multi-bet flag when multiBetCount exceeds 1.
                for (Coupon couponNew : couponInfo.couponVos) {
                    couponNew.applyAmount();
                    if (betController != null) {
                        if (!betController.isCouponUsable(couponNew)) {
                            couponNew.setUnavailableCoupons(true);
                            couponNewList.add(couponNew);
                        } else {
                            boolean canMultiBetUse =  multiBetCount > 1;
                            if (purposeType == 2 || purposeType == 4 ) {
                                if (canMultiBetUse) {
                                    couponNew.setUnavailableCoupons(true);
                                    couponNew.setUnavailableCouponsMoreBets(true);
                                    couponNewList.add(couponNew);
                                }
                            }
                        }
                    }
                }
                // Removal happens after the loop so couponVos is not changed while it is being
                // iterated; the set-aside coupons are added back later, at the end.
                for (Coupon couponNew : couponNewList) {
                    couponInfo.couponVos.remove(couponNew);
                }
                // Example: 3 coupons with one unusable gives the 2 usable ones (with the
                // non-activated coupon inserted among them), then the unusable one, then
                // "placeholder".
                if (couponNewList.size() > 0 || couponInfo.couponVos.size() > 0 || couponInfo.nonActivatedCouponVo != null) {
                    if (couponInfo.nonActivatedCouponVo != null) {
                        // Insert the non-activated coupon before the first coupon that is not active yet
                        int position = -1;
                        // activeTime is in seconds, compared with the current time in seconds.
                        // items was cleared above, so an index in couponVos is also valid in items
                        // after addAll. For active times [past, future, future], position is 1; if
                        // none is in the future, the coupon is appended.
                        for (int i = 0; i < couponInfo.couponVos.size(); i++) {
                            if ((System.currentTimeMillis() / 1000) - couponInfo.couponVos.get(i).getActiveTime() < 0) {
                                position = i;
                                break;
                            }
                        }
                        items.addAll(couponInfo.couponVos);
                        if (position != -1) {
                            items.add(position, couponInfo.nonActivatedCouponVo);
                        } else {
                            items.add(couponInfo.nonActivatedCouponVo);
                        }
                    } else {
                        items.addAll(couponInfo.couponVos);
                    }

                    // Only the remaining usable coupons are synced. A coupon is selected exactly
                    // when its ID matches the bet slip's coupon, and a slip coupon ID of -1
                    // matches nothing.
                    if (betController != null) {
                        for(Coupon couponNew : couponInfo.couponVos){
                            if(betController.getBetSlip().coupon != null && betController.getBetSlip().coupon.getCouponId() != -1 && betController.getBetSlip().coupon.getCouponId() == couponNew.getCouponId()){
                                couponNew.setSelect(true);
                            }else {
                                couponNew.setSelect(false);
                            }
                        }
                    }

                    items.addAll(couponNewList);
                    items.add("placeholder");
                } else {
                    items.add("no_data");
                }

                // True only for a logged-in user who has not deposited, while firstDepositPic is
                // non-empty and the type is "1".
                if (UserUtils.isLogin()) {
                    if (!UserUtils.getUserInfo().deposited && !CommonUtils.isNullOrEmpty(firstDepositPic)) {
                        if ("1".equals(giftsType)) {
                            hasFirstDeposit = true;
                        } else {
                            hasFirstDeposit = false;
                        }
                    } else {
                        hasFirstDeposit = false;
                    }
                } else {
                    hasFirstDeposit = false;
                }
                if (giftsType.equals("1")) {
                    // In the gift activity with no usable coupons, the list is emptied so the
                    // first-deposit image is the only item, which also drops unavailable coupons
                    // and the marker string.
                    if (isGiftActivity && couponInfo.couponVos.size() <= 0 && hasFirstDeposit) {
                        items.clear();
                    }
                    // Counts usable coupons plus one for a prepended image, and leaves out
                    // unavailable ones. For example, 2 usable coupons with the image give 3.
                    int giftsItemSize = couponInfo.couponVos.size();
                    if (hasFirstDeposit) {
                        if (isGiftActivity) {
                            items.add(0, firstDepositPic);
                            giftsItemSize += 1;
                        }
                    }

                    // The count is reported only when the host is a GiftsActivityNew.
                    if (isFromMainFragment) {
                        if(getActivity() instanceof GiftsActivityNew) {
                            ((GiftsActivityNew) getActivity()).setCouponCount(giftsItemSize);
                        }
                    }
                }
                refreshAdapter();
                stopRefreshing();
            }
        } else {
            // When the reply is not delivered, the empty view replaces the list and the spinner is
            // left running.
            refreshLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }


    public void ApiHandleGiftAdvert(Message message) {
        if (message.arg1 == 1) {
            ApiResponse cpResponse = (ApiResponse) message.obj;
            if (cpResponse.result != 1) {
                return;
            }
            if (cpResponse.data instanceof JSONObject) {
                // Reads "FirstDepositGiftsPic" from the "messages" object; if the key is absent,
                // the previous value is kept.
                JSONObject jsonObject = ((JSONObject) cpResponse.data).getJSONObject("messages");
                if (jsonObject != null && jsonObject.containsKey("FirstDepositGiftsPic")) {
                    firstDepositPic = jsonObject.getString("FirstDepositGiftsPic");
                }
            }
        }
    }

    /**
     * Event Handler messages from convertCoupon
     * Toast a tip to the user and load coupon again.
     *
     * @param message A message to be processed
     */
    public void ApiHandlerCovertCoupon(Message message) {
        if (message.arg1 == 1) {
            ApiResponse cpResponse = (ApiResponse) message.obj;
            // On success the list reloads and a toast confirms; otherwise the server's info text
            // is shown.
            if (cpResponse.result == 1) {
                loadCoupons();
                ToastUtil.showMessage("Verify successfully");
            } else {
                ToastUtil.showMessage(cpResponse.info);
            }
        }
    }

    /**
     * Show single coupon(one coupon card)
     *
     * @param selectedCoupon A card to be added to the recycler view
     * @param purpose_type   The purpose type to show the card with
     */
    public void showSingleCoupon(Coupon selectedCoupon, int purpose_type) {
        // Shows a list made of only the given coupon. An existing adapter is only notified, so it
        // does not receive the new purposeType.
        items.clear();
        items.add(selectedCoupon);
        purposeType = purpose_type;
        refreshAdapter();
    }

    /**
     * Must be called before onCreateView, because readArguments reads the flag only there.
     */
    public void setNeedRefresh() {
        this.needRefresh = true;
    }

    public void loadCoupons() {
        // Marks the load so that the coupon reply's stopRefreshing stops the pull spinner.
        isLoading = true;
        MelnofenApi.getCouponList(UserUtils.getToken(), giftsType, messageHandler, "ApiHandleGetCoupon");
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // text_retry shows the error view while the request runs. It does not set isLoading, so
        // the reply's stopRefreshing leaves the spinner flag untouched.
        if (id != R.id.img_chrismas) {
            if (id == R.id.text_retry) {
                refreshLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                MelnofenApi.getCouponList(UserUtils.getToken(), giftsType, messageHandler, "ApiHandleGetCoupon");
            }
        } else if (!ClickUtils.isDoubleClick() && getActivity() != null) {
            if (!UserUtils.isLogin()) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                // 1: the gift can be claimed, 2: already received
                if (christmasCode == 1) {
                    MelnofenApi.christmasClick(messageHandler, "7", "ApiHandleGetChristmasClick");
                } else if (christmasCode == 2) {
                    ToastUtil.showMessage(MyApp.appInstance.getResources().getString(R.string.han_gift_already_receive));
                } else {
                    // Any code other than 1 or 2 hides the icon.
                    christmasImage.setVisibility(View.GONE);
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // readArguments runs last because it uses the bound layouts and may send requests whose
        // replies touch these views.
        View layout = inflater.inflate(R.layout.fragment_gift, null);
        recyclerView = layout.findViewById(R.id.recyclerView);
        emptyLayout = layout.findViewById(R.id.rl_empty);
        errorLayout = layout.findViewById(R.id.rl_error);
        retryText = layout.findViewById(R.id.text_retry);
        refreshLayout=layout.findViewById(R.id.swipe_refresh_layout);
        christmasImage = layout.findViewById(R.id.img_chrismas);
        christmasImage.setOnClickListener(this);
        refreshLayout.setRefreshStyle(PullRefreshLayout.STYLE_RING);
        refreshLayout.setOnRefreshListener(refreshListener);
        retryText.setOnClickListener(this);
        readArguments();
        return layout;
    }

    @Override
    public void onDestroyView() {
        // The endless pulse would otherwise keep running against the destroyed view.
        if (christmasAnimator != null) {
            christmasAnimator.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Any event delivered here is cast to Message on the main thread, and only what == 1 reloads
     * the coupons.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        Message msg = (Message) event;
        if (msg.what == 1) {
            loadCoupons();
        }
    }
    /**
     * Wired only for type "1"; opens the deposit page.
     */
    View.OnClickListener depositClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            WebNavigator.openPageByPath(getActivity(), "/deposit.html");
        }
    };

    /**
     * Told the new selected state each time a card is toggled in modes 2 and 4.
     */
    public void setSelectionListener(BetSlipListener listener) {
        this.selectionListener = listener;
    }


    /**
     * Should be set before the coupon reply arrives so the usability checks and bet-slip sync
     * apply.
     */
    public void setBetController(CouponCalculator calculator) {
        this.betController = calculator;
    }
}

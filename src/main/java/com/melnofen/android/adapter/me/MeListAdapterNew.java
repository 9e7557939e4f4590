/*
 * Drives the account ("me") page list: each entry in a caller-owned list of mixed objects is
 * mapped to a view type, inflated into its own layout and filled in by onBindViewHolder. The user
 * card reads the AccountInfo at index 0 together with counters pushed in through the setters, and
 * renders balance, coupons, free bets, cash, bonus and an eye toggle that masks the name. The
 * settings card hosts a language switch, an image banner, a two-column hot-event grid, a vertical
 * popup pager rotated by an RxJava interval, suggestion tabs and per-country license and support
 * text. Callers hand over data through setItemLists, setHistoryItems and the amount setters, then
 * rebind. Most taps go to the single listener given to the constructor, and some of the tapped
 * views carry a config string or phone text as their tag.
 */
package com.melnofen.android.adapter.me;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.SophixStubApplication;
import com.melnofen.android.adapter.imagesAdapter;
import com.melnofen.android.model.AccountInfo;
import com.melnofen.android.model.GameInfo3;
import com.melnofen.android.model.ImageLoadItem;
import com.melnofen.android.model.OperatorInfo;
import com.melnofen.android.payment.deposit.PromoItem;
import com.melnofen.android.deeplink.DeepLinkHandler;
import com.melnofen.android.locale.LanguageManager;
import com.melnofen.android.uitls.BonusConfig;
import com.melnofen.android.uitls.ClickUtils;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.PrefsUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.widget.VerticalViewPager;
import com.melnofen.android.widget.YouMayLikeTab;
import com.melnofen.android.widget.alphaview.AlphaTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnBannerListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * RecyclerView adapter for the account page, keyed by int view types; besides the named constants,
 * the literal 6 selects the history grid in getItemViewType, onCreateViewHolder and the holder.
 */
public class MeListAdapterNew extends RecyclerView.Adapter<MeListAdapterNew.ItemViewHolder> {
    /**
     * Also the value RecyclerView.Adapter.getItemViewType returns by default, so any entry that
     * matches none of the rules in getItemViewType is laid out as the user card.
     */
    private final int TYPE_USER = 0;
    private final int TYPE_SETTINGS = 1;
    private final int TYPE_KENYA = 2;
    private final int TYPE_UGANDA = 3;
    private final int TYPE_ACTIVITY = 4;
    private final int TYPE_GAMES = 5;
    private final int TYPE_GHANA = 7;
    private final int TYPE_NIGERIA = 8;
    /**
     * Re-read from preferences at the start of every bind; the value "Hide", with case ignored,
     * replaces amounts with the hidden-text resource.
     */
    private String hideBalanceSetting;
    private boolean loaded;
    private Activity activity;
    /**
     * Shared by every user-card holder of this adapter; its parity picks the mask state, so the
     * first tap masks, the second unmasks, and so on.
     */
    private int eyeClickCount;
    /**
     * Set to true when the eye toggle masks the name and back to false when it restores it.
     */
    private boolean nameMasked;
    private double cashAmount;
    /**
     * Built only on the first setupPopupPager call that yields at least one page; later calls keep
     * it, so the pager goes on showing the pages from that first call.
     */
    private CasinoPagerAdapter pagerAdapter;
    /**
     * Holds the subscription of the popup rotation; the attach listener and setupPopupPager check
     * and dispose it.
     */
    private Disposable refreshDisposable;
    /**
     * The caller's list, kept by reference; the user card always reads its element 0, expecting an
     * AccountInfo there.
     */
    private ArrayList<Object> items;
    private View.OnClickListener itemClickListener;
    private View.OnClickListener historyClickListener;
    private String currencyCode;
    private int pendingCount;
    private int couponCount;
    private double bonusAmount;
    /**
     * When true, setupPopupPager stops a running rotation on every bind and reattaching the pager
     * does not restart it.
     */
    private boolean autoRefresh;
    private int freeBetCount;
    private ArrayList<MenuItem2> historyItems;
    private ArrayList<GameInfo3> bannerItems;
    private ArrayList<GameInfo3> popupItems;
    private ArrayList<GameInfo3> hotEventItems;
    private ArrayList<GameInfo3> youMayLikeItems;
    /**
     * Reused across banner rebuilds; buildBannerItems clears and refills it, so the banner adapter
     * and this field share one list.
     */
    private ArrayList<ImageLoadItem> bannerImages;
    /**
     * Created lazily on the first settings bind and reused, so the hot-event grid keeps one
     * adapter across rebinds.
     */
    private MePageHotEventgamesitemAdapter hotEventAdapter;
    /**
     * Created lazily on the first history bind and reused on later ones.
     */
    private HistoryItemAdapter historyAdapter;

    /**
     * Only stores references and resets counters; no views or data are built until RecyclerView
     * asks for holders and binds.
     */
    public MeListAdapterNew(Activity activity, ArrayList<Object> items, View.OnClickListener itemClickListener) {
        this.bannerImages = new ArrayList<>();
        loaded = false;
        this.eyeClickCount = 0;
        this.pendingCount = 0;
        this.activity = activity;
        this.items = items;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Builds one page per popup game and wires rotation; an entry becomes a page only if it is
     * non-null and has a non-empty jackpot, so with popupItems of 4 entries where one has an empty
     * jackpot the pager gets 3 pages, while CasinoPagerAdapter still receives the full popupItems
     * list.
     */
    @SuppressLint("CheckResult")
    private void setupPopupPager(ArrayList<GameInfo3> popupItems, ViewPager popupViewPager) {
        ArrayList<View> list = new ArrayList<View>();
        if (popupItems != null) {
            for (int i = 0; i < popupItems.size(); i++) {
                View view = LayoutInflater.from(activity).inflate(R.layout.casino_list_item_popup, null, false);
                // Each page carries its game's config string as its tag.
                view.setTag(popupItems.get(i).getConfig());
                ImageView logo = view.findViewById(R.id.logo);
                TextView name = view.findViewById(R.id.name);
                TextView winners = view.findViewById(R.id.winners);
                TextView jackPot = view.findViewById(R.id.jackpot_s);
                GameInfo3 bean = popupItems.get(i);
                if (bean != null) {
                    // Loads the game image with rounded corners of 16 dp converted to pixels.
                    Glide.with(activity)
                            .load(bean.getImg())
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(CommonUtils.dpToPx(MyApp.appInstance, 16)))).into(logo);
                    String gameName = bean.getName();
                    // This one game name is replaced by a localized string resource; every other
                    // name is shown as received.
                    if (!CommonUtils.isNullOrEmpty(gameName) && gameName.equals("MELNOFEN LEAGUES")) {
                        name.setText(MyApp.appInstance.getResources().getText(R.string.melnofen_leagues));
                    } else {
                        name.setText(gameName);
                    }
                    String jp = bean.getJackpot();
                    if (!CommonUtils.isNullOrEmpty(jp)) {
                        // Only the exact strings "0" and "0.00" hide the jackpot; INVISIBLE keeps
                        // the label's space so page layouts line up, and any other text is parsed
                        // as a float.
                        if (jp.equals("0") || jp.equals("0.00")) {
                            jackPot.setVisibility(View.INVISIBLE);
                        } else {
                            jackPot.setVisibility(View.VISIBLE);
                            // The %S conversion upper-cases the formatted amount before it is
                            // placed after "JP: ".
                            jackPot.setText(String.format("JP: %S", CommonUtils.formatMoney(Float.valueOf(jp))));
                        }
                        winners.setText(bean.getPlayerNum());
                        list.add(view);
                    }
                }
            }

            // With no page built, the method leaves the pager as it was and starts no rotation.
            if (list.size() == 0) {
                return;
            }

            if (pagerAdapter == null) {
                pagerAdapter = new CasinoPagerAdapter(list, activity, popupItems);
                popupViewPager.setAdapter(pagerAdapter);
                popupViewPager.setCurrentItem(0);
                //自动轮播时间间隔
                if (list.size() > 1) {
                    // A single page has nothing to rotate to, so the timer starts only when there
                    // are two or more pages.
                    startPopupRotation(list.size(), popupViewPager);
                    // Stops the timer while the pager is off screen and starts a new one when it
                    // returns, unless auto refresh is on or a live subscription already exists.
                    popupViewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {
                            if (!autoRefresh && (refreshDisposable == null || refreshDisposable.isDisposed())) {
                                // The page count captured here is the count from the bind that
                                // built the adapter, matching the pages it holds.
                                startPopupRotation(list.size(), popupViewPager);
                            }
                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {
                            if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
                                refreshDisposable.dispose();
                            }
                        }
                    });
                }
            }

            // Runs on every call, so turning auto refresh on stops a rotation started by an
            // earlier bind.
            if (autoRefresh) {
                if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
                    refreshDisposable.dispose();
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    private void startPopupRotation(final int pageCount, final ViewPager popupViewPager) {
        refreshDisposable = io.reactivex.Observable.interval(3L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The incoming tick value is shifted by one and wrapped over
                        // the page count. With 3 pages, ticks 0, 1, 2, 3 show pages 1,
                        // 2, 0, 1, so the first move goes away from the current page.
                        long seconds = aLong + 1;
                        int page = (int) (seconds % pageCount);
                        popupViewPager.setCurrentItem(page);
                    }
                });
    }

    /**
     * Turns each banner game into an ImageLoadItem in the same order, so a banner position also
     * indexes bannerItems in the click handler; the returned list is the shared bannerImages
     * field.
     */
    private ArrayList<ImageLoadItem> buildBannerItems(ArrayList<GameInfo3> bannerItems) {
        if (bannerImages != null)
            bannerImages.clear();
        for (int i = 0; i < bannerItems.size(); i++) {
            ImageLoadItem item = new ImageLoadItem();
            item.strImgUrl = bannerItems.get(i).getImg();
            item.isLoadFailed = false;
            bannerImages.add(item);
        }
        return bannerImages;
    }

    /**
     * Configures and starts the banner on every settings bind; an empty list leaves the banner
     * untouched.
     */
    private void setupBanner(final ArrayList<ImageLoadItem> bannerItems, Banner banner) {
        if (bannerItems.size() > 0) {
            banner.setBannerRound(CommonUtils.dpToPx(activity, 12));
            banner.setAdapter(new imagesAdapter(bannerItems, activity));
            banner.setIndicator(new RectangleIndicator(activity));
            banner.setIndicatorSelectedColorRes(R.color.banner_red);
            banner.setIndicatorNormalColorRes(R.color.banner_gray);
            banner.setIndicatorHeight(CommonUtils.dpToPx(activity, 2));
            // Indicator dots are 3 dp wide normally and 12 dp when selected, 2 dp tall with 2 dp
            // corner radius.
            banner.setIndicatorWidth(CommonUtils.dpToPx(activity, 3), CommonUtils.dpToPx(activity, 12));
            banner.setIndicatorRadius(CommonUtils.dpToPx(activity, 2));
            // Auto-advances every 3500 ms.
            banner.setLoopTime(3500);
            banner.isAutoLoop(true);
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(Object data, int position) {
                    // Drops the tap when ClickUtils reports a double click, so one gesture opens
                    // the link only once.
                    if (ClickUtils.isDoubleClick())
                        return;
                    // Reads the adapter's GameInfo3 field, not the ImageLoadItem parameter of the
                    // same name; the shared order from buildBannerItems lets the same position
                    // index both.
                    if (MeListAdapterNew.this.bannerItems != null) {
                        if (!TextUtils.isEmpty(MeListAdapterNew.this.bannerItems.get(position).getImg())) {
                            // The config string is parsed as JSON and its "url" value is opened; a
                            // null parse result or an empty url means the tap does nothing.
                            JSONObject responseData = (JSONObject) JSON.parse(MeListAdapterNew.this.bannerItems.get(position).getConfig());
                            String url = responseData == null ? null : (String) responseData.get("url");
                            if (!CommonUtils.isNullOrEmpty(url)) {
                                openUrl(url);
                            }
                        }
                    }
                }
            });
            banner.setDatas(bannerItems);
            banner.start();
        }
    }

    /**
     * Appends tracking parameters and opens the page in the titled web view; "/promo" becomes
     * "/promo?channel=<channel>&country=<country>&isInner=1&platform=7&iframeType=inner&wver=<random>",
     * while "/promo?a=1" gets "&channel=" since it already has a query.
     */
    public void openUrl(String url) {
        StringBuilder builder = new StringBuilder();
        builder.append(url);
        if (url.contains("?")) {
            builder.append("&channel=" + CommonUtils.getChannelName());
        } else {
            builder.append("?channel=" + CommonUtils.getChannelName());
        }

        // These parameters always start with "&" because the channel parameter added just before
        // has already opened the query.
        builder.append("&country=" + UserUtils.getCountry())
                .append("&isInner=1")
                .append("&platform=7")
                .append("&iframeType=inner")
                .append("&wver=" + Math.random());

        // Opens the built URL with "Back" as the title text.
        DeepLinkHandler.openTitledUrl(activity, builder.toString(), "Back");
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    /**
     * Maps an entry to its view type: the four footer strings pick their country footer, a
     * PromoItem picks the settings card, and an Integer is used as the type itself, for example 6
     * for the history grid.
     */
    @Override
    public int getItemViewType(int position) {
        Object object = items.get(position);
        if (object instanceof String) {
            String value = (String) object;
            if (value.equals("me_customer_kenya")) {
                return TYPE_KENYA;
            } else if (value.equals("me_customer_uganda")) {
                return TYPE_UGANDA;
            } else if (value.equals("me_customer_ng")) {
                return TYPE_NIGERIA;
            } else if (value.equals("me_customer_ghana")) {
                return TYPE_GHANA;
            }
        } else if (object instanceof PromoItem) {
            return TYPE_SETTINGS;
        } else if (object instanceof Integer) {
            return (int) object;
        }
        // Everything else, including the AccountInfo at index 0 and unrecognized strings, gets the
        // default 0, which is TYPE_USER.
        return super.getItemViewType(position);
    }

    /**
     * Only stores the list and listener; they reach the grid on the next bind of a type 6 row.
     */
    public void setHistoryItems(ArrayList<MenuItem2> list, View.OnClickListener clickListener) {
        this.historyItems = list;
        this.historyClickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, int position) {
        // Logged-in users have their own hide preference, whose key ends with the user id;
        // logged-out users share the plain key.
        if (UserUtils.isLogin()) {
            hideBalanceSetting = PrefsUtil.getString2("show_count" + UserUtils.getUserInfo().userId, "");
        } else {
            hideBalanceSetting = PrefsUtil.getString2("show_count", "");
        }
        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_USER) {
            // The VIP badge, its text and the tips text all follow the deposit bonus flag
            // together.
            if (BonusConfig.isShowDepositBonusAdd()) {
                holder.vipBadgeLayout.setVisibility(View.VISIBLE);
                holder.vipText.setVisibility(View.VISIBLE);
                holder.tipText.setVisibility(View.VISIBLE);
            } else {
                holder.vipBadgeLayout.setVisibility(View.GONE);
                holder.vipText.setVisibility(View.GONE);
                holder.tipText.setVisibility(View.GONE);
            }

            // The user card is built from element 0 whatever its position; without an AccountInfo
            // there, only the VIP visibility above is applied.
            if (!(items.get(0) instanceof AccountInfo)) {
                return;
            }

            AccountInfo accountInfo = (AccountInfo) items.get(0);

            if (UserUtils.isLogin()) {
                holder.headerRow.setVisibility(View.VISIBLE);
            } else {
                holder.headerRow.setVisibility(View.GONE);
            }
            // The bonus row appears only for country "ke".
            if (UserUtils.getCountry().contentEquals("ke")) {
                holder.bonusRow.setVisibility(View.VISIBLE);
            } else {
                holder.bonusRow.setVisibility(View.GONE);
            }
            if (!UserUtils.isLogin()) {
                holder.eyeRow.setVisibility(View.GONE);
            } else {
                holder.eyeRow.setVisibility(View.VISIBLE);
            }
            // Known units map to upper-case codes; an unrecognized non-empty unit keeps
            // currencyCode from an earlier bind, which is still null on the first one.
            String currency = CountryManager.getCurrencyUnit();
            if (!CommonUtils.isNullOrEmpty(currency)) {
                if (currency.equalsIgnoreCase("ghs")) {
                    currencyCode = "GHS";
                } else if (currency.equalsIgnoreCase("ksh")) {
                    currencyCode = "KSH";
                } else if (currency.equalsIgnoreCase("ush")) {
                    currencyCode = "USH";
                } else if (currency.equalsIgnoreCase("ngn")) {
                    currencyCode = "NGN";
                }
                holder.bonusText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.wallet_promo_bonus), currencyCode));
            }

            // The eye icon shows the hidden state only for "Hide"; an empty or any other value
            // shows the open eye.
            if (!CommonUtils.isNullOrEmpty(hideBalanceSetting)) {
                if (hideBalanceSetting.equalsIgnoreCase("Hide")) {
                    holder.eyeIcon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.hide_me_icon));
                } else {
                    holder.eyeIcon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.eye_on_icon));
                }
            } else {
                holder.eyeIcon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.eye_on_icon));
            }

            // Status 1 with user info fills the whole card; 2 leaves the card as it is; 3 only
            // spins the wallet icon; any other value shows the logged-out placeholders.
            int loginStatus = accountInfo.loginStatus;
            if (loginStatus == 1 && accountInfo.userInfo != null) {
                holder.balanceRow.setVisibility(View.VISIBLE);
                // The settings menu holds log out, change password and Facebook bind, so it stays reachable.
                holder.settingsIcon.setVisibility(View.VISIBLE);

                // The name is rewritten only when the shown text is neither the username, the
                // nickname nor a masked value, so a name masked by the eye toggle (containing
                // "*****") survives rebinds.
                String values = (String) holder.usernameText.getText();

                if (!values.equals(accountInfo.userInfo.username)
                        && !values.equals(accountInfo.userInfo.nickname)
                        && !values.contains("*****")) {
                    // Uses the formatted username when present and the nickname otherwise.
                    String mobileNumber = TextUtils.isEmpty(accountInfo.userInfo.username) ? accountInfo.userInfo.nickname : CommonUtils.formatPhoneNumber(accountInfo.userInfo.username);
                    holder.usernameText.setText(mobileNumber);
                }
                // In hide mode every amount and count shows the hidden-text resource and the
                // decimal part is removed.
                if (hideBalanceSetting.equalsIgnoreCase("hide")) {
                    holder.balanceAmountText.setText(this.activity.getResources().getString(R.string.wallet_hide_text));
                    holder.balanceDecimalText.setVisibility(View.GONE);

                    if (holder.couponCountText != null && holder.freeBetCountText != null) {
                        holder.couponCountText.setText(this.activity.getResources().getString(R.string.wallet_hide_text));
                        holder.freeBetCountText.setText(this.activity.getResources().getString(R.string.wallet_hide_text));
                    }

                    if (holder.cashText != null && holder.bonusCountText != null) {
                        holder.cashText.setText(this.activity.getResources().getString(R.string.wallet_hide_text));
                        holder.bonusCountText.setText(this.activity.getResources().getString(R.string.wallet_hide_text));
                    }
                } else {
                    String balance = accountInfo.userInfo.balance;
                    if (!CommonUtils.isNullOrEmpty(balance)) {
                        // The balance is split at the dot; "1234.50" shows "1,234" and ".50",
                        // while "1234" shows "1,234" and an empty decimal part.
                        String[] arrays = balance.split("\\.");
                        if (arrays != null) {
                            if (holder.balanceAmountText != null && holder.balanceDecimalText != null) {
                                String integer = arrays[0];
                                holder.balanceAmountText.setText(CommonUtils.formatFloatWithPattern(Float.valueOf(integer), "#,##0"));
                                holder.balanceDecimalText.setVisibility(View.VISIBLE);
                                holder.balanceDecimalText.setText(arrays.length > 1 ? "." + arrays[1] : "");
                            }
                        }
                    }

                    if (holder.couponCountText != null && holder.freeBetCountText != null) {
                        // A zero count shows a plain "0" instead of going through the comma
                        // formatter.
                        if (couponCount != 0) {
                            // The int goes through a string into a Float for the formatter, so
                            // 12345 shows with a grouping comma as "12,345".
                            holder.couponCountText.setText(CommonUtils.formatNumberWithComma(Float.valueOf(couponCount + "")));
                        } else {
                            holder.couponCountText.setText("0");
                        }

                        if (freeBetCount != 0) {
                            holder.freeBetCountText.setText(CommonUtils.formatNumberWithComma(Float.valueOf(freeBetCount + "")));
                        } else {
                            holder.freeBetCountText.setText("0");
                        }

                        // Cash and bonus are formatted as money when non-zero and shown as a plain
                        // "0" otherwise.
                        if (cashAmount != 0.0) {
                            holder.cashText.setText(CommonUtils.formatMoney((float) cashAmount));
                        } else {
                            holder.cashText.setText("0");
                        }
                        if (bonusAmount != 0.0) {
                            holder.bonusCountText.setText(CommonUtils.formatMoney((float) bonusAmount));
                        } else {
                            holder.bonusCountText.setText("0");
                        }
                        // All four date labels start hidden on each bind, so only the rules below
                        // can show them.
                        holder.dateTextTwo.setVisibility(View.INVISIBLE);
                        holder.dateTextOne.setVisibility(View.INVISIBLE);
                        holder.dateTextFour.setVisibility(View.INVISIBLE);
                        holder.dateTextThree.setVisibility(View.INVISIBLE);

                        if (UserUtils.isLogin()) {
                            // The sport pair: the new-bonus flag shows the second label; otherwise
                            // a positive cash amount shows the first label only when the stored
                            // update date differs from today formatted as dd/MM/yyyy.
                            if (BonusConfig.isNewSportBonusExisted()) {
                                holder.dateTextTwo.setVisibility(View.VISIBLE);
                                holder.dateTextOne.setVisibility(View.INVISIBLE);
                            } else {
                                if (cashAmount > 0) {
                                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                                    String currentDateTime = sdf.format(new Date());
                                    if (!BonusConfig.getSportBonusUpdateDate().equalsIgnoreCase(currentDateTime)) {
                                        holder.dateTextTwo.setVisibility(View.INVISIBLE);
                                        holder.dateTextOne.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            // The casino pair follows the same pattern, using the new casino bonus
                            // flag and a positive bonus amount, and it compares against the stored
                            // sport bonus update date.
                            if (BonusConfig.isNewCasinoBonusExisted()) {
                                holder.dateTextFour.setVisibility(View.VISIBLE);
                                holder.dateTextThree.setVisibility(View.INVISIBLE);
                            } else {
                                if (bonusAmount > 0) {
                                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                                    String currentDateTime = sdf.format(new Date());
                                    if (!BonusConfig.getSportBonusUpdateDate().equalsIgnoreCase(currentDateTime)) {
                                        holder.dateTextFour.setVisibility(View.INVISIBLE);
                                        holder.dateTextThree.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }
                }

                // Logged-in users get the default avatar, others the wallet avatar image.
                if (UserUtils.isLogin()) {
                    holder.avatarImage.setImageResource(R.drawable.avatar_default_ng);
                } else {
                    holder.avatarImage.setImageResource(R.drawable.wallet_avatar_image);
                }

                if (!CommonUtils.isNullOrEmpty(accountInfo.userInfo.firstDepositBonus)) {
                    boolean isFirstDeposited = accountInfo.userInfo.deposited;
                }

                float couponAmount = accountInfo.userInfo.couponTotalAmount;
                if (!CommonUtils.isNullOrEmpty(accountInfo.userInfo.firstDepositBonus)) {
                    if (!accountInfo.userInfo.deposited) {
                        float firstDepositBonus = Float.parseFloat(accountInfo.userInfo.firstDepositBonus);
                    }
                }
            } else if (loginStatus != 2) {
                // Status 3 spins the wallet icon about its center, 500 ms per turn, repeated once:
                // two turns in one second.
                if (loginStatus == 3) {
                    Animation rotateAnim = new RotateAnimation(0.0f, 360.0f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnim.setDuration(500L);
                    rotateAnim.setRepeatCount(1);
                    rotateAnim.setRepeatMode(Animation.RESTART);
                    rotateAnim.setInterpolator(new LinearInterpolator());
                    holder.walletIcon.setAnimation(rotateAnim);
                    rotateAnim.start();
                } else {
                    // Logged-out placeholders: the balance row is hidden and the name asks the
                    // user to log in or register.
                    holder.balanceRow.setVisibility(View.GONE);
                    holder.settingsIcon.setVisibility(View.VISIBLE);
                    holder.usernameText.setText(R.string.login_or_register);
                    // In hide mode only the balance is masked here; the four counters keep
                    // whatever text they had before.
                    if (hideBalanceSetting.equalsIgnoreCase("hide")) {
                        holder.balanceAmountText.setText(R.string.wallet_hide_text);
                        holder.balanceDecimalText.setVisibility(View.GONE);
                    } else {
                        holder.balanceAmountText.setText("- -");
                        holder.couponCountText.setText(" - - ");
                        holder.freeBetCountText.setText(" - - ");
                        holder.cashText.setText(" - - ");
                        holder.bonusCountText.setText(" - - ");
                        holder.balanceDecimalText.setVisibility(View.GONE);
                    }
                }
            }
        } else if (itemViewType == TYPE_SETTINGS) {
            // The language row is shown only for country "ke"; saved language 0 sets the switch
            // off and 1 sets it on, and any other value leaves the switch and icons as they were.
            String country = CountryManager.getCountryName();
            if (!CommonUtils.isNullOrEmpty(country) && country.equals("ke")) {
                holder.languageRow.setVisibility(View.VISIBLE);
                int selectedLanguageId = LanguageManager.getInstance().getSavedLanguage();
                if (selectedLanguageId == 0) {
                    holder.languageSwitch.setChecked(false);
                    holder.languageOnIcon.setVisibility(View.INVISIBLE);
                    holder.languageOffIcon.setVisibility(View.VISIBLE);
                } else if (selectedLanguageId == 1) {
                    holder.languageSwitch.setChecked(true);
                    holder.languageOnIcon.setVisibility(View.VISIBLE);
                    holder.languageOffIcon.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.languageRow.setVisibility(View.GONE);
            }
            // Each toggle swaps the on and off icons, saves language 1 or 0 through
            // LanguageManager and sets the "change_language" preference flag.
            holder.languageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        holder.languageOnIcon.setVisibility(View.VISIBLE);
                        holder.languageOffIcon.setVisibility(View.INVISIBLE);
                        LanguageManager.getInstance().setLanguage(activity, 1);
                    } else {
                        holder.languageOnIcon.setVisibility(View.INVISIBLE);
                        holder.languageOffIcon.setVisibility(View.VISIBLE);
                        LanguageManager.getInstance().setLanguage(activity, 0);
                    }
                    PrefsUtil.putBoolean("change_language", true);
                }
            });

            // The banner is rebuilt and restarted on every settings bind that has banner data.
            if (bannerItems != null && bannerItems.size() > 0) {
                ArrayList<ImageLoadItem> imageLoadItems = buildBannerItems(bannerItems);
                setupBanner(imageLoadItems, holder.bannerView);
            }

            // The hot-event grid uses two columns; the spacing decoration of 6 dp is added only
            // when none is present, so rebinding the same holder does not stack spacing.
            if (holder.hotEventRecycler != null) {
                if (hotEventAdapter == null) {
                    hotEventAdapter = new MePageHotEventgamesitemAdapter();
                }
                // An empty or null list does not reach the grid adapter, which keeps the items it
                // was last given.
                if (hotEventItems != null && hotEventItems.size() > 0) {
                    hotEventAdapter.setItems(activity, hotEventItems);
                }
                GridLayoutManager manager = new GridLayoutManager(activity, 2);
                holder.hotEventRecycler.setLayoutManager(manager);
                if (holder.hotEventRecycler.getItemDecorationCount() == 0) {
                    holder.hotEventRecycler.addItemDecoration(
                            new HotEventgamesDecoration(
                                    activity,
                                    CommonUtils.dpToPx(activity, 6)));
                }
                holder.hotEventRecycler.setAdapter(hotEventAdapter);
            }

            // Without popup data the pager is left untouched.
            if (popupItems != null && popupItems.size() > 0) {
                setupPopupPager(popupItems, holder.popupViewPager);
            }

            // Clearing first keeps rebinds from adding the suggestion tabs twice.
            holder.youMayLikeRow.removeAllViews();
            if (youMayLikeItems != null && youMayLikeItems.size() > 0) {
                for (int i = 0; i < youMayLikeItems.size(); i++) {
                    YouMayLikeTab youMayLikeTab = new YouMayLikeTab(activity);
                    youMayLikeTab.setName(youMayLikeItems.get(i).getName());
                    // The tab's name view carries the config string as its tag and forwards taps
                    // to the shared listener.
                    youMayLikeTab.findViewById(R.id.tv_promo_name).setTag(youMayLikeItems.get(i).getConfig());
                    youMayLikeTab.findViewById(R.id.tv_promo_name).setOnClickListener(itemClickListener);
                    holder.youMayLikeRow.addView(youMayLikeTab);
                }
            }

            // The country-specific support views are hidden first and then shown again only for
            // the matching country.
            holder.kenyaIcon.setVisibility(View.GONE);
            holder.supportRow.setVisibility(View.GONE);
            holder.ugandaHintText.setVisibility(View.GONE);

            String licenseMessage = "";
            // For "ug" the support card and hint are shown; the two operator rows are filled only
            // when the call-us list has two or more entries, and each row's tag holds the shown
            // phone text.
            if (!CommonUtils.isNullOrEmpty(country) && country.equals("ug")) {
                licenseMessage = MyApp.appInstance.getResources().getString(R.string.uganda_license);
                holder.supportRow.setVisibility(View.VISIBLE);
                holder.ugandaHintText.setVisibility(View.VISIBLE);
                ArrayList<OperatorInfo> operatorInfos = CountryManager.getCallUsList();
                if (operatorInfos != null && operatorInfos.size() > 1) {
                    holder.operatorOneText.setText(Html.fromHtml(operatorInfos.get(0).getOperatorPhone()));
                    holder.operatorOneRow.setTag(holder.operatorOneText.getText().toString());
                    holder.operatorTwoText.setText(operatorInfos.get(1).getOperatorPhone());
                    holder.chatRow.setTag(holder.operatorTwoText.getText().toString());
                }
            } else {
                if (!CommonUtils.isNullOrEmpty(country) && country.equals("ke")) {
                    holder.kenyaIcon.setVisibility(View.VISIBLE);
                    licenseMessage = MyApp.appInstance.getResources().getString(R.string.kenya_license);
                } else if (!CommonUtils.isNullOrEmpty(country) && country.equals("gh")) {
                    licenseMessage = MyApp.appInstance.getResources().getString(R.string.ghana_license);
                } else if (!CommonUtils.isNullOrEmpty(country) && country.equals("ng")) {
                    licenseMessage = MyApp.appInstance.getResources().getString(R.string.nigeria_license);
                }
            }
            // The operator count text is set from the WhatsApp number for every country.
            holder.operatorCountText.setText(CountryManager.getWhatsAppNumber());
            // A license message from CountryManager takes priority over the per-country string
            // chosen above; with neither, the hint is empty.
            if (!CommonUtils.isNullOrEmpty(CountryManager.getLicenseMessage())) {
                holder.supportHintText.setText(CountryManager.getLicenseMessage());
            } else {
                holder.supportHintText.setText(licenseMessage);
            }
        } else if (itemViewType == TYPE_KENYA) {
            // The Kenya footer shows only the first hotline number, underlined; a null array
            // leaves the link text unchanged.
            String[] numbers = CountryManager.getHotlineNumbers();
            if (numbers != null) {
                holder.linkText.setText(Html.fromHtml("<u>" + numbers[0] + "</u>"));
            }
        } else if (itemViewType == TYPE_UGANDA) {
            // Two or more operators show "name: phone" lines with the phone underlined; exactly
            // one shows its phone alone and hides the second line; an empty list hides both; a
            // null list changes nothing.
            ArrayList<OperatorInfo> operatorInfos = CountryManager.getCallUsList();
            if (operatorInfos != null) {
                if (operatorInfos.size() > 1) {
                    holder.labelFirst.setText(Html.fromHtml(operatorInfos.get(0).getOperatorName() + ": <u>" + operatorInfos.get(0).getOperatorPhone() + "</u>"));
                    holder.labelSecond.setText(Html.fromHtml(operatorInfos.get(1).getOperatorName() + ": <u>" + operatorInfos.get(1).getOperatorPhone() + "</u>"));
                } else if (operatorInfos.size() == 1) {
                    holder.labelFirst.setText(Html.fromHtml("<u>" + operatorInfos.get(0).getOperatorPhone() + "</u>"));
                    holder.labelSecond.setVisibility(View.GONE);
                } else {
                    holder.labelFirst.setVisibility(View.GONE);
                    holder.labelSecond.setVisibility(View.GONE);
                }
            }
        } else if (itemViewType == TYPE_NIGERIA) {
            // Same rules as the Uganda footer, applied to the Nigeria footer's two labels.
            ArrayList<OperatorInfo> operatorInfos = CountryManager.getCallUsList();
            if (operatorInfos != null) {
                if (operatorInfos.size() > 1) {
                    holder.labelFirst.setText(Html.fromHtml(operatorInfos.get(0).getOperatorName() + ": <u>" + operatorInfos.get(0).getOperatorPhone() + "</u>"));
                    holder.labelSecond.setText(Html.fromHtml(operatorInfos.get(1).getOperatorName() + ": <u>" + operatorInfos.get(1).getOperatorPhone() + "</u>"));
                } else if (operatorInfos.size() == 1) {
                    holder.labelFirst.setText(Html.fromHtml("<u>" + operatorInfos.get(0).getOperatorPhone() + "</u>"));
                    holder.labelSecond.setVisibility(View.GONE);
                } else {
                    holder.labelFirst.setVisibility(View.GONE);
                    holder.labelSecond.setVisibility(View.GONE);
                }
            }
        } else if (itemViewType == TYPE_GHANA) {
            // the Ghana footer has nothing to bind
        } else if (itemViewType == 6) {
            // The history grid gets new data only when the list is non-empty; otherwise the
            // adapter keeps what it already has.
            if (historyAdapter == null) {
                historyAdapter = new HistoryItemAdapter();
            }
            if (historyItems != null && historyItems.size() != 0) {
                historyAdapter.setData(activity, historyItems, historyClickListener);
            }
            holder.historyRecycler.setAdapter(historyAdapter);
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case TYPE_USER:
                view = LayoutInflater.from(activity).inflate(R.layout.me_list_item_user, parent, false);
                break;
            case TYPE_SETTINGS:
                view = LayoutInflater.from(activity).inflate(R.layout.me_list_item_settings, parent, false);
                TextView versionText = view.findViewById(R.id.me_version_text);
                // The version label reads the version string, a dot, the handled patch version (0
                // when it is -1) and the channel name, for example "<version>.0 <channel>" before
                // any patch is applied.
                versionText.setText(activity.getResources().getString(R.string.current_version) + CommonUtils.getVersionString(MyApp.appInstance) +
                        "." + ((SophixStubApplication.handledPatchVersion == -1) ? 0 : SophixStubApplication.handledPatchVersion) + " " + CommonUtils.getChannelName());
                setupView(view);
                break;
            case TYPE_KENYA:
                view = LayoutInflater.from(activity).inflate(R.layout.me_list_item_kenya_footer, parent, false);
                break;
            case TYPE_UGANDA:
                view = LayoutInflater.from(activity).inflate(R.layout.me_list_item_uganda_footer, parent, false);
                break;
            case TYPE_NIGERIA:
                view = LayoutInflater.from(activity).inflate(R.layout.me_list_item_nigeria_footer, parent, false);
                break;
            case TYPE_GHANA:
                view = LayoutInflater.from(activity).inflate(R.layout.me_list_item_ghana_footer, parent, false);
                break;
            case 6:
                view = LayoutInflater.from(activity).inflate(R.layout.me_header_game_item, parent, false);
                break;
        }
        // The holder looks up and wires only the views of this type.
        return new ItemViewHolder(view, viewType);
    }

    private void setupView(View view) {
    }

    /**
     * Stores the four lists by reference without notifying RecyclerView, so the caller must
     * trigger a rebind for them to show.
     */
    public void setItemLists(ArrayList<GameInfo3> bannerItems, ArrayList<GameInfo3> popupItems, ArrayList<GameInfo3> hotEventItems, ArrayList<GameInfo3> tabItems) {
        this.bannerItems = bannerItems;
        this.popupItems = popupItems;
        this.hotEventItems = hotEventItems;
        this.youMayLikeItems = tabItems;
    }

    /**
     * Stored for the user card, which reads it on its next bind to fill the cash label and decide
     * the first sport date label.
     */
    public void setCashAmount(double _bonusAmount) {
        this.cashAmount = _bonusAmount;
    }

    /**
     * Read on the next user-card bind; zero shows as "0".
     */
    public void setCouponCount(int _couponCount) {
        this.couponCount = _couponCount;
    }

    /**
     * Read on the next user-card bind to fill the bonus label and decide the casino date labels.
     */
    public void setBonusAmount(double _bonusAmount) {
        this.bonusAmount = _bonusAmount;
    }

    /**
     * Read on the next user-card bind; zero shows as "0".
     */
    public void setFreeBetCount(int _freeBetCount) {
        this.freeBetCount = _freeBetCount;
    }

    /**
     * Takes effect the next time setupPopupPager runs or the pager is reattached.
     */
    public void setAutoRefresh(boolean _autoRefresh) {
        this.autoRefresh = _autoRefresh;
    }

    /**
     * One holder class for every view type; only the fields of its own type are looked up, the
     * rest stay null, so a bind branch must match the type the holder was built for.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        Banner bannerView;
        RecyclerView hotEventRecycler;

        VerticalViewPager popupViewPager;
        LinearLayout languageRow;
        TextView languageOnIcon;
        TextView languageOffIcon;
        Switch languageSwitch;
        RelativeLayout vipBadgeLayout;
        TextView vipText;
        TextView tipText;
        TextView usernameText;
        TextView balanceAmountText;
        TextView balanceDecimalText;
        TextView couponCountText;
        TextView freeBetCountText;
        TextView cashText;
        TextView bonusCountText;
        TextView currencyLabel;
        TextView dateTextOne;
        TextView dateTextTwo;
        TextView dateTextThree;
        TextView dateTextFour;
        LinearLayout rowFirst;
        LinearLayout rowSecond;
        LinearLayout rowThird;
        RecyclerView historyRecycler;
        TextView labelFirst;
        TextView labelSecond;
        TextView linkText;
        LinearLayout youMayLikeRow;
        LinearLayout profileRow;
        LinearLayout headerRow;
        LinearLayout bonusRow;
        LinearLayout eyeRow;
        ImageView eyeIcon;
        ImageView eyeToggleIcon;
        ImageView avatarImage;
        TextView bonusText;
        AlphaTextView balanceLabel;
        AlphaTextView betLabel;
        LinearLayout balanceRow;
        RelativeLayout rowRelativeOne;
        RelativeLayout rowRelativeTwo;
        RelativeLayout rowRelativeThree;
        RelativeLayout rowRelativeFour;
        LinearLayout walletRow;
        ImageView walletIcon;
        ImageView settingsIcon;
        LinearLayout statusRow;
        LinearLayout depositRow;
        LinearLayout supportRow;
        ImageView kenyaIcon;
        LinearLayout operatorOneRow;
        LinearLayout chatRow;
        TextView operatorCountText;
        TextView operatorOneText;
        TextView operatorTwoText;
        TextView supportHintText;
        TextView ugandaHintText;

        /**
         * The constructor switches on the same view types as onCreateViewHolder and attaches the
         * shared click listener to each type's tappable views.
         */
        public ItemViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            switch (viewType) {
                case TYPE_SETTINGS:
                    bannerView = itemView.findViewById(R.id.banner);
                    hotEventRecycler = itemView.findViewById(R.id.hot_event_recyclerview);
                    popupViewPager = itemView.findViewById(R.id.popup_pager);
                    languageRow = itemView.findViewById(R.id.me_language_row);
                    languageSwitch = itemView.findViewById(R.id.me_language_switch);
                    languageOnIcon = itemView.findViewById(R.id.me_language_on_icon);
                    languageOffIcon = itemView.findViewById(R.id.me_language_off_icon);
                    currencyLabel = itemView.findViewById(R.id.me_currency_text);
                    youMayLikeRow = itemView.findViewById(R.id.you_may_like_row);
                    // The currency label forwards taps to the shared listener.
                    currencyLabel.setOnClickListener(itemClickListener);
                    statusRow = itemView.findViewById(R.id.me_status_row);
                    depositRow = itemView.findViewById(R.id.online_gifts);
                    supportRow = itemView.findViewById(R.id.me_support_info_card);
                    operatorOneRow = itemView.findViewById(R.id.ll_kyc);
                    chatRow = itemView.findViewById(R.id.tv_phone_number);
                    kenyaIcon = itemView.findViewById(R.id.kenya_icon);
                    operatorCountText = itemView.findViewById(R.id.operator_count_text);
                    operatorOneText = itemView.findViewById(R.id.me_support_whatsapp_text);
                    operatorTwoText = itemView.findViewById(R.id.me_support_chat_text);
                    supportHintText = itemView.findViewById(R.id.me_support_hint_text);
                    ugandaHintText = itemView.findViewById(R.id.me_support_uganda_hint_text);
                    // Status, gifts, KYC and phone rows all report to the shared listener, which
                    // must tell them apart itself.
                    statusRow.setOnClickListener(itemClickListener);
                    depositRow.setOnClickListener(itemClickListener);
                    operatorOneRow.setOnClickListener(itemClickListener);
                    chatRow.setOnClickListener(itemClickListener);
                    break;
                case TYPE_USER:
                    avatarImage = itemView.findViewById(R.id.account_avatar);
                    usernameText = itemView.findViewById(R.id.account_username);
                    profileRow = itemView.findViewById(R.id.login);
                    balanceRow = itemView.findViewById(R.id.ll_current_balance_main);
                    vipBadgeLayout = itemView.findViewById(R.id.rl_vip);
                    balanceLabel = itemView.findViewById(R.id.btn_deposit);
                    betLabel = itemView.findViewById(R.id.btn_withdraw);
                    walletRow = itemView.findViewById(R.id.active_status_bar);
                    walletIcon = itemView.findViewById(R.id.wallet_icon);
                    balanceAmountText = itemView.findViewById(R.id.me_balance_amount_text);
                    balanceDecimalText = itemView.findViewById(R.id.me_balance_decimal_text);
                    headerRow = itemView.findViewById(R.id.iv_notice_msg);
                    eyeIcon = itemView.findViewById(R.id.eye_icon);
                    bonusRow = itemView.findViewById(R.id.me_available_bonus);
                    bonusText = itemView.findViewById(R.id.text_view_promo_bonus);
                    eyeRow = itemView.findViewById(R.id.eye_layout);
                    eyeToggleIcon = itemView.findViewById(R.id.eye_toggle_icon);
                    couponCountText = itemView.findViewById(R.id.coupons_count_text);
                    freeBetCountText = itemView.findViewById(R.id.freebets_count_text);
                    cashText = itemView.findViewById(R.id.cash_text);
                    bonusCountText = itemView.findViewById(R.id.bonus_count_text);
                    rowRelativeOne = itemView.findViewById(R.id.name_for_gp);
                    rowRelativeTwo = itemView.findViewById(R.id.ll_current_balance);
                    rowRelativeThree = itemView.findViewById(R.id.iv_sport_bonus);
                    rowRelativeFour = itemView.findViewById(R.id.iv_casino_bonus);
                    settingsIcon = itemView.findViewById(R.id.setting);
                    dateTextOne = itemView.findViewById(R.id.date_text_one);
                    dateTextTwo = itemView.findViewById(R.id.date_text_two);
                    dateTextThree = itemView.findViewById(R.id.date_text_three);
                    dateTextFour = itemView.findViewById(R.id.date_text_four);
                    vipText = itemView.findViewById(R.id.vip_text);
                    tipText = itemView.findViewById(R.id.tips_for_you_text);
                    // The settings icon, the four relative rows and the wallet row forward taps to
                    // the shared listener.
                    settingsIcon.setOnClickListener(itemClickListener);
                    rowRelativeOne.setOnClickListener(itemClickListener);
                    rowRelativeTwo.setOnClickListener(itemClickListener);
                    rowRelativeThree.setOnClickListener(itemClickListener);
                    rowRelativeFour.setOnClickListener(itemClickListener);
                    walletRow.setOnClickListener(itemClickListener);
                    // toggles masking of the displayed user name
                    eyeRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // For logged-out users the toggle icon is hidden and nothing is
                            // masked.
                            if (!UserUtils.isLogin()) {
                                eyeToggleIcon.setVisibility(View.GONE);
                            } else {
                                eyeToggleIcon.setVisibility(View.VISIBLE);
                                eyeClickCount = eyeClickCount + 1;
                                // Odd counts mask and even counts restore, counted across all
                                // user-card holders through the adapter's counter.
                                if (eyeClickCount % 2 == 1) {
                                    eyeToggleIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.hide_me_icon));
                                    nameMasked = true;
                                    String text = "";
                                    if (usernameText != null) {
                                        text = (String) usernameText.getText();
                                        if (!CommonUtils.isNullOrEmpty(text)) {
                                            // Keeps the first 2 and last 3 characters around
                                            // "*****": "0712345678" becomes "07*****678"; a name
                                            // of 5 characters or fewer becomes "*****".
                                            String maskedString = text.length() > 5 ? text.substring(0, 2) + "*****" + text.substring(text.length() - 3) : "*****";
                                            usernameText.setText(maskedString);
                                        }
                                    }
                                } else {
                                    if (usernameText != null) {
                                        // Restores from the stored user info rather than the shown
                                        // text, since the masked text no longer holds the full
                                        // name.
                                        String mobileNumber = TextUtils.isEmpty(UserUtils.getUserInfo().username) ? UserUtils.getUserInfo().nickname : CommonUtils.formatPhoneNumber(UserUtils.getUserInfo().username);
                                        usernameText.setText(mobileNumber);
                                    }
                                    eyeToggleIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.eye_on_icon));
                                    nameMasked = false;
                                }
                            }
                        }
                    });
                    // Profile, deposit, withdraw, balance, notice and balance-row taps also go to
                    // the shared listener.
                    profileRow.setOnClickListener(itemClickListener);
                    balanceLabel.setOnClickListener(itemClickListener);
                    betLabel.setOnClickListener(itemClickListener);
                    balanceAmountText.setOnClickListener(itemClickListener);
                    headerRow.setOnClickListener(itemClickListener);
                    balanceRow.setOnClickListener(itemClickListener);
                    break;
                // The Kenya footer wires its call, email and website rows and the hotline text to
                // the shared listener.
                case TYPE_KENYA:
                    rowFirst = itemView.findViewById(R.id.ll_call_us);
                    linkText = itemView.findViewById(R.id.tv_call);
                    rowThird = itemView.findViewById(R.id.me_email_row);
                    rowSecond = itemView.findViewById(R.id.me_website_row);
                    rowThird.setOnClickListener(itemClickListener);
                    rowFirst.setOnClickListener(itemClickListener);
                    linkText.setOnClickListener(itemClickListener);
                    rowSecond.setOnClickListener(itemClickListener);
                    break;
                // The Uganda footer hides its email row, makes the second call line visible and
                // wires both lines and rows to the shared listener.
                case TYPE_UGANDA:
                    rowFirst = itemView.findViewById(R.id.me_whatsapp_row);
                    labelFirst = itemView.findViewById(R.id.tv_call1);
                    labelSecond = itemView.findViewById(R.id.tv_call2);
                    rowSecond = itemView.findViewById(R.id.ll_help);
                    rowThird = itemView.findViewById(R.id.me_email_row);
                    rowThird.setVisibility(View.GONE);
                    labelSecond.setVisibility(View.VISIBLE);
                    rowFirst.setOnClickListener(itemClickListener);
                    labelFirst.setOnClickListener(itemClickListener);
                    labelSecond.setOnClickListener(itemClickListener);
                    rowSecond.setOnClickListener(itemClickListener);
                    break;
                // The Ghana footer hides all three of its rows and attaches no listeners.
                case TYPE_GHANA:
                    rowFirst = itemView.findViewById(R.id.me_whatsapp_ghana_row);
                    rowFirst.setVisibility(View.GONE);
                    rowThird = itemView.findViewById(R.id.me_email_row);
                    rowThird.setVisibility(View.GONE);
                    rowSecond = itemView.findViewById(R.id.me_chat_ghana_row);
                    rowSecond.setVisibility(View.GONE);
                    break;
                // The Nigeria footer uses the same view ids and wiring as the Uganda footer.
                case TYPE_NIGERIA:
                    rowFirst = itemView.findViewById(R.id.me_whatsapp_row);
                    labelFirst = itemView.findViewById(R.id.tv_call1);
                    labelSecond = itemView.findViewById(R.id.tv_call2);
                    rowSecond = itemView.findViewById(R.id.ll_help);
                    rowThird = itemView.findViewById(R.id.me_email_row);
                    labelSecond.setVisibility(View.VISIBLE);
                    rowThird.setVisibility(View.GONE);
                    labelFirst.setOnClickListener(itemClickListener);
                    labelSecond.setOnClickListener(itemClickListener);
                    rowFirst.setOnClickListener(itemClickListener);
                    rowSecond.setOnClickListener(itemClickListener);
                    break;
                // The history grid is laid out in four columns; its adapter is attached at bind
                // time.
                case 6:
                    historyRecycler = itemView.findViewById(R.id.history_horizontal_recyclerview);
                    GridLayoutManager manager = new GridLayoutManager(activity, 4);
                    historyRecycler.setLayoutManager(manager);
                    break;
            }
        }
    }
}

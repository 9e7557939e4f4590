/*
 * Declares 313 int constants in one final class with no methods and no instance state, giving each
 * view identifier a name that Java code can pass to lookups such as findViewById instead of a bare
 * number. Values rise by exactly one per line, from 0x7f09046d on the first constant to 0x7f0905a5
 * on the last. Names are in plain character-code order, so name order and number order match
 * throughout. Every field is a compile-time constant, so other classes copy the number into their
 * own class files when compiled rather than reading this class at run time.
 */
package com.melnofen.android;

/**
 * Every member is static, so nothing here needs an instance. Since no constructor is declared,
 * Java still supplies its implicit public no-argument one, and final only stops subclassing.
 */
public final class R$id {
    /**
     * Each field is static final and initialized with a literal, so it is a constant variable and
     * javac inlines 0x7f09046d into any class that reads it. A changed value reaches callers only
     * once they are recompiled, and a stale caller keeps the old number. Every value here is below
     * 0x7fffffff, so all are positive ints.
     */
    public static final int item_card_choose_your_card_select_iv=0x7f09046d;
    public static final int item_choice_rl=0x7f09046e;
    /**
     * The ordering is by character code. item_detail_tv_commission1 sorts after
     * item_detail_tv_commission and before item_detail_tv_commission_contner because the digit 1
     * (0x31) is lower than the underscore (0x5f), so it gets 0x7f090470, between 0x7f09046f and
     * 0x7f090471.
     */
    public static final int item_detail_tv_commission=0x7f09046f;
    public static final int item_detail_tv_commission1=0x7f090470;
    public static final int item_detail_tv_commission_contner=0x7f090471;
    /**
     * Each value is one more than the one above it, so no two names share a number. A lookup by ID
     * could not tell apart two views that carried the same number.
     */
    public static final int item_ghana_amount_discount_num_tv=0x7f090472;
    public static final int item_ghana_deposit_title_tv=0x7f090473;
    public static final int item_ghana_withdraw_title_tv=0x7f090474;
    /**
     * item_gift_advert_iv sorts ahead of every item_gifts_ name because, after the shared letters
     * gift, its underscore (0x5f) is lower than the s (0x73) in gifts.
     */
    public static final int item_gift_advert_iv=0x7f090475;
    /**
     * The 22 names starting with item_gifts_ take the unbroken run 0x7f090476 to 0x7f09048b. As a
     * check, 0x48b minus 0x476 is 0x15, which is 21, plus one for the first constant.
     */
    public static final int item_gifts_all_rl=0x7f090476;
    public static final int item_gifts_bonus_amount_or_discount_tv=0x7f090477;
    public static final int item_gifts_center_line=0x7f090478;
    public static final int item_gifts_currency_symbol_tv=0x7f090479;
    public static final int item_gifts_description_date_tv=0x7f09047a;
    public static final int item_gifts_detail_ll=0x7f09047b;
    public static final int item_gifts_expired_date_tv=0x7f09047c;
    public static final int item_gifts_minimum_amount_tv=0x7f09047d;
    public static final int item_gifts_no_date_tips_tv=0x7f09047e;
    public static final int item_gifts_received_date_tv=0x7f09047f;
    public static final int item_gifts_select_iv=0x7f090480;
    public static final int item_gifts_type_ll=0x7f090481;
    public static final int item_gifts_type_tv=0x7f090482;
    public static final int item_gifts_unavailable_reasons_tv=0x7f090483;
    public static final int item_gifts_unlocked_detail_ll=0x7f090484;
    public static final int item_gifts_unlocked_min_nun_tv=0x7f090485;
    public static final int item_gifts_unlocked_ptv=0x7f090486;
    public static final int item_gifts_unlocked_rl=0x7f090487;
    public static final int item_gifts_usage_date_ll=0x7f090488;
    public static final int item_gifts_usage_date_tv=0x7f090489;
    public static final int item_gifts_use_it_tv=0x7f09048a;
    public static final int item_gifts_used_expired_rtv=0x7f09048b;
    /**
     * item_id_tv, item_iv_country and item_iv_select take 0x7f09048c to 0x7f09048e, directly
     * between the item_gifts_ run and the item_ke_ run, where their names place them.
     */
    public static final int item_id_tv=0x7f09048c;
    public static final int item_iv_country=0x7f09048d;
    public static final int item_iv_select=0x7f09048e;
    /**
     * The three item_ke_ names, 0x7f09048f to 0x7f090491, come before every item_kenya_ name
     * because the underscore after ke (0x5f) sorts below the n (0x6e) of kenya.
     */
    public static final int item_ke_withdraw_input_amount_clean_iv=0x7f09048f;
    public static final int item_ke_withdraw_input_amount_rl=0x7f090490;
    public static final int item_ke_withdraw_input_amount_tv=0x7f090491;
    /**
     * The 28 item_kenya_ names run from 0x7f090492 to 0x7f0904ad. 0x4ad minus 0x492 is 0x1b, which
     * is 27, plus one for the first.
     */
    public static final int item_kenya_air_tel_discount_first_tv=0x7f090492;
    public static final int item_kenya_air_tel_discount_second_tv=0x7f090493;
    public static final int item_kenya_air_tel_label_iv=0x7f090494;
    public static final int item_kenya_amount_discount_num_tv=0x7f090495;
    public static final int item_kenya_amount_num_tv=0x7f090496;
    public static final int item_kenya_deposit_title_balance_tv=0x7f090497;
    public static final int item_kenya_deposit_title_bar_online_all_ll=0x7f090498;
    public static final int item_kenya_deposit_title_bar_online_line_rl=0x7f090499;
    public static final int item_kenya_deposit_title_bar_online_tv=0x7f09049a;
    public static final int item_kenya_deposit_title_bar_paybill_all_ll=0x7f09049b;
    public static final int item_kenya_deposit_title_bar_paybill_line_rl=0x7f09049c;
    public static final int item_kenya_deposit_title_bar_paybill_tv=0x7f09049d;
    public static final int item_kenya_deposit_title_mpesa_error_atv=0x7f09049e;
    public static final int item_kenya_deposit_title_mpesa_error_ll=0x7f09049f;
    public static final int item_kenya_deposit_title_mpesa_error_tv=0x7f0904a0;
    public static final int item_kenya_deposit_title_mpsea_tv=0x7f0904a1;
    public static final int item_kenya_edit_rl=0x7f0904a2;
    public static final int item_kenya_normal_rl=0x7f0904a3;
    public static final int item_kenya_pay_bill_deposit_after_title_tv=0x7f0904a4;
    public static final int item_kenya_pay_bill_deposit_detail_ll=0x7f0904a5;
    public static final int item_kenya_pay_bill_deposit_guide_detail_tv=0x7f0904a6;
    public static final int item_kenya_pay_bill_deposit_rv=0x7f0904a7;
    public static final int item_kenya_pay_bill_deposit_title_tv=0x7f0904a8;
    public static final int item_kenya_pay_bill_discount_first_tv=0x7f0904a9;
    public static final int item_kenya_pay_bill_discount_label_iv=0x7f0904aa;
    public static final int item_kenya_pay_bill_discount_second_tv=0x7f0904ab;
    public static final int item_kenya_top_label_selected_iv=0x7f0904ac;
    public static final int item_kenya_top_label_tv=0x7f0904ad;
    public static final int item_label_name=0x7f0904ae;
    public static final int item_live_time_tv=0x7f0904af;
    public static final int item_live_tv=0x7f0904b0;
    /**
     * The 25 item_me_ names take 0x7f0904b1 to 0x7f0904c9. 0x4c9 minus 0x4b1 is 0x18, which is 24,
     * plus one.
     */
    public static final int item_me_customer_call_us_ll=0x7f0904b1;
    public static final int item_me_customer_call_us_mtn_tv=0x7f0904b2;
    public static final int item_me_customer_kenya_call_us_ll=0x7f0904b3;
    public static final int item_me_customer_kenya_call_us_tv=0x7f0904b4;
    public static final int item_me_customer_kenya_deposit_ll=0x7f0904b5;
    public static final int item_me_customer_kenya_live_help_ll=0x7f0904b6;
    public static final int item_me_customer_live_help_ll=0x7f0904b7;
    public static final int item_me_customer_uganda_call_us_air_tv=0x7f0904b8;
    public static final int item_me_customer_uganda_call_us_ll=0x7f0904b9;
    public static final int item_me_customer_uganda_call_us_mtn_tv=0x7f0904ba;
    public static final int item_me_customer_uganda_live_help_ll=0x7f0904bb;
    public static final int item_me_history_jackpot_alp_ll=0x7f0904bc;
    public static final int item_me_history_sports_alp_ll=0x7f0904bd;
    public static final int item_me_login_out_tv=0x7f0904be;
    public static final int item_me_user_balance_enter_rl=0x7f0904bf;
    public static final int item_me_user_balance_num_enter_iv=0x7f0904c0;
    public static final int item_me_user_balance_num_tv=0x7f0904c1;
    public static final int item_me_user_deposit_atv=0x7f0904c2;
    public static final int item_me_user_enter_iv=0x7f0904c3;
    public static final int item_me_user_gifts_enter_rl=0x7f0904c4;
    public static final int item_me_user_gifts_num_enter_iv=0x7f0904c5;
    public static final int item_me_user_gifts_tv=0x7f0904c6;
    public static final int item_me_user_info_ll=0x7f0904c7;
    public static final int item_me_user_name_tv=0x7f0904c8;
    public static final int item_me_user_withdraw_atv=0x7f0904c9;
    public static final int item_navigation_name_tv=0x7f0904ca;
    public static final int item_navigation_scroll=0x7f0904cb;
    /**
     * The 21 item_ng_deposit_ names run from 0x7f0904cc to 0x7f0904e0. 0x4e0 minus 0x4cc is 0x14,
     * which is 20, plus one.
     */
    public static final int item_ng_deposit_amount_content_tv=0x7f0904cc;
    public static final int item_ng_deposit_amount_number_content_tv=0x7f0904cd;
    public static final int item_ng_deposit_amount_number_value_tv=0x7f0904ce;
    public static final int item_ng_deposit_amount_number_value_tv_copy=0x7f0904cf;
    public static final int item_ng_deposit_amount_value_tv=0x7f0904d0;
    public static final int item_ng_deposit_bank_name_content_tv=0x7f0904d1;
    public static final int item_ng_deposit_bank_name_value_tv=0x7f0904d2;
    public static final int item_ng_deposit_bank_name_value_tv_copy=0x7f0904d3;
    public static final int item_ng_deposit_beneficiary_name_content_tv=0x7f0904d4;
    public static final int item_ng_deposit_beneficiary_name_value_tv=0x7f0904d5;
    public static final int item_ng_deposit_beneficiary_name_value_tv_copy=0x7f0904d6;
    public static final int item_ng_deposit_des_content_1=0x7f0904d7;
    public static final int item_ng_deposit_des_content_tv=0x7f0904d8;
    public static final int item_ng_deposit_des_content_tv_2=0x7f0904d9;
    public static final int item_ng_deposit_title_bar_close=0x7f0904da;
    /**
     * This name gets 0x7f0904db, one below the matching _ll name on the next line, because its
     * second underscore (0x5f) sorts before l (0x6c).
     */
    public static final int item_ng_deposit_title_bar_wema_bank_all__rl=0x7f0904db;
    public static final int item_ng_deposit_title_bar_wema_bank_all_ll=0x7f0904dc;
    public static final int item_ng_deposit_title_bar_wema_bank_all_tv=0x7f0904dd;
    public static final int item_ng_deposit_title_bar_zenith_bank_all_ll=0x7f0904de;
    public static final int item_ng_deposit_title_bar_zenith_bank_all_rl=0x7f0904df;
    public static final int item_ng_deposit_title_bar_zenith_bank_all_tv=0x7f0904e0;
    /**
     * The 29 item_nigeria_ names take 0x7f0904e1 to 0x7f0904fd. 0x4fd minus 0x4e1 is 0x1c, which
     * is 28, plus one.
     */
    public static final int item_nigeria_amount_num_tv=0x7f0904e1;
    public static final int item_nigeria_deposit_bottom_tips_tv=0x7f0904e2;
    public static final int item_nigeria_deposit_tips_error_ll=0x7f0904e3;
    public static final int item_nigeria_deposit_tips_error_tv=0x7f0904e4;
    public static final int item_nigeria_deposit_title_bar_card_all_ll=0x7f0904e5;
    public static final int item_nigeria_deposit_title_bar_card_rl=0x7f0904e6;
    public static final int item_nigeria_deposit_title_bar_card_tv=0x7f0904e7;
    public static final int item_nigeria_deposit_title_bar_opay_all_ll=0x7f0904e8;
    public static final int item_nigeria_deposit_title_bar_opay_line_rl=0x7f0904e9;
    public static final int item_nigeria_deposit_title_bar_opay_tv=0x7f0904ea;
    public static final int item_nigeria_deposit_title_bar_quick_teller_all_ll=0x7f0904eb;
    public static final int item_nigeria_deposit_title_bar_quick_teller_line_rl=0x7f0904ec;
    public static final int item_nigeria_deposit_title_bar_quick_teller_tv=0x7f0904ed;
    public static final int item_nigeria_deposit_title_error_atv=0x7f0904ee;
    public static final int item_nigeria_deposit_title_error_ll=0x7f0904ef;
    public static final int item_nigeria_deposit_title_error_tv=0x7f0904f0;
    public static final int item_nigeria_edit_rl=0x7f0904f1;
    public static final int item_nigeria_normal_rl=0x7f0904f2;
    public static final int item_nigeria_other_pay_rl=0x7f0904f3;
    public static final int item_nigeria_tip_label_tv=0x7f0904f4;
    public static final int item_nigeria_top_label_selected_iv=0x7f0904f5;
    public static final int item_nigeria_top_label_tv=0x7f0904f6;
    public static final int item_nigeria_withdraw_bottom_tips_tv=0x7f0904f7;
    public static final int item_nigeria_withdraw_input_amount_clean_iv=0x7f0904f8;
    public static final int item_nigeria_withdraw_input_amount_rl=0x7f0904f9;
    public static final int item_nigeria_withdraw_input_amount_tv=0x7f0904fa;
    public static final int item_nigeria_withdraw_opay_iv=0x7f0904fb;
    public static final int item_nigeria_withdraw_opay_ll=0x7f0904fc;
    public static final int item_nigeria_withdraw_opay_tv=0x7f0904fd;
    /**
     * The three item_simple_deposit_ names take 0x7f0904fe, 0x7f0904ff and 0x7f090500. Here the
     * low byte rolls from 0xff to 0x00 and carries into the next byte, yet the values stay
     * consecutive across that point.
     */
    public static final int item_simple_deposit_account=0x7f0904fe;
    public static final int item_simple_deposit_copy=0x7f0904ff;
    public static final int item_simple_deposit_hint=0x7f090500;
    public static final int item_sport_iv=0x7f090501;
    public static final int item_sport_num_tv=0x7f090502;
    public static final int item_sport_recommend_list=0x7f090503;
    public static final int item_sport_status_iv=0x7f090504;
    public static final int item_sport_tournament_tv=0x7f090505;
    public static final int item_touch_helper_previous_elevation=0x7f090506;
    public static final int item_tv_country=0x7f090507;
    public static final int item_tv_number=0x7f090508;
    /**
     * The five item_uganda_ names take 0x7f090509 to 0x7f09050d, with no gap after the
     * item_tv_number constant at 0x7f090508.
     */
    public static final int item_uganda_amount_num_tv=0x7f090509;
    public static final int item_uganda_deposit_title_balance_tv=0x7f09050a;
    public static final int item_uganda_edit_rl=0x7f09050b;
    public static final int item_uganda_normal_rl=0x7f09050c;
    public static final int item_uganda_top_label_tv=0x7f09050d;
    public static final int item_user_gender_name_tv=0x7f09050e;
    public static final int item_user_header_iv=0x7f09050f;
    public static final int item_user_header_login_title_rl=0x7f090510;
    /**
     * The 22 item_user_info_ names run from 0x7f090511 to 0x7f090526. 0x526 minus 0x511 is 0x15,
     * which is 21, plus one.
     */
    public static final int item_user_info_date_of_birth_enter_iv=0x7f090511;
    public static final int item_user_info_date_of_birth_rl=0x7f090512;
    public static final int item_user_info_date_of_birth_tv=0x7f090513;
    public static final int item_user_info_date_of_birth_verified_tv=0x7f090514;
    public static final int item_user_info_email_enter_iv=0x7f090515;
    public static final int item_user_info_email_rl=0x7f090516;
    public static final int item_user_info_email_tv=0x7f090517;
    public static final int item_user_info_first_name_enter_iv=0x7f090518;
    public static final int item_user_info_first_name_rl=0x7f090519;
    public static final int item_user_info_first_name_tv=0x7f09051a;
    public static final int item_user_info_gender_enter_iv=0x7f09051b;
    public static final int item_user_info_gender_rl=0x7f09051c;
    public static final int item_user_info_header_iv=0x7f09051d;
    public static final int item_user_info_last_name_enter_iv=0x7f09051e;
    public static final int item_user_info_last_name_rl=0x7f09051f;
    public static final int item_user_info_last_name_tv=0x7f090520;
    public static final int item_user_info_name_tv=0x7f090521;
    public static final int item_user_info_ng_bvn_enter_iv=0x7f090522;
    public static final int item_user_info_ng_bvn_rl=0x7f090523;
    public static final int item_user_info_ng_bvn_tv=0x7f090524;
    public static final int item_user_info_ng_bvn_verified_tv=0x7f090525;
    public static final int item_user_info_ng_tips_ll=0x7f090526;
    /**
     * The nine item_withdraw_ names take 0x7f090527 to 0x7f09052f and end the names starting with
     * item_. The next name starts iv and follows because t (0x74) sorts below v (0x76).
     */
    public static final int item_withdraw_bottom_tips_tv=0x7f090527;
    public static final int item_withdraw_btn_ll=0x7f090528;
    public static final int item_withdraw_btn_loading_iv=0x7f090529;
    public static final int item_withdraw_btn_tv=0x7f09052a;
    public static final int item_withdraw_input_amount_clean_iv=0x7f09052b;
    public static final int item_withdraw_input_amount_rl=0x7f09052c;
    public static final int item_withdraw_input_amount_title_unit_tv=0x7f09052d;
    public static final int item_withdraw_input_amount_tv=0x7f09052e;
    public static final int item_withdraw_title_tv=0x7f09052f;
    /**
     * ivArrow through ivPlay come before iv_activity_title_back because capital letters (0x41 to
     * 0x5a) sort below the underscore (0x5f). They take 0x7f090530 to 0x7f090534.
     */
    public static final int ivArrow=0x7f090530;
    public static final int ivEditor=0x7f090531;
    public static final int ivImage=0x7f090532;
    public static final int ivPicture=0x7f090533;
    public static final int ivPlay=0x7f090534;
    public static final int iv_activity_title_back=0x7f090535;
    public static final int iv_advert=0x7f090536;
    public static final int iv_at_arrow=0x7f090537;
    public static final int iv_at_avatar=0x7f090538;
    public static final int iv_back_image=0x7f090539;
    public static final int iv_banner_image=0x7f09053a;
    public static final int iv_banner_last=0x7f09053b;
    public static final int iv_banner_next=0x7f09053c;
    /**
     * The seven iv_bcd_item_ names take 0x7f09053d to 0x7f090543. The four bottom_button names sit
     * together within them because their shared prefix sorts before img and section.
     */
    public static final int iv_bcd_item_banner_img=0x7f09053d;
    public static final int iv_bcd_item_bottom_button_deposit_img=0x7f09053e;
    public static final int iv_bcd_item_bottom_button_gift_img=0x7f09053f;
    public static final int iv_bcd_item_bottom_button_message_img=0x7f090540;
    public static final int iv_bcd_item_bottom_button_withdraw_img=0x7f090541;
    public static final int iv_bcd_item_img=0x7f090542;
    public static final int iv_bcd_item_section_close=0x7f090543;
    public static final int iv_black_finger=0x7f090544;
    public static final int iv_bottom_banner=0x7f090545;
    public static final int iv_clear_edittext=0x7f090546;
    public static final int iv_clear_text=0x7f090547;
    public static final int iv_close=0x7f090548;
    public static final int iv_close_dialog=0x7f090549;
    public static final int iv_close_receiver=0x7f09054a;
    public static final int iv_collection=0x7f09054b;
    public static final int iv_conflict_close=0x7f09054c;
    public static final int iv_country=0x7f09054d;
    public static final int iv_crown_icon=0x7f09054e;
    public static final int iv_deposit=0x7f09054f;
    public static final int iv_dialog_close=0x7f090550;
    public static final int iv_dot=0x7f090551;
    public static final int iv_first_bank_icon=0x7f090552;
    public static final int iv_gifts_advert=0x7f090553;
    public static final int iv_item_bonus_check=0x7f090554;
    public static final int iv_item_bonus_detail_down=0x7f090555;
    public static final int iv_lcb_close=0x7f090556;
    public static final int iv_logo=0x7f090557;
    public static final int iv_lucky_refund_christmas_double=0x7f090558;
    public static final int iv_lucky_refund_christmas_hat=0x7f090559;
    /**
     * The seven iv_match_ names run from 0x7f09055a to 0x7f090560. Each name with a _hover suffix
     * sits directly after its base name, since the base is a prefix of it and a shorter prefix
     * sorts first.
     */
    public static final int iv_match_filter_collapsed=0x7f09055a;
    public static final int iv_match_filter_collapsed_hover=0x7f09055b;
    public static final int iv_match_filter_icon=0x7f09055c;
    public static final int iv_match_filter_icon_hover=0x7f09055d;
    public static final int iv_match_tracker_live=0x7f09055e;
    public static final int iv_match_tracker_live_close_icon=0x7f09055f;
    public static final int iv_match_tracker_live_hover=0x7f090560;
    public static final int iv_menu_icon=0x7f090561;
    public static final int iv_menu_item_icon=0x7f090562;
    public static final int iv_menu_left_icon=0x7f090563;
    public static final int iv_ng_confirm_close=0x7f090564;
    public static final int iv_no_team_match=0x7f090565;
    public static final int iv_pay=0x7f090566;
    /**
     * The 39 names starting with iv_pd_ take 0x7f090567 to 0x7f09058d. 0x58d minus 0x567 is 0x26,
     * which is 38, plus one.
     */
    public static final int iv_pd_avatar_item_head_icon=0x7f090567;
    public static final int iv_pd_bet_hide=0x7f090568;
    public static final int iv_pd_clear_text=0x7f090569;
    public static final int iv_pd_copy_success_icon=0x7f09056a;
    /**
     * The five bet_hot names, numbered 1 to 5, take 0x7f09056b to 0x7f09056f in digit order, one
     * number per digit.
     */
    public static final int iv_pd_details_bet_hot1=0x7f09056b;
    public static final int iv_pd_details_bet_hot2=0x7f09056c;
    public static final int iv_pd_details_bet_hot3=0x7f09056d;
    public static final int iv_pd_details_bet_hot4=0x7f09056e;
    public static final int iv_pd_details_bet_hot5=0x7f09056f;
    public static final int iv_pd_details_btn_loading=0x7f090570;
    public static final int iv_pd_details_more_pd_btn_loading=0x7f090571;
    public static final int iv_pd_details_open_bets_btn_loading=0x7f090572;
    public static final int iv_pd_details_place_bet_btn_loading=0x7f090573;
    public static final int iv_pd_details_user_avatar=0x7f090574;
    public static final int iv_pd_help=0x7f090575;
    public static final int iv_pd_popular_user_item_head_icon=0x7f090576;
    public static final int iv_pd_search=0x7f090577;
    /**
     * The seven day groups each take three consecutive numbers, in the order base, _cancel, _lose.
     * day1 starts at 0x7f090578 and day7 at 0x7f09058a, which is 0x578 plus 6 times 3.
     */
    public static final int iv_pd_ud_day1_icon=0x7f090578;
    public static final int iv_pd_ud_day1_icon_cancel=0x7f090579;
    public static final int iv_pd_ud_day1_icon_lose=0x7f09057a;
    public static final int iv_pd_ud_day2_icon=0x7f09057b;
    public static final int iv_pd_ud_day2_icon_cancel=0x7f09057c;
    public static final int iv_pd_ud_day2_icon_lose=0x7f09057d;
    public static final int iv_pd_ud_day3_icon=0x7f09057e;
    public static final int iv_pd_ud_day3_icon_cancel=0x7f09057f;
    public static final int iv_pd_ud_day3_icon_lose=0x7f090580;
    public static final int iv_pd_ud_day4_icon=0x7f090581;
    public static final int iv_pd_ud_day4_icon_cancel=0x7f090582;
    public static final int iv_pd_ud_day4_icon_lose=0x7f090583;
    public static final int iv_pd_ud_day5_icon=0x7f090584;
    public static final int iv_pd_ud_day5_icon_cancel=0x7f090585;
    public static final int iv_pd_ud_day5_icon_lose=0x7f090586;
    public static final int iv_pd_ud_day6_icon=0x7f090587;
    public static final int iv_pd_ud_day6_icon_cancel=0x7f090588;
    public static final int iv_pd_ud_day6_icon_lose=0x7f090589;
    public static final int iv_pd_ud_day7_icon=0x7f09058a;
    public static final int iv_pd_ud_day7_icon_cancel=0x7f09058b;
    public static final int iv_pd_ud_day7_icon_lose=0x7f09058c;
    public static final int iv_pd_ud_user_avatar=0x7f09058d;
    /**
     * The iv_pdep_ and iv_pdli_ names follow the whole iv_pd_ run because e and l both sort above
     * the underscore. Its five bet_hot constants, 0x7f090590 to 0x7f090594, use the same 1-to-5
     * numbering as the iv_pd_details_ ones.
     */
    public static final int iv_pdep_change_photo_avatar=0x7f09058e;
    public static final int iv_pdli_avatar=0x7f09058f;
    public static final int iv_pdli_bet_hot1=0x7f090590;
    public static final int iv_pdli_bet_hot2=0x7f090591;
    public static final int iv_pdli_bet_hot3=0x7f090592;
    public static final int iv_pdli_bet_hot4=0x7f090593;
    public static final int iv_pdli_bet_hot5=0x7f090594;
    public static final int iv_pdli_bet_sport_icon=0x7f090595;
    public static final int iv_pdud_header_fold=0x7f090596;
    public static final int iv_phone_call=0x7f090597;
    public static final int iv_photo=0x7f090598;
    public static final int iv_play=0x7f090599;
    public static final int iv_pop_back=0x7f09059a;
    public static final int iv_pop_down_button=0x7f09059b;
    public static final int iv_pop_window_close=0x7f09059c;
    public static final int iv_pop_window_confirm_btn_loading=0x7f09059d;
    public static final int iv_pop_window_quit_btn_loading=0x7f09059e;
    /**
     * iv_possible_win follows iv_pop_window_quit_btn_loading because, in the letters after iv_po,
     * s (0x73) sorts above p (0x70).
     */
    public static final int iv_possible_win=0x7f09059f;
    public static final int iv_predictions_icon=0x7f0905a0;
    public static final int iv_register=0x7f0905a1;
    public static final int iv_second_bank_icon=0x7f0905a2;
    public static final int iv_select_state=0x7f0905a3;
    public static final int iv_selected=0x7f0905a4;
    /**
     * iv_time_alter_left is the 313th and last constant, since 0x5a5 minus 0x46d is 0x138, which
     * is 312, plus one for the first. Keeping name order and number order matched with no gaps
     * means a name inserted in order moves every later number up by one.
     */
    public static final int iv_time_alter_left=0x7f0905a5;
}

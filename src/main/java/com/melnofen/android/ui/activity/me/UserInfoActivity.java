package com.melnofen.android.ui.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.melnofen.android.R;
import com.melnofen.android.adapter.me.UserInfoAdapter;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.ui.activity.BaseActivity;
import com.melnofen.android.ui.activity.NGKycDialogActivity;
import com.melnofen.android.uitls.UserUtils;

import java.util.ArrayList;

/**
 * The logged-in user's details (UserInfoAdapter: name, and for "ng" the KYC rows: first/last name,
 * birthday, gender, e-mail, BVN). A tap on a row or on Submit opens the KYC form while the BVN is
 * not locked; the details are read again from the server on every resume. No extras.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    RecyclerView recyclerView;
    UserInfoAdapter adapter;
    private final ArrayList<Object> items = new ArrayList<>();

    @Override
    public void initArgs() {
        super.initArgs();
        UserInfo userInfo = UserUtils.getUserInfo();
        if (userInfo == null) {
            finish();
            return;
        }
        items.add(userInfo);
    }

    @Override
    protected View initContentView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_user_info, null);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UserInfoAdapter(this, this, items);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSimpleTitle(getString(R.string.user_info_title));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (UserUtils.isLogin()) {
            MelnofenApi.getUserInfo(UserUtils.getToken(), mApiHandler, "ApiHandleGetUserInfo");
        }
    }

    public void ApiHandleGetUserInfo(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1 && response.data instanceof UserInfo) {
                UserInfo userInfo = (UserInfo) response.data;
                UserUtils.login(JSON.toJSONString(userInfo));
                items.clear();
                items.add(userInfo);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (adapter.bvnLocked || !UserUtils.getCountry().equals("ng")) {
            return;
        }
        Intent intent = new Intent(this, NGKycDialogActivity.class);
        intent.putExtra("CAN_NOT_FINISH", false);
        startActivity(intent);
    }
}

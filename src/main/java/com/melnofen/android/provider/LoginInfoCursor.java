package com.melnofen.android.provider;

import android.database.AbstractCursor;

import com.melnofen.android.uitls.UserUtils;

import java.util.ArrayList;

/**
 * 登录信息游标
 */

public class LoginInfoCursor extends AbstractCursor {

    private ArrayList<String> tokens = null;

    public void load(){
        if (UserUtils.isLogin()) {
            tokens = new ArrayList<>();
            tokens.add(UserUtils.getUserInfo().token);
            tokens.add(UserUtils.getSecretKey());
        }else{
            tokens = null;
        }
    }

    @Override
    public int getCount() {
        return UserUtils.isLogin()?1:0;
    }

    @Override
    public String[] getColumnNames() {
        return new String[]{"token", "secretKey"};
    }

    @Override
    public String getString(int column) {
        return (tokens != null)?tokens.get(column):null;
    }

    @Override
    public short getShort(int column) {
        return 0;
    }

    @Override
    public int getInt(int column) {
        return 0;
    }

    @Override
    public long getLong(int column) {
        return 0;
    }

    @Override
    public float getFloat(int column) {
        return 0;
    }

    @Override
    public double getDouble(int column) {
        return 0;
    }

    @Override
    public boolean isNull(int column) {
        return false;
    }

    @Override
    public boolean onMove(int oldPosition, int newPosition) {
        if (newPosition < 0 || newPosition >= getCount()) {
            tokens = null;
            return false;
        }
        return super.onMove(oldPosition, newPosition);
    }
}

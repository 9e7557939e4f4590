package com.melnofen.android.model;

/**
 * A casino game category as the server lists it (and the fixed Events/Message/Gifts/Deposit/Withdraw
 * entries the lobby adds): category is the kind, categoryId the id sent back when its games are asked for.
 */
public class CasinoCategory {

    private int id;
    private int category;
    private String nextCategory;
    private String des;
    private int status;
    private boolean select;
    public int categoryId;
    public int count;
    public String hamburgerImg;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getNextCategory() {
        return nextCategory;
    }

    public void setNextCategory(String nextCategory) {
        this.nextCategory = nextCategory;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

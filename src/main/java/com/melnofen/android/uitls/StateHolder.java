/*
 * Process-wide singleton holding one current status with its name, description, level, tip and
 * error code, which callers set and read through getInstance().
 */
package com.melnofen.android.uitls;

public class StateHolder {
    private int errorCode;
    private int level;
    private String name;
    private String desc;
    private String tip;
    private int status;

    public static StateHolder getInstance() {
        return SingletonHolder.instance;
    }

    public String getTip() {
        return this.tip;
    }

    public int getLevel() {
        return this.level;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Leaves tip and errorCode untouched, so the values from an earlier setErrorState remain.
     */
    public void setDetails(int status, String name, String desc, int level) {
        this.status = status;
        this.name = name;
        this.desc = desc;
        this.level = level;
    }

    // Status 3 marks the error state.
    public void setErrorState(String tip, int errorCode) {
        this.status = 3;
        this.tip = tip;
        this.errorCode = errorCode;
    }

    private StateHolder() {
    }

    /**
     * The instance is created when this nested class is first loaded, which happens on the first
     * getInstance() call.
     */
    private static class SingletonHolder {
        private static final StateHolder instance = new StateHolder();
    }
}

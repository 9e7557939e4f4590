package com.melnofen.android.model;

/**
 * The numbers and codes a user may use to verify a phone: SMS in/out, USSD, voice in/out and voice verify.
 */
public class MobileWayData {

    private String smsIn;
    private String smsOut;
    private String ussd;
    private String voiceIn;
    private String voiceOut;
    private String voiceVerify;

    public String getSmsIn() {
        return smsIn;
    }

    public void setSmsIn(String smsIn) {
        this.smsIn = smsIn;
    }

    public String getSmsOut() {
        return smsOut;
    }

    public void setSmsOut(String smsOut) {
        this.smsOut = smsOut;
    }

    public String getUssd() {
        return ussd;
    }

    public void setUssd(String ussd) {
        this.ussd = ussd;
    }

    public String getVoiceIn() {
        return voiceIn;
    }

    public void setVoiceIn(String voiceIn) {
        this.voiceIn = voiceIn;
    }

    public String getVoiceOut() {
        return voiceOut;
    }

    public void setVoiceOut(String voiceOut) {
        this.voiceOut = voiceOut;
    }

    public String getVoiceVerify() {
        return voiceVerify;
    }

    public void setVoiceVerify(String voiceVerify) {
        this.voiceVerify = voiceVerify;
    }
}

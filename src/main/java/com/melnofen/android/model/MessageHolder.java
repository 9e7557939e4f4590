/*
 * Wraps a single MessageTexts object that carries eight String values, each reached through a
 * getter and a setter.
 */
package com.melnofen.android.model;

import java.io.Serializable;

public class MessageHolder implements Serializable {

    /**
     * Null until setMessages is called, so calling getMessages().getX() on a fresh holder throws
     * NullPointerException.
     */
    private MessageTexts messages;

    public MessageTexts getMessages() {
        return messages;
    }

    public void setMessages(MessageTexts messages) {
        this.messages = messages;
    }

    /**
     * A static nested class, so it can be built and serialized on its own without a MessageHolder.
     */
    public static class MessageTexts implements Serializable {

        /**
         * The fields keep their capitalized names, and bet_image keeps its underscore. Renaming
         * any of them changes the Java serialized form, so older serialized data would no longer
         * fill that field. All eight fields default to null.
         */
        private String RegisterButtonBubble;
        private String RegisterUndertakeAd;
        private String RegisterAdpicture;
        private String RegisterOTPFirstPage;
        private String OtherWaysToVerify;
        private String VerifyMobileNumberWays;
        private String RegisterOTPWaitTime;
        private String bet_image;

        public String getBet_image() {
            return bet_image;
        }

        public String getOtherWaysToVerify() {
            return OtherWaysToVerify;
        }

        public String getRegisterAdpicture() {
            return RegisterAdpicture;
        }

        public String getRegisterButtonBubble() {
            return RegisterButtonBubble;
        }

        public String getRegisterOTPFirstPage() {
            return RegisterOTPFirstPage;
        }

        public String getRegisterOTPWaitTime() {
            return RegisterOTPWaitTime;
        }

        public String getRegisterUndertakeAd() {
            return RegisterUndertakeAd;
        }

        public String getVerifyMobileNumberWays() {
            return VerifyMobileNumberWays;
        }

        public void setBet_image(String bet_image) {
            this.bet_image = bet_image;
        }

        /**
         * The parameter is in lower camel case while the field starts with a capital letter, so
         * the bare assignment reaches the field without needing this.
         */
        public void setOtherWaysToVerify(String otherWaysToVerify) {
            OtherWaysToVerify = otherWaysToVerify;
        }

        public void setRegisterAdpicture(String registerAdpicture) {
            RegisterAdpicture = registerAdpicture;
        }

        public void setRegisterButtonBubble(String registerButtonBubble) {
            RegisterButtonBubble = registerButtonBubble;
        }

        public void setRegisterOTPFirstPage(String registerOTPFirstPage) {
            RegisterOTPFirstPage = registerOTPFirstPage;
        }

        public void setRegisterOTPWaitTime(String registerOTPWaitTime) {
            RegisterOTPWaitTime = registerOTPWaitTime;
        }

        public void setRegisterUndertakeAd(String registerUndertakeAd) {
            RegisterUndertakeAd = registerUndertakeAd;
        }

        public void setVerifyMobileNumberWays(String verifyMobileNumberWays) {
            VerifyMobileNumberWays = verifyMobileNumberWays;
        }
    }
}

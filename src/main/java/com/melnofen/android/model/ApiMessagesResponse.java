package com.melnofen.android.model;

/**
 * The texts the server sends for a page (deposit, bet slip): each value is the text or a small JSON
 * of its own, as the server keeps it under that key.
 */
public class ApiMessagesResponse {

    private Messages messages;

    public Messages getMessages() {
        return messages;
    }

    public void setMessages(Messages messages) {
        this.messages = messages;
    }

    public static class Messages {

        private String tips;
        private String depositButtonBubble;
        private String depositMissBonusPopup;
        private String firstDepositSill;
        private String emptyAccountFirstDepositGuide;

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getDepositButtonBubble() {
            return depositButtonBubble;
        }

        public void setDepositButtonBubble(String depositButtonBubble) {
            this.depositButtonBubble = depositButtonBubble;
        }

        public String getDepositMissBonusPopup() {
            return depositMissBonusPopup;
        }

        public void setDepositMissBonusPopup(String depositMissBonusPopup) {
            this.depositMissBonusPopup = depositMissBonusPopup;
        }

        public String getFirstDepositSill() {
            return firstDepositSill;
        }

        public void setFirstDepositSill(String firstDepositSill) {
            this.firstDepositSill = firstDepositSill;
        }

        public String getEmptyAccountFirstDepositGuide() {
            return emptyAccountFirstDepositGuide;
        }

        public void setEmptyAccountFirstDepositGuide(String emptyAccountFirstDepositGuide) {
            this.emptyAccountFirstDepositGuide = emptyAccountFirstDepositGuide;
        }
    }
}

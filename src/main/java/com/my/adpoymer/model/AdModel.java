package com.my.adpoymer.model;

/**
 * The aggregator's ad settings. The host puts one SlotConfig per slot into the mediation
 * request's extras as "config".
 */
public class AdModel {

    public static class SlotConfig {
        private String posId;
        private String adCode;
        private String userId;
        private String rewardName;
        private int rewardAmount;
        private int extraData;
        private int expressWidth;
        private int expressHeight;
        private int drawtype;
        private boolean dedupEnabled;
        private String dedupKey;

        /** The ADX config uid of splash and banner slots. */
        public String getPosId() {
            return posId;
        }

        public void setPosId(String posId) {
            this.posId = posId;
        }

        /** The ADX config uid of interstitial, reward and native slots. */
        public String getAdCode() {
            return adCode;
        }

        public void setAdCode(String adCode) {
            this.adCode = adCode;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getRewardName() {
            return rewardName;
        }

        public void setRewardName(String rewardName) {
            this.rewardName = rewardName;
        }

        public int getRewardAmount() {
            return rewardAmount;
        }

        public void setRewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
        }

        public int getExtraData() {
            return extraData;
        }

        public void setExtraData(int extraData) {
            this.extraData = extraData;
        }

        /** Native template size in dp. */
        public int getExpressWidth() {
            return expressWidth;
        }

        public int getExpressHeight() {
            return expressHeight;
        }

        public void setExpressSize(int width, int height) {
            this.expressWidth = width;
            this.expressHeight = height;
        }

        public int getDrawtype() {
            return drawtype;
        }

        public void setDrawtype(int drawtype) {
            this.drawtype = drawtype;
        }

        /** Whether a native load is refused when its creative is like one shown before. */
        public boolean isDedupEnabled() {
            return dedupEnabled;
        }

        public String getDedupKey() {
            return dedupKey;
        }

        public void setDedup(boolean enabled, String key) {
            this.dedupEnabled = enabled;
            this.dedupKey = key;
        }
    }
}

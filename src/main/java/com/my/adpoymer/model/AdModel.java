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
        private float width;
        private float height;
        private float defaultWidth = 360;
        private float defaultHeight = 200;
        private int stayMode;
        private int stayValue;
        private boolean operationEnabled;
        private boolean decorEnabled;
        private int decorType;
        private int position;
        private float customWidth;
        private float customHeight;
        private String appId;
        private String innerUid;
        private String platformId;
        private int shows;
        private final java.util.List<String> reports = new java.util.concurrent.CopyOnWriteArrayList<>();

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

        public float getAmount() {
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
            public boolean needsSimilarCheck() {
            return dedupEnabled;
        }

        public boolean isCheckSimilar() {
            return dedupEnabled;
        }

        /** The aggregator's ad space id of the slot: the key of the similarity record, of the
         *  operation config and of the slot's prefs. */
        public String getSlotId() {
            return dedupKey;
        }

        public String getSpaceId() {
            return dedupKey;
        }

        public String getAdSpaceId() {
            return dedupKey;
        }

        public String getAdId() {
            return dedupKey;
        }

        public void setSpaceId(String spaceId) {
            this.dedupKey = spaceId;
        }

        /** The aggregator's app id, its inner user id and platform id of the slot, for its reports. */
        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getInnerUid() {
            return innerUid;
        }

        public void setInnerUid(String innerUid) {
            this.innerUid = innerUid;
        }

        public String getPlatformId() {
            return platformId;
        }

        /** Ad size in dp asked of the networks; 0 x 0 means the defaults. */
        public float getWidth() {
            return width;
        }

        public float getHeight() {
            return height;
        }

        public void setSize(float width, float height) {
            this.width = width;
            this.height = height;
        }

        /** A size in dp the app asked for that overrides the slot's own; 0 x 0 means none. */
        public float getCustomWidth() {
            return customWidth;
        }

        public float getCustomHeight() {
            return customHeight;
        }

        public float getDefaultWidth() {
            return defaultWidth;
        }

        public float getDefaultHeight() {
            return defaultHeight;
        }

        /**
         * How a template stays on screen (BaseSplashView.Stayvige): mode 0 closes at once, mode 1
         * stays value ms after the close tap, mode 2 makes the whole picture clickable and shows
         * the ad at most value times before that.
         */
        public void setStay(int mode, int value) {
            this.stayMode = mode;
            this.stayValue = value;
        }

        public int getStayMode() {
            return stayMode;
        }

        public int getStayValue() {
            return stayValue;
        }

        public int getStayRate() {
            return stayValue;
        }

        public int getStayConfig() {
            return stayMode;
        }

        public int getStayOptions() {
            return stayValue;
        }

        public int U() {
            return stayMode;
        }

        public int m0() {
            return stayValue;
        }

        /** Whether the slot's operation config (skip, frequency, interval) applies. */
        public boolean isFrequencyControlled() {
            return operationEnabled;
        }

        public boolean isOperationOpen() {
            return operationEnabled;
        }

        public boolean isFrequencyEnabled() {
            return operationEnabled;
        }

        public boolean isOperationEnabled() {
            return operationEnabled;
        }

        public void setOperationEnabled(boolean operationEnabled) {
            this.operationEnabled = operationEnabled;
        }

        public boolean isDecorEnabled() {
            return decorEnabled;
        }

        public int getDecorType() {
            return decorType;
        }

        public void setDecor(boolean enabled, int type) {
            this.decorEnabled = enabled;
            this.decorType = type;
        }

        /** Position of the ad in its list. */
        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        /** Counts a show of the slot's ad at a position. */
        public void recordShow(int position) {
            this.position = position;
            shows++;
        }

        public int getShows() {
            return shows;
        }

        /** Records an exposure or click of the slot for the aggregator's report. */
        public void report(String adSpaceId) {
            reports.add(adSpaceId);
        }

        public java.util.List<String> getReports() {
            return reports;
        }
    }
}

/*
 * Mutable set of payment session data held in public fields that callers read and write directly.
 * The constructor gives every field a default, including a fresh PluginConfig and an empty items
 * list. It also resets several static members shared by all instances. getChannelType turns the
 * plugin mode into a two-value channel code.
 */
package com.unionpay.mobile.android.model;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.unionpay.mobile.android.views.order.OrderViewConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PaymentConfig {
    public String amount;
    public String appVersion;
    public String bankCode;
    public JSONObject bankInfo;
    public JSONArray bankList;
    public String callbackUrl;
    public String carrier;
    public JSONObject cardInfo;
    public JSONArray cardArray;
    public String cardNo;
    public String cardType;
    public String certPath;
    public String channel;
    public String challenge;
    public String cipherName;
    public JSONArray couponList;
    public String currency;
    public int densityLevel;
    public int densityScale;
    public JSONObject menuInfo;
    public JSONArray menuList;
    public String deviceModel;
    /**
     * Starts as an empty list rather than null, so callers can add to it without a null check.
     */
    public List<TableSpec> items;
    public JSONObject layoutInfo;
    public boolean enabled;
    public JSONObject netInfo;
    public String errorCode;
    public String errorMessage;
    public JSONObject extraInfo;
    public JSONObject extras;
    public int failCount;
    public JSONArray featureList;
    public String expiry;
    public String gpsInfo;
    public boolean hasCoupon;
    public String hostUrl;
    public String imei;
    public String imsi;
    public String ipAddress;
    public String keyAlias;
    public String language;
    public String lastMessage;
    /**
     * Always non-null after construction, but the field is public and can be replaced, so
     * getChannelType still checks for null.
     */
    public com.unionpay.mobile.android.plugin.PluginConfig plugin;
    public String localeName;
    public boolean locationEnabled;
    public String longitude;
    public boolean loggedIn;
    public String region;
    public String latitude;
    public String merchantId;
    public String merchantName;
    public String networkType;
    public String noticeTitle;
    public String noticeText;
    public int screenHeight;
    public int screenWidth;
    public String signature;
    public String nonce;
    public boolean needsSms;
    public String orderId;
    public String orderStatus;
    public String orderTime;
    public HashMap<String, String> params;
    public JSONObject pageInfo;
    public JSONObject pageExtra;
    public String pageName;
    public String pageUrl;
    public String pageTitle;
    public String payload;
    public boolean supportsNfc;
    public JSONArray scheduleList;
    public String sdkVersion;
    public String sessionId;
    public JSONObject requestJson;
    public String response;
    public JSONObject resultJson;
    public boolean rooted;
    public JSONArray resultList;
    public int retryCount;
    public String returnUrl;
    public boolean secure;
    public boolean offline;
    public boolean verbose;
    public boolean logEnabled;
    public boolean trace;
    public String smsCode;
    public JSONObject settings;
    public JSONObject styleInfo;
    public String skin;
    public String theme;
    public String sendDate;
    public String osVersion;
    public JSONObject statsInfo;
    public int startCount;
    public String title;
    public int retryLimit;
    public String token;
    public int status;
    public boolean verified;
    /**
     * Defaults to "0" rather than null.
     */
    public String pinMode;
    public JSONArray promotionList;
    public String phone;
    public JSONObject userInfo;
    public String pan;
    public String tradeNo;
    public JSONArray historyList;
    public TableSpec defaultItem;
    /**
     * Stays null until something assigns it, unlike items.
     */
    public List<TableSpec> pendingItems;
    /**
     * Static flags are shared by every instance. Constructing a new PaymentConfig resets all of
     * them except sharedFlag and flagL.
     */
    public static boolean sessionFlagA;
    public static boolean sessionFlagB;
    public static boolean sharedFlag;
    public static boolean flagL;
    public static boolean flagM;
    public static boolean flagN;
    public static boolean flagO;
    public boolean cached;
    public boolean animated;
    public JSONObject riskInfo;
    public String version;
    public boolean batchFlag;
    public int timeout;
    /**
     * Static, so the list is shared by every instance. Each constructor call replaces it, dropping
     * entries added through an earlier instance.
     */
    public static List<ErrorCodeChecker> pendingCards;
    public boolean wifiOnly;
    public boolean needsPin;

    /**
     * Many of these assignments restate Java's defaults. What matters to callers is which strings
     * start as "" and which as null, since code that calls equals or length on a null one will
     * throw.
     */
    public PaymentConfig() {
        AppMethodBeat.i(95875);
        this.version = "1.9";
        this.channel = "";
        this.enabled = true;
        this.sessionId = "";
        this.token = "";
        this.loggedIn = false;
        this.payload = null;
        this.cardArray = null;
        this.resultJson = null;
        this.requestJson = null;
        this.orderId = null;
        this.orderStatus = null;
        this.orderTime = null;
        this.merchantId = "";
        this.merchantName = "";
        this.params = null;
        // This null is overwritten further down, so a new instance always ends with an empty list
        // here.
        this.items = null;
        this.callbackUrl = null;
        this.returnUrl = null;
        this.bankList = null;
        this.bankCode = null;
        this.bankInfo = null;
        this.cardInfo = null;
        this.userInfo = null;
        this.phone = null;
        this.promotionList = null;
        this.currency = "";
        this.amount = "";
        this.extraInfo = null;
        this.couponList = null;
        this.tradeNo = "";
        this.hasCoupon = false;
        this.riskInfo = null;
        this.featureList = null;
        // Overwritten further down by a new PluginConfig, which is the value a new instance ends
        // with.
        this.plugin = null;
        this.supportsNfc = false;
        this.needsSms = false;
        this.needsPin = false;
        this.pinMode = "0";
        this.retryCount = 0;
        this.pan = "";
        this.cardNo = null;
        this.expiry = null;
        this.cardType = "";
        this.smsCode = "";
        this.scheduleList = null;
        this.animated = false;
        this.noticeTitle = null;
        this.noticeText = null;
        this.cached = false;
        this.menuList = null;
        this.menuInfo = null;
        this.settings = null;
        this.extras = null;
        this.pendingItems = null;
        this.historyList = null;
        this.resultList = null;
        this.errorCode = null;
        this.errorMessage = "";
        this.title = "";
        this.status = 0;
        this.batchFlag = false;
        this.pageName = "";
        this.pageUrl = "";
        this.pageTitle = "";
        this.pageInfo = null;
        this.pageExtra = null;
        this.sendDate = null;
        this.timeout = 0;
        this.localeName = "";
        this.language = null;
        this.region = null;
        this.theme = null;
        this.skin = null;
        this.styleInfo = null;
        this.layoutInfo = null;
        this.secure = false;
        this.offline = false;
        this.verbose = false;
        this.logEnabled = false;
        this.trace = false;
        this.statsInfo = null;
        this.sdkVersion = null;
        this.appVersion = null;
        this.osVersion = null;
        this.deviceModel = null;
        this.imei = null;
        this.imsi = null;
        this.rooted = false;
        this.screenWidth = 0;
        this.screenHeight = 0;
        // Copies the OrderViewConfig defaults at construction time, so later changes to those
        // values do not reach an existing instance.
        this.densityLevel = OrderViewConfig.defaultLevel;
        this.densityScale = OrderViewConfig.defaultScale;
        this.networkType = null;
        this.carrier = null;
        this.ipAddress = null;
        this.netInfo = null;
        this.wifiOnly = false;
        this.gpsInfo = null;
        this.latitude = null;
        this.longitude = null;
        this.locationEnabled = false;
        this.startCount = 0;
        this.failCount = 0;
        this.retryLimit = 0;
        this.hostUrl = null;
        this.certPath = null;
        this.keyAlias = null;
        this.cipherName = null;
        this.signature = null;
        this.nonce = "";
        this.challenge = null;
        this.response = null;
        this.verified = false;
        this.defaultItem = null;
        this.lastMessage = "";
        this.plugin = new com.unionpay.mobile.android.plugin.PluginConfig();
        // The capacity of 1 is only initial; the list grows as items are added.
        this.items = new ArrayList(1);
        // Replacing the static list here affects every holder of PaymentConfig, not only this new
        // instance.
        pendingCards = new ArrayList(1);
        // flagL and sharedFlag are not reset, so their values survive across instances.
        flagM = false;
        flagN = false;
        flagO = false;
        sessionFlagA = false;
        sessionFlagB = false;
        this.nonce = "";
        AppMethodBeat.o(95875);
    }

    public final String getChannelType() {
        // Returns "2" only for plugin modes 2, 3 and 5. For example, mode 3 gives "2", mode 1
        // gives "1", and a null plugin gives "1".
        return (this.plugin == null || !(this.plugin.mode == 2 || this.plugin.mode == 3 || this.plugin.mode == 5)) ? "1" : "2";
    }
}

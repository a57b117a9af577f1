/*
 * Holds one account's balance figures for the pay API as a serializable bean: star, charm and
 * diamond amounts, diamonds split by kind, a coin balance, tip text and links. Fields are written
 * and read through plain accessors with no checks or derived values. There are two exceptions:
 * onlyDiamond turns the int currencySwitch into a yes/no, and setIdentity takes a boxed Boolean
 * and brackets the store with AppMethodBeat calls that share one id.
 */
package com.velvatra.pay.api.model;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

/**
 * 钻石账户余额
 *
 * 如果{@link #currencySwitch}的值为0，则有两种货币豆和钻石，取{@link #balanceBiXinCoin}和{@link #balanceDiamond}的值
 * 如果{@link #currencySwitch}的值为1，则只有钻石，取{@link #balanceDiamond}的值
 */
public class AccountBalance implements Serializable {
    /**
     * 货币切换
     * <p>0非货币切换类型；1货币切换类型</p>
     */
    private int currencySwitch;
    /**
     * 消息提示
     */
    private String tipsContent;
    /**
     * 是否显示消息提示
     */
    private boolean showTips;
    /**
     * 星光规则Url
     */
    private String starSchemeUrl;
    /**
     * 魅力值说明
     * */
    private String charmSchemeUrl;

    /**
     * 魅力值
     * */
    private long charmAmount;

    /**
     * 钻石余额
     */
    private long diamondAmount;
    /**
     * 星光余额
     */
    private long balanceStar;
    /**
     * 币信余额，已废弃
     */
    private long balanceDiamond;
    /**
     * 大C币数量
     */
    private double balanceBiXinCoin;

    /**
     * 家族钻石数量
     */
    private long balanceDiamondGeneral;

    /**
     * 贵族钻石数量
     */
    private long balanceDiamondNobility;

    /**
     * 钻石余额说明
     */
    private String balanceInstruction;

    /**
     * Read through getIdentity and written through setIdentity, not through accessors named after
     * the field.
     */
    private boolean isIdentity;

    /** 是否为首充 **/
    private boolean isFirstRecharge;

    /** VIP充值链接 **/
    private String vipRechargeLink;

    public String getVipRechargeLink() {
        return vipRechargeLink;
    }

    public void setVipRechargeLink(String vipRechargeLink) {
        this.vipRechargeLink = vipRechargeLink;
    }

    public long getBalanceDiamondGeneral() {
        return balanceDiamondGeneral;
    }

    public void setBalanceDiamondGeneral(long balanceDiamondGeneral) {
        this.balanceDiamondGeneral = balanceDiamondGeneral;
    }

    public long getBalanceDiamondNobility() {
        return balanceDiamondNobility;
    }

    public void setBalanceDiamondNobility(long balanceDiamondNobility) {
        this.balanceDiamondNobility = balanceDiamondNobility;
    }

    public String getBalanceInstruction() {
        return balanceInstruction;
    }

    public void setBalanceInstruction(String balanceInstruction) {
        this.balanceInstruction = balanceInstruction;
    }

    /**
     * True only when currencySwitch is exactly 1; 0 (the default of a new instance) and any other
     * value, such as 2 or -1, give false.
     */
    public boolean onlyDiamond(){
        return currencySwitch == 1;
    }

    /**
     * No getter exists for currencySwitch, so onlyDiamond is the only way the stored value is read
     * back.
     */
    public void setCurrencySwitch(int currencySwitch) {
        this.currencySwitch = currencySwitch;
    }

    public String getTipsContent() {
        return tipsContent;
    }

    public void setTipsContent(String tipsContent) {
        this.tipsContent = tipsContent;
    }

    public boolean isShowTips() {
        return showTips;
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
    }

    public String getStarSchemeUrl() {
        return starSchemeUrl;
    }

    public void setStarSchemeUrl(String starSchemeUrl) {
        this.starSchemeUrl = starSchemeUrl;
    }

    public String getCharmSchemeUrl() {
        return charmSchemeUrl;
    }

    public void setCharmSchemeUrl(String charmSchemeUrl) {
        this.charmSchemeUrl = charmSchemeUrl;
    }

    public long getCharmAmount() {
        return charmAmount;
    }

    public void setCharmAmount(long charmAmount) {
        this.charmAmount = charmAmount;
    }

    /**
     * Kept as a double, unlike the other amounts, which are long, so it can carry fractional
     * values.
     */
    public double getBalanceBiXinCoin() {
        return balanceBiXinCoin;
    }

    public void setBalanceBiXinCoin(double balanceBiXinCoin) {
        this.balanceBiXinCoin = balanceBiXinCoin;
    }

    /**
     * Stored apart from balanceDiamond, balanceDiamondGeneral and balanceDiamondNobility; no
     * method here sums or relates these diamond figures.
     */
    public long getDiamondAmount() {
        return diamondAmount;
    }

    public void setDiamondAmount(long diamondAmount) {
        this.diamondAmount = diamondAmount;
    }

    public long getBalanceStar() {
        return balanceStar;
    }

    public void setBalanceStar(long balanceStar) {
        this.balanceStar = balanceStar;
    }

    /**
     * Only the getter is marked deprecated; setBalanceDiamond is unmarked, so writing the field
     * raises no deprecation warning.
     */
    @Deprecated
    public long getBalanceDiamond() {
        return balanceDiamond;
    }

    public void setBalanceDiamond(long balanceDiamond) {
        this.balanceDiamond = balanceDiamond;
    }

    public boolean getIdentity() {
        return isIdentity;
    }

    /**
     * The Boolean is unboxed into the primitive field, so passing null throws NullPointerException
     * at the assignment.
     */
    public void setIdentity(Boolean identity) {
        AppMethodBeat.i(26239);
        isIdentity = identity;
        AppMethodBeat.o(26239);
    }

    public boolean isFirstRecharge() {
        return isFirstRecharge;
    }

    public void setFirstRecharge(boolean firstRecharge) {
        isFirstRecharge = firstRecharge;
    }
}

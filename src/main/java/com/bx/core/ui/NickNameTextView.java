/*
 * Shows a nickname with one right-hand compound icon, chosen from a token and an online flag. Each
 * setter stores its value and calls updateIcon. That gives the blue V icon to tokens found in the
 * yunying_tokens config, else the online icon when online, else no icon. setUserVStatus and
 * setIsBlueUser set the icon directly without touching those fields, so the next setToken or
 * setIsOnLine call replaces their choice.
 */
package com.bx.core.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.bx.core.R2;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.configservice.ConfigService;


public class NickNameTextView extends AppCompatTextView {

    /**
     * Read by updateIcon. A null or empty token never matches, so only the online flag decides.
     */
    String token;
    boolean isOnLine;

    public NickNameTextView(Context context) {
        super(context);
    }

    public NickNameTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NickNameTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setToken(String token){
        AppMethodBeat.i(65873);
        this.token = token;
        updateIcon();
        AppMethodBeat.o(65873);
    }
    public void setIsOnLine(boolean isOnline){
        AppMethodBeat.i(65878);
        this.isOnLine = isOnline;
        updateIcon();
        AppMethodBeat.o(65878);
    }

    /**
     * 用来区分v标
     */
    public void setUserVStatus(int userType){
        AppMethodBeat.i(65886);
        // 1 shows blue V, 2 shows the online icon and 0 clears the icon. Any other value leaves
        // the current icon unchanged.
        switch (userType){
            case 1:
                 this.setCompoundDrawablesWithIntrinsicBounds(0, 0, R2.DrawableIds.iconBlueV, 0);
                 break;
            case 2:
                 this.setCompoundDrawablesWithIntrinsicBounds(0, 0, R2.DrawableIds.iconOnline, 0);
                 break;
            case 0:
                this.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            default:
                break;
        }
        AppMethodBeat.o(65886);
    }

    /**
     * 设置是否是蓝色v
     */
    public void setIsBlueUser(boolean isBlueUser) {
        AppMethodBeat.i(65893);
        if (isBlueUser){
            this.setCompoundDrawablesWithIntrinsicBounds(0, 0, R2.DrawableIds.iconBlueV, 0);
        }else {
            this.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        AppMethodBeat.o(65893);
    }

    /**
     * 按运营账号、在线状态刷新右侧图标
     */
    public void updateIcon(){
        AppMethodBeat.i(65900);
        // The token check comes first, so a listed token that is also online still shows blue V.
        if (isYunyingUser(token)){
            this.setCompoundDrawablesWithIntrinsicBounds(0, 0,  R2.DrawableIds.iconBlueV, 0);
        }else if (isOnLine){
            this.setCompoundDrawablesWithIntrinsicBounds(0, 0, R2.DrawableIds.iconOnline, 0);
        }else{
            this.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        AppMethodBeat.o(65900);
    }

    /**
     * 是否是运营账号
     * @return true ： 运营账号
     */
    public static boolean isYunyingUser(String token){
        AppMethodBeat.i(65906);
        // An empty token returns false without reading the config.
        if(!TextUtils.isEmpty(token)){
            // The config is read on every call, so changes there apply at the next icon refresh.
            // An empty value matches nothing.
            String yunyingTokens = ConfigService.getInstance().getString("yunying_tokens", "");
            // contains is a substring test on the raw config text, so token "ab" matches a value
            // of "xab,cd".
            boolean result = !TextUtils.isEmpty(yunyingTokens) && yunyingTokens.contains(token);
            AppMethodBeat.o(65906);
            return result;
        }
        AppMethodBeat.o(65906);
        return false;
    }
}

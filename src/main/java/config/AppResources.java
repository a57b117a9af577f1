/*
 * Maps the names the login code uses onto the R ids of the config package. Each nested class
 * groups one resource type, and some types are held by two classes: LayoutIds and layout, id and
 * ViewIds, DimenIds and Dimens, StringIds and string. Every constant copies an R value. Renaming a
 * resource therefore means changing only the right-hand side here, while the names callers use
 * stay the same.
 */
package config;

import config.R;

/**
 * Resource ids of the login screens under the names their code uses. File-based resources
 * (layouts, drawables, anims, styles) carry lower-case file names.
 */
public final class AppResources {
    /**
     * Private, so the class serves only as a namespace.
     */
    private AppResources() {
    }

    /**
     * The constant is called dialogAnimation, but the style resource behind it is
     * LoginDialogAnimation.
     */
    public static final class StyleIds {
        public static final int dialogAnimation = R.style.LoginDialogAnimation;
    }

    /**
     * Most names equal the file names. avatarDefault, avatarFemale, avatarMale and
     * dialogBackground are camel-case aliases, so avatarDefault reads avatar_default.
     */
    public static final class drawable {
        public static final int avatarDefault = R.drawable.avatar_default;
        public static final int avatarFemale = R.drawable.avatar_female;
        public static final int avatarMale = R.drawable.avatar_male;
        public static final int bg_agreement_tip = R.drawable.bg_agreement_tip;
        public static final int dialogBackground = R.drawable.dialog_background;
        public static final int ic_password_eye_active = R.drawable.ic_password_eye_active;
        public static final int ic_password_eye_normal = R.drawable.ic_password_eye_normal;
        public static final int ic_phone_login = R.drawable.ic_phone_login;
        public static final int ic_qq_login = R.drawable.ic_qq_login;
        public static final int ic_weixin_login = R.drawable.ic_weixin_login;
    }

    public static final class anim {
        public static final int next_in = R.anim.next_in;
        public static final int next_out = R.anim.next_out;
    }

    /**
     * Most names equal the file names. slideVerificationDialog and viewRegInfo are camel-case
     * aliases of slide_verification_dialog and view_reg_info.
     */
    public static final class LayoutIds {
        public static final int activity_perfect_user_info = R.layout.activity_perfect_user_info;
        public static final int activity_authorized_login = R.layout.activity_authorized_login;
        public static final int activity_login_home = R.layout.activity_login_home;
        public static final int activity_new_login = R.layout.activity_new_login;
        public static final int activity_new_sim_login = R.layout.activity_new_sim_login;
        public static final int bind_mobile_activity = R.layout.bind_mobile_activity;
        public static final int dialog_authorize = R.layout.dialog_authorize;
        public static final int item_authorize_icon = R.layout.item_authorize_icon;
        public static final int slideVerificationDialog = R.layout.slide_verification_dialog;
        public static final int viewRegInfo = R.layout.view_reg_info;
    }

    /**
     * A second holder of layout ids. The forgot-password layout is reachable only through this
     * class, not through LayoutIds.
     */
    public static final class layout {
        public static final int activity_new_forget_password = R.layout.activity_new_forget_password;
    }

    /**
     * Colour constants keep their resource names unchanged.
     */
    public static final class color {
        public static final int addAvatarBg = R.color.addAvatarBg;
        public static final int alertDialogPrimaryColor = R.color.alertDialogPrimaryColor;
        public static final int alertDialogSecondaryColor = R.color.alertDialogSecondaryColor;
        public static final int iconMaleSelected = R.color.iconMaleSelected;
        public static final int iconUnselected = R.color.iconUnselected;
        public static final int link = R.color.link;
        public static final int linkText = R.color.linkText;
        public static final int login_toolbar_title_color = R.color.login_toolbar_title_color;
        public static final int switchBg = R.color.switchBg;
        public static final int switchSelected = R.color.switchSelected;
        public static final int textSelected = R.color.textSelected;
        public static final int textUnselected = R.color.textUnselected;
    }

    /**
     * Unlike ViewIds, this class renames its ids: countryCode_tv points at nation_code,
     * password_et at forget_new_password_edit and phone_et at phone_edit. ViewIds.password_et and
     * ViewIds.phone_et have the same names but point at other ids, so the enclosing class decides
     * which view a lookup finds.
     */
    public static final class id {
        public static final int countryCode_tv = R.id.nation_code;
        public static final int password_et = R.id.forget_new_password_edit;
        public static final int phone_et = R.id.phone_edit;
        public static final int viewflipper = R.id.viewflipper;
    }

    /**
     * Both DimenIds and Dimens hold dimension ids. alertDialogTextSize is only here, and the two
     * icon sizes are only in Dimens, so a caller has to pick the right class.
     */
    public static final class DimenIds {
        public static final int alertDialogTextSize = R.dimen.alertDialogTextSize;
    }

    public static final class Dimens {
        public static final int login_button_icon_size = R.dimen.login_button_icon_size;
        public static final int third_login_icon_size = R.dimen.third_login_icon_size;
    }

    /**
     * View ids under the same names they have in R. A lookup from the wrong layout returns no view
     * rather than failing at compile time, because the ids are plain ints.
     */
    public static final class ViewIds {
        public static final int regInfoView = R.id.regInfoView;
        public static final int nickname_et = R.id.nickname_et;
        public static final int perfect_submit = R.id.perfect_submit;
        public static final int authorize_confirm = R.id.authorize_confirm;
        public static final int authorize_cancel = R.id.authorize_cancel;
        public static final int agreement = R.id.agreement;
        public static final int checkbox = R.id.checkbox;
        public static final int loginButtonText = R.id.loginButtonText;
        public static final int flyt_login_oneplus = R.id.flyt_login_oneplus;
        public static final int ll = R.id.ll;
        public static final int ll_third_login = R.id.ll_third_login;
        public static final int avatarFl = R.id.avatarFl;
        public static final int bind_phone_clear = R.id.bind_phone_clear;
        public static final int bind_phone_get_code = R.id.bind_phone_get_code;
        public static final int bind_phone_input = R.id.bind_phone_input;
        public static final int bind_phone_prefix = R.id.bind_phone_prefix;
        public static final int captchaWebView = R.id.captchaWebView;
        public static final int clause = R.id.clause;
        public static final int countryCodeTv = R.id.countryCodeTv;
        public static final int forgetPassword = R.id.forgetPassword;
        public static final int icon_rv = R.id.icon_rv;
        public static final int itvFemale = R.id.itvFemale;
        public static final int itvMale = R.id.itvMale;
        public static final int ivAvatar = R.id.ivAvatar;
        public static final int iv_icon = R.id.iv_icon;
        public static final int login_commit = R.id.login_commit;
        public static final int login_mobile_solution = R.id.login_mobile_solution;
        public static final int other_login = R.id.other_login;
        public static final int password_clear_iv = R.id.password_clear_iv;
        public static final int password_et = R.id.password_et;
        public static final int password_layout = R.id.password_layout;
        public static final int password_show_iv = R.id.password_show_iv;
        public static final int phone_clear_iv = R.id.phone_clear_iv;
        public static final int phone_et = R.id.phone_et;
        public static final int phone_num = R.id.phone_num;
        public static final int solution = R.id.solution;
        public static final int switchControl = R.id.switchControl;
        public static final int tag = R.id.tag;
        public static final int titleTv = R.id.titleTv;
        public static final int tvAdd = R.id.tvAdd;
        public static final int tvFemale = R.id.tvFemale;
        public static final int tvMale = R.id.tvMale;
        public static final int tvTips = R.id.tvTips;
        public static final int tvUpload = R.id.tvUpload;
        public static final int tv_sub_tip = R.id.tv_sub_tip;
        public static final int viewFemale = R.id.viewFemale;
        public static final int viewMale = R.id.viewMale;
        public static final int viewSwitchBg = R.id.viewSwitchBg;
        public static final int viewSwitchSelected = R.id.viewSwitchSelected;
    }

    /**
     * String ids under their resource names.
     */
    public static final class StringIds {
        public static final int perfect_info_incomplete = R.string.perfect_info_incomplete;
        public static final int alertDialogText = R.string.alertDialogText;
        public static final int bind_dialog_positive = R.string.bind_dialog_positive;
        public static final int captchaOrganization = R.string.captchaOrganization;
        public static final int confirm = R.string.confirm;
        public static final int dialog_title = R.string.dialog_title;
        public static final int get_code = R.string.get_code;
        public static final int im_ok = R.string.im_ok;
        public static final int login_agreement = R.string.login_agreement;
        public static final int login_dialog_confirm = R.string.login_dialog_confirm;
        public static final int login_failed = R.string.login_failed;
        public static final int login_toolbar_title = R.string.login_toolbar_title;
        public static final int password_login = R.string.password_login;
        public static final int privacy_policy = R.string.privacy_policy;
        public static final int sim_bind_auth_failed = R.string.sim_bind_auth_failed;
        public static final int sim_bind_commit = R.string.sim_bind_commit;
        public static final int sim_bind_title = R.string.sim_bind_title;
        public static final int sim_clause = R.string.sim_clause;
        public static final int sim_login_auth_failed = R.string.sim_login_auth_failed;
        public static final int sim_login_commit = R.string.sim_login_commit;
        public static final int sim_login_title = R.string.sim_login_title;
        public static final int switch_to_code_login = R.string.switch_to_code_login;
        public static final int switch_to_password_login = R.string.switch_to_password_login;
        public static final int user_agreement = R.string.user_agreement;
        public static final int verifySuccess = R.string.verifySuccess;
        public static final int verify_now = R.string.verify_now;
    }

    /**
     * string.confirm and StringIds.confirm hold the same R.string.confirm value, so either name
     * reaches the same text.
     */
    public static final class string {
        public static final int confirm = R.string.confirm;
    }
}

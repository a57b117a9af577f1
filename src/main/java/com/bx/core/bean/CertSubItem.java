/*
 * Certification item that Gson fills through the SerializedName keys. It can be copied with a
 * shallow clone, and it has a check for whether the certification needs uploaded material.
 */
package com.bx.core.bean;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CertSubItem implements Serializable, Cloneable{
    private static final long serialVersionUID = 1L;
    @SerializedName(value = "certId")
    public String id;
    @SerializedName(value = "certDesc")
    public String cert_desc; // 认证描述
    @SerializedName(value = "certLogo")
    public String cert_logo;
    @SerializedName(value = "certName")
    public String cert_name;
    @SerializedName(value = "certMemo")
    public String cert_memo;
    @SerializedName(value = "isCheck")
    public String is_check; // 是否需要后台上传认证信息, 0:不需要，其他:需要上传
    @SerializedName(value = "status")
    public String status; // 认证状态
    @SerializedName(value = "createTime")
    public String create_time;  // 认证时间
    @SerializedName(value = "exampleImg")
    public String example_img;  // 示例图片
    @SerializedName(value = "levelOptions")
    public ArrayList<String> level_options;   // 技能认证的等级列表
    @SerializedName(value = "yueCatLogoNormal")
    public String yue_cat_logo_normal;   // C端认证列表页面未通过认证时显示的图片URL
    @SerializedName(value = "is_can_apply")
    public String is_can_apply; //是否可申请
    @SerializedName(value = "is_hot")
    public String is_hot;//技能是否为热门技能
    /**
     * flag has no SerializedName, so Gson matches it by its field name; it defaults to false.
     */
    public boolean flag;


    @Override
    protected CertSubItem clone(){
        AppMethodBeat.i(62403);
        CertSubItem certSubItem = null;
        try {
            // Object.clone copies field references, so the clone shares the same level_options
            // list with the original.
            certSubItem = (CertSubItem) super.clone();  //调用了Object的clone()方法
        } catch (CloneNotSupportedException e) {
            // This cannot happen while the class implements Cloneable; it is rethrown unchecked so
            // callers need no catch, and o is still called to pair with i.
            RuntimeException exception = new RuntimeException(e);
            AppMethodBeat.o(62403);
            throw exception;
        }
        AppMethodBeat.o(62403);
        return certSubItem;
    }

    /***
     * 当前认证是否需要上传认证信息
     */
    public boolean isNeedVerify() {
        AppMethodBeat.i(62408);
        // Only the exact string "0" means no upload; null or any other value, e.g. "1", returns
        // true.
        boolean needVerify = !"0".equals(is_check);
        AppMethodBeat.o(62408);
        return needVerify;
    }

}

/*
 * Holds the patch description the pull endpoint returns: app identity fields plus one metadata
 * entry per component patch, each with a download URL, MD5 and version. PatchNetManager checks
 * appId, appVer, platform and channel against local values before dispatch, and hands the whole
 * object to the install operation.
 */
package com.velvatra.avenger.loader.net;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.List;

/**
 * {@link PatchNetManager}
 */
public class PatchApiInfo implements Serializable {
    /**
     * Changing this value makes previously serialized instances of this class fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    public String appId; // 应用标识
    public String appVer;
    public String options;
    public List<PatchMetaEntity> patchMetas;
    /**
     * A null or empty list puts no channel restriction on the patch; otherwise the local channel
     * must appear in it.
     */
    public List<String> channel; // 渠道
    public String platform; // 平台标识

    public static class PatchMetaEntity implements Serializable {
        private static final long serialVersionUID = 1L;

        public String component; // 组件名称
        public String patchMd5; // 补丁包的md5
        public String patchUrl; // 补丁包的下载地址
        public String patchVer; // 补丁版本。

        @Override
        public String toString() {
            AppMethodBeat.i(117218);
            final String s = "PatchMetaEntity{" +
                    "component='" + component + '\'' +
                    ", patchMd5='" + patchMd5 + '\'' +
                    ", patchUrl='" + patchUrl + '\'' +
                    ", patchVer='" + patchVer + '\'' +
                    '}';
            AppMethodBeat.o(117218);
            return s;
        }
    }

    @Override
    public String toString() {
        AppMethodBeat.i(117237);
        final String s = "PatchApiInfo{" +
                "appId='" + appId + '\'' +
                ", appVer='" + appVer + '\'' +
                ", options='" + options + '\'' +
                ", patchMetas=" + patchMetas +
                '\'' +
                ", channel=" + channel + '\'' +
                ", platform='" + platform + '\'' +
                '}';
        AppMethodBeat.o(117237);
        return s;
    }
}

/*
 * Holds one component patch as a Serializable record: name, version, package path and temporary
 * path, an uninstall flag and a set of class indexes. Most fields are public. The package path is
 * reached only through its accessors.
 */
package com.velvatra.avenger.loader.model;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * 补丁的数据模型
 */
public class PatchLoadInfo implements Serializable {
    /**
     * Set explicitly, so deserialization does not depend on an ID computed from the class
     * structure.
     */
    private static final long serialVersionUID = 1L;
    public String name;              // 组件名
    public String version;           // 组件补丁的版本号

    private String fileLocalPath;     // 补丁包路径
    public String tempFileLocalPath;  // 临时文件路径

    public boolean isUninstall;

    // 类索引集合
    public Set<Integer> classIndexSet;

    public PatchLoadInfo() {
        AppMethodBeat.i(116916);
        // Starts empty so callers can add indexes at once. The HashSet keeps each index only once.
        classIndexSet = new HashSet<>();
        AppMethodBeat.o(116916);
    }

    public String getFileLocalPath() {
        return fileLocalPath;
    }

    public void setFileLocalPath(String fileLocalPath) {
        this.fileLocalPath = fileLocalPath;
    }

    public String getTempFileLocalPath() {
        return tempFileLocalPath;
    }

    public void setTempFileLocalPath(String tempFileLocalPath) {
        this.tempFileLocalPath = tempFileLocalPath;
    }

    @Override
    public String toString() {
        AppMethodBeat.i(116942);
        String info = "PatchLoadInfo{" +
                "name='" + name + '\'' +
                ", version='" + version + '\'' +
                ", fileLocalPath='" + fileLocalPath + '\'' +
                ", tempFileLocalPath='" + tempFileLocalPath + '\'' +
                ", isUninstall=" + isUninstall +
                ", classIndex=" + classIndexSet +
                '}';
        AppMethodBeat.o(116942);
        return info;
    }
}

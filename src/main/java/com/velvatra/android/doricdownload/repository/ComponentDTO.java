/*
 * Serializable record describing one downloadable component: its key, version, download url, md5,
 * type, and the name and version of the project it belongs to.
 */
package com.velvatra.android.doricdownload.repository;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

public class ComponentDTO implements Serializable {

    public String componentKey;
    public String version;
    public String url;
    public String md5;
    public String type;
    public String projectName;
    public String projectVersion;

    @Override
    public String toString() {
        AppMethodBeat.i(42432);
        // Prints every field single-quoted. A null field appears as 'null', because string
        // concatenation renders null that way.
        String str =  "ComponentDTO{" +
                "componentKey='" + componentKey + '\'' +
                ", version='" + version + '\'' +
                ", url='" + url + '\'' +
                ", md5='" + md5 + '\'' +
                ", type='" + type + '\'' +
                ", projectName='" + projectName + '\'' +
                ", projectVersion='" + projectVersion + '\'' +
                '}';
        AppMethodBeat.o(42432);
        return str;
    }
}

/*
 * Home page tab entry. Equality and hashing depend on title alone, so two tabs with the same title
 * match in sets and lists even when their list type or tracking fields differ.
 */
package com.bx.entity;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.Objects;

public class HomePage implements Serializable {
    public static final int FOLLOW = 1;//关注的此id表示
    public String title;
    public int listType;
    public String dot;
    public String dotPageId;
    public String clickSource;

    public String getClickSource() {
        AppMethodBeat.i(3580);
        // Falls back to dot when clickSource is null or has zero length.
        String string = TextUtils.isEmpty(clickSource) ? dot : clickSource;
        AppMethodBeat.o(3580);
        return string;
    }

    @Override
    public boolean equals(Object obj) {
        AppMethodBeat.i(3592);
        if (!(obj instanceof HomePage)) {
            AppMethodBeat.o(3592);
            return false;
        }
        HomePage o = (HomePage) obj;
        // Only titles are compared, and TextUtils.equals treats two null titles as equal.
        boolean equals = TextUtils.equals(title,o.title);
        AppMethodBeat.o(3592);
        return equals;
    }

    @Override
    public int hashCode() {
        AppMethodBeat.i(3597);
        // Hashes the title alone to stay consistent with equals. A null title hashes to 31, as
        // Objects.hash gives 31*1+0.
        int i = Objects.hash(title);
    AppMethodBeat.o(3597);
    return i;
}

}

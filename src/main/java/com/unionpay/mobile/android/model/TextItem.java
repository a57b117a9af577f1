/*
 * Table row with a title, text, subtitle, a level and a kind, which default to level 0 and kind 2.
 * getDisplayText shows the plain text at level 0. At any other level it shows the warning wrapped
 * in red HTML font markup.
 */
package com.unionpay.mobile.android.model;

import com.bx.soraka.trace.core.AppMethodBeat;

public final class TextItem implements TableSpec {
    private int level = 0;
    private String subtitle = null;
    private String text = null;
    private String title = null;
    private int kind = 2;
    private String warning;

    public TextItem() {
    }

    public TextItem(int i, String str, String str2, String str3, int i2) {
        this.level = i;
        this.kind = i2;
        this.title = str;
        this.text = str2;
        this.subtitle = str3;
    }

    /**
     * Fixes the level at 0 and the kind at 2, so rows built this way always display their plain
     * text.
     */
    private TextItem(String str, String str2, String str3) {
        this(0, str, str2, str3, 2);
    }

    public TextItem(String str, String str2, String str3, byte flag) {
        this(str, str2, str3);
    }

    @Override
    public final String getTitle() {
        return this.title;
    }

    @Override
    public final void setWarning(String str) {
        this.warning = str;
    }

    @Override
    public final String getSubtitle() {
        return this.subtitle;
    }

    @Override
    public final int getLevel() {
        return this.level;
    }

    @Override
    public final int getKind() {
        return this.kind;
    }

    @Override
    public final String getDisplayText() {
        AppMethodBeat.i(95752);
        String str;
        if (this.level == 0) {
            str = this.text;
        } else {
            // Applies to any nonzero level, negative ones included. For example, level 1 with
            // warning "Bad" gives <font color="#FF0000">Bad</font>, and a warning never set shows
            // as "null" inside the tag.
            str = String.format("<font color=\"#FF0000\">%s</font>", new Object[]{this.warning});
        }
        AppMethodBeat.o(95752);
        return str;
    }

    @Override
    public final String toString() {
        AppMethodBeat.i(95736);
        // Null parts print as "null"; for example, title "A", text null and subtitle "C" give
        // "A,null,C".
        String str = this.title + "," + this.text + "," + this.subtitle;
        AppMethodBeat.o(95736);
        return str;
    }
}

/*
 * Serializable list of skill categories, each Skill carrying its id, name, main-or-secondary flag
 * and a local selection flag.
 */
package com.bx.basetimeline.repository.model;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 悬浮抽屉--技能类目列表
 */
public class Categoryinfo implements Serializable {
    public int hasCat;
    public ArrayList<Skill> catList;

    public static class Skill implements Serializable {
        public String catId;
        public String catName;
        //是否主技能 1-主技能  0-副技能
        public int isMain;
        public int appLevel;
        public int isReceive;
        //是否被选中
        public boolean isSelect = false;

        /**
         * Builds a placeholder Skill whose only set field is the label; catId stays null, isMain 0
         * and isSelect false.
         */
        public static Skill newNoSelect() {
            AppMethodBeat.i(115112);
            Skill noSelect = new Skill();
            noSelect.catName = "不选择";
            AppMethodBeat.o(115112);
            return noSelect;
        }

    }

}

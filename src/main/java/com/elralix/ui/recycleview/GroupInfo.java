/*
 * Holds a group's name and title plus one item's index in the group and the group's size, which
 * together tell whether that item opens or closes its group.
 */
package com.elralix.ui.recycleview;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

public class GroupInfo {

        private String name;
        private String title;
        private int index ;
        private int groupSize;

        public GroupInfo(String name,String title) {
            this.name = name ;
            this.title = title;
        }

        public String getTitle() {
            AppMethodBeat.i(61111);
            // A null or empty title becomes an empty string, so callers never draw null.
            String shownTitle = !TextUtils.isEmpty(title)?title:"";
            AppMethodBeat.o(61111);
            return shownTitle;
        }

        public boolean isFirst(){
            // index starts at 0, so an item never given setIndex counts as first.
            return index==0 ;
        }

        public boolean isLast(){
            // With groupSize 3, only index 2 is last; the index>=0 test stops groupSize 0 with
            // index -1 from matching.
            return index==groupSize-1 && index>=0 ;
        }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setGroupSize(int groupSize) {
        this.groupSize = groupSize;
    }
}

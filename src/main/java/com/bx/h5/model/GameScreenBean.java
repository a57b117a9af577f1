/*
 * Holds two string flags for a game screen and turns each into a boolean, where only the exact
 * string "0" means off.
 */
package com.bx.h5.model;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

public class GameScreenBean implements Serializable {
    public String full_screen; //0:关闭全屏 其他:开启全屏
    public String landscape_screen; //0:关闭横屏 其他:开启横屏

    public boolean isFullScreen(){
        AppMethodBeat.i(85241);
        // Null, empty or any text other than "0" counts as on, e.g. null gives true and "0" gives
        // false.
        boolean b = !"0".equals(full_screen);
        AppMethodBeat.o(85241);
        return b;
    }

    public boolean isLandScapeScreen(){
        AppMethodBeat.i(85245);
        boolean b = !"0".equals(landscape_screen);
        AppMethodBeat.o(85245);
        return b;
    }
}

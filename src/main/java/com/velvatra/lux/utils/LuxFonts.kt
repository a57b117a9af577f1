/*
 * Lists the app's fonts, and each constant overrides valueOf() to return either an asset path
 * string or an Int font id read from AppResources.Fonts. Callers receive Any and must check its
 * type: only LUX gives a String, while the five other constants give Ints. The Int ids are read
 * from AppResources on every call and are not stored in the constant. Matching AppMethodBeat.i and
 * AppMethodBeat.o calls wrap most of the bodies.
 */
package com.velvatra.lux.utils

import com.bx.soraka.trace.core.AppMethodBeat
import resources.AppResources

enum class LuxFonts {
    LUX {
        // This zero-argument valueOf() is an instance method, so it does not clash with the enum's
        // static valueOf(String) lookup by name.
        override fun valueOf(): Any {
            AppMethodBeat.i(113547)
            val fontPath = getFontPath()
            AppMethodBeat.o(113547)
            return fontPath
        }

        fun getFontPath(): String {
            // This is a relative path, and the caller decides what base it is resolved against.
            return "fonts/luxiconfont.ttf"
        }

    },
    GILROY_BOLD {
        override fun valueOf(): Any {
            AppMethodBeat.i(113488)
            val fontId = gilroyBoldId
            AppMethodBeat.o(113488)
            return fontId
        }

        // The enum type does not declare this member, so code outside GILROY_BOLD's own body
        // cannot reach it.
        val gilroyBoldId: Int
            get() {
                AppMethodBeat.i(113483)
                val boldId = AppResources.Fonts.gilroyBold
                AppMethodBeat.o(113483)
                return boldId
            }
    },
    GILROY_EXTRA_BOLD_ITALIC {
        override fun valueOf(): Any {
            AppMethodBeat.i(113512)
            val fontId = gilroyExtraBoldItalicId
            AppMethodBeat.o(113512)
            return fontId
        }

        val gilroyExtraBoldItalicId: Int
            get() {
                AppMethodBeat.i(113511)
                val italicId = AppResources.Fonts.gilroyExtraBoldItalic
                AppMethodBeat.o(113511)
                return italicId
            }
    },
    GILROY_MEDIUM {
        override fun valueOf(): Any {
            AppMethodBeat.i(113531)
            val fontId = gilroyMediumId
            AppMethodBeat.o(113531)
            return fontId
        }

        val gilroyMediumId: Int
            get() {
                AppMethodBeat.i(113529)
                val mediumId = AppResources.Fonts.gilroyMedium
                AppMethodBeat.o(113529)
                return mediumId
            }
    },
    GILROY_REGULAR {
        // This is the only constant whose valueOf() has no AppMethodBeat wrapping.
        override fun valueOf(): Any {
            return gilroyRegularId
        }

        val gilroyRegularId: Int
            get() = AppResources.Fonts.gilroyRegular
    },
    DIN_ALTERNATE_BOLD {
        override fun valueOf(): Any {
            AppMethodBeat.i(113463)
            val fontId = dinAlternateBoldId
            AppMethodBeat.o(113463)
            return fontId
        }

        val dinAlternateBoldId: Int
            get() {
                AppMethodBeat.i(113462)
                val boldId = AppResources.Fonts.dinAlternateBold
                AppMethodBeat.o(113462)
                return boldId
            }
    };

    /**
     * The font's asset path or its font resource id.
     */
    abstract fun valueOf(): Any
}

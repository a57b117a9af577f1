/*
 * Stateless singleton function that builds a new DemeterPackage on each call, between matching
 * AppMethodBeat i/o calls.
 */
package com.velvatra.demeter.function

import com.bx.soraka.trace.core.AppMethodBeat

internal object DemeterPackageFactory: () -> DemeterPackage {
    override fun invoke(): DemeterPackage {
        AppMethodBeat.i(28600);
        val demeterPackage = DemeterPackage();
        AppMethodBeat.o(28600);
        return demeterPackage;
    }
}

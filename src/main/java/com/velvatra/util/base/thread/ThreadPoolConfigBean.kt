/*
 * Holds one business type's thread pool settings (IO and CPU factors, minimum thread counts,
 * keep-alive) and lets them pass through an Android Parcel. writeToParcel writes bizType, then for
 * each nullable number an int flag followed by the value only when it is present. CREATOR reads
 * the same flags in the same order, so any change to one side must be made on the other too.
 */
package com.velvatra.util.base.thread

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat

@SuppressLint("ParcelCreator")
data class ThreadPoolConfigBean(
    var bizType: String? = null,
    var io: Float? = 2.0f,
    var cpu: Float? = 1.0f,
    var cpuMin: Int? = 5,
    var ioMin: Int? = 10,
    var keepAliveTime: Long? = 30L
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(121760);
        parcel.writeString(bizType)
        // A flag of 1 comes before a present value and a lone 0 marks null, so io = null writes
        // just 0, while io = 2.0f writes 1 and then 2.0f.
        io?.let {
            parcel.writeInt(1)
            parcel.writeFloat(it)
        } ?: parcel.writeInt(0)
        cpu?.let {
            parcel.writeInt(1)
            parcel.writeFloat(it)
        } ?: parcel.writeInt(0)
        cpuMin?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        ioMin?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        keepAliveTime?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        AppMethodBeat.o(121760);
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ThreadPoolConfigBean> {
        override fun createFromParcel(parcel: Parcel): ThreadPoolConfigBean {
            AppMethodBeat.i(121672);
            // Kotlin evaluates these arguments left to right, which matches the write order
            // bizType, io, cpu, cpuMin, ioMin, keepAliveTime. A zero flag leaves the field null;
            // it does not restore the constructor default.
            val threadPoolConfigBean = ThreadPoolConfigBean(
                parcel.readString(),
                parcel.readInt().let { if (it != 0) parcel.readFloat() else null },
                parcel.readInt().let { if (it != 0) parcel.readFloat() else null },
                parcel.readInt().let { if (it != 0) parcel.readInt() else null },
                parcel.readInt().let { if (it != 0) parcel.readInt() else null },
                parcel.readInt().let { if (it != 0) parcel.readLong() else null }
            )
            AppMethodBeat.o(121672);
            return threadPoolConfigBean;
        }

        override fun newArray(size: Int): Array<ThreadPoolConfigBean?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Carries a payment's identifiers and per-channel prepay data so they can travel inside an Android
 * Parcel. writeToParcel writes the three strings and then the two Serializable objects.
 * PayResultCreator reads them back in that same order, so the write and read sides must change
 * together. Each traced method opens and closes with AppMethodBeat.i and AppMethodBeat.o calls
 * that share the same number.
 */
package com.velvatra.pay.api.model

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.pay.entity.UnionPayItem
import com.elralix.pay.entity.WxPackage

data class PayResultInfo(
    //支付单号
    var payNo: String,
    var orderNo: String,//订单号
    var alipayPrepay: String,//支付宝预支付信息
    var weixinPrepay: WxPackage,//微信预支付信息
    var unionPayPrepay: UnionPayItem,//银联预支付信息
) : Parcelable {
    init {
        AppMethodBeat.i(27085)
        AppMethodBeat.o(27085)
    }

    /**
     * Zero means the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(27182)
        parcel.writeString(payNo)
        parcel.writeString(orderNo)
        parcel.writeString(alipayPrepay)
        // These calls compile only because WxPackage and UnionPayItem implement Serializable, and
        // they are stored as serialized objects rather than field by field.
        parcel.writeSerializable(weixinPrepay)
        parcel.writeSerializable(unionPayPrepay)
        AppMethodBeat.o(27182)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PayResultInfo>

        init {
            AppMethodBeat.i(27184)
            CREATOR = PayResultCreator()
            AppMethodBeat.o(27184)
        }
    }
    class PayResultCreator : Parcelable.Creator<PayResultInfo> {
        override fun createFromParcel(parcel: Parcel): PayResultInfo {
            AppMethodBeat.i(27028)
            // The fields are read in write order. The !! assertions throw if a null string is read
            // where one is expected, and the casts throw if the stored objects are of another
            // type.
            val info = PayResultInfo(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readSerializable() as WxPackage, parcel.readSerializable() as UnionPayItem)
            AppMethodBeat.o(27028)
            return info
        }

        /**
         * The array comes back filled with nulls, and the caller populates it.
         */
        override fun newArray(size: Int): Array<PayResultInfo?> {
            return arrayOfNulls(size)
        }
    }
}

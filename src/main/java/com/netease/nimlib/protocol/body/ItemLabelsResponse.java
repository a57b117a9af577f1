/*
 * Parses tags 1 and 101 when the response is extended or carries code 810. In that case it reads
 * an element, and for type 1 also a string list that follows the element.
 */
package com.netease.nimlib.protocol.body;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.protocol.response.PacketBody;
import com.netease.nimlib.protocol.response.PacketSpec;
import com.netease.nimlib.push.packet.model.PacketElement;
import com.netease.nimlib.push.packet.codec.PacketCodec;
import com.netease.nimlib.push.packet.codec.PacketReader;

import java.util.ArrayList;
import java.util.List;

@PacketSpec(service = 8, tags = {"1", "101"})
public class ItemLabelsResponse extends PacketBody {

    private PacketElement item;
    private List<String> labels;

    // Accepts every response; the code and type gates are in parseBody.
    @Override
    protected boolean isValidResponse() {
        return true;
    }

    @Override
    public PacketReader parseBody(PacketReader reader) throws Exception {
        AppMethodBeat.i(114786);
        if (isExtended() || getCode() == 810) {
            item = PacketCodec.readElement(reader);
            // For any type other than 1, labels stays null and getLabels returns null.
            if (getType() == 1) {
                labels = PacketCodec.readStrings(reader);
            }
        }
        AppMethodBeat.o(114786);
        return null;
    }

    public PacketElement getItem() {
        return item;
    }

    // Returns a new ArrayList copied from labels, so changes made by the caller do not reach the
    // stored list. It returns null when no labels were read.
    public ArrayList<String> getLabels() {
        AppMethodBeat.i(114792);
        ArrayList arrayList;
        if (labels != null) {
            arrayList = new ArrayList(labels);
        } else {
            arrayList = null;
        }
        AppMethodBeat.o(114792);
        return arrayList;
    }
}

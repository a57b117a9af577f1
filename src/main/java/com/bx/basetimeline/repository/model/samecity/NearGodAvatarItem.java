/*
 * One avatar entry of the nearby-gods preview, holding guid and an avatar image.
 */
package com.bx.basetimeline.repository.model.samecity;

import java.io.Serializable;

public class NearGodAvatarItem implements Serializable {
    public String guid;
    public String avatar;
}

/*
 * Request body for the new recommendation call that fills itself at construction with the current
 * location and the screen width and height.
 */
package com.bx.basetimeline.repository.model.recommend;

import com.bx.core.net.BxBaseRequest;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.locationservice.Location;
import com.velvatra.locationservice.LocationServiceHelper;
import com.velvatra.lux.utils.DensityUtils2;

public class NewRecommendRequestBody extends BxBaseRequest {

    public double lat;
    public double lng;
    public int width;
    public int height;

    public NewRecommendRequestBody() {
        AppMethodBeat.i(116784);
        // Values are read once, here in the constructor, so a body kept and sent later still
        // carries the coordinates and screen size from when it was built.
        Location location = LocationServiceHelper.getLocationService().getLocation();
        this.lat = location.getLatitude();
        this.lng = location.getLongitude();
        this.width = DensityUtils2.getScreenWidth();
        this.height = DensityUtils2.getScreenHeight();
        AppMethodBeat.o(116784);
    }
}

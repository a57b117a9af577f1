/*
 * A patch source: a tag used in reports, and a map from patch name to load info.
 */
package app.patch.loader;

import android.content.Context;

import com.velvatra.avenger.loader.model.PatchLoadInfo;

import java.util.Map;

public interface PatchLoader {

    String getTag();

    Map<String, PatchLoadInfo> loadPatchInfos(Context context);

}

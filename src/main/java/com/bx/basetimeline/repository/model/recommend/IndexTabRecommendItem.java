/*
 * Models one section of the home tab recommendation; its type string picks which list holds the
 * data: banner, recommend (biggies), category or directstage. isInjectData checks that the
 * matching list has entries before the section is filled. getItemType maps the same strings to
 * view types 101 to 104 through MultiItemEntity, and an empty or unknown type gives false and -1.
 * Each traced method pairs AppMethodBeat.i and AppMethodBeat.o with one id and closes on every
 * return.
 */
package com.bx.basetimeline.repository.model.recommend;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

import app.device.info.CollectionUtils;

/**
 * @desc:首页tab推荐中的实体信息
 */
public class IndexTabRecommendItem implements MultiItemEntity, Serializable {
    /**
     * 推荐放入的数据类型(大咖、banner、item)
     */
    private static final String RECOMMEND_BANNERS = "banner";
    /**
     * Wire strings matched against type; note that RECOMMEND_BIGGLES holds "recommend", so a
     * section of type "recommend" reads recommendBiggie.
     */
    private static final String RECOMMEND_BIGGLES = "recommend";
    public static final String RECOMMEND_CATEGORIES = "category";

    /**
     * View type codes returned by getItemType, one per type string; -1 means no match.
     */
    public static final int TYPE_RECOMMEND_BANNERS = 101;
    public static final int TYPE_RECOMMEND_BIGGLES = 102;
    public static final int TYPE_RECOMMEND_CATEGORIES = 103;
    public static final int TYPE_RECOMMEND_LIKE = 104;
    public static final String RECOMMEND_LIKE = "directstage";

    public String type;
    public int showTime;
    public List<BannerItem> banners;
    public BiggleBean recommendBiggie;
    public List<CategoryItem> categories;
    public List<TagItem> tags;
    public List<TimeLineLikeItem> directstages;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * True only when type is known and its own data has entries. For example, type "recommend"
     * needs recommendBiggie non-null and its biggies non-empty. The tags list is not checked by
     * any case.
     */
    public boolean isInjectData() {
        AppMethodBeat.i(116707);
        //校验是否可以填充数据
        if (TextUtils.isEmpty(type)) {
            AppMethodBeat.o(116707);
            return false;
        }

        // The isEmpty check above keeps type non-null here, because a switch on a null String
        // throws NullPointerException.
        switch (type) {
            case RECOMMEND_BANNERS:
                AppMethodBeat.o(116707);
                return !CollectionUtils.isEmpty(banners);

            case RECOMMEND_BIGGLES:
                AppMethodBeat.o(116707);
                return recommendBiggie != null && !CollectionUtils.isEmpty(recommendBiggie.biggies);

            case RECOMMEND_CATEGORIES:
                AppMethodBeat.o(116707);
                return !CollectionUtils.isEmpty(categories);
            case RECOMMEND_LIKE:
                AppMethodBeat.o(116707);
                return !CollectionUtils.isEmpty(directstages);
        }
        // Any type string outside the four cases ends here and gives false.
        AppMethodBeat.o(116707);
        return false;
    }

    @Override
    public int getItemType() {
        // Empty type returns -1 before the switch, for the same null reason as in isInjectData; an
        // unknown string also ends at -1.
        AppMethodBeat.i(116718);
        if (TextUtils.isEmpty(getType())) {
            AppMethodBeat.o(116718);
            return -1;
        }

        switch (getType()) {
            case RECOMMEND_BANNERS:
                AppMethodBeat.o(116718);
                return TYPE_RECOMMEND_BANNERS;
            case RECOMMEND_BIGGLES:
                AppMethodBeat.o(116718);
                return TYPE_RECOMMEND_BIGGLES;
            case RECOMMEND_CATEGORIES:
                AppMethodBeat.o(116718);
                return TYPE_RECOMMEND_CATEGORIES;
            case RECOMMEND_LIKE:
                AppMethodBeat.o(116718);
                return TYPE_RECOMMEND_LIKE;
        }
        AppMethodBeat.o(116718);
        return -1;
    }

    /**
     * isBanner, isBiggerGod and isHomeLike use TextUtils.equals, so a null type just gives false
     * instead of throwing.
     */
    public boolean isBanner() {
        AppMethodBeat.i(116724);
        boolean equals = TextUtils.equals(type, RECOMMEND_BANNERS);
        AppMethodBeat.o(116724);
        return equals;
    }

    public boolean isBiggerGod() {
        AppMethodBeat.i(116729);
        boolean equals = TextUtils.equals(type, RECOMMEND_BIGGLES);
        AppMethodBeat.o(116729);
        return equals;
    }

   public boolean isHomeLike() {
        AppMethodBeat.i(116736);
        boolean equals = TextUtils.equals(type, RECOMMEND_LIKE);
        AppMethodBeat.o(116736);
        return equals;
    }
}

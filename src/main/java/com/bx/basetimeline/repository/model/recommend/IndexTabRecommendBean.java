/*
 * Serializable wrapper holding the list of IndexTabRecommendItem sections for the home tab.
 */
package com.bx.basetimeline.repository.model.recommend;

import java.io.Serializable;
import java.util.List;

public class IndexTabRecommendBean implements Serializable {

    public List<IndexTabRecommendItem> indexTabRecommendItem;

}

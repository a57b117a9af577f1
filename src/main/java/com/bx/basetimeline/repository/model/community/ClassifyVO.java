/*
 * Holds one category entry: its id and its name.
 */
package com.bx.basetimeline.repository.model.community;

import java.io.Serializable;

public class ClassifyVO implements Serializable {

    public String classifyId;

    public String classifyName;
}

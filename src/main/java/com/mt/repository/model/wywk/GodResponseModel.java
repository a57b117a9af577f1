/*
 * Serializable record tying a response_id to its request_id, with the responding god_id and
 * god_avatar, all as strings.
 */
package com.mt.repository.model.wywk;

import java.io.Serializable;

public class GodResponseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public String request_id;
    public String god_id;
    public String response_id;
    public String god_avatar;
}

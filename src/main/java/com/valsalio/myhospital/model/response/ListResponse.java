package com.valsalio.myhospital.model.response;

import com.c.a.a.c;

import java.util.List;

/**
 * Response of List Api
 */

public class ListResponse {

    @com.c.a.a.a_2
    @c(a = "status")
    private Integer status;

    /**
     * data starts as null, so getData returns null, not an empty list, when no list was set.
     */
    @com.c.a.a.a_2
    @c(a = "data")
    private List<RecordItem> data = null;

    public Integer getStatus() {
        return status;
    }

    public List<RecordItem> getData() {
        return data ;
    }
}

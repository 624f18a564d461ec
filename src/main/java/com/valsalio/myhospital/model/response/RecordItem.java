package com.valsalio.myhospital.model.response;

import com.c.a.a.c;

/**
 * Single entry of the List Api response
 */

public class RecordItem {

    /**
     * Both getters return null when the field was never set, since the fields are boxed or object
     * types.
     */
    @com.c.a.a.a_2
    @c(a = "id")
    private Integer recordId;

    @com.c.a.a.a_2
    @c(a = "name")
    private String recordName;

    public Integer getRecordId() {
        return recordId;
    }

    public String getRecordName() {
        return recordName;
    }
}

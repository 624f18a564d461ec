package com.valsalio.myhospital.model.status;

import com.c.a.a.c;

/**
 * Response for Synchronization API
 */

public class StatusResponse {

    /**
     * Stays null when no status was set; comparing the getter's result with an int unboxes it and
     * then throws.
     */
    @com.c.a.a.a_2
    @c(a = "status")
    private Integer status;


    public Integer getStatus() {
        return status;
    }
}

/*
 * Orders FeedbackChoice items ascending by getOrder, so sorting a list puts the lowest order
 * first.
 */
package com.valsalio.myhospital.util;

import com.valsalio.myhospital.feedbackquestions.FeedbackChoice;

import java.util.Comparator;

public class NumericComparator implements Comparator<FeedbackChoice> {

    public int compareItems(FeedbackChoice p1, FeedbackChoice p2) {

        // calculation for which is greater than the other
        if(p1.getOrder()<p2.getOrder()){
            return -1;
        }
        // Example: orders 2 and 5 give -1, orders 5 and 2 give 1, and equal orders give 0.
        return p1.getOrder() > p2.getOrder() ? 1 : 0;
    }

    @Override
    public int compare(FeedbackChoice p1, FeedbackChoice p2) {
        return compareItems(p1, p2);
    }
}

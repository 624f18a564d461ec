/*
 * Holds one answer choice for a feedback question. Gson fills it from the JSON keys shown, and it
 * is passed between Android components as a Parcelable. The Parcel constructor and writeToParcel
 * must read and write the same six fields in the same order, because a Parcel carries no field
 * names.
 */
package com.valsalio.myhospital.feedbackquestions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedbackChoice implements Parcelable {

    @Expose
    @SerializedName("id")
    private Integer choiceId;
    @Expose
    @SerializedName("question_id")
    private Integer questionId;
    @Expose
    @SerializedName("key")
    private String key;
    @Expose
    @SerializedName("patientTypeID")
    private String patientTypeId;
    @Expose
    @SerializedName("order")
    private Integer order;
    @Expose
    @SerializedName("description")
    private String description;

    protected FeedbackChoice(Parcel in) {
    choiceId=in.readInt();
    questionId=in.readInt();
    key=in.readString();
    patientTypeId=in.readString();
    order=in.readInt();
    description=in.readString();

    }

    /**
     * Android uses CREATOR to rebuild a single choice, or an array of them, when reading this type
     * from a Parcel.
     */
    public static final Creator<FeedbackChoice> CREATOR = new Creator<FeedbackChoice>() {
        @Override
        public FeedbackChoice createFromParcel(Parcel in) {
            return new FeedbackChoice(in);
        }

        @Override
        public FeedbackChoice[] newArray(int size) {
            return new FeedbackChoice[size];
        }
    };

    public Integer getChoiceId() {
        return choiceId;
    }

    public Integer getQuestionId() {
        return questionId;
    }

    public String getPatientTypeId() {
        return patientTypeId;
    }

    public Integer getOrder() {
        return order;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDescription() {
        return description;
    }

    /**
     * writeInt unboxes choiceId, questionId and order, so these three must be non-null before
     * parceling. The three strings may be null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(choiceId);
        dest.writeInt(questionId);
        dest.writeString(key);
        dest.writeString(patientTypeId);
        dest.writeInt(order);
        dest.writeString(description);

    }
}

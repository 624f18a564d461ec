/*
 * Holds one feedback question as Gson reads it from the questions reply, keyed by the JSON names
 * in its annotations, and lets it travel between screens in a Parcel. The Parcel constructor reads
 * the seven fields in the order writeToParcel writes them: five ints, then patientTypeId and text
 * as strings.
 */
package com.valsalio.myhospital.feedbackquestions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One feedback question. The top question has parent id 0 and level 0; a follow-up question names
 * the question and the chosen answer that lead to it.
 */
public class QuestionItem implements Parcelable {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("parent_id")
    private Integer parentId;
    @Expose
    @SerializedName("level")
    private Integer level;
    @Expose
    @SerializedName("top_question_id")
    private Integer topQuestionId;
    @Expose
    @SerializedName("top_answer_id")
    private Integer topAnswerId;
    @Expose
    @SerializedName("patientTypeID")
    private String patientTypeId;
    @Expose
    @SerializedName("text")
    private String text;

    /**
     * Reading must keep writeToParcel's order exactly; changing one side alone shifts every later
     * field.
     */
    protected QuestionItem(Parcel in) {
        id = in.readInt();
        parentId = in.readInt();
        level = in.readInt();
        topQuestionId = in.readInt();
        topAnswerId = in.readInt();
        patientTypeId = in.readString();
        text = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild items from a Parcel, either one item or an
     * array of them.
     */
    public static final Creator<QuestionItem> CREATOR = new Creator<QuestionItem>() {
        @Override
        public QuestionItem createFromParcel(Parcel in) {
            return new QuestionItem(in);
        }

        @Override
        public QuestionItem[] newArray(int size) {
            return new QuestionItem[size];
        }
    };

    public Integer getId() {
        return id;
    }

    /**
     * Returns the same value as getId.
     */
    public Integer getQuestionId() {
        return id;
    }

    public Integer getParentId() {
        return parentId;
    }

    public Integer getLevel() {
        return level;
    }

    public Integer getTopQuestionId() {
        return topQuestionId;
    }

    public Integer getTopAnswerId() {
        return topAnswerId;
    }

    public String getPatientTypeId() {
        return patientTypeId;
    }

    public String getText() {
        return text;
    }

    /**
     * 0, since no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(parentId);
        dest.writeInt(level);
        dest.writeInt(topQuestionId);
        dest.writeInt(topAnswerId);
        dest.writeString(patientTypeId);
        dest.writeString(text);
    }
}

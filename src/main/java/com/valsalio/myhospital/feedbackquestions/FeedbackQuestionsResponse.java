/*
 * Carries a feedback questions reply parsed by Gson: a status code, the questions, and a flat list
 * of choices beside them, each choice holding its own question id. As a Parcelable it can be
 * passed between Android components.
 */
package com.valsalio.myhospital.feedbackquestions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackQuestionsResponse implements Parcelable {

    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("questions")
    private List<QuestionItem> questions = new ArrayList<QuestionItem>();
    private Map<String, List<QuestionItem>> questionsByKey = new HashMap<>();
    private Map<Integer, List<FeedbackChoice>> choicesByQuestionId = new HashMap<>();
    @Expose
    @SerializedName("choices")
    private List<FeedbackChoice> choices = new ArrayList<FeedbackChoice>();

    /**
     * Reads the fields in the order writeToParcel writes them: status, then questions, then
     * choices. readArrayList rebuilds each element through its class's CREATOR, found with the
     * given class loader.
     */
    protected FeedbackQuestionsResponse(Parcel in) {
        status=in.readInt();
        questions = in.readArrayList(QuestionItem.class.getClassLoader());
        choices = in.readArrayList(FeedbackChoice.class.getClassLoader());

    }

    public static final Creator<FeedbackQuestionsResponse> CREATOR = new Creator<FeedbackQuestionsResponse>() {
        @Override
        public FeedbackQuestionsResponse createFromParcel(Parcel in) {
            return new FeedbackQuestionsResponse(in);
        }

        @Override
        public FeedbackQuestionsResponse[] newArray(int size) {
            return new FeedbackQuestionsResponse[size];
        }
    };

    public Integer getStatus() {
        return status;
    }

    public List<QuestionItem> getQuestions() {
        return questions;
    }

    public List<FeedbackChoice> getChoices() {
        return choices;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // status must be non-null here because writeInt unboxes it. writeList records each
        // element's type so readArrayList can restore it.
        dest.writeInt(status);
        dest.writeList(questions);
        dest.writeList(choices);
    }
}

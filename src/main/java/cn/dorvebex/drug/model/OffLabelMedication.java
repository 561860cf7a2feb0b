/*
 * Models one off-label use of a drug as six strings: usage, reference, effectiveness, evidence
 * strength, indications and recommended level. An instance is filled either from a JSON object or
 * from a Parcel, and writeToParcel writes the six fields in the same order the Parcel constructor
 * reads them.
 */
package cn.dorvebex.drug.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class OffLabelMedication implements Parcelable {

        public String drugUsage;
        public String reference;
        public String effectiveness;
        public String strengthOfEvidence;
        public String indications;
        public String recommendedLevel;

        public OffLabelMedication() {

        }

        public OffLabelMedication(JSONObject json) {
            // Null JSON leaves all fields null; otherwise a missing key becomes an empty string
            // through optString.
            if (json == null) return;
            drugUsage =  json.optString("drugUsage");
            reference = json.optString("reference");
            effectiveness = json.optString("effectiveness");
            strengthOfEvidence = json.optString("strengthOfEvidence");
            indications = json.optString("indications");
            recommendedLevel = json.optString("recommendedLevel");

        }


    /**
     * Reads in the field order of writeToParcel; the two must change together.
     */
    protected OffLabelMedication(Parcel in) {
        drugUsage = in.readString();
        reference = in.readString();
        effectiveness = in.readString();
        strengthOfEvidence = in.readString();
        indications = in.readString();
        recommendedLevel = in.readString();
    }

    /**
     * Factory that Android uses to rebuild instances, one per Parcel read.
     */
    public static final Creator<OffLabelMedication> CREATOR = new Creator<OffLabelMedication>() {
        @Override
        public OffLabelMedication createFromParcel(Parcel in) {
            return new OffLabelMedication(in);
        }

        @Override
        public OffLabelMedication[] newArray(int size) {
            return new OffLabelMedication[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The flags argument is ignored here.
        parcel.writeString(drugUsage);
        parcel.writeString(reference);
        parcel.writeString(effectiveness);
        parcel.writeString(strengthOfEvidence);
        parcel.writeString(indications);
        parcel.writeString(recommendedLevel);
    }
}

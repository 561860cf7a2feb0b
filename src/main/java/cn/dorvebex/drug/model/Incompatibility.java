/*
 * Models a drug-compatibility record built from JSON, where one record can hold child records
 * grouped by key in an ordered map. The JSON constructor reads flat string fields, then recurses
 * over the "items" object and the "detailList" array to fill typeMap, and copies type and solvent
 * from the first detail when its own are empty. Parcelable writes and reads the same 22 strings in
 * one fixed order. typeMap and isExpand are not parceled, so an instance rebuilt from a Parcel has
 * a null typeMap and isExpand false.
 */
package cn.dorvebex.drug.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Incompatibility implements Parcelable {

    public String initial;
    /**
     * Not read from JSON; it is only filled from a Parcel or set by callers.
     */
    public String sortName;
    public String showName;
    /**
     * Read from the JSON "solvent" key, so it starts equal to solvent; solvent may later be
     * replaced from the first detail, while solution keeps the original value.
     */
    public String solution;

    public String type;
    public String patibility;
    public String drugOneId;
    public String drugTwoId;
    public String drugOneName;
    public String drugTwoName;
    public String drugOneSolution;
    public String drugTwoSolution;
    public String solvent;
    public String physicalCompatibility;
    public String chemicalStability;
    public String testEnvironment;
    public String testContainer;
    public String ref;
    public String testTime;
    public String testMethod;
    public String detailId;
    public String patibilityId;
    public boolean isExpand;

    /**
     * Child records keyed by the "items" keys in the order keys() returns them, plus an
     * empty-string key for detailList entries; package-private and not parceled.
     */
    LinkedHashMap<String, ArrayList<Incompatibility>> typeMap;

    public Incompatibility(JSONObject json) {
        // With null JSON every field keeps its Java default, and typeMap stays null because the
        // map is only created further down.
        if (json == null) return;
        initial = json.optString("initial");
        showName = json.optString("showName");
        solution = json.optString("solvent", "");

        patibilityId = json.optString("patibilityId", "");
        detailId = json.optString("detailId", "");


        // optString without a default returns an empty string for a missing key.
        type = json.optString("type");
        patibility = json.optString("patibility");
        drugOneId = json.optString("drugOneId");
        drugTwoId = json.optString("drugTwoId");
        drugOneName = json.optString("drugOneName");
        drugTwoName = json.optString("drugTwoName");
        drugOneSolution = json.optString("drugOneSolution");
        drugTwoSolution = json.optString("drugTwoSolution");
        solvent = json.optString("solvent");
        physicalCompatibility = json.optString("physicalCompatibility");
        chemicalStability = json.optString("chemicalStability");
        testEnvironment = json.optString("testEnvironment");
        testContainer = json.optString("testContainer");
        testTime = json.optString("testTime");
        testMethod = json.optString("testMethod");
        ref = json.optString("ref");

        isExpand = false;

        // Any exception below is swallowed, so malformed nested data never makes the constructor
        // throw; flat fields read above stay set and groups already added stay in the map.
        try {
            // The map is created before anything that can throw, so a record built from non-null
            // JSON always has a non-null, possibly empty or partly filled, typeMap.
            typeMap = new LinkedHashMap<>();
            JSONObject items = json.optJSONObject("items");
            if (items != null) {
                for (Iterator it = items.keys(); it.hasNext(); ) {
                    String key = (String) it.next();
                    // The cast throws if a value is not an array; the catch then stops parsing,
                    // leaving earlier groups in place and skipping detailList.
                    JSONArray jsonArray = (JSONArray) items.get(key);
                    ArrayList<Incompatibility> incompatibilites = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.optJSONObject(i);
                        // Recursive call; a non-object element gives a null obj, which yields an
                        // empty child record rather than an exception.
                        Incompatibility item =  new Incompatibility(obj);
                        incompatibilites.add(item);
                    }
                    typeMap.put(key, incompatibilites);
                }
            }
            // Details go under the empty-string key, replacing any "items" group that used an
            // empty key.
            JSONArray detailList = json.optJSONArray("detailList");
            if (detailList != null && detailList.length() > 0) {
                ArrayList<Incompatibility> incompatibilites = new ArrayList<>();
                for (int i = 0; i < detailList.length(); i++) {
                    JSONObject obj = detailList.optJSONObject(i);
                    incompatibilites.add(new Incompatibility(obj));
                }
                typeMap.put("", incompatibilites);
                // Backfill from the first detail: a record with an empty type and detailList
                // [{"type":"X"}, …] takes type "X".
                if (TextUtils.isEmpty(type)) {
                    type = incompatibilites.get(0).type;
                }
                // Same backfill for solvent; solution is not updated here.
                if (TextUtils.isEmpty(solvent)){
                    solvent = incompatibilites.get(0).solvent;
                }
            }
        } catch (Exception e) {
            // no-op
        }


    }

    /**
     * Empty record for callers that fill the public fields themselves; typeMap stays null.
     */
    public Incompatibility() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a new field must be added at
     * the same position in both.
     */
    protected Incompatibility(Parcel in) {
        initial = in.readString();
        sortName = in.readString();
        showName = in.readString();
        solution = in.readString();
        detailId = in.readString();
        patibilityId = in.readString();
        type = in.readString();
        patibility = in.readString();
        drugOneId = in.readString();
        drugTwoId = in.readString();
        drugOneName = in.readString();
        drugTwoName = in.readString();
        drugOneSolution = in.readString();
        drugTwoSolution = in.readString();
        solvent = in.readString();
        physicalCompatibility = in.readString();
        chemicalStability = in.readString();
        testEnvironment = in.readString();
        testContainer = in.readString();
        testTime = in.readString();
        testMethod = in.readString();
        ref = in.readString();
    }

    /**
     * Returns null for records from the no-arg or Parcel constructors or from null JSON.
     */
    public LinkedHashMap<String, ArrayList<Incompatibility>> getTypeMap() {
        return typeMap;
    }

    public void setTypeMap(LinkedHashMap<String, ArrayList<Incompatibility>> typeMap) {
        this.typeMap = typeMap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(initial);
        parcel.writeString(sortName);
        parcel.writeString(showName);
        parcel.writeString(solution);
        parcel.writeString(detailId);
        parcel.writeString(patibilityId);
        parcel.writeString(type);
        parcel.writeString(patibility);
        parcel.writeString(drugOneId);
        parcel.writeString(drugTwoId);
        parcel.writeString(drugOneName);
        parcel.writeString(drugTwoName);
        parcel.writeString(drugOneSolution);
        parcel.writeString(drugTwoSolution);
        parcel.writeString(solvent);
        parcel.writeString(physicalCompatibility);
        parcel.writeString(chemicalStability);
        parcel.writeString(testEnvironment);
        parcel.writeString(testContainer);
        parcel.writeString(testTime);
        parcel.writeString(testMethod);
        parcel.writeString(ref);
    }

    /**
     * Lets Android rebuild instances through the protected Parcel constructor.
     */
    public static final Creator<Incompatibility> CREATOR = new Creator<Incompatibility>() {
        @Override
        public Incompatibility createFromParcel(Parcel in) {
            return new Incompatibility(in);
        }

        @Override
        public Incompatibility[] newArray(int size) {
            return new Incompatibility[size];
        }
    };
}

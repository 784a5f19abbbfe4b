/*
 * Holds one income or expense entry and lets Android pass it between components as a Parcelable.
 * writeToParcel writes the id, then reason, amount, group, date and time. The Parcel constructor
 * reads them back in that same order and hands them to the main constructor.
 */
package com.galnonor.hisaberkhata.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of table datamodel: an income or expense entry. group holds "income" or "expense".
 */
public class DataModel implements Parcelable {
    public int id;
    public String reason;
    public String amount;
    public String group;
    public String date;
    public String time;

    public DataModel(int id, String reason, String amount, String group, String date, String time) {
        this.id = id;
        this.reason = reason;
        this.amount = amount;
        this.group = group;
        this.date = date;
        this.time = time;
    }

    protected DataModel(Parcel in) {
        // Java evaluates the arguments left to right, so the reads follow the write order.
        // Swapping two writes in writeToParcel would silently swap, say, reason and amount.
        this(in.readInt(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    public static final Creator<DataModel> CREATOR = new Creator<DataModel>() {
        @Override
        public DataModel createFromParcel(Parcel in) {
            return new DataModel(in);
        }

        @Override
        public DataModel[] newArray(int size) {
            // Used by Android to hold a list of entries read back from a Parcel.
            return new DataModel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because the entry holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(reason);
        dest.writeString(amount);
        dest.writeString(group);
        dest.writeString(date);
        dest.writeString(time);
    }

    public int getId() {
        return id;
    }

    public String getReason() {
        return reason;
    }

    public String getAmount() {
        return amount;
    }

    public String getGroup() {
        return group;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }
}

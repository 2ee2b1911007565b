/*
 * Immutable value describing one theme entry: a name, a preview drawable, a status and a free
 * flag. It implements Parcelable so it can pass between Android components: writeToParcel writes
 * the four fields and CREATOR rebuilds them in the same order. equals and hashCode compare all
 * four fields.
 */
package widget.dd.com.overdrop.theme;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class ThemeType implements Parcelable {

    private final String name;
    private final int themePreviewRes;
    private final ThemeStatus status;
    private final boolean forFree;

    public ThemeType(String name, int themePreviewRes, ThemeStatus status, boolean forFree) {
        this.name = name;
        this.themePreviewRes = themePreviewRes;
        this.status = status;
        this.forFree = forFree;
    }

    public static final class ThemeTypeCreator implements Parcelable.Creator {

        public final Object createFromParcel(Parcel in) {
            // Reads must follow the write order exactly: name, preview resource, status name, then
            // the free flag as 0 or 1. The status is restored with valueOf, which throws on an
            // unknown name.
            return new ThemeType(in.readString(), in.readInt(), ThemeStatus.valueOf(in.readString()), in.readInt() != 0);
        }

        public final Object[] newArray(int size) {
            return new ThemeType[size];
        }
    }

    public final String getName() {
        return name;
    }

    public final int getThemePreviewRes() {
        return themePreviewRes;
    }

    public final ThemeStatus getStatus() {
        return status;
    }

    public final boolean isForFree() {
        return forFree;
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof ThemeType)) {
                return false;
            }

            ThemeType themeType = (ThemeType) other;
            if (!Intrinsics.areEqual(this.name, themeType.name)) {
                return false;
            }

            if (this.themePreviewRes != themeType.themePreviewRes) {
                return false;
            }

            if (!Intrinsics.areEqual(this.status, themeType.status)) {
                return false;
            }

            if (this.forFree != themeType.forFree) {
                return false;
            }
        }

        return true;
    }

    public int hashCode() {
        String name = this.name;
        // Works out to h(name)·31³ + res·31² + h(status)·31 + free. For a null name and status,
        // res 2 and free true, that is 2·961 + 1 = 1923.
        int hashCode = (((((name != null) ? name.hashCode() : 0) * 31) + this.themePreviewRes) * 31);
        ThemeStatus status = this.status;
        int hashStatus = ((status != null) ? status.hashCode() : 0) * 31 + (forFree ? 1 : 0);
        return hashCode * 31 + hashStatus;
    }

    public String toString() {
        return "ThemeType(name=" + this.name + ", themePreviewRes=" + this.themePreviewRes + ", status=" + this.status + ", forFree=" + this.forFree + ")";
    }

    /**
     * Android looks up this public static field named CREATOR to unparcel the type.
     */
    public static final Creator CREATOR = new ThemeTypeCreator();

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.name);
        parcel.writeInt(this.themePreviewRes);
        // Stored by name so that valueOf can restore it; a null status makes this call throw.
        parcel.writeString(this.status.name());
        parcel.writeInt(this.forFree ? 1 : 0);
    }
}

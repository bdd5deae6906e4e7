// Stand-in for Google Maps (com.google.android.gms.maps, play-services-maps is not served here): only the
// members the app calls; a link to a neighbouring panorama (field 2 its id, 3 its bearing).
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class StreetViewPanoramaLink extends AbstractSafeParcelable {
    public static final Parcelable.Creator<StreetViewPanoramaLink> CREATOR = new Parcelable.Creator<StreetViewPanoramaLink>() {
        @Override
        public StreetViewPanoramaLink createFromParcel(Parcel in) {
            int end = SafeParcelReader.validateObjectHeader(in);
            String panoId = null;
            float bearing = 0f;
            while (in.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(in);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 2: panoId = SafeParcelReader.createString(in, header); break;
                    case 3: bearing = SafeParcelReader.readFloat(in, header); break;
                    default: SafeParcelReader.skipUnknownField(in, header);
                }
            }
            SafeParcelReader.ensureAtEnd(in, end);
            return new StreetViewPanoramaLink(panoId, bearing);
        }

        @Override
        public StreetViewPanoramaLink[] newArray(int size) {
            return new StreetViewPanoramaLink[size];
        }
    };

    public final String panoId;
    public final float bearing;

    public StreetViewPanoramaLink(String panoId, float bearing) {
        this.panoId = panoId;
        // The bearing is kept as given here; the library's link folds it into 0 to 360 degrees, so
        // -90 becomes 270.
        this.bearing = bearing;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeString(out, 2, panoId, false);
        SafeParcelWriter.writeFloat(out, 3, bearing);
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}

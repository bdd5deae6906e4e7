/*
 * Rebuilds a `LatLng` from a SafeParcel-encoded Parcel: field 2 is latitude and field 3 is
 * longitude. Unknown fields are skipped, and any missing coordinate stays 0.0.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.maps.model.LatLng;

public final class LatLngCreator implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    double longitude = 0.0D;
    double latitude = 0.0D;
    while (parcel.dataPosition() < end)
    {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header))
      {
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
        case 2:
          latitude = SafeParcelReader.readDouble(parcel, header);
          break;
        case 3:
          longitude = SafeParcelReader.readDouble(parcel, header);
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    // The constructor takes latitude first, which is the reverse of the order the locals are
    // declared in above.
    return new LatLng(latitude, longitude);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new LatLng[size];
  }
}

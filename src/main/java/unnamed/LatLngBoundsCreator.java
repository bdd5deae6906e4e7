/*
 * Rebuilds a `LatLngBounds` from a SafeParcel-encoded Parcel. Field 2 is read as the southwest
 * corner and field 3 as the northeast corner. Any other field id is skipped, so extra fields do
 * not break reading.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class LatLngBoundsCreator implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    LatLng northeast = null;
    LatLng southwest = null;
    // The loop ends at the object's end offset, taken from the header, so data that follows the
    // object is not consumed.
    while (parcel.dataPosition() < end)
    {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header))
      {
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
        case 2:
          southwest = SafeParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
          break;
        case 3:
          northeast = SafeParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
      }
    }
    // Checks that reading stopped exactly at the object's end.
    SafeParcelReader.ensureAtEnd(parcel, end);
    // A corner whose field was absent stays null and is passed to the constructor as null.
    return new LatLngBounds(southwest, northeast);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new LatLngBounds[size];
  }
}

package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Reads a LatLngBounds from a field-tagged parcel: field 2 is the southwest corner and field 3 the
 * northeast.
 */
public final class LatLngBoundsCreator implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    int end = ParcelReader.validateObjectHeader(parcel);
    LatLng northeast = null;
    LatLng southwest = null;
    // Fields with other ids go to skipUnknownField. A corner whose field never appears is passed
    // to LatLngBounds as null.
    while (parcel.dataPosition() < end)
    {
      int header = ParcelReader.readHeader(parcel);
      switch (ParcelReader.getFieldId(header))
      {
        default:
          ParcelReader.skipUnknownField(parcel, header);
          break;
        case 2:
          southwest = ParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
          break;
        case 3:
          northeast = ParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
      }
    }
    ParcelReader.ensureAtEnd(parcel, end);
    // The constructor takes southwest first, the reverse of the field order read above.
    return new LatLngBounds(southwest, northeast);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new LatLngBounds[size];
  }
}

/*
 * Rebuilds a FavaDiagnosticsEntity from a Parcel in SafeParcel layout. After the object header is
 * validated, tagged fields are read until the recorded end offset. Field ids 1, 2 and 3 fill the
 * id, the message and the stack size, and any other id is skipped. A field that is absent keeps
 * its default of 0 or null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.FavaDiagnosticsEntity;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class DiagnosticsEntityCreator implements Parcelable.Creator<FavaDiagnosticsEntity> {
  @Override
  public FavaDiagnosticsEntity createFromParcel(Parcel parcel) {
    // end is the end offset of this object's data; fields are read until the position reaches it.
    int end = SafeParcelReader.validateObjectHeader(parcel);
    int diagnosticId = 0;
    String diagnosticMessage = null;
    int stackSize = 0;

    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          diagnosticId = SafeParcelReader.readInt(parcel, header);
          break;
        case 2:
          diagnosticMessage = SafeParcelReader.createString(parcel, header);
          break;
        case 3:
          stackSize = SafeParcelReader.readInt(parcel, header);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
      }
    }

    // Checks that reading stopped exactly at the recorded end offset before the entity is built.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new FavaDiagnosticsEntity(diagnosticId, diagnosticMessage, stackSize);
  }

  @Override
  public FavaDiagnosticsEntity[] newArray(int size) {
    return new FavaDiagnosticsEntity[size];
  }
}

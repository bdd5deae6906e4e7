package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.FavaDiagnosticsEntity;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class DiagnosticsEntityCreator implements Parcelable.Creator<FavaDiagnosticsEntity> {
  @Override
  public FavaDiagnosticsEntity createFromParcel(Parcel parcel) {
    // k is the end offset of this object's data; fields are read until the position reaches it.
    int k = SafeParcelReader.validateObjectHeader(parcel);
    int diagnosticId = 0;
    String diagnosticMessage = null;
    int stackSize = 0;

    while (parcel.dataPosition() < k) {
      int j = SafeParcelReader.readHeader(parcel);
      // Ids 1 to 3 must match the writer's field ids. Unknown ids are skipped, and absent fields
      // keep 0 or null.
      switch (SafeParcelReader.getFieldId(j)) {
        case 1:
          diagnosticId = SafeParcelReader.readInt(parcel, j);
          break;
        case 2:
          diagnosticMessage = SafeParcelReader.createString(parcel, j);
          break;
        case 3:
          stackSize = SafeParcelReader.readInt(parcel, j);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, j);
      }
    }

    SafeParcelReader.ensureAtEnd(parcel, k);
    return new FavaDiagnosticsEntity(diagnosticId, diagnosticMessage, stackSize);
  }

  @Override
  public FavaDiagnosticsEntity[] newArray(int i) {
    return new FavaDiagnosticsEntity[i];
  }
}
